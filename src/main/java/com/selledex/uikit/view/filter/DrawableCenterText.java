package com.selledex.uikit.view.filter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose left (or right) drawable and text are centred together, as one group, instead
 * of the drawable sitting at the edge.
 */
public class DrawableCenterText extends AppCompatTextView {
    public DrawableCenterText(Context context) {
        super(context);
    }

    public DrawableCenterText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable side = drawables[0] != null ? drawables[0] : drawables[2];
        if (side != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float contentWidth = textWidth + side.getIntrinsicWidth() + getCompoundDrawablePadding();
            float offset = (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2;
            canvas.save();
            canvas.translate(drawables[0] != null ? offset : -offset, 0);
            super.onDraw(canvas);
            canvas.restore();
            return;
        }
        super.onDraw(canvas);
    }
}
