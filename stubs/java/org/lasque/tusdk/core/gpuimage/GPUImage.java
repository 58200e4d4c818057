/*
 * Stand-in for the TuSdk image SDK (org.lasque.tusdk, not served by a registry): no GPU filter
 * engine and no online resources run in this host; the classes carry what the app calls.
 */
package org.lasque.tusdk.core.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/** Applies a filter to a bitmap; with no GPU engine here, the bitmap comes back unchanged. */
public class GPUImage {
    private final Context context;
    private GPUImageFilter filter;

    public GPUImage(Context context) {
        this.context = context;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap;
    }

    public void deleteImage() {
    }
}
