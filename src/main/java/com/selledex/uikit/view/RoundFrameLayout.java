/*
 * Clips its children to a rectangle whose corners are rounded independently. dispatchDraw draws
 * the children into an offscreen layer and paints a wedge at each corner whose radius is above
 * zero with a DST_OUT paint, which erases the child pixels outside the arc; restoring then
 * composites the result. Radii come from the roundRadius attribute, which each per-corner
 * attribute can override, or from the setters. Without XML attributes all four stay 0 and nothing
 * is clipped.
 */
package com.selledex.uikit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.selledex.uikit.R;

public class RoundFrameLayout extends FrameLayout {
    public Context context;
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;
    /**
     * Only its alpha matters under DST_OUT: being opaque, it removes the destination fully
     * wherever it paints.
     */
    public Paint cornerPaint;
    /**
     * Paint for the offscreen layer; because it has no xfermode, the layer is composited normally
     * when restored.
     */
    public Paint layerPaint;

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet mAttrs) {
        this(context, mAttrs, 0);
    }

    public RoundFrameLayout(Context context, AttributeSet mAttrs, int defStyle) {
        super(context, mAttrs, defStyle);
        this.context = context;

        if (mAttrs != null) {
            TypedArray mTypedArray = context.obtainStyledAttributes(mAttrs, R.styleable.RoundFrameLayout);
            // roundRadius is the shared fallback; for example, roundRadius 8dp with topLeftRadius
            // 0dp gives three rounded corners and a square top-left.
            float radius = mTypedArray.getDimension(R.styleable.RoundFrameLayout_roundRadius, 0f);
            topLeftRadius = mTypedArray.getDimension(R.styleable.RoundFrameLayout_topLeftRadius, radius);
            topRightRadius = mTypedArray.getDimension(R.styleable.RoundFrameLayout_topRightRadius, radius);
            bottomLeftRadius = mTypedArray.getDimension(R.styleable.RoundFrameLayout_bottomLeftRadius, radius);
            bottomRightRadius = mTypedArray.getDimension(R.styleable.RoundFrameLayout_bottomRightRadius, radius);
            mTypedArray.recycle();
        }

        /**Paint 用于绘制四角; */
        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);//设置抗锯齿，边缘会平滑
        cornerPaint.setStyle(Paint.Style.FILL);//STROKE：仅绘制边框   FILL：仅绘制内部   STROKE_AND_FILL：两种都绘制
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT)); //设置画笔模式,当两图形相交时，只保留dst出除src相交的部分以外的部分

        layerPaint = new Paint(); //离屏绘制
        layerPaint.setXfermode(null);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        /** canvas.saveLayer 是离屏绘制的关键方法
         * 两个关键参数,    1为要绘制的 范围区域,                      2为要绘制的 Paint画笔
         * 所谓离屏绘制，就是要在不是当前要绘制的图层上绘制内容
         * */
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);
        // Children must be in the layer before the corners are painted, because DST_OUT can only
        // erase pixels that are already there.
        super.dispatchDraw(canvas);
        drawTopLeftCorner(canvas);  //分别绘制四个圆角，绘制的圆角为透明的那种，把原有内容的那四个角盖住
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        // restore composites the layer, now with transparent corners, onto the canvas beneath.
        canvas.restore();
    }

    /**左上角*/
    public final void drawTopLeftCorner(Canvas canvas) {
        // The wedge runs from (0, r) to the corner, along the top edge to (r, 0), then back along
        // a quarter arc of the circle centred at (r, r); with r = 20 it erases the area between
        // the corner and the arc centred at (20, 20).
        if (topLeftRadius > 0) {
            Path topLeftCorner = new Path();
            {
                topLeftCorner.moveTo(0, topLeftRadius);
                topLeftCorner.lineTo(0, 0);
                topLeftCorner.lineTo(topLeftRadius, 0);
                topLeftCorner.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
                topLeftCorner.close();
            }
            canvas.drawPath(topLeftCorner, cornerPaint);
        }
    }

    /**右上角   控件长度*/
    public final void drawTopRightCorner(Canvas canvas) {
        // The same wedge mirrored to the right edge: the arc in the box from width - 2r to width
        // runs from angle 0 at (width, r) back to -90 at (width - r, 0).
        if (topRightRadius > 0) {
            int width = getWidth();
            Path topRightCorner = new Path();
            {
                topRightCorner.moveTo(width - topRightRadius, 0);
                topRightCorner.lineTo(width, 0);
                topRightCorner.lineTo(width, topRightRadius);
                topRightCorner.arcTo(new RectF(width - topRightRadius * 2, 0, width, topRightRadius * 2), 0, -90);
                topRightCorner.close();
            }
            canvas.drawPath(topRightCorner, cornerPaint);
        }
    }

    /**左下角   控件高度*/
    public final void drawBottomLeftCorner(Canvas canvas) {
        // Mirrored to the bottom edge: the arc starts at 90, the bottom point (r, height), and
        // sweeps to 180, the left point (0, height - r).
        if (bottomLeftRadius > 0) {
            int height = getHeight();
            Path bottomLeftCorner = new Path();
            {
                bottomLeftCorner.moveTo(0, height - bottomLeftRadius);
                bottomLeftCorner.lineTo(0, height);
                bottomLeftCorner.lineTo(bottomLeftRadius, height);
                bottomLeftCorner.arcTo(new RectF(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height), 90, 90);
                bottomLeftCorner.close();
            }
            canvas.drawPath(bottomLeftCorner, cornerPaint);
        }
    }

    /**右下角   控件高度，控件长度*/
    public final void drawBottomRightCorner(Canvas canvas) {
        // The arc starts at 0, the right point (width, height - r) where the lines end, and sweeps
        // to 90 at (width - r, height).
        if (bottomRightRadius > 0) {
            int height = getHeight();
            int width = getWidth();
            Path bottomRightCorner = new Path();
            {
                bottomRightCorner.moveTo(width - bottomRightRadius, height);
                bottomRightCorner.lineTo(width, height);
                bottomRightCorner.lineTo(width, height - bottomRightRadius);
                bottomRightCorner.arcTo(new RectF(width - bottomRightRadius * 2, height - bottomRightRadius * 2, width, height), 0, 90);
                bottomRightCorner.close();
            }
            canvas.drawPath(bottomRightCorner, cornerPaint);
        }
    }

    /**全部设置为相同值*/
    public void setRadius(float radius) {
        topLeftRadius = radius;
        topRightRadius = radius;
        bottomLeftRadius = radius;
        bottomRightRadius = radius;
    }

    public void setTopLeftRadius(float radius) {
        topLeftRadius = radius;
    }

    public void setTopRightRadius(float radius) {
        topRightRadius = radius;
    }

    public void setBottomLeftRadius(float radius) {
        bottomLeftRadius = radius;
    }

    public void setBottomRightRadius(float radius) {
        bottomRightRadius = radius;
    }


}
