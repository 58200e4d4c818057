/*
 * Extends GPUImageView so that setting an image can also reset the view's aspect ratio from that
 * bitmap.
 */
package org.lasque.tusdk.core.gpuimage.extend;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import org.lasque.tusdk.core.gpuimage.GPUImageView;
import org.lasque.tusdk.core.struct.TuSdkSize;

/**
 * TuSDK GPUImageView
 *
 */
public class TuSdkGPUImageView extends GPUImageView {

    public TuSdkGPUImageView(Context context) {
        super(context);
    }

    public TuSdkGPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageResetRatio(final Bitmap bitmap) {
        // A null bitmap keeps the current ratio but is still passed to setImage.
        if (bitmap != null)
            setRatio(TuSdkSize.create(bitmap).getRatio());

        setImage(bitmap);
    }
}
