package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class CenterCropTransformation extends BitmapTransformation {
    /**
     * Disk cache key bytes; changing this string makes previously cached results unreachable.
     */
    public static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.CenterCrop".getBytes(Key.CHARSET);

    @Override
    public Bitmap transform(@NonNull BitmapPool paramBitmapPool, @NonNull Bitmap paramBitmap, int paramInt1, int paramInt2) {
        return TransformationUtils.centerCrop(paramBitmapPool, paramBitmap, paramInt1, paramInt2);
    }

    @Override
    public boolean equals(Object paramObject) {
        // All instances behave identically, so equality is by type alone.
        return paramObject instanceof CenterCropTransformation;
    }

    @Override
    public int hashCode() {
        // Fixed hash keeps equal instances consistent with equals.
        return -599754482;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest paramMessageDigest) {
        paramMessageDigest.update(ID_BYTES);
    }
}
