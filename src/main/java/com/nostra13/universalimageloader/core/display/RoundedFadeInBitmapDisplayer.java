package com.nostra13.universalimageloader.core.display;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Rounds the corners as RoundedBitmapDisplayer does and fades in over 500 ms a picture that did not
 * come from the memory cache, as FadeInBitmapDisplayer does; one displayer per options, so the two
 * can't be chained.
 */
public class RoundedFadeInBitmapDisplayer extends RoundedBitmapDisplayer {
    public RoundedFadeInBitmapDisplayer(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }

    public RoundedFadeInBitmapDisplayer(int cornerRadiusPixels, int marginPixels) {
        super(cornerRadiusPixels, marginPixels);
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        super.display(bitmap, imageAware, loadedFrom);
        if (loadedFrom != LoadedFrom.MEMORY_CACHE) {
            FadeInBitmapDisplayer.animate(imageAware.getWrappedView(), 500);
        }
    }
}
