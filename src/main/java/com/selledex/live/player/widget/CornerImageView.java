/*
 * Image view that clips its drawing to a rectangle with four separately sized corner radii read
 * from XML attributes, each defaulting to 0 for a square corner. The clip path is rebuilt on every
 * draw from the view's current size, and a draw filter turns on anti-aliasing and bitmap filtering
 * before the image is drawn.
 */
package com.selledex.live.player.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.selledex.live.R;

/**
 * @Description: 四角圆角图片
 */
public class CornerImageView extends AppCompatImageView {
    public float topLeftRadius;
    public float bottomLeftRadius;
    public float topRightRadius;
    public float bottomRightRadius;
    public Path clipPath;
    public DrawFilter drawFilter;

    public CornerImageView(Context context) {
        this(context, null);
    }

    public CornerImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CornerImageView);
        topLeftRadius = a.getDimension(R.styleable.CornerImageView_lt_corner, 0);
        bottomLeftRadius = a.getDimension(R.styleable.CornerImageView_lb_corner, 0);
        topRightRadius = a.getDimension(R.styleable.CornerImageView_rt_corner, 0);
        bottomRightRadius = a.getDimension(R.styleable.CornerImageView_rb_corner, 0);
        a.recycle();

        clipPath = new Path();
        // Adds the anti-alias and bitmap-filter flags to every paint drawn while the filter is
        // set, clearing no flags.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }


    @Override
    public void onDraw(Canvas canvas) {
        // 4个角度的值
        float[] radiusArray = new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
        // Radii go in x,y pairs clockwise from top-left, as addRoundRect expects: top-left,
        // top-right, bottom-right, bottom-left.
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rectF, radiusArray, Path.Direction.CW);
        // Clipping must happen before super.onDraw so the image itself is cut to the rounded
        // shape.
        canvas.clipPath(clipPath);
        canvas.setDrawFilter(drawFilter);
        super.onDraw(canvas);
    }

}
