/*
 * Gives the two-input filter numbered bitmap slots. Index 2 maps to the parent's second image, and
 * other indices are ignored here so subclasses can claim them. setTextures numbers a list starting
 * from 2.
 */
package org.lasque.tusdk.core.gpuimage.extend;

import android.graphics.Bitmap;

import java.util.List;

import org.lasque.tusdk.core.gpuimage.GPUImageTwoInputFilter;

/**
 * TuSDK 双输入滤镜基类
 */
public class TuSdkGPUImageTwoInputFilter extends GPUImageTwoInputFilter
        implements FilterParameter.FilterTexturesInterface {
    /**
     * Create two input filter
     *
     * @param fragmentShader Fragment shader (can be NULL)
     */
    public TuSdkGPUImageTwoInputFilter(String fragmentShader) {
        super(fragmentShader);
    }

    public void setBitmapAtIndex(Bitmap bitmap, int index)
    {
        switch (index) {
            case 2:
                super.setBitmap(bitmap);
                break;
            default:
                break;
        }
    }

    @Override
    public void setTextures(List<Bitmap> list) {
        if (list == null) return;
        // Numbering starts at 2. A list of five bitmaps fills indices 2 to 6, which matches the
        // six-input filter.
        int index = 2;
        for (Bitmap bitmap : list) {
            setBitmapAtIndex(bitmap, index);
            index++;
        }
    }
}
