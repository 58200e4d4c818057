/*
 * Wraps a rounded image view with a loading overlay and an optional caption, and loads images by
 * URL through Universal Image Loader. The overlay appears when a load starts and is hidden when
 * the load completes, fails or is cancelled. All three constructors store the context and inflate
 * the same layout through init.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.uikit.view.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torlelia.zhensuo.R;

/**
 * 具有加载状态效果的图片控件
 */
public class LoadingImageView extends RelativeLayout {
    private Context mContext;
    /**
     * Built once per view: memory and disk caching, a 500 ms fade-in, and RGB_565 bitmaps, which
     * drop alpha and use 2 bytes per pixel instead of 4.
     */
    private DisplayImageOptions options;

    private LinearLayout mLoadingBg;

    private RoundedImageView mImageView;

    private TextView tv_desc;

    public LoadingImageView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * The anonymous loading listener uses this static accessor to reach the overlay of the
     * enclosing view.
     */
    public static LinearLayout getLoadingBg(LoadingImageView v) {
        return v.mLoadingBg;
    }

    public LoadingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // Because the root is null, the inflated layout's own layout_width and layout_height are
        // not applied. addView gives it this RelativeLayout's default wrap-content params.
        View v = View.inflate(mContext, R.layout.layout_loading_imageview, null);
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(500)).bitmapConfig(Bitmap.Config.RGB_565).build();

        mLoadingBg = (LinearLayout) v.findViewById(R.id.custom_loadingImg_ll);
        mImageView = (RoundedImageView) v.findViewById(R.id.custom_loadingImg_img);
        tv_desc = (TextView) v.findViewById(R.id.custom_loadingImg_desc);
        addView(v);
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        mImageView.setScaleType(scaleType);
    }

    /**
     * ImageLoader must be initialised with a configuration before this call. The start callback
     * shows the overlay, and the complete, failed and cancelled callbacks hide it again.
     */
    public void setImageUrl(String url) {
        ImageLoader.getInstance().displayImage(url, mImageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                LoadingImageView.getLoadingBg(LoadingImageView.this).setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                LoadingImageView.getLoadingBg(LoadingImageView.this).setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                LoadingImageView.getLoadingBg(LoadingImageView.this).setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                LoadingImageView.getLoadingBg(LoadingImageView.this).setVisibility(View.GONE);
            }
        });
    }

    /**
     * A null or empty text hides the caption. Any other text sets it and makes it visible.
     */
    public void setImageDesc(String desc) {
        if (TextUtils.isEmpty(desc)) {
            tv_desc.setVisibility(View.GONE);
        } else {
            tv_desc.setText(desc);
            tv_desc.setVisibility(View.VISIBLE);
        }
    }
}
