/*
 * A horizontal slider view that draws a rounded bar, a round thumb with an optional ring, and the
 * current value as whole-number text centred on the thumb. Progress is stored as a fraction from 0
 * to 1, and only the shown number is scaled onto minValue..maxValue. onSizeChanged computes
 * startX, endInset and centerY, and every draw and touch method reads them to place the bar and
 * thumb. Touches set progress from the finger's x and report it with isUser true, while
 * setProgress reports with false. Each press also schedules pressRunnable, which sets
 * longPressTriggered after longPressDelay ms.
 */
package com.torlelia.zhensuo.module.kyc.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.torlelia.zhensuo.R;

import unnamed.DensityUtils4;

/**
 * 进度条
 */

public class IndicateProgressBar extends View {

    /**
     * Defaults used by initAttributes when the matching XML attribute is absent.
     */
    public static final int DEFAULT_PROGRESS_COLOR = Color.parseColor("#BBFFFFFF");
    public static final int DEFAULT_TRACK_COLOR = Color.parseColor("#30000000");
    public static final int DEFAULT_THUMB_COLOR = Color.parseColor("#FFFFFF");
    public static final int DEFAULT_TEXT_COLOR = Color.parseColor("#555555");

    public Context context;

    //进度条的数值范围
    public float minValue;//最小
    /**
     * minValue and maxValue only scale the drawn number. initAttributes sets them to 0 and 100,
     * but the one-argument constructor skips it, so there both stay 0 until setMax or setMin runs.
     */
    public float maxValue;//最大

    //进度条的厚度或者说高度
    public int barHeight = 8;
    //进度条进度的颜色、轨迹颜色、滑块的颜色
    public int progressColor = DEFAULT_PROGRESS_COLOR;
    public int trackColor = DEFAULT_TRACK_COLOR;
    public int thumbColor = DEFAULT_THUMB_COLOR;
    //滑块描边的宽度和颜色
    public float thumbStrokeWidth = 0f;
    /**
     * A colour int of 0 is fully transparent, so the thumb ring is invisible unless a stroke
     * colour is given.
     */
    public int thumbStrokeColor = 0;
    //滑块的半径
    public int thumbRadius = 25;
    //滑块长按判定的延迟时间
    public int longPressDelay = 500;
    //初始进度
    public float progress = 0f;
    //数值颜色
    public int textColor = DEFAULT_TEXT_COLOR;
    /**
     * Text size in pixels. updateLayoutMetrics also copies it into barPaint to measure the widest
     * label.
     */
    public int textSize = 30;
    //进度条控件的宽度，此View的x开始绘制的位置坐标，此View的x结束绘制的位置坐标
    public int viewWidth;//view总宽度
    public int startX;//开始点x坐标
    /**
     * The bar runs from startX to viewWidth - endInset, and every thumb x coordinate is computed
     * inside that span.
     */
    public int endInset;//结束点相对View的右边距
    //此View的中点y坐标
    public int centerY;
    public Paint barPaint, thumbPaint, textPaint;
    public Runnable pressRunnable;
    /**
     * Set by pressRunnable once a press lasts longPressDelay ms. Within this class only
     * setLongPressTriggered resets it.
     */
    public boolean longPressTriggered;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
     */
    public boolean pressed;

    //进度改变的回调接口
    public OnProgressChangedListener progressListener;

    /**
     * Called from updateProgressByX with isUser true and from setProgress with false, each time
     * after the new progress is stored.
     */
    public interface OnProgressChangedListener {
        /**
         * 进度变化回调
         *
         * @param progress 当前进度
         * @param isUser   改变进度是否由用户引起
         */
        void onProgressChanged(IndicateProgressBar sba, float progress, boolean isUser);
    }

    /**
     * Skips initAttributes, so every field keeps its initializer value.
     */
    public IndicateProgressBar(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public IndicateProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    /**
     * Attributes are read before initPaints because the paints copy thumbColor, textColor and
     * textSize when they are built.
     */
    public IndicateProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(context, attrs);
        initPaints();
    }

    public final void initPaints() {
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        thumbPaint.setColor(thumbColor);
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // This runs after initAttributes, so it replaces any stroke width read from XML with
        // 2.5dp.
        thumbStrokeWidth = DensityUtils4.dp2px(context, 2.5f);
        //滑块长按回调
        pressRunnable = new Runnable() {
            @Override
            public void run() {
                longPressTriggered = true;
                postInvalidate();
            }
        };
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // The numeric indexes below are positions in the R.styleable.IndicateProgressBar array, so
        // they follow the order of attributes declared there.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IndicateProgressBar);
        progressColor = ta.getColor(0, DEFAULT_PROGRESS_COLOR);//进度条进度的颜色
        trackColor = ta.getColor(5, DEFAULT_TRACK_COLOR);//进度条轨迹的颜色
        thumbColor = ta.getColor(1, DEFAULT_THUMB_COLOR);//滑块颜色
        textColor = ta.getColor(6, DEFAULT_TEXT_COLOR);

        // These defaults are raw pixels, not dp.
        barHeight = ta.getDimensionPixelSize(8, 8);
        thumbRadius = ta.getDimensionPixelSize(2, 25);
        textSize = ta.getDimensionPixelSize(7, 30);
        thumbStrokeWidth = ta.getDimensionPixelSize(4, 0);
        thumbStrokeColor = ta.getColor(3, 0);
        //数值范围固定
        minValue = 0.0f;
        maxValue = 100.0f;
        //限制一下进度范围0-1
        progress = Math.max(0.0f, Math.min(1.0f, ta.getFloat(9, 0.0f)));
        ta.recycle();
    }

    /**
     * The touch x is clamped to the bar span, then progress = (x - startX) / span. With startX 40,
     * viewWidth 500 and endInset 40, the span is 420: a touch at 250 gives 0.5, and a touch at 10
     * is clamped to 40 and gives 0.
     */
    public final void updateProgressByX(int touchX) {
        if (touchX < startX) {
            touchX = startX;
        } else if (touchX > viewWidth - endInset) {
            touchX = viewWidth - endInset;
        }
        progress = 1.0f * (touchX - startX) / (viewWidth - startX - endInset);
        if (progressListener != null) {
            progressListener.onProgressChanged(this, progress, true);
        }
        postInvalidate();
    }

    /**
     * The fill radius is thumbRadius - stroke, and the ring is centred at thumbRadius - stroke/2,
     * so its outer edge lands exactly on thumbRadius. With a radius of 25 and a stroke of 5, the
     * fill is 20 and the ring covers 20 to 25.
     */
    public final void drawThumb(Canvas canvas) {
        thumbPaint.setStrokeWidth(0);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(thumbColor);
        float thumbX = startX + (viewWidth - startX - endInset) * progress;//滑块的开始坐标+进度占比*进度条宽度
        canvas.drawCircle(thumbX, centerY, thumbRadius - thumbStrokeWidth, thumbPaint);
        thumbPaint.setStrokeWidth(thumbStrokeWidth);//描线的宽度
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setColor(thumbStrokeColor);
        canvas.drawCircle(thumbX, centerY, thumbRadius - thumbStrokeWidth / 2, thumbPaint);
    }

    /**
     * The filled part runs from startX to the thumb and the track from the thumb to the end, both
     * with corner radius barHeight. The bar is drawn before the thumb so the thumb covers the
     * seam.
     */
    public final void drawBar(Canvas canvas) {
        // barHeight/2 is integer division, so an odd height of 9 draws only 8 px tall.
        float top = (centerY - barHeight / 2);
        float bottom = (centerY + barHeight / 2);
        barPaint.setColor(progressColor);
        float thumbX = startX + (viewWidth - startX - endInset) * progress;//滑块x坐标
        RectF rightRect = new RectF(startX, top, thumbX, bottom);
        canvas.drawRoundRect(rightRect, barHeight, barHeight, barPaint);
        //进度条剩余的轨迹
        barPaint.setColor(trackColor);
        RectF leftRect = new RectF(thumbX, top, (viewWidth - endInset), bottom);
        canvas.drawRoundRect(leftRect, barHeight, barHeight, barPaint);
    }

    public final void drawProgressText(Canvas canvas) {
        String progressText;
        // The int cast truncates. With progress 0.456 on the range 0..100, the text is "45".
        progressText = String.valueOf((int) ((maxValue - minValue) * progress + minValue));

        Rect bounds = new Rect();
        barPaint.getTextBounds(progressText, 0, progressText.length(), bounds);
        int textHeight = bounds.height();
        float thumbX = startX + (viewWidth - startX - endInset) * progress;
        // The baseline is moved down by half the text height so the digits sit vertically centred
        // on the thumb.
        int textY = centerY + textHeight / 2;
        canvas.drawText(progressText, thumbX, textY, textPaint);
    }

    /**
     * Each side is inset by the larger of half the width of "100" and thumbRadius, plus padding,
     * so neither the thumb nor the label crosses the view edge. With a label 50 px wide and a
     * radius of 25, the inset is 25.
     */
    public final void updateLayoutMetrics(int w, int h) {
        viewWidth = w;
        barPaint.setTextSize(textSize);
        int maxLength = (int) barPaint.measureText(String.valueOf(100));
        int textPadding = maxLength / 2;
        int paddingLeft = Math.max(textPadding, thumbRadius);//主要是为了滑块不能超出界限外
        startX = getPaddingStart() + paddingLeft;
        endInset = getPaddingEnd() + paddingLeft;
        centerY = h - thumbRadius - getPaddingBottom();//center坐标
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The order sets the layering: bar at the back, then thumb, then text on top.
        drawBar(canvas);
        drawThumb(canvas);
        drawProgressText(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {//测量相关都在这里
        // Metrics are recomputed on every size change, before the superclass handler runs.
        updateLayoutMetrics(w, h);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                // The long-press timer is scheduled before the first progress update.
                postDelayed(pressRunnable, longPressDelay);
                updateProgressByX((int) event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                updateProgressByX((int) event.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                if (!longPressTriggered) {
                    removeCallbacks(pressRunnable);
                }
                postInvalidate();
                break;
        }
        // Returning true for every action keeps later MOVE and UP events of the same gesture
        // coming to this view.
        return true;
    }

    /**
     * A max below minValue is ignored and an equal one is accepted. Nothing is redrawn here.
     */
    public void setMax(float max) {
        if (max < minValue) {
            return;
        }
        maxValue = max;
    }

    /**
     * A min above maxValue is ignored. Nothing is redrawn here.
     */
    public void setMin(float min) {
        if (min > maxValue) {
            return;
        }
        minValue = min;
    }

    /**
     * 设置进度，并通知监听器
     *
     * @param progress 进度
     */
    public void setProgress(float progress) {
        this.progress = clampProgress(progress);
        // invalidate, unlike postInvalidate, must be called on the UI thread.
        invalidate();
        if (progressListener != null) {
            progressListener.onProgressChanged(this, this.progress, false);
        }
    }

    /**
     * 限制进度值在 [0.0 - 1.0]
     *
     * @param progress 待限制的进度
     * @return [0.0 - 1.0]之间的进度
     */
    public final float clampProgress(float progress) {
        // A NaN input fails both comparisons and is returned unchanged.
        progress = progress > 1.0f ? 1.0f : (progress < 0.0f ? 0.0f : progress);
        return progress;
    }

    /**
     * 获取当前进度
     *
     * @return progress [0.0 - 1.0]
     */
    public float getProgress() {
        return progress;
    }

    /**
     * Static helper, the only way in this class to clear longPressTriggered.
     */
    public static void setLongPressTriggered(IndicateProgressBar indicateProgressBar, boolean longPressTriggered) {
        indicateProgressBar.longPressTriggered = longPressTriggered;
    }

    /**
     * Holds one listener, and each call replaces the previous one.
     */
    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.progressListener = listener;
    }
}
