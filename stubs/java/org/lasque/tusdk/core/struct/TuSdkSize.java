/*
 * Stand-in for the TuSdk image SDK (org.lasque.tusdk, not served by a registry): no GPU filter
 * engine and no online resources run in this host; the classes carry what the app calls.
 */
package org.lasque.tusdk.core.struct;

import android.graphics.Bitmap;

import java.io.Serializable;

public class TuSdkSize implements Serializable {
    public int width;
    public int height;

    public TuSdkSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static TuSdkSize create(int width, int height) {
        return new TuSdkSize(width, height);
    }

    public static TuSdkSize create(Bitmap bitmap) {
        return bitmap == null ? null : new TuSdkSize(bitmap.getWidth(), bitmap.getHeight());
    }

    /** The size at the screen's density (sizes are given at 2x). */
    public TuSdkSize scaledSize() {
        float density = android.content.res.Resources.getSystem().getDisplayMetrics().density;
        return new TuSdkSize((int) (width * density / 2f), (int) (height * density / 2f));
    }
}
