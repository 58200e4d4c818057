/*
 * Glide bitmap transformation that scales an image down to fit inside the requested size, via
 * TransformationUtils.centerInside. equals, hashCode and updateDiskCacheKey treat every instance
 * as the same transformation, so Glide reuses memory and disk cache entries across instances.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class CenterInsideTransform extends BaseTransformation {

    /**
     * Fixed identifier bytes fed to the disk cache key; changing them makes earlier cached results
     * unreachable.
     */
    public static final byte[] idBytes = "com.bumptech.glide.load.resource.bitmap.CenterInside".getBytes(Key.CHARSET);
    @Override
    public boolean equals(Object o) {
        return o instanceof CenterInsideTransform;
    }

    @Override
    public int hashCode() {
        // A constant shared by all instances, which keeps hashCode consistent with equals.
        return -670243078;
    }
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(idBytes);
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.centerInside(pool,toTransform,outWidth,outHeight);
    }
}
