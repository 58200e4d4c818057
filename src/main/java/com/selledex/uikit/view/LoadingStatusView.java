/*
 * Shows one of three overlays over a screen's content and hides itself on success: a Lottie
 * loading animation, a failure panel with a retry button, or an empty-data panel with an optional
 * button. The constructor reads styled attributes into the cached icon, text and button fields.
 * initView then inflates one layout that holds all three panels and keeps references to their
 * parts. Each state method toggles the panels, starts or cancels the animation and re-applies the
 * cached values, so a setter that changes a cached field also takes effect on the next state call.
 * Retry clicks switch to the loading state before calling the LoadingCallback.
 */
package com.selledex.uikit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.airbnb.lottie.LottieAnimationView;
import com.selledex.uikit.R;

/**
 * 加载状态显示动画
 */
@Keep
public class LoadingStatusView extends RelativeLayout {
    private TextView mTvEmpty, mTvFailure;
    private Context mContext;
    private LinearLayout mLlLoadingLayout, mLlLoadFailureLayout, mLlLoadEmptyLayout;
    private View mLoadingView;
    private TextView mBtnFailure, mBtnEmpty;
    private ImageView mIvFailure, mIvEmpty;
    /**
     * Receives retry clicks from the failure button and, in the empty state, from taps on the
     * whole view; while it is null those clicks do nothing.
     */
    private LoadingCallback callback;
    /**
     * Receives clicks on the empty-state button only; unlike a retry, such a click does not switch
     * to the loading state.
     */
    private EmptyBtnCallback mEmptyBtnCallback;

    /**
     * The icon and text fields cache the configured values, and loadFailed and loadEmptyData
     * re-apply them each time, overwriting anything set directly on the views.
     */
    private int mFailureIconId;
    private int mEmptyIconId;
    private String mFailureText;
    private String mEmptyText;
    private String mFailureBtnText;
    private String mEmptyBtnText;
    /**
     * Without XML attributes both flags stay false, so neither button shows until set; with
     * attributes the failure button defaults to shown and the empty button to hidden.
     */
    private boolean mFailureBtnVisible;
    private boolean mEmptyBtnVisible;
    private LottieAnimationView mLoadingLottieView;

    public LoadingStatusView(Context context) {
        this(context, null);
    }

    public LoadingStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without attrs every configured field keeps its Java default (0, null or false); initView
        // then fills in only the failure text, the empty text and the failure button text.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.LoadingStatusView);
            // getResourceId falls back to the bundled failure icon when the attribute is absent;
            // the empty icon below works the same way.
            mFailureIconId = typedArray.getResourceId(R.styleable.LoadingStatusView_failure_icon,
                    R.drawable.icon_loading_failure);
            mEmptyIconId = typedArray.getResourceId(R.styleable.LoadingStatusView_empty_icon,
                    R.drawable.icon_loading_empty_data);
            mFailureText = typedArray.getString(R.styleable.LoadingStatusView_failure_text);
            mEmptyText = typedArray.getString(R.styleable.LoadingStatusView_empty_text);
            mFailureBtnText = typedArray.getString(R.styleable.LoadingStatusView_failure_loading_btn_text);
            mEmptyBtnText = typedArray.getString(R.styleable.LoadingStatusView_empty_loading_btn_text);
            mFailureBtnVisible = typedArray.getBoolean(R.styleable.LoadingStatusView_failure_loading_btn_visible, true);
            mEmptyBtnVisible = typedArray.getBoolean(R.styleable.LoadingStatusView_empty_loading_btn_visible, false);
            // recycle releases the TypedArray, so it must come after the last read.
            typedArray.recycle();
        }
        mContext = context;
        initView(mContext);
    }

    private void initView(Context context) {
        // An empty or null attribute counts as absent, so styled text replaces these string
        // resources only when it is non-empty; the empty button text gets no default here.
        mFailureText = TextUtils.isEmpty(mFailureText) ? mContext.getString(R.string.loading_failure) : mFailureText;
        mEmptyText = TextUtils.isEmpty(mEmptyText) ? mContext.getString(R.string.loading_empty) : mEmptyText;
        mFailureBtnText = TextUtils.isEmpty(mFailureBtnText) ? mContext.getString(R.string.loading_again) : mFailureBtnText;

        // Clearing first leaves the inflated layout as this view's only child.
        removeAllViews();
        // Inflating with a null root drops the layout root's own layout params, which is why the
        // view is added below with explicit MATCH_PARENT params so it fills this view.
        mLoadingView = View.inflate(context, R.layout.gm_layout_loading, null);
        mLoadingLottieView = mLoadingView.findViewById(R.id.animation_view);
        // Lottie loads the named animation from the app assets; it only starts playing once
        // loading() is called.
        mLoadingLottieView.setAnimation("loading.json");
        mLlLoadingLayout = mLoadingView.findViewById(R.id.loading_ll_loading);
        mLlLoadFailureLayout = mLoadingView.findViewById(R.id.loading_ll_failure);
        mLlLoadEmptyLayout = mLoadingView.findViewById(R.id.loading_ll_emptydata);
        mTvEmpty = mLoadingView.findViewById(R.id.loading_tv_emptydata);
        mTvFailure = mLoadingView.findViewById(R.id.loading_tv_failure);
        mBtnFailure = mLoadingView.findViewById(R.id.loading_btn_loading_again);
        mIvFailure = mLoadingView.findViewById(R.id.loading_iv_failure);
        mIvEmpty = mLoadingView.findViewById(R.id.loading_iv_emptydata);
        mBtnEmpty = mLoadingView.findViewById(R.id.loading_btn_emptydata);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mLoadingView, params);
    }

    public void loadEmptyData() {
        loadEmptyData(null);
    }

    /**
     * Shows the empty panel with s when it is non-empty and the cached empty text otherwise, so
     * loadEmptyData("") shows mEmptyText. Nothing happens if the layout was not inflated.
     */
    public void loadEmptyData(String s) {
        if (mLoadingView != null) {
            setVisibility(VISIBLE);
            mLoadingView.setVisibility(VISIBLE);
            mLlLoadingLayout.setVisibility(GONE);
            // The animation is stopped because its panel is hidden; loadFailed and loadSuccess do
            // the same.
            mLoadingLottieView.cancelAnimation();
            mLlLoadFailureLayout.setVisibility(GONE);
            mLlLoadEmptyLayout.setVisibility(VISIBLE);
            mTvEmpty.setText(TextUtils.isEmpty(s) ? mEmptyText : s);
            mIvEmpty.setImageResource(mEmptyIconId);

            mBtnEmpty.setText(mEmptyBtnText);
            mBtnEmpty.setVisibility(mEmptyBtnVisible ? VISIBLE : GONE);
            // Tapping anywhere on the view retries, but only once a LoadingCallback is set. This
            // listener is removed when the loading or failure state is shown.
            mLoadingView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        // loading() runs before the callback, so the spinner is up first, and any
                        // state the callback sets synchronously replaces it.
                        loading();
                        callback.clickReLoading();
                    }
                }
            });

            // Listeners are set again on every call, replacing the previous ones rather than
            // adding to them.
            mBtnEmpty.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEmptyBtnCallback != null) {
                        mEmptyBtnCallback.clickEmptyBtn();
                    }
                }
            });
        }
    }

    public void loadFailed() {
        loadFailed(null);
    }

    /**
     * Mirrors loadEmptyData for the failure panel, except that the whole-view tap listener is
     * removed and only the retry button reloads.
     */
    public void loadFailed(String s) {
        if (mLoadingView != null) {
            setVisibility(VISIBLE);
            mLoadingView.setVisibility(VISIBLE);
            mLlLoadingLayout.setVisibility(GONE);
            mLoadingLottieView.cancelAnimation();
            mLlLoadFailureLayout.setVisibility(VISIBLE);
            mLlLoadEmptyLayout.setVisibility(GONE);
            mTvFailure.setText(TextUtils.isEmpty(s) ? mFailureText : s);
            mIvFailure.setImageResource(mFailureIconId);
            mBtnFailure.setText(mFailureBtnText);
            mBtnFailure.setVisibility(mFailureBtnVisible ? VISIBLE : GONE);
            // setOnClickListener(null) leaves the view clickable, so setClickable(false) is also
            // needed, or the view would keep consuming taps after the empty state made it
            // clickable.
            mLoadingView.setOnClickListener(null);
            mLoadingView.setClickable(false);
            mBtnFailure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no callback set, the retry button does nothing at all, not even switch
                    // to loading.
                    if (callback != null) {
                        loading();
                        callback.clickReLoading();
                    }
                }
            });
        }
    }

    /**
     * Hides the inner layout and this view itself so the content underneath shows; any later state
     * call makes both visible again.
     */
    public void loadSuccess() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(GONE);
            mLoadingLottieView.cancelAnimation();
            setVisibility(GONE);
        }
    }


    /**
     * Shows only the loading panel and starts the animation; like loadFailed, it removes the tap
     * listener so taps during loading trigger nothing.
     */
    public void loading() {
        if (mLoadingView != null) {
            setVisibility(VISIBLE);
            mLoadingView.setVisibility(VISIBLE);
            mLlLoadingLayout.setVisibility(VISIBLE);
            mLoadingLottieView.playAnimation();
            mLoadingView.setOnClickListener(null);
            mLoadingView.setClickable(false);
            mLlLoadFailureLayout.setVisibility(GONE);
            mLlLoadEmptyLayout.setVisibility(GONE);
        }
    }

    /**
     * 点击重新加载
     */
    public interface LoadingCallback {
        void clickReLoading();
    }

    /** The name many screens use for LoadingCallback. */
    public interface Callback extends LoadingCallback {
    }

    /**
     * Accepts either interface, since Callback extends LoadingCallback; passing null turns
     * retrying off.
     */
    public void setCallback(LoadingCallback callback) {
        this.callback = callback;
    }

    /**
     * Empty input is ignored. The text is cached as well as shown, so it survives later loadFailed
     * calls that pass no message, while a message passed to loadFailed shows once without
     * replacing it.
     */
    public void setFailedText(String text) {
        if (TextUtils.isEmpty(text))
            return;
        mFailureText = text;
        mTvFailure.setText(text);
    }

    public void setEmptyText(String text) {
        if (TextUtils.isEmpty(text))
            return;
        mEmptyText = text;
        mTvEmpty.setText(text);

    }

    /**
     * The drawable goes only to the view and is not cached, so the next loadFailed call restores
     * the icon held in mFailureIconId; the empty-state overload behaves the same with
     * loadEmptyData.
     */
    public void setFailedIvRes(Drawable resId) {
        if (resId == null)
            return;
        mIvFailure.setImageDrawable(resId);
    }

    public void setEmptyIvRes(Drawable resId) {
        if (resId == null)
            return;
        mIvEmpty.setImageDrawable(resId);
    }

    public void setFailedBtnText(String text) {
        if (TextUtils.isEmpty(text))
            return;
        mFailureBtnText = text;
        mBtnFailure.setText(mFailureBtnText);
    }

    public void setEmptyBtnText(String text) {
        if (TextUtils.isEmpty(text))
            return;
        mEmptyBtnText = text;
        mBtnEmpty.setText(mEmptyBtnText);
    }

    /**
     * Zero is treated as no resource and ignored; otherwise the string is resolved now and cached
     * like the String overload.
     */
    public void setFailedText(int resId) {
        if (resId == 0) {
            return;
        }
        mFailureText = mContext.getString(resId);
        mTvFailure.setText(mFailureText);
    }

    public void setEmptyText(int resId) {
        if (resId == 0) {
            return;
        }
        mEmptyText = mContext.getString(resId);
        mTvEmpty.setText(mEmptyText);
    }

    /**
     * Caches the id so later loadFailed calls keep this icon, unlike the Drawable overload.
     */
    public void setFailedIvRes(int resId) {
        if (resId == 0) {
            return;
        }
        mFailureIconId = resId;
        mIvFailure.setImageResource(mFailureIconId);
    }

    public void setEmptyIvRes(int resId) {
        if (resId == 0) {
            return;
        }
        mEmptyIconId = resId;
        mIvEmpty.setImageResource(mEmptyIconId);
    }

    public void setFailedBtnText(int resId) {
        if (resId == 0) {
            return;
        }
        mFailureBtnText = mContext.getString(resId);
        mBtnFailure.setText(mFailureBtnText);
    }

    public void setEmptyBtnText(int resId) {
        if (resId == 0) {
            return;
        }
        mEmptyBtnText = mContext.getString(resId);
        mBtnEmpty.setText(mEmptyBtnText);
    }

    /**
     * The flag is stored so loadFailed re-applies it; the change also shows at once if the failure
     * panel is visible.
     */
    public void setFailedBtnVisibility(boolean visibility) {
        mFailureBtnVisible = visibility;
        mBtnFailure.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setEmptyBtnVisibility(boolean visibility) {
        mEmptyBtnVisible = visibility;
        mBtnEmpty.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE. No state method resets it, so it
     * stays until changed here.
     */
    public void setFailedTextVisibility(int visibility) {
        mTvFailure.setVisibility(visibility);
    }

    public void setEmptyTextVisibility(int visibility) {
        mTvEmpty.setVisibility(visibility);
    }

    /**
     * Independent of setCallback; both can be set at once.
     */
    public void setEmptyBtnCallback(EmptyBtnCallback mEmptyBtnCallback) {
        this.mEmptyBtnCallback = mEmptyBtnCallback;
    }

    public interface EmptyBtnCallback {
        void clickEmptyBtn();
    }
}
