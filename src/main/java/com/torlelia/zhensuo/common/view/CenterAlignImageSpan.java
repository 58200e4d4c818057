/*
 * Draws an ImageSpan's drawable centred on the text's font box rather than on the baseline.
 */
package com.torlelia.zhensuo.common.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CenterAlignImageSpan extends ImageSpan {

    public CenterAlignImageSpan(Bitmap b) {
        super(b);
    }

    public CenterAlignImageSpan(Drawable d) {
        super(d);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {

        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The text centre is the mean of baseline+ascent and baseline+descent, and bounds.bottom
        // is taken as the drawable's height. Example: y=100, ascent=-40 and descent=10 give a
        // centre of 85, so a 30-high drawable is drawn from 70.
        int transY = ((y + fm.descent + y + fm.ascent) / 2) - (b.getBounds().bottom / 2);
        // 绘制偏移量
        canvas.save();
        // save and restore keep this translation from shifting anything drawn on the canvas after
        // the span.
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

}
