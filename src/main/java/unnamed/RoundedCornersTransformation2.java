/*
 * A Glide bitmap transformation that draws a bitmap with rounded corners. Its radius is given in
 * dp and turned into pixels once, in the constructor.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

/**
 * 作用：圆角
 */
public class RoundedCornersTransformation2 extends BaseTransformation {
    /**
     * Static: the most recently constructed transformation sets it for the static
     * roundCorners(BitmapPool, Bitmap); each instance draws with its own radius.
     */
    public static float radius;

    /**
     * Holds the radius in pixels. For dp 8 on a screen with density 2.0, the constructor stores
     * 16.
     */
    private final float mRadius;

    public RoundedCornersTransformation2(Context context, int dp) {
        // Uses the system display metrics, so the context argument plays no part in the result.
        mRadius = Resources.getSystem().getDisplayMetrics().density * dp;
        radius = mRadius;
    }

    /**
     * Uses whichever radius was stored last by a constructor. If no instance has been built, the
     * field is still 0 and the corners come out square.
     */
    public static Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        return roundCorners(pool, source, radius);
    }

    private static Bitmap roundCorners(BitmapPool pool, Bitmap source, float radius) {
        if (source == null) return null;
        // Tries to reuse a bitmap from the pool that matches the source size. A new bitmap is
        // created only when the pool returns null.
        Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // The shader paints the source's pixels inside the rounded rectangle, so everything
        // outside the corners stays transparent in the ARGB_8888 result.
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return bitmap;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The output keeps the source's size. outWidth and outHeight play no part in the result.
        return roundCorners(pool, toTransform, mRadius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
