/*
 * Draws a rounded rectangle with a small upward equilateral triangle on its top edge behind the
 * text, filled in one color and outlined in another. The constructor reads the sizes and colors
 * and derives the triangle height. onDraw merges the triangle and rectangle paths, fills and
 * strokes the result, then draws the text on top. setTriangleBottomSideMidX moves the triangle and
 * requests a redraw.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatTextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.bean.Point;

/**
 * 自带三角形的 textview
 *
 */
public class WithTriangleTextView extends AppCompatTextView {

    //三角形底边中点的 x 坐标
    private float triangleBottomSideMidX;


    private int strokeColor;
    private int fillColor;
    private float strokeWidth;
    private float corner;
    //三角形边长
    private float triangleSideLength;
    //三角形高度
    private float triangleHeight;
    private Paint paint;

    public WithTriangleTextView(Context context) {
        this(context, null);
    }

    public WithTriangleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WithTriangleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WithTriangleTextView);


        // Attributes are read by index into the styleable array; stroke and fill default to the
        // same color, stroke width to 4 px, corner radius to 20 px and side length to 3 px.
        strokeColor = ta.getColor(2, 0xffff9563);
        fillColor = ta.getColor(1, 0xffff9563);
        strokeWidth = ta.getDimension(3, 4);
        corner = ta.getDimension(0,20);
        triangleSideLength = ta.getDimension(4,3);
        ta.recycle();

        // 0.866 is about √3/2, an equilateral triangle's height per unit side; a 3 px side gives a
        // height of about 2.6 px.
        triangleHeight = triangleSideLength * 0.866f;
        paint = new Paint();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onDraw(Canvas canvas) {
        //图形无锯齿设置
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // With the default 20 px radius, a view under 40 px wide or tall throws here.
        if (width < 2 * corner || height < 2 * corner) {
            throw new IllegalArgumentException("corner must < half of width or height");
        }


        // Zero doubles as the unset marker, so passing 0 also centers the triangle; the centered
        // value is stored in the field and reused on later draws.
        if(triangleBottomSideMidX == 0){
            //三角形底边中间点的x坐标默认是控件中点
            triangleBottomSideMidX = 1.0f * width / 2;
        } else if(triangleBottomSideMidX>=width-4*corner){
            // With width 300 and corner 20, any position of 220 or more is pulled back to 220.
            triangleBottomSideMidX = width-4*corner;
        }

        // The apex sits at y = strokeWidth so the stroke is not cut off at the top, and the base
        // lies on the rectangle's top edge.
        Point triangleBL = new Point(triangleBottomSideMidX - 1.0f * triangleSideLength / 2, strokeWidth + triangleHeight);
        Point triangleBT = new Point(triangleBottomSideMidX, strokeWidth);
        Point triangleBR = new Point(triangleBottomSideMidX + 1.0f * triangleSideLength / 2, strokeWidth + triangleHeight);

        Path path = new Path();
        path.moveTo(triangleBL.x, triangleBL.y);
        path.lineTo(triangleBT.x, triangleBT.y);
        path.lineTo(triangleBR.x, triangleBR.y);
        path.lineTo(triangleBL.x, triangleBL.y);

        // The rectangle starts at strokeWidth + triangleHeight, leaving room above for the triangle.
        Path pathR = new Path();
        pathR.addRoundRect(new RectF(strokeWidth, (float) (strokeWidth + triangleHeight), width - strokeWidth, height - strokeWidth),
                new float[]{corner, corner, corner, corner,
                        corner, corner, corner, corner}, Path.Direction.CCW);

        // The union gives one outline with no stroke across the triangle's base; Path.op is why
        // onDraw needs API 19.
        pathR.op(path, Path.Op.UNION);

        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL); //充满
        canvas.drawPath(pathR, paint);

        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);//空心
        canvas.drawPath(pathR, paint);

        // Calling super last draws the text over the shape.
        super.onDraw(canvas);
    }

    /**
     * Takes an x in pixels from the view's left edge; postInvalidate may be called from any
     * thread.
     */
    public void setTriangleBottomSideMidX(float triangleBottomSideMidX) {
        this.triangleBottomSideMidX = triangleBottomSideMidX;
        //请求重新绘制
        postInvalidate();
    }
}
