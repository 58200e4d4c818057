/*
 * An ImageView that clips its drawing to a rounded rectangle whose four corner radii come from XML
 * attributes. The constructor reads the radii and builds a reusable Path and a draw filter. onDraw
 * rebuilds the path for the current size, clips the canvas to it, and then lets the base class
 * draw the image inside the clip.
 */
package com.torlelia.zhensuo.common.view;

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

import com.torlelia.zhensuo.R;

public class CornerImageView extends androidx.appcompat.widget.AppCompatImageView {

    /**
     * Each radius defaults to 0, which draws a square corner.
     */
    private float ltCorner, lbCorner, rtCorner, rbCorner;//四个圆角半径
    private Path path;//用于剪切的路径
    private DrawFilter drawFilter; //画布过滤器（抗锯齿）

    public CornerImageView(Context context) {
        this(context, null);
    }

    public CornerImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //1、获取自定义属性值（按 styleable 中的下标读取）
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CornerImageView);
        // Attributes are read by their position in the styleable array, so the index order must
        // match that declaration.
        ltCorner = array.getDimension(1, 0);
        lbCorner = array.getDimension(0, 0);
        rtCorner = array.getDimension(3, 0);
        rbCorner = array.getDimension(2, 0);
        array.recycle();
        //2、初始化剪切轨迹，画布过滤器这些
        path = new Path();
        // No paint flags are cleared, and both anti-aliasing and bitmap filtering are forced on
        // when drawing.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * 在绘制canvas之前，裁切出自己想要的图片尺寸
     *
     * @param canvas 画布
     */
    @Override
    public void onDraw(Canvas canvas) {
        //1、添加裁切轨迹：将上下左右4个圆角的半径存在一个数组中
        float[] corners = new float[8];
        // addRoundRect expects x/y radius pairs in the order top-left, top-right, bottom-right,
        // bottom-left, and equal x and y values give circular corners.
        corners[0] = corners[1] = ltCorner;
        corners[2] = corners[3] = rtCorner;
        corners[4] = corners[5] = rbCorner;
        corners[6] = corners[7] = lbCorner;
        //2、获取当前矩形
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        //3、将矩形和圆角半径数组加入路径，用于裁剪
        path.reset();
        // The earlier reset stops shapes from previous frames piling up in the reused path.
        path.addRoundRect(rectF, corners, Path.Direction.CW);
        //4、将canvas裁切，里面填充为图像
        canvas.clipPath(path);
        //5、画布抗锯齿
        canvas.setDrawFilter(drawFilter);
        // The image is drawn after the clip is set, so everything outside the rounded shape is cut
        // away.
        super.onDraw(canvas);
    }

}
