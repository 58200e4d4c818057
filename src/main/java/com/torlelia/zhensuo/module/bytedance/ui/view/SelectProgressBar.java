/*
 * Draws a value bar on its own Canvas: a base track, a highlighted segment from the default value
 * to the current value, a small circle at the default value and a thumb at the current value.
 * Track geometry is derived on the first draw with a non-zero size. It is inset by half of
 * popWidth on each side, which leaves room for a popup centred on the thumb. Touches map x to a
 * value, report it to SelectListener and repaint on change. setAttrs and setPopWidth supply the
 * sizes and colours, so they must be called before the first draw.
 */
package com.torlelia.zhensuo.module.bytedance.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class SelectProgressBar extends View {

    public Paint paint = new Paint();
    // 最小可选值
    public int minValue;
    // 最大可选值
    public int maxValue;
    // 默认值
    public int selectedValue;
    // 当前选择的值
    public int currentValue;
    public int barWidth;
    public int viewHeight;
    /**
     * Total horizontal space kept free for the popup; half is left on each side of the bar.
     */
    public float popWidth;
    public float centerY;
    public float leftOffset;
    public float leftThumbRadius;
    /**
     * Radius of the current-value thumb; it also lifts the bar's centre line above the bottom
     * edge.
     */
    public float thumbRadius;
    public float barHalfHeight;
    public float unitWidth;

    public int baseColor;
    public int selectedColor;
    public int ballColor;

    public SelectListener selectListener;

    public SelectProgressBar(Context context) {
        this(context, null);
    }

    public SelectProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Geometry is cached once a non-zero size has been seen. Values set later still redraw at
        // the new positions, but the cached unitWidth keeps the range that was current on the
        // first draw.
        if (barWidth == 0 || viewHeight == 0) {
            barWidth = (int) (getMeasuredWidth() - popWidth);
            leftOffset = popWidth / 2;
            viewHeight = getMeasuredHeight();
            unitWidth = barWidth * 1.0F / (maxValue - minValue);
            // Placing the centre one thumb radius above the bottom keeps the thumb fully inside
            // the view.
            centerY =  viewHeight - thumbRadius;
        }
        paint.setColor(baseColor);
        canvas.drawRect(leftOffset, centerY - barHalfHeight, leftOffset + barWidth, centerY + barHalfHeight, paint);

        paint.setColor(selectedColor);
        // Both ends use the same origin and scale. Example: leftOffset 40, unitWidth 20, min 0,
        // selected 5 gives x = 140.
        float leftTemp = leftOffset + (selectedValue - minValue) * unitWidth;
        float rightTemp = leftOffset + (currentValue - minValue) * unitWidth;
        canvas.drawRect(leftTemp, centerY - barHalfHeight, rightTemp, centerY + barHalfHeight, paint);

        // The default-value marker uses the highlight colour and leftThumbRadius.
        canvas.drawCircle(leftTemp, centerY, leftThumbRadius, paint);

        paint.setColor(ballColor);
        canvas.drawCircle(rightTemp, centerY, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Example: leftOffset 40, barWidth 400, range 0..20, x = 250 gives 210/400·20 =
                // 10.5, truncated to 10.
                int progress = minValue + (int) ((event.getX() - leftOffset) / barWidth * (maxValue - minValue));
                int startX;
                if (progress < minValue) {
                    progress = minValue;
                    startX = 0;
                } else if (progress > maxValue) {
                    progress = maxValue;
                    startX = barWidth;
                } else {
                    // startX is the thumb's pixel offset from the bar start, clamped to
                    // 0..barWidth; here 10 steps at 20 px give 200.
                    startX = (int) ((progress - minValue) * unitWidth);
                }
                boolean changed = progress != currentValue;
                // The listener gets every MOVE and UP, even when the value is unchanged. It
                // receives the default value, the value before this event, the new value and the
                // pixel offset.
                if (selectListener != null) {
                    selectListener.select(selectedValue, currentValue, progress, startX, event.getAction() == MotionEvent.ACTION_MOVE);
                }
                // Repaints only on a change; currentValue is updated after the listener has seen
                // the old value.
                if (!changed) break;
                currentValue = progress;
                postInvalidate();
                break;
            default:
                return super.onTouchEvent(event);
        }
        return true;
    }

    public interface SelectListener {
        void select(int baseValue, int preValue, int newValue, int offset, boolean isMoving);
    }

    public void setAttrs(int selectedColor, int baseColor, int ballColor, float thumbRadius, float leftThumbRadius, float barHeight) {
        this.selectedColor = selectedColor;
        this.baseColor = baseColor;
        this.thumbRadius = thumbRadius;
        this.leftThumbRadius = leftThumbRadius;
        // The bar is drawn as centreY ± half its height.
        this.barHalfHeight = barHeight / 2;
        this.ballColor = ballColor;
    }

    public void setPopWidth(int popWidth) {
        // Only the first non-zero width is kept, so the inset chosen for the first draw stays
        // fixed.
        if (this.popWidth == 0) {
            this.popWidth = popWidth;
        }
    }

    /**
     * Stores the range and values and schedules a redraw; the first draw also requires maxProgress
     * to differ from minProgress.
     */
    public void setValues(int minProgress, int maxProgress, int baseProgress, int progress) {
        this.minValue = minProgress;
        this.maxValue = maxProgress;
        this.selectedValue = baseProgress;
        this.currentValue = progress;
        postInvalidate();
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
