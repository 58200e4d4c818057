package com.torlelia.zhensuo.testing;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The JVM has no OpenGL, which GPUImage renders a filter with (the photo editor's filter strip and its filters):
 * here the filter pass hands the picture back as it is. Named in robolectric.properties.
 */
@Implements(GPUImage.class)
public class NoGlGPUImage {
    private Bitmap image;

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    @Implementation
    protected void setFilter(GPUImageFilter filter) {
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied() {
        return image;
    }
}
