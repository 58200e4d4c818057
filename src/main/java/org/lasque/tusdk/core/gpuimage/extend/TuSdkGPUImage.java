/*
 * Renders a filtered bitmap through GPUImage while guarding against GPU texture limits and running
 * out of memory. getBitmapWithFilterApplied first shrinks the input to the scale TuSdkGPU allows,
 * and yields null if rendering hits OutOfMemoryError. getRotatedFilteredBitmap uses that null to
 * retry at smaller scales, then rotates the result. getFilterParameter returns the current
 * filter's parameters when the filter supports them.
 */
package org.lasque.tusdk.core.gpuimage.extend;

import android.content.Context;
import android.graphics.Bitmap;

import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.core.gpuimage.GPUImage;
import org.lasque.tusdk.core.gpuimage.GPUImageFilter;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.hardware.TuSdkGPU;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.core.utils.image.ImageOrientation;

/**
 * 图片处理工具
 */
public class TuSdkGPUImage extends GPUImage {
    /**
     * Set only by the one-argument constructor; with the no-argument constructor it stays null.
     */
    private Context context;

    /**
     * GPUImage Construct
     */
    public TuSdkGPUImage() {
        super(TuSdkContext.getInstance().getContext());
    }

    /**
     * GPUImage Construct
     *
     * @param context 上下文
     */
    public TuSdkGPUImage(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Retries at shrinking scales until a render succeeds. With enlargeRatio 0.25 it tries 1,
     * 0.75, 0.5 and 0.25, then stops when the ratio reaches 0. With 0.3 it tries 1, 0.7, 0.4 and
     * about 0.1. A zero or negative enlargeRatio gives a single full-size try.
     */
    public Bitmap getRotatedFilteredBitmap(Bitmap source, ImageOrientation mImageOrientation, float enlargeRatio) {
        Bitmap bitmap = null;
        if (source != null) {
            float ratio = 1;
            Bitmap tmp;
            do {
                tmp = BitmapHelper.scaleBitmap(source, ratio);
                bitmap = getBitmapWithFilterApplied(tmp);
                ratio -= enlargeRatio;
            } while (bitmap == null && enlargeRatio > 0 && ratio > 0);
            // bitmap can still be null here if every scale failed; it is passed to rotateBitmap
            // either way.
            bitmap = BitmapHelper.rotateBitmap(bitmap, mImageOrientation);
        }
        return bitmap;
    }

    @Override
    public Bitmap getBitmapWithFilterApplied(Bitmap inBitmap) {
        TuSdkSize size = TuSdkSize.create(inBitmap);
        if (size != null) {
            float ratio = TuSdkGPU.getTextureScale(size);
            Bitmap bitmap = null;
            try {
                // The input is only ever shrunk: a ratio of 1 or more leaves it at full size.
                if (ratio < 1)
                    inBitmap = BitmapHelper.scaleBitmap(inBitmap, ratio);
                bitmap = super.getBitmapWithFilterApplied(inBitmap);
            } catch (OutOfMemoryError e) {
                TLog.error(e, "getBitmapWithFilterApplied: %s | %s", inBitmap.getWidth(), inBitmap.getHeight());
                // Releases the image after the failure; bitmap stays null, which tells
                // getRotatedFilteredBitmap to retry smaller.
                deleteImage();
            }
            // On failure this returns null. When TuSdkSize.create gives null, the input is
            // returned unchanged.
            inBitmap = bitmap;
        }
        return inBitmap;
    }

    public FilterParameter getFilterParameter() {
        GPUImageFilter filterType = getFilter();
        // A filter that does not implement FilterParameterInterface yields null, as does having no
        // filter.
        if (filterType != null && filterType instanceof FilterParameter.FilterParameterInterface) {
            return ((FilterParameter.FilterParameterInterface) filterType).getParameter();
        }
        return null;
    }
}
