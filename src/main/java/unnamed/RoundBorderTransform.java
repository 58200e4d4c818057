package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Draws a thin border (width in dp, colour) around a loaded picture.
 */
public class RoundBorderTransform extends BitmapTransformation {
    private final float borderWidthDp;
    private final int borderColor;

    public RoundBorderTransform(float borderWidthDp, int borderColor) {
        this.borderWidthDp = borderWidthDp;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result = toTransform.copy(Bitmap.Config.ARGB_8888, true);
        float width = borderWidthDp * Resources.getSystem().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(borderColor);
        new Canvas(result).drawRect(width / 2, width / 2, result.getWidth() - width / 2, result.getHeight() - width / 2, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("RoundBorderTransform" + borderWidthDp + borderColor).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundBorderTransform && ((RoundBorderTransform) o).borderWidthDp == borderWidthDp
                && ((RoundBorderTransform) o).borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return ("RoundBorderTransform" + borderWidthDp + borderColor).hashCode();
    }
}
