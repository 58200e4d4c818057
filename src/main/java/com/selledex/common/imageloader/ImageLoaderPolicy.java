package com.selledex.common.imageloader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import unnamed.ImageLoadRequest;

/**
 * How ImageLoader2 loads images into views (GlideImageLoader is the one the app uses): plain,
 * circular, rounded, GIF and WebP images, from a URL or a built request, and view backgrounds.
 */
public interface ImageLoaderPolicy {
    void loadImage(Context context, String url, ImageView imageView);

    void loadImage(ImageLoadRequest request);

    void loadCircleImage(Context context, String url, ImageView imageView);

    void loadCircleImage(ImageLoadRequest request);

    void loadGifImage(Context context, String url, ImageView imageView);

    void loadGifImage(ImageLoadRequest request);

    void loadWebpImage(Context context, String url, ImageView imageView);

    void loadWebpImage(ImageLoadRequest request);

    void loadRoundImage(Context context, String url, ImageView imageView, int radius);

    void loadRoundImage(ImageLoadRequest request);

    void setBackground(Context context, String url, View view);
}
