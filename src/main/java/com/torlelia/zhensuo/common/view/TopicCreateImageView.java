package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;

import unnamed.ImageDisplayOptions;

public class TopicCreateImageView extends RelativeLayout implements View.OnClickListener {
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
        String uri = "file://" + filePath;
        ImageLoader.getInstance().displayImage(uri, getImageView());
    }

    public void updateView() {
        // Repeats the load that setFilePath starts, using the stored path.
        String uri = "file://" + filePath;
        ImageLoader.getInstance().displayImage(uri, getImageView());
    }

    private String filePath;
    private String imageUrl;
    private String imageName;
    private String imageThumbUrl;
    private ImageView iv_content;
    private ImageView iv_delete;
    private ImageView iv_retry;
    private ImageView iv_check;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        String uri = imageUrl;
        // Remote URLs are passed unchanged and use ImageDisplayOptions.defaultOptions, while local
        // files use the loader's own defaults.
        ImageLoader.getInstance().displayImage(uri, getImageView(), ImageDisplayOptions.defaultOptions);
    }

    public TopicCreateImageView(Context context) {
        super(context);
        initialize(context);
    }

    public TopicCreateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    public TopicCreateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private ProgressBar pb_loading;
    private OnClickCallback onClickCallback;


    private void initialize(Context context) {
        int size = context.getResources().getDimensionPixelSize(R.dimen.topic_create_image_size);
        setClickable(true);
        setFocusable(true);
        // Giving the root this id lets onClick tell a tap on the tile apart from taps on the
        // delete and retry icons, which share the same listener.
        setId(R.id.topic_create_image_root_v);
        setOnClickListener(this);
        // The tile is square, with its side taken from the topic_create_image_size dimension;
        // setSize can replace it later.
        setLayoutParams(new RelativeLayout.LayoutParams(size, size));
        View view = View.inflate(context, R.layout.widget_topic_create_imageview, null);
        iv_content = (ImageView) view.findViewById(R.id.componet_topic_create_imageview_iv_content_iv);
        iv_delete = (ImageView) view.findViewById(R.id.componet_topic_create_imageview_iv_delte_iv);
        iv_delete.setOnClickListener(this);
        iv_retry = (ImageView) view.findViewById(R.id.componet_topic_create_imageview_iv_retry_iv);
        iv_retry.setOnClickListener(this);
        pb_loading = (ProgressBar) view.findViewById(R.id.componet_topic_create_imageview_pb_loading);
        iv_check = (ImageView) view.findViewById(R.id.componet_topic_create_imageview_iv_check);
        addView(view);
    }

    public ImageView getImageView() {
        return iv_content;
    }

    public void setOnClickCallback(OnClickCallback onClickCallback) {
        this.onClickCallback = onClickCallback;
    }

    @Override
    public void onClick(View view) {
        // Every branch does nothing while no callback is set; ids other than these three are
        // ignored.
        switch (view.getId()) {
            case R.id.topic_create_image_root_v:
                if (onClickCallback != null) {
                    onClickCallback.onClick(this);
                }
                break;
            case R.id.componet_topic_create_imageview_iv_delte_iv:
                if (onClickCallback != null) {
                    onClickCallback.onDelete(this);
                }
                break;
            case R.id.componet_topic_create_imageview_iv_retry_iv:
                if (onClickCallback != null) {
                    onClickCallback.onRetry(this);
                }
                break;
        }

    }

    public void showProgressBarAndHideDelete() {
        pb_loading.setVisibility(VISIBLE);
        iv_delete.setVisibility(GONE);
    }

    public void showDeleteAndHideProgressBar() {
        iv_delete.setVisibility(VISIBLE);
        pb_loading.setVisibility(GONE);
    }

    public void showRetry() {
        iv_retry.setVisibility(VISIBLE);
    }

    public void hideRetry() {
        iv_retry.setVisibility(GONE);
    }

    public void showDelete() {
        iv_delete.setVisibility(VISIBLE);
    }

    public void hideDelete() {
        iv_delete.setVisibility(GONE);
    }

    public boolean isFailed() {
        // isShown is true only if the icon and every ancestor are visible and the tile is attached
        // to a window, so a hidden or detached tile reports false.
        return iv_retry.isShown() ? true : false;
    }

    public boolean isLoading() {
        // As with isFailed, a hidden or detached tile never counts as loading.
        return pb_loading.isShown() ? true : false;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImageThumbUrl() {
        return imageThumbUrl;
    }

    public void setImageThumbUrl(String imageThumbUrl) {
        this.imageThumbUrl = imageThumbUrl;
    }

    public void setSize(int size){
        setLayoutParams(new RelativeLayout.LayoutParams(size, size));
    }

    public void setChecked(boolean checked){
        iv_check.setVisibility(checked ? VISIBLE : GONE);
    }

    public static boolean isUploading(FlowLayout flowLayout) {
        int childCount = flowLayout.getChildCount();
        // Only direct children are checked, and other view types are skipped; the first tile with
        // a visible progress bar returns true, and an empty layout returns false.
        for (int i = 0; i < childCount; i++) {
            View child = flowLayout.getChildAt(i);
            if (child instanceof TopicCreateImageView) {
                TopicCreateImageView imageview = (TopicCreateImageView) child;
                if (imageview.isLoading()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isUploadFailed(FlowLayout flowLayout) {
        int childCount = flowLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = flowLayout.getChildAt(i);
            if (child instanceof TopicCreateImageView) {
                TopicCreateImageView imageview = (TopicCreateImageView) child;
                // Relies on the retry icon's visibility, so a tile counts as failed until
                // hideRetry is called.
                if (imageview.isFailed()) {
                    return true;
                }
            }
        }
        return false;
    }

    public interface OnClickCallback{
        void onClick(TopicCreateImageView imageView);
        void onDelete(TopicCreateImageView imageView);
        void onRetry(TopicCreateImageView imageView);
    }
}
