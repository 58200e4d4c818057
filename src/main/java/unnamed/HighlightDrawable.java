package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A guide's dimmed backdrop with a clear window: the background drawable is drawn everywhere but
 * inside the rounded rectangle (left, top, right, bottom; corner radii rx, ry), which stays
 * transparent so the highlighted view shows through.
 */
public class HighlightDrawable extends Drawable {
    private final Drawable background;
    private final RectF window;
    private final float rx;
    private final float ry;
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HighlightDrawable(Drawable background, int left, int top, int right, int bottom, int rx, int ry) {
        this.background = background;
        this.window = new RectF(left, top, right, bottom);
        this.rx = rx;
        this.ry = ry;
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        path.reset();
        path.addRoundRect(window, rx, ry, Path.Direction.CW);
        path.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.clipPath(path);
        background.setBounds(getBounds());
        background.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public void setAlpha(int alpha) {
        background.setAlpha(alpha);
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        background.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
