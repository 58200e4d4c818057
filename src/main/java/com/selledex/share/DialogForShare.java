/*
 * Builds and runs a share sheet. The nested Builder collects a context, a ShareBean, flags and
 * per-action listeners, and build() copies them into the dialog, picks the grid items and inflates
 * the layout. Tapping a grid item slides the sheet away and dispatches on the item's operation
 * code to a platform share through PlatformUtils, to the copy-link path, or to one of the caller's
 * listeners. PlatformUtils reports back through onShareComplete, onCancel and onError, which show
 * a toast. StatisticsSDK events are sent when the dialog is created, when a channel is chosen and,
 * if enabled, when a share succeeds.
 */
package com.selledex.share;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.selledex.base.GMActivity;
import com.selledex.share.bean.ShareBean;
import com.selledex.share.bean.ShareGridItemBean;
import com.selledex.share.platform.PlatformUtils;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.HeightFixedGridView;
import com.selledex.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DensityUtils;
import unnamed.ScreenUtils;

/**
 * 分享对话框
 */
@Keep
public class DialogForShare extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener, PlatformUtils.OnPlatformShareListener {

    private HeightFixedGridView mGridView;
    private Context mContext;
    private TextView mTopTextView;
    /**
     * Dimmed backdrop whose alpha is animated on show and hide; a tap on it closes the sheet.
     */
    private View mBlackView;
    /**
     * Sheet panel that slides in from 250dp below on show and back down on dismiss.
     */
    private LinearLayout mLinearLayout;
    private LinearLayout mLinearLayoutTop;

    private ShareBean mShareBean;
    private OnShareListener mShareListener;
    private OnDeleteListener mDeleteListener;
    private OnFavoriteListener mFavoriteListener;
    private OnReportListener mReportListener;
    private OnRefreshListener mRefreshListener;
    private OnInviteListener mInviteListener;
    private OnCancelFollowListener mCancelFollowListener;
    private String mTitle;
    private String mTopText;
    /**
     * When false, onShareSuccess sends no success event.
     */
    private boolean mIsReportResult;
    /**
     * Passed unchanged to OnFavoriteListener, so the listener gets the state set on the Builder,
     * not a toggled value.
     */
    private boolean mFavorited;
    /**
     * 0 means no gravity was set, and init then anchors the window at the bottom.
     */
    private int mGravity;
    private String mCopyLinkUrl;
    /**
     * Extra statistics fields merged into the creation and channel events after the standard keys,
     * so a key here replaces a standard key of the same name.
     */
    private Map<String, Object> additionalParams;

    /**
     * Grid items in display order; the adapter shows this list and onItemClick reads the operation
     * code at the tapped position, so positions map straight to entries.
     */
    private List<ShareGridItemBean> mShareItems = new ArrayList<>();

    /**
     * Used only by Builder.build(); the dialog theme is fixed to dialog_share.
     */
    private DialogForShare(Builder builder) {
        super(builder.context, R.style.dialog_share);
        mContext = builder.context;
        initBuilder(builder);
    }

    /**
     * Copies every setting before init() runs, because init() sends the creation event and builds
     * the views from these fields.
     */
    private void initBuilder(Builder builder) {
        mGravity = builder.gravity;
        mTitle = builder.title;
        mTopText = builder.topText;
        mIsReportResult = builder.isReportResult;
        mFavorited = builder.favorited;
        mCopyLinkUrl = builder.copyLinkUrl;
        mShareBean = builder.shareBean;
        mShareListener = builder.shareListener;
        mDeleteListener = builder.deleteListener;
        mFavoriteListener = builder.favoriteListener;
        mReportListener = builder.reportListener;
        mRefreshListener = builder.refreshListener;
        mInviteListener = builder.inviteListener;
        mCancelFollowListener = builder.cancelFollowListener;
        this.additionalParams = builder.additionalParams;

        // 微信与朋友圈截图都有内容时，按截图模式取分享项
        if (mShareBean != null && mShareBean.wechat_screenshot != null && mShareBean.wechatline_screenshot != null) {
            if (!TextUtils.isEmpty(mShareBean.wechat_screenshot.content) && !TextUtils.isEmpty(mShareBean.wechatline_screenshot.content)) {
                mShareItems = ShareGridItemBean.getData(builder, true);
            } else {
                mShareItems = ShareGridItemBean.getData(builder, false);
            }
        } else {
            mShareItems = ShareGridItemBean.getData(builder, false);
        }
        init();
    }

    /**
     * Leaves every builder field at its default: no ShareBean, an empty item list and gravity 0,
     * so init() anchors the sheet at the bottom with an empty grid.
     */
    private DialogForShare(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
    }

    /**
     * Sends the creation event first, then inflates and binds the views. Because taps outside the
     * window do not cancel, the sheet closes through the cancel row, the backdrop view or the back
     * key.
     */
    public void init() {
        onCreateShareEvent();
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.gm_dialog_layout_share);
        mGridView = findViewById(R.id.share_grid);
        mTopTextView = findViewById(R.id.share_top_text);
        mLinearLayoutTop = findViewById(R.id.ll_share_top);
        findViewById(R.id.share_ll_cancel).setOnClickListener(this);
        mBlackView = findViewById(R.id.view_share_black);
        mBlackView.setOnClickListener(this);
        mLinearLayout = findViewById(R.id.ll_share_layout);
        if (mGravity == 0) {
            getWindow().setGravity(Gravity.BOTTOM);
        } else {
            getWindow().setGravity(mGravity);
        }

        if (TextUtils.isEmpty(mTopText)) {
            mLinearLayoutTop.setVisibility(View.GONE);
        } else {
            mLinearLayoutTop.setVisibility(View.VISIBLE);
            mTopTextView.setText(mTopText);
        }
        mGridView.setAdapter(new ShareGridAdapter(mContext, mShareItems));
        mGridView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The cancel row and the backdrop both close through the slide-out animation instead of an
        // immediate dismiss.
        if (v.getId() == R.id.share_ll_cancel || v.getId() == R.id.view_share_black) {
            dismissLiveDialog();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The exit animation starts before the action runs, so a listener or platform share begins
        // while the sheet is still animating away.
        ShareGridItemBean shareItem = mShareItems.get(position);
        int operation = shareItem.operation;
        dismissLiveDialog();

        // Codes 0 to 3 are WeChat and Moments with and without screenshot, 4 to 6 and 14 are other
        // platforms, 7 copies the link, and 8 to 13 forward to the caller's listeners, each
        // skipped when unset. Example: code 1 calls share("WechatMoments", true). An unlisted code
        // only closes the sheet.
        switch (operation) {
            case 0:
                share("Wechat", true);
                break;
            case 1:
                share("WechatMoments", true);
                break;
            case 2:
                share("Wechat", false);
                break;
            case 3:
                share("WechatMoments", false);
                break;
            case 4:
                share("QQ", false);
                break;
            case 5:
                share("QZone", false);
                break;
            case 6:
                share("SinaWeibo", false);
                break;
            case 7:
                copyLink();
                // Copy-link logs its own channel event because it does not go through share();
                // getShareChannel maps copy_url to copy_url.
                onShareChannelEvent("copy_url", false);
                break;
            case 8:
                if (mDeleteListener != null) {
                    mDeleteListener.onDelete();
                }
                break;
            case 9:
                if (mFavoriteListener != null) {
                    mFavoriteListener.onFavorite(mFavorited);
                }
                break;
            case 10:
                if (mReportListener != null) {
                    mReportListener.onReport();
                }
                break;
            case 12:
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh();
                }
                break;
            case 13:
                if (mInviteListener != null) {
                    mInviteListener.onInvite();
                }
                break;
            case 11:
                if (mCancelFollowListener != null) {
                    mCancelFollowListener.onCancelFollow();
                }
                break;
            case 14:
                share("Douyin", false);
                break;
            default:
                break;
        }
    }

    /**
     * The boolean from ScreenUtils.copyText picks the success or failure toast; mCopyLinkUrl stays
     * null unless setCopyLinkUrl was called.
     */
    private void copyLink() {
        if (ScreenUtils.copyText(mCopyLinkUrl)) {
            ToastUtils2.showResMessage(R.string.dialog_share_copy_link_success);
        } else {
            ToastUtils2.showResMessage(R.string.dialog_share_copy_link_failure);
        }
    }

    /**
     * Reverse of showAnim: the backdrop fades from 1 to 0 while the panel moves down 250dp, both
     * over 300 ms. dismiss() runs only in onAnimationEnd, so the window stays up until the
     * animation finishes.
     */
    private void dismissLiveDialog() {
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mBlackView, View.ALPHA, 1f, 0f);
        ObjectAnimator transAnim = ObjectAnimator.ofFloat(mLinearLayout, View.TRANSLATION_Y, 0, DensityUtils.dp2px(250f));
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(alphaAnim, transAnim);
        animSet.setDuration(300);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animSet.start();
    }

    /**
     * Does nothing when no ShareBean was set. Otherwise it tells OnShareListener.onShare the raw
     * channel, fills a missing image, logs the channel event, and then hands off to PlatformUtils
     * with this dialog as the result listener.
     */
    public void share(String channel, boolean isScreenshot) {
        if (mShareBean == null) {
            return;
        }
        if (mShareListener != null) {
            mShareListener.onShare(channel);
        }
        // A missing image is replaced with one of two fixed URLs, written into the same ShareBean
        // object the Builder was given. The test is whether channel is a substring of "Wechat":
        // "Wechat" gets the first URL, while "WechatMoments" and every other channel get the
        // second.
        if (TextUtils.isEmpty(mShareBean.image)) {
            if ("Wechat".contains(channel)) {
                mShareBean.image = "http://cdn.example/2019/01/15/523c7d2b82";
            } else {
                mShareBean.image = "http://cdn.example/2019/01/31/cc76260357";
            }
        }
        onShareChannelEvent(channel, isScreenshot);

        // mContext must be an Activity here; when it is a GMActivity, the GMActivity overload of
        // sharePlatform is chosen.
        if (mContext instanceof GMActivity) {
            PlatformUtils.getInstance().sharePlatform((GMActivity) mContext, channel
                    , isScreenshot, mShareBean, this);
        } else {
            PlatformUtils.getInstance().sharePlatform((Activity) mContext, channel
                    , isScreenshot, mShareBean, this);
        }
    }

    /**
     * Called by PlatformUtils when the platform share is cancelled; only a toast is shown, and
     * OnShareListener is not told.
     */
    @Override
    public void onCancel() {
        Toast.makeText(mContext, R.string.dialog_share_cancel, Toast.LENGTH_SHORT).show();
        Utils.finishEmptyActivity();
    }

    /**
     * Success path: toast, then the optional success event with the platform's name, then
     * OnShareListener.onShareComplete.
     */
    @Override
    public void onShareComplete(String platFormName) {
        Toast.makeText(mContext, R.string.dialog_share_success, Toast.LENGTH_SHORT).show();
        Utils.finishEmptyActivity();
        onShareSuccess(platFormName);
        if (mShareListener != null) {
            mShareListener.onShareComplete(platFormName);
        }
    }

    /**
     * A failure gives only a toast; OnShareListener hears of neither failures nor cancels.
     */
    @Override
    public void onError() {
        Toast.makeText(mContext, R.string.dialog_share_failure, Toast.LENGTH_SHORT).show();
        Utils.finishEmptyActivity();
    }

    /**
     * The entry animation starts just before super.show(); the views already exist because init()
     * ran in the constructor.
     */
    @Override
    public void show() {
        showAnim();
        super.show();
    }

    private void showAnim() {
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mBlackView, View.ALPHA, 0f, 1f);
        ObjectAnimator transAnim = ObjectAnimator.ofFloat(mLinearLayout, View.TRANSLATION_Y, DensityUtils.dp2px(250f), 0);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(alphaAnim, transAnim);
        animSet.setDuration(300);
        animSet.start();
    }

    /**
     * Logged once per dialog, from init(). When mContext is not a GMActivity, the event is sent
     * with an empty map.
     */
    private void onCreateShareEvent() {
        Map<String, Object> params = new HashMap<>();
        if (mContext instanceof GMActivity) {
            params.put("page_name", ((GMActivity) mContext).getPageName());
            params.put("business_id", ((GMActivity) mContext).getBusinessId());
            params.put("referrer", ((GMActivity) mContext).REFERRER);
            params.put("referrer_id", ((GMActivity) mContext).REFERRER_ID);
            params.put("referrer_link", ((GMActivity) mContext).REFERER_LINK);
            if (mShareBean != null) {
                params.put("url", mShareBean.url);
            }
            if (additionalParams != null) {
                params.putAll(additionalParams);
            }
        }
        StatisticsSDK.onEvent("page_click_share", params);
    }

    /**
     * Same base fields as the creation event, plus share_channel, which is put last so
     * additionalParams cannot replace it. Example: share("Wechat", true) logs share_channel as
     * wechat_snapshot.
     */
    private void onShareChannelEvent(String channel, boolean isScreenshot) {
        Map<String, Object> params = new HashMap<>();
        if (mContext instanceof GMActivity) {
            params.put("page_name", ((GMActivity) mContext).getPageName());
            params.put("business_id", ((GMActivity) mContext).getBusinessId());
            params.put("referrer", ((GMActivity) mContext).REFERRER);
            params.put("referrer_id", ((GMActivity) mContext).REFERRER_ID);
            params.put("referrer_link", ((GMActivity) mContext).REFERER_LINK);
            if (mShareBean != null) {
                params.put("url", mShareBean.url);
            }
            if (additionalParams != null) {
                params.putAll(additionalParams);
            }
            params.put("share_channel", getShareChannel(channel, isScreenshot));
        }
        StatisticsSDK.onEvent("page_click_share_channel", params);
    }

    /**
     * The screenshot flag is always passed as false, so a successful WeChat screenshot share is
     * logged as wechat, not wechat_snapshot. A platform name that getShareChannel does not list is
     * logged as unknown.
     */
    private void onShareSuccess(String channel) {
        if (!mIsReportResult) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        if (mContext instanceof GMActivity) {
            params.put("page_name", ((GMActivity) mContext).getPageName());
            params.put("share_channel", getShareChannel(channel, false));
        }
        StatisticsSDK.onEvent("share_success_statistics", params);
    }

    /**
     * Maps an internal channel name to its statistics value; the screenshot flag matters only for
     * Wechat and WechatMoments. Example: ("WechatMoments", true) gives wechatline_snapshot, ("QQ",
     * true) gives qq, and null, empty or unlisted names give unknown.
     */
    public static String getShareChannel(String channel, boolean isScreenshot) {
        if (TextUtils.isEmpty(channel)) {
            return "unknown";
        }
        if (TextUtils.equals("Wechat", channel)) {
            if (isScreenshot) {
                return "wechat_snapshot";
            } else {
                return "wechat";
            }
        } else if (TextUtils.equals("WechatMoments", channel)) {
            if (isScreenshot) {
                return "wechatline_snapshot";
            } else {
                return "wechatline";
            }
        } else if (TextUtils.equals("QQ", channel)) {
            return "qq";
        } else if (TextUtils.equals("QZone", channel)) {
            return "qzone";
        } else if (TextUtils.equals("SinaWeibo", channel)) {
            return "tsina";
        } else if (TextUtils.equals("Douyin", channel)) {
            return "douyin";
        } else if (TextUtils.equals("copy_url", channel)) {
            return "copy_url";
        }
        return "unknown";
    }


    /**
     * Collects settings through chained setters and checks none of them. build() constructs and
     * inflates the dialog and sends the creation event at once. Every setting is optional except
     * context, which share() later needs to be an Activity.
     */
    public static class Builder {
        private Context context;
        private OnShareListener shareListener;
        private OnDeleteListener deleteListener;
        private OnFavoriteListener favoriteListener;
        private OnReportListener reportListener;
        private OnRefreshListener refreshListener;
        private OnInviteListener inviteListener;
        private OnCancelFollowListener cancelFollowListener;
        private ShareBean shareBean;
        private String title;
        private String topText;
        private boolean isReportResult;
        private boolean favorited;
        private String copyLinkUrl;
        private int gravity;
        private Map<String, Object> additionalParams;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnShareListener(OnShareListener listener) {
            this.shareListener = listener;
            return this;
        }

        public Builder setOnDeleteListener(OnDeleteListener listener) {
            this.deleteListener = listener;
            return this;
        }

        /**
         * Sets the listener and the current favorited state together; only the favorite grid item
         * reads the state.
         */
        public Builder setOnFavoriteListener(OnFavoriteListener listener, boolean favorited) {
            this.favoriteListener = listener;
            this.favorited = favorited;
            return this;
        }

        public Builder setOnReportListener(OnReportListener listener) {
            this.reportListener = listener;
            return this;
        }

        public Builder setOnRefreshListener(OnRefreshListener listener) {
            this.refreshListener = listener;
            return this;
        }

        public Builder setOnInviteListener(OnInviteListener listener) {
            this.inviteListener = listener;
            return this;
        }

        public Builder setOnCancelFollowListener(OnCancelFollowListener listener) {
            this.cancelFollowListener = listener;
            return this;
        }

        public Builder setAdditionalParams(Map<String, Object> params) {
            this.additionalParams = params;
            return this;
        }

        public Builder setShareParams(ShareBean bean) {
            shareBean = bean;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTopText(String topText) {
            this.topText = topText;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Turns on the share_success_statistics event sent from onShareSuccess.
         */
        public Builder setIsReportResult(boolean isReportResult) {
            this.isReportResult = isReportResult;
            return this;
        }

        public Builder setCopyLinkUrl(String copyLinkUrl) {
            this.copyLinkUrl = copyLinkUrl;
            return this;
        }

        /**
         * Public getters let code holding a Builder, such as the getData call in initBuilder, read
         * its settings before a dialog exists.
         */
        public OnShareListener getShareListener() {
            return shareListener;
        }

        public ShareBean getShareParams() {
            return shareBean;
        }

        public DialogForShare build() {
            return new DialogForShare(this);
        }

        public OnReportListener getReportListener() {
            return reportListener;
        }

        public OnFavoriteListener getFavoriteListener() {
            return favoriteListener;
        }

        public OnRefreshListener getRefreshListener() {
            return refreshListener;
        }

        public OnInviteListener getInviteListener() {
            return inviteListener;
        }

        public OnCancelFollowListener getCancelFollowListener() {
            return cancelFollowListener;
        }

        public boolean isFavorited() {
            return favorited;
        }

        public OnDeleteListener getDeleteListener() {
            return deleteListener;
        }

        public String getCopyLinkUrl() {
            return copyLinkUrl;
        }
    }

    /**
     * onShare fires with the internal channel name before the platform share starts;
     * onShareComplete fires only on success and gets the name PlatformUtils reports.
     */
    public interface OnShareListener {
        void onShare(String channel);

        void onShareComplete(String channel);
    }

    public interface OnDeleteListener {
        void onDelete();
    }

    public interface OnFavoriteListener {
        void onFavorite(boolean favorited);
    }

    public interface OnReportListener {
        void onReport();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnInviteListener {
        void onInvite();
    }

    public interface OnCancelFollowListener {
        void onCancelFollow();
    }
}
