/*
 * Shows one image tile for an editor and keeps its file path, uploaded URL and name, first URL and
 * name, time, source and retry type in a FlowImageBean. toUploadImageFile sends the file path and
 * shows the progress bar while the call runs. On success it stores the returned URL and name and
 * passes the name to each upload listener in the order they were added; on failure it shows the
 * retry panel set to re-upload. A tap on the retry panel hides it and, by retry type, uploads
 * again or hands the tile to the action listener. isLoading and isFailed read the visibility of
 * the progress bar and retry panel, not the flags in the bean.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.FlowImageBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import unnamed.ResponseCallback;
import unnamed.FilePart;
import unnamed.JsonObjectWrapper;
import unnamed.ApiClient2;

public class RichEditImageView extends RelativeLayout implements View.OnClickListener {

    public static final String TAG = RichEditImageView.class.getSimpleName();
    public static final int SQUARE = 0;
    public static final int RECTANGLE = 1;
    public static final int RETRY_TYPE_UPLOAD = 0;
    /**
     * Retry types stored in the bean by showRetry; the retry tap handles only these two values,
     * and any other value hides the panel without doing anything else.
     */
    public static final int RETRY_TYPE_MANUAL = 2;
    private Context mContext;
    private ImageView ivDelete;
    private ImageView iv_content;
    private LinearLayout ll_retry;
    private ProgressBar pb_loading;
    private OnActionListener onActionListener;
    private int shape = SQUARE;
    private List<OnUploadActionListener> onUploadActionListeners;
    /**
     * Holds all image data for the tile; the getters and setters read and write its fields
     * directly.
     */
    private FlowImageBean mFlowImageBean = new FlowImageBean();
    private View selectView;

    public RichEditImageView(Context context) {
        super(context);
        this.mContext = context;
        initAttrs(context, null);
    }

    public RichEditImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initAttrs(context, attrs);
    }

    public RichEditImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initAttrs(context, attrs);
    }


    private void initAttrs(Context context, AttributeSet attrs) {
        this.mContext = context;
        initialize();
    }

    /**
     * shape is still its initial SQUARE here, since field initializers run before the constructor
     * body, so a new tile is always sized to topic_pic_size on both sides; setImageSize changes
     * the params afterwards.
     */
    private void initialize() {
        switch (shape) {
            case RECTANGLE:
                setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            case SQUARE:
                int i = getResources().getDimensionPixelSize(R.dimen.topic_pic_size);
                setLayoutParams(new RelativeLayout.LayoutParams(i, i));
                break;
            default:
                setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
        }

        setClickable(true);
        setFocusable(true);
        setOnClickListener(this);
        // The inflated layout is added as the only child, and this view, the image and the retry
        // panel all route clicks to onClick.
        View view = View.inflate(mContext, R.layout.view_rich_edit_image_layout, null);
        iv_content = (ImageView) view.findViewById(R.id.ViewTopicCreate_iv_content);
        ivDelete = (ImageView) view.findViewById(R.id.iv_image_close);
        selectView = view.findViewById(R.id.rich_edit_select_view);
        iv_content.setOnClickListener(this);
        ll_retry = (LinearLayout) view.findViewById(R.id.ViewTopicCreate_ll_retry);
        ll_retry.setOnClickListener(this);
        pb_loading = (ProgressBar) view.findViewById(R.id.ViewTopicCreate_pb_loading);
        addView(view);
    }

    public void addOnUploadActionListener(OnUploadActionListener onUploadActionListener) {
        if (onUploadActionListeners == null) {
            onUploadActionListeners = new ArrayList<>();
        }
        onUploadActionListeners.add(onUploadActionListener);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ViewTopicCreate_iv_content:
                // While the progress bar is shown, a tap on the image shows a toast instead of
                // reaching the listener.
                if (isLoading()) {
                    ToastUtils2.showResToast(R.string.topic_loading_tip);
                } else if (onActionListener != null) {
                    onActionListener.onClick(this);
                }
                break;
            case R.id.ViewTopicCreate_iv_delete:
                if (onActionListener != null) {
                    onActionListener.onDelete(this);
                }
                break;
            case R.id.ViewTopicCreate_ll_retry:
                hideRetry();
                switch (mFlowImageBean.retryType) {
                    case RETRY_TYPE_UPLOAD:
                        toUploadImageFile(mContext);
                        break;
                    case RETRY_TYPE_MANUAL:
                        if (onActionListener != null) {
                            onActionListener.onRetry(this);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * A tile attached again has no upload listeners until addOnUploadActionListener is called
     * again.
     */
    @Override public void onDetachedFromWindow() {
        // clear onUploadActionListeners
        if (onUploadActionListeners != null) {
            onUploadActionListeners.clear();
        }
        super.onDetachedFromWindow();
    }

    public ImageView getDeleteImageView() {
        return ivDelete;
    }

    public String getFilePath() {
        return mFlowImageBean.filePath;
    }

    public String getImageName() {
        return mFlowImageBean.imageName;
    }

    public String getImageTime() {
        return mFlowImageBean.imageTime;
    }

    public String getImageUrl() {
        return mFlowImageBean.imageUrl;
    }

    public ImageView getImageView() {
        return iv_content;
    }


    public String getOriginImageName() {
        return mFlowImageBean.originImageName;
    }

    public String getOriginImageUrl() {
        return mFlowImageBean.originImageUrl;
    }

    public String getSourceImage() {
        return mFlowImageBean.sourceImage;
    }

    public void hideRetry() {
        ll_retry.setVisibility(GONE);
    }


    /**
     * isShown is true only while the retry panel, this view and every ancestor are visible and
     * attached, so a detached tile reports false even after a failure.
     */
    public boolean isFailed() {
        return ll_retry.isShown();
    }

    public boolean isLoading() {
        return pb_loading.isShown();
    }

    public boolean isShowDelete() {
        return ivDelete.getVisibility() == VISIBLE;
    }

    public void setFileContent(String content) {
        mFlowImageBean.filePath = content;
        Glide.with(mContext).load(content).into(getImageView());
    }

    public void setFilePath(String filePath) {
        mFlowImageBean.filePath = filePath;
        ImageLoader.getInstance().displayImage("file://" + filePath, getImageView());
    }

    public void setImageName(String imageName) {
        mFlowImageBean.imageName = imageName;
        // The origin name is set only while empty, so it keeps the first name: setImageName("a")
        // then setImageName("b") leaves imageName "b" and originImageName "a".
        if (TextUtils.isEmpty(mFlowImageBean.originImageName)) {
            mFlowImageBean.originImageName = imageName;
        }
    }

    /**
     * Both setImageSize methods change the existing layout params in place, so they rely on the
     * params set in initialize; setImageSize(200) asks for a 200 by 200 tile.
     */
    public void setImageSize(int widthDimension) {
        shape = SQUARE;
        getLayoutParams().width = widthDimension;
        getLayoutParams().height = widthDimension;
    }

    public void setImageTime(String imageTime) {
        mFlowImageBean.imageTime = imageTime;
    }

    public void setImageUrl(String imageUrl) {
        mFlowImageBean.imageUrl = imageUrl;
        // Same first-value rule as the name: the origin URL keeps the first non-empty URL set.
        if (TextUtils.isEmpty(mFlowImageBean.originImageUrl)) {
            mFlowImageBean.originImageUrl = imageUrl;
        }
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    /**
     * Selection shows or hides the delete icon and the selection overlay together.
     */
    public void setSelect(boolean isSelect) {
        if (isSelect) {
            ivDelete.setVisibility(View.VISIBLE);
            selectView.setVisibility(View.VISIBLE);
        } else {
            ivDelete.setVisibility(View.GONE);
            selectView.setVisibility(View.GONE);
        }

    }

    public void setSourceImage(String sourceImage) {
        mFlowImageBean.sourceImage = sourceImage;
    }

    /**
     * Only the progress bar is hidden; the delete icon's visibility is left as it is.
     */
    public void showDeleteAndHideProgressBar() {
        pb_loading.setVisibility(GONE);
    }

    public void showProgressBarAndHideDelete() {
        pb_loading.setVisibility(VISIBLE);
    }

    public void updateView() {
        ImageLoader.getInstance().displayImage("file://" + mFlowImageBean.filePath, getImageView());
    }

    public void setImageSize(int widthSize, int heightSize) {
        shape = RECTANGLE;
        getLayoutParams().width = widthSize;
        getLayoutParams().height = heightSize;
    }

    public interface OnActionListener {

        void onClick(RichEditImageView view);

        void onDelete(RichEditImageView view);

        void onRetry(RichEditImageView view);
    }

    public interface OnUploadActionListener {

        void onUploadSuccess(String imageName);
    }

    public void showRetry(int retryType) {
        mFlowImageBean.retryType = retryType;
        ll_retry.setVisibility(VISIBLE);
    }

    /**
     * The upload sends mFlowImageBean.filePath as part "file" under the type "image"; the progress
     * bar stays shown until onComplete.
     */
    public void toUploadImageFile(Context context) {
        showProgressBarAndHideDelete();
        Call call = ApiClient2.getInstance().uploadFile("image",
                FilePart.create("file", mFlowImageBean.filePath));
        call.enqueue(new ResponseCallback<JsonObjectWrapper>(0) {
            @Override public void onError(int httpStatus, int errorCode, String message) {
                // A failed upload always gets the re-upload retry type and a visible delete icon,
                // so the next retry tap calls this method again.
                showRetry();
                mFlowImageBean.isFailed = true;
                ivDelete.setVisibility(View.VISIBLE);
            }

            @Override public void onSuccess(int httpStatus, JsonObjectWrapper data, GMResponse responseHeader) {
                // The stored URL and name come from the response keys file_url and file; because
                // of the origin rule in the setters, the first successful upload also fills the
                // origin fields while they are empty.
                setImageUrl(data.getString("file_url"));
                setImageName(data.getString("file"));
                if (onUploadActionListeners != null) {
                    for (OnUploadActionListener onUploadActionListener : onUploadActionListeners) {
                        onUploadActionListener.onUploadSuccess(mFlowImageBean.imageName);
                    }
                }
                mFlowImageBean.isFailed = false;
                ivDelete.setVisibility(View.GONE);
            }

            // Runs after success or error, so the progress bar is hidden and the loading flag
            // cleared in both cases.
            @Override public void onComplete(int httpStatus, Call httpCall) {
                super.onComplete(httpStatus, httpCall);
                showDeleteAndHideProgressBar();
                mFlowImageBean.isLoading = false;
            }
        });
    }

    /**
     * Same as showRetry(int) with RETRY_TYPE_UPLOAD.
     */
    public void showRetry() {
        mFlowImageBean.retryType = RETRY_TYPE_UPLOAD;
        ll_retry.setVisibility(VISIBLE);
    }
}
