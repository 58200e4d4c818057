package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Rounds each corner of an image by its own radius in dp (top left, top right, bottom right,
 * bottom left; 0 keeps a corner square).
 */
public class CornerRadiusTransform extends BitmapTransformation {
    private static final String ID = "unnamed.CornerRadiusTransform";
    private final float[] radii;

    public CornerRadiusTransform(Context context, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        float density = context.getResources().getDisplayMetrics().density;
        radii = new float[]{topLeft * density, topRight * density, bottomRight * density, bottomLeft * density};
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radii[0], radii[1], radii[2], radii[3]);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CornerRadiusTransform && java.util.Arrays.equals(((CornerRadiusTransform) o).radii, radii);
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + java.util.Arrays.hashCode(radii);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        ByteBuffer buffer = ByteBuffer.allocate(16);
        for (float r : radii) {
            buffer.putFloat(r);
        }
        messageDigest.update(buffer.array());
    }
}
