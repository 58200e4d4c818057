/*
 * Image span that draws its drawable vertically centered on the surrounding text line.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CommonImagespan extends ImageSpan {

    public CommonImagespan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();

        // With baseline y=100, ascent -40 and descent 10, the text midpoint is 85, so a drawable
        // whose bounds bottom is 30 starts at 70.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;//算出居中的Y
        canvas.save();
        canvas.translate(x, transY);//移动画布坐标系到需要开始画的地方
        b.draw(canvas);
        // Restoring undoes the translate, so later drawing on the canvas is unaffected.
        canvas.restore();
    }
}
