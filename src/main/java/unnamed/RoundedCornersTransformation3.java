/*
 * A Glide bitmap transformation that redraws an image with rounded corners at the source's own
 * size, whatever output size is requested. The radius is given in dp and turned into pixels with
 * the system display density at construction. Pixels outside the rounded rectangle are left
 * undrawn in an ARGB_8888 bitmap, taken from the pool or newly created.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

/**
 * 圆角转换
 */
public class RoundedCornersTransformation3 extends BaseTransformation {
    /**
     * Static, so each constructor call resets it; each instance renders with its own radius.
     */
    public static float radius;

    private final float mRadius;

    public RoundedCornersTransformation3(Context context) {
        this(context, 4);
    }

    public RoundedCornersTransformation3(Context context, int dp) {
        // For a density of 3 and the default 4 dp, this gives 12 pixels.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
        mRadius = radius;
    }


    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return roundCorners(pool, toTransform, mRadius);
    }



    /**
     * 处理图片为圆角图片
     */
    public static Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        // This uses the static radius, so the value from the most recently constructed instance
        // applies.
        return roundCorners(pool, source, radius);
    }

    private static Bitmap roundCorners(BitmapPool pool, Bitmap source, float radius) {
        if (source == null){
            return null;
        }
        Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // With no shader matrix and a rect the size of the source, source pixels map one to one
        // onto the output.
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rect = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
