/*
 * Draws a bitmap inline in text so that it is vertically centered on the line's font instead of
 * sitting on the baseline. getSize widens the line's font metrics so the image's height fits
 * around the font center. draw moves the canvas to that same center before painting. Drawing
 * reuses a weakly held drawable through getCachedDrawable, while sizing asks getDrawable afresh
 * each time.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class LazyDrawableSpan extends ImageSpan {

    public LazyDrawableSpan(Context context, Bitmap bm, int verticalAlignment) {
        super(context, bm, verticalAlignment);
    }

    public WeakReference<Drawable> cachedDrawable;

    /**
     * Reuses the drawable until the garbage collector clears the weak reference, then fetches a
     * new one from getDrawable and wraps it again, so a span never pins its drawable in memory.
     */
    public final Drawable getCachedDrawable() {
        Drawable d = null;
        if (cachedDrawable != null) {
            d = cachedDrawable.get();
        }

        if (d == null) {
            d = getDrawable();
            cachedDrawable = new WeakReference<>(d);
        }
        return d;
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end, Paint.FontMetricsInt fm) {
        // Takes its size from getDrawable rather than the cache, so the bounds come from whatever
        // getDrawable returns at measure time.
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        // Centers the image on the font: with ascent -40 and descent 10, fontHeight is 50 and
        // centerY is -15, so a 60px-high image sets ascent/top to -45 and descent/bottom to 15.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int drHeight = rect.bottom - rect.top;
            int centerY = fmPaint.ascent + fontHeight / 2;

            fm.ascent = centerY - drHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drHeight / 2;
            fm.descent = fm.bottom;
        }
        // The reported width is the right edge of the drawable's bounds.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getCachedDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // 让图片在文字行内垂直居中
        int fontHeight = fm.descent + y - (fm.descent - fm.ascent) / 2 - (b.getBounds().bottom - b.getBounds().top) / 2;
        int transY = fontHeight;
        // save/restore around the translate keeps the shift from leaking into later drawing on the
        // same canvas.
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
