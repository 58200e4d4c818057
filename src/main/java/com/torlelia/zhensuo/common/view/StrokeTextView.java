/*
 * Once setStyle has run, the view draws its own text as an outline pass under a fill pass; before
 * that it draws as a plain TextView. setStyle takes the text size current at that moment, so a
 * later size change needs another setStyle call. setShadowLayer needs setStyle to have run first.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class StrokeTextView extends TextView {
    private Paint strokePaint; //定义描边画笔
    private Paint textPaint; //画字体的画笔

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (strokePaint != null && textPaint != null) {
            String text = getText().toString();

            //获取控件宽度，未测量时按文字宽度加描边宽度设置
            int width = getMeasuredWidth();
            // An unmeasured view is measured with unspecified specs and widened by the stroke on
            // both sides; for example, 80px of text with stroke 3 gives 86px. setWidth then
            // requests a new layout.
            if (width == 0) {
                measure(0, 0);
                width = (int) (getMeasuredWidth() + strokePaint.getStrokeWidth() * 2);
                setWidth(width);
            }
            //获取基线到坐标位置
            float base = getBaseline();
            // This centres the text horizontally: width 108 with 100px of text starts at x=4. The
            // stroke is drawn first, then textPaint fills over it.
            canvas.drawText(text, (width - strokePaint.measureText(text)) / 2, base, strokePaint);
            // Both passes centre by the outline paint's measure, which fits both because the two
            // paints share one text size. The text is drawn as a single run at the first baseline,
            // so the normal line wrapping is not applied.
            canvas.drawText(text, (width - strokePaint.measureText(text)) / 2, base, textPaint);
        } else {
            //绘制字体
            super.onDraw(canvas);
        }
    }

    //通过代码动态生成
    public void setStyle(int strokeColor, float stokeWidth, int textColor) {
        strokePaint = new Paint();
        textPaint = new Paint();

        //设置描边
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setFilterBitmap(true);
        strokePaint.setStrokeWidth(stokeWidth);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStyle(Paint.Style.STROKE);

        //设置字体
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setFilterBitmap(true);
        textPaint.setColor(textColor);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        //设置画笔的字体大小和文本一致
        float textSize = getTextSize();
        strokePaint.setTextSize(textSize);
        textPaint.setTextSize(textSize);
    }

    public void setShadowLayer(float radius, float dx, float dy, String shadowColor) {
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
        strokePaint.setShadowLayer(radius, dx, dy, Color.parseColor(shadowColor));
    }
}
