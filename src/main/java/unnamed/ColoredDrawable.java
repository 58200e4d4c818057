/*
 * Base for drawables that fill with one shared Paint. Subclasses draw with paint, and color, alpha
 * and color filter changes are applied to that same Paint.
 */
package unnamed;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public abstract class ColoredDrawable extends Drawable {

    public Paint paint;

    public ColoredDrawable() {
        super();
        this.paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // The fill is opaque grey until setPaintColor is called.
        paint.setColor(0xFFAAAAAA);
    }

    public void setPaintColor(int color) {
        this.paint.setColor(color);
    }

    /**
     * Always reports translucent, whatever the paint's current alpha.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        this.paint.setColorFilter(cf);
    }
}
