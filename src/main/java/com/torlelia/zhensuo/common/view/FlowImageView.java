package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.FlowImageBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.FilePart;
import unnamed.JsonObjectWrapper;
import unnamed.ResponseCallback;

/**
 * A picture tile of the post and diary composers. A picked file is uploaded (the server answers
 * with the file's name and URL); a picture of a saved post is loaded from its URL. While it works
 * a progress bar shows; a failure shows the retry row, whose tap uploads or loads again. The
 * tile's state lives in a FlowImageBean, which a list can hand in with setFlowImageBean.
 */
public class FlowImageView extends RelativeLayout implements View.OnClickListener {

    public static final int RETRY_TYPE_UPLOAD = 0;
    public static final int RETRY_TYPE_DOWNLOAD = 1;

    private final Context mContext;
    private ImageView ivContent;
    private ImageView ivDelete;
    private LinearLayout llRetry;
    private ProgressBar pbLoading;
    private OnActionListener onActionListener;
    private final List<OnUploadActionListener> onUploadActionListeners = new ArrayList<>();
    private FlowImageBean bean = new FlowImageBean();

    public FlowImageView(Context context) {
        this(context, null);
    }

    public FlowImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        int size = getResources().getDimensionPixelSize(R.dimen.topic_pic_size);
        setLayoutParams(new ViewGroup.LayoutParams(size, size));
        View view = View.inflate(context, R.layout.view_rich_edit_image_layout, null);
        ivContent = view.findViewById(R.id.ViewTopicCreate_iv_content);
        ivDelete = view.findViewById(R.id.iv_image_close);
        llRetry = view.findViewById(R.id.ViewTopicCreate_ll_retry);
        pbLoading = view.findViewById(R.id.ViewTopicCreate_pb_loading);
        ivContent.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        llRetry.setOnClickListener(this);
        addView(view);
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    public void addOnUploadActionListener(OnUploadActionListener listener) {
        onUploadActionListeners.add(listener);
    }

    /** The tile keeps its state in this bean from now on. */
    public void setFlowImageBean(FlowImageBean bean) {
        this.bean = bean == null ? new FlowImageBean() : bean;
    }

    @Override
    public void onClick(View v) {
        if (v == ivContent) {
            if (isLoading()) {
                ToastUtils2.showResToast(R.string.topic_loading_tip);
            } else if (onActionListener != null) {
                onActionListener.onClick(this);
            }
        } else if (v == ivDelete) {
            if (onActionListener != null) {
                onActionListener.onDelete(this);
            }
        } else if (v == llRetry) {
            llRetry.setVisibility(GONE);
            if (bean.retryType == RETRY_TYPE_DOWNLOAD) {
                toDownloadImage();
            } else {
                toUploadImageFile(mContext);
            }
            if (onActionListener != null) {
                onActionListener.onRetry(this);
            }
        }
    }

    public void setImageSize(int size) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            setLayoutParams(new ViewGroup.LayoutParams(size, size));
        } else {
            params.width = size;
            params.height = size;
            setLayoutParams(params);
        }
    }

    public void setFilePath(String filePath) {
        bean.filePath = filePath;
        ImageLoader.getInstance().displayImage("file://" + filePath, ivContent);
    }

    public String getFilePath() {
        return bean.filePath;
    }

    /** The first non-empty name is kept as the origin name too. */
    public void setImageName(String imageName) {
        bean.imageName = imageName;
        if (TextUtils.isEmpty(bean.originImageName)) {
            bean.originImageName = imageName;
        }
    }

    public String getImageName() {
        return bean.imageName;
    }

    /** The first non-empty URL is kept as the origin URL too. */
    public void setImageUrl(String imageUrl) {
        bean.imageUrl = imageUrl;
        if (TextUtils.isEmpty(bean.originImageUrl)) {
            bean.originImageUrl = imageUrl;
        }
    }

    public String getImageUrl() {
        return bean.imageUrl;
    }

    public void setImageType(int imageType) {
        bean.imageType = imageType;
    }

    public int getImageType() {
        return bean.imageType;
    }

    public void setSourceImage(String sourceImage) {
        bean.sourceImage = sourceImage;
    }

    public String getSourceImage() {
        return bean.sourceImage;
    }

    public void setImageTime(String imageTime) {
        bean.imageTime = imageTime;
    }

    public void setCover(boolean cover) {
        bean.isCover = cover;
    }

    public boolean isCover() {
        return bean.isCover;
    }

    public boolean isLoading() {
        return pbLoading.getVisibility() == VISIBLE;
    }

    public boolean isFailed() {
        return llRetry.getVisibility() == VISIBLE;
    }

    /**
     * Uploads the tile's file. On success the name and URL that the server gave are kept and the
     * upload listeners get the name; on failure the retry row offers to upload again.
     */
    public void toUploadImageFile(Context context) {
        if (TextUtils.isEmpty(bean.filePath)) {
            return;
        }
        setLoading(true);
        final FlowImageBean target = bean;
        Call<GMResponse<JsonObjectWrapper>> call = ApiClient2.getInstance().uploadFile("image",
                FilePart.create("file", bean.filePath));
        call.enqueue(new ResponseCallback<JsonObjectWrapper>(0) {
            @Override
            public void onSuccess(int code, JsonObjectWrapper data, GMResponse<JsonObjectWrapper> response) {
                FlowImageBean current = bean;
                bean = target;
                setImageUrl(data.getString("file_url"));
                setImageName(data.getString("file"));
                target.isFailed = false;
                bean = current;
                for (OnUploadActionListener listener : new ArrayList<>(onUploadActionListeners)) {
                    listener.onUploadSuccess(target.imageName);
                }
            }

            @Override
            public void onError(int code, int errorCode, String message) {
                target.isFailed = true;
                if (bean == target) {
                    showRetry(RETRY_TYPE_UPLOAD);
                } else {
                    target.retryType = RETRY_TYPE_UPLOAD;
                }
            }

            @Override
            public void onComplete(int code, Call<GMResponse<JsonObjectWrapper>> httpCall) {
                if (bean == target) {
                    setLoading(false);
                } else {
                    target.isLoading = false;
                }
            }
        });
    }

    /**
     * Uploads the tile as the cover picture: it is marked as the cover, and the upload listeners
     * learn the cover's name.
     */
    public void toUploadImageFileForCover(Context context) {
        setCover(true);
        toUploadImageFile(context);
    }

    /**
     * Shows the already uploaded picture from its URL; a failure offers to load it again.
     */
    public void toDownloadImage() {
        if (TextUtils.isEmpty(bean.imageUrl)) {
            return;
        }
        setLoading(true);
        ImageLoader.getInstance().displayImage(bean.imageUrl, ivContent, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                setLoading(false);
                bean.isFailed = false;
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                setLoading(false);
                bean.isFailed = true;
                showRetry(RETRY_TYPE_DOWNLOAD);
            }
        });
    }

    private void setLoading(boolean loading) {
        bean.isLoading = loading;
        pbLoading.setVisibility(loading ? VISIBLE : GONE);
    }

    private void showRetry(int retryType) {
        bean.retryType = retryType;
        llRetry.setVisibility(VISIBLE);
    }

    public interface OnActionListener {
        void onClick(FlowImageView view);

        void onDelete(FlowImageView view);

        void onRetry(FlowImageView view);
    }

    public interface OnUploadActionListener {
        void onUploadSuccess(String imageName);
    }
}
