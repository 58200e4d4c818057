/*
 * Draws an ImageView as a plain, rounded-corner or circular image by masking the corners after the
 * image is drawn. onLayout fills cornerRadii from the per-corner or shared radius, or from half
 * the shorter side in circle mode, and resizes a single RoundRectShape to the view. onDraw then
 * paints that shape over the image with the DST_OUT paint. Radii and mode come from XML attributes
 * or the public setters and fields, and are turned into the shape only on a layout pass whose
 * bounds changed.
 */
package com.selledex.uikit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selledex.uikit.R;

import java.util.Arrays;

/**
 * 圆角/圆形图片
 */
public class RoundedImageView extends ImageView {
    /**0：正常；1：圆角；2：圆形*/
    public int shapeMode = 0;// 默认是普通的图片样式
    /**
     * Shape 1 is a rounded rect and shape 2 a circle, using a DST_OUT mask over the drawn image.
     */
    public Paint paint;
    public Shape shape;
    /**
     * In circle mode this is set to half the shorter side.
     */
    public float circleRadius = 0;
    /**底左圆角*/
    public float bottomLeftRadius = 0;
    /**上左圆角*/
    public float topLeftRadius  = 0;
    /**上右圆角*/
    public float topRightRadius = 0;
    /**下右圆角*/
    public float bottomRightRadius   = 0;
    /**统一四个角度*/
    public float radius   = 0;
    /**
     * Eight values, an x and a y radius per corner, in the order top-left, top-right,
     * bottom-right, bottom-left, as RoundRectShape expects.
     */
    public float[] cornerRadii = new float[8];

    public RoundedImageView(Context context) {
        super(context);
        init(null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public final void init(AttributeSet attrs) {
        // A hardware layer makes the mask composite against this view's own pixels only, not what
        // lies behind it.
        setLayerType(LAYER_TYPE_HARDWARE, null);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
            // With attributes present the mode defaults to 1, rounded corners, while a view built
            // in code keeps the field default 0.
            shapeMode = a.getInt(R.styleable.RoundedImageView_shape_mode, 1);
            bottomLeftRadius = a.getDimension(R.styleable.RoundedImageView_bottomLeft, 0);
            topLeftRadius = a.getDimension(R.styleable.RoundedImageView_topLeft, 0);
            topRightRadius = a.getDimension(R.styleable.RoundedImageView_topRight, 0);
            bottomRightRadius = a.getDimension(R.styleable.RoundedImageView_bottomRight, 0);
            radius = a.getDimension(R.styleable.RoundedImageView_radius, 0);
            a.recycle();
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.BLACK);
        // DST_OUT clears the image where the shape is painted. The shape covers the corners
        // outside the rounded outline, so those pixels become transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }
    @Override
    public void onDraw(Canvas canvas) {
        // Restoring to the saved count undoes the save below, together with any saves left by the
        // drawing in between.
        int sc = canvas.getSaveCount();
        canvas.save();
        super.onDraw(canvas);
        // In mode 0 the shape is never drawn, so the image shows unmasked; before the first layout
        // the shape is still null.
        if (shapeMode == 1 || shapeMode == 2) {
            if (shape != null) {
                shape.draw(canvas, paint);
            }
        }
        canvas.restoreToCount(sc);
    }
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            switch (shapeMode) {
                case 1:
                    // A non-zero shared radius overrides all four corner radii; for example,
                    // radius 8 fills all eight entries with 8.
                    if (0 != radius) {
                        Arrays.fill(cornerRadii, radius);
                    } else {
                        cornerRadii[1] = cornerRadii[0] = topLeftRadius;
                        cornerRadii[3] = cornerRadii[2] = topRightRadius;
                        cornerRadii[5] = cornerRadii[4] = bottomRightRadius;
                        cornerRadii[7] = cornerRadii[6] = bottomLeftRadius;
                    }
                    break;
                case 2:
                    // A 200 by 120 view gets 60 on every corner, which yields a capsule; only a
                    // square view becomes a full circle.
                    circleRadius = (Math.min(getWidth(), getHeight())) / 2f;
                    Arrays.fill(cornerRadii, circleRadius);
                    break;
            }
            if (shape == null) {
                // Zero outer radii and an empty inset make the inner rounded rect fill the bounds,
                // so the shape covers only the areas between the rectangle and the rounded
                // outline. It is created once and only resized after that.
                shape = new RoundRectShape(new float[8], new RectF(), cornerRadii);
            }
            shape.resize(getWidth(), getHeight());
        }
    }

    /**
     * The setters only store the radius; it reaches cornerRadii on the next layout whose bounds
     * change, and only while the shared radius is 0.
     */
    public void setTopLeft(int topLeft) {
        topLeftRadius = topLeft;
    }
    public void setTopRight(int topRight) {
        topRightRadius = topRight;
    }
    public void setBottomLeft(int bottomLeft) {
        bottomLeftRadius = bottomLeft;
    }
    public void setBottomRight(int bottomRight) {
        bottomRightRadius = bottomRight;
    }
}
