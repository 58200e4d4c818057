/*
 * Wraps an image in a layout that shows a loading background while the image is fetched through
 * Universal Image Loader. Each constructor stores the context and calls init, which builds the
 * display options once and finds the two child views. setImageUrl then starts a load into the
 * image view and uses the listener callbacks to show the background when loading starts and hide
 * it when loading completes, fails or is cancelled.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torlelia.zhensuo.R;

public class SearchLoadingImageView extends RelativeLayout {
    private Context mContext;
    private LinearLayout mLoadingBg;
    private ImageView mImageView;

    /**
     * Built once in init and reused for every load: cached in memory and on disk, faded in over
     * 500 ms, decoded as RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888), with the gray
     * rectangle drawable shown on failure.
     */
    private DisplayImageOptions options;

    public SearchLoadingImageView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SearchLoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public SearchLoadingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        // Inflated with a null root, so nothing is attached until addView at the end of init puts
        // it inside this RelativeLayout.
        View view = View.inflate(mContext, R.layout.layout_loading_imageview, null);
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.search_bg_gray_rect)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(500))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        mLoadingBg = view.findViewById(R.id.custom_loadingImg_ll);
        mImageView = view.findViewById(R.id.custom_loadingImg_img);

        addView(view);
    }

    /**
     * Static accessor for the loading background; the anonymous listener in setImageUrl reaches
     * the field through it.
     */
    public static LinearLayout getLoadingBg(SearchLoadingImageView loadingImageView) {
        return loadingImageView.mLoadingBg;
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        mImageView.setScaleType(scaleType);
    }

    public void setImageUrl(String url) {
        // Each call passes a new listener bound to this view, so the background follows only the
        // load started here; hiding it in the failed, complete and cancelled callbacks means it
        // does not stay visible whichever way the load ends.
        ImageLoader.getInstance().displayImage(url, mImageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                getLoadingBg(SearchLoadingImageView.this).setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                getLoadingBg(SearchLoadingImageView.this).setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                getLoadingBg(SearchLoadingImageView.this).setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                getLoadingBg(SearchLoadingImageView.this).setVisibility(View.GONE);
            }
        });
    }

}
