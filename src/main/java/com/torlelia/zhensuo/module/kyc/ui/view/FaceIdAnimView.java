/*
 * Draws an overlay for a face scan: a white cover with a round see-through hole, a gray ring just
 * outside the hole, and green arcs on that ring that grow left and right from the top. Callers set
 * the hole radius and the arc angles through the setters, and each setter turns its part on and
 * redraws. onLayout recomputes the size, center and radii that onDraw and the mask builders read,
 * so drawing relies on layout having run first. A fill controlled by drawMask is drawn last.
 */
package com.torlelia.zhensuo.module.kyc.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.torlelia.zhensuo.R;

import unnamed.ScreenUtils;

public class FaceIdAnimView extends View {
    /**
     * 视图高宽
     */
    private int viewWidth, viewHeight;
    /**
     * 视图正中点
     */
    private PointF center;
    /**
     * 最外层弧的偏移量
     */
    private float arcOffset = 25;
    /**
     * One paint is shared by every drawing step, so each step sets the color, style and transfer
     * mode it needs.
     */
    private Paint paint = new Paint();
    /**
     * 是否有透明区域
     */
    private boolean hasTransparentArea = false;
    /**
     * 透明区域半径
     */
    private float transparentAreaRadius;
    /**
     * 是否绘制背景遮罩
     */
    private boolean drawMask;
    /**
     * 遮罩颜色
     */
    private int maskColor;
    /**
     * 圆弧是否转固定角度
     */
    private boolean hasLeftAngle = false;
    /**
     * Both flags are set only by setLeftAngle and setRightAngle, and no code here clears them, so
     * once an arc is shown it is drawn on every later frame.
     */
    private boolean hasRightAngle = false;
    /**
     * 转动角度
     */
    private float leftAngle;
    private float rightAngle;
    /**
     * 扫描区域支持的最大半径
     */
    public float diagonalRadius;
    /**
     * 扫描区域半径
     */
    public float scanRadius;
    /**
     * 圈的线宽
     */
    private int strokeWidth = 10;

    public FaceIdAnimView(Context context) {
        super(context);
        initView(context);
    }

    public FaceIdAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FaceIdAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Loads the color used by the background mask fill.
     */
    private void initView(Context context) {
        maskColor = getResources().getColor(R.color.c_80000000);
    }

    /**
     * 设置中间透明区域半径
     * @param transparentAreaRadius
     */
    public void setTransparentAreaRadius(float transparentAreaRadius) {
        // Setting any radius, including zero, enables the hole; the same radius plus arcOffset
        // also places the gray ring and the green arcs.
        this.transparentAreaRadius = transparentAreaRadius;
        this.hasTransparentArea = true;
        invalidate();
    }
    /**
     * The left arc ends at the top of the circle and extends counter-clockwise from there by
     * leftAngle degrees.
     */
    public void setLeftAngle(float leftAngle) {
        this.leftAngle = leftAngle;
        this.hasLeftAngle = true;
        invalidate();
    }
    /**
     * The right arc starts at the top of the circle and extends clockwise by rightAngle degrees.
     */
    public void setRightAngle(float rightAngle) {
        this.rightAngle = rightAngle;
        this.hasRightAngle = true;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Geometry is recomputed on every layout pass so the center and radii follow size changes.
        updateGeometry();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        setBackgroundColor(Color.TRANSPARENT);
        super.onDraw(canvas);
        paint.setAntiAlias(true);

        //透明区域
        if (hasTransparentArea) {
            paint.setColor(Color.WHITE);
            // Get a new layer
            int saveLayer = canvas.saveLayer(0, 0, viewWidth, viewHeight, paint, Canvas.ALL_SAVE_FLAG);
            Bitmap bitmapContainer = createCircleMask(viewWidth, viewHeight);
            // The destination is a white disc of radius transparentAreaRadius.
            canvas.drawBitmap(bitmapContainer, 0, 0, paint);
            // Change the Xfermode
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
            bitmapContainer = createRingMask(viewWidth, viewHeight);
            canvas.drawBitmap(bitmapContainer, 0, 0, paint);

            // Reset the Xfermode
            paint.setXfermode(null);
            // Composites the finished cover, with its hole, onto the view's canvas.
            canvas.restoreToCount(saveLayer);
        }

        //左转弧
        if(hasLeftAngle) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(getResources().getColor(R.color.c_7BC96F));
            // Android measures angles clockwise from three o'clock, so 270 is the top. With
            // leftAngle 90, the arc starts at 180 (nine o'clock) and sweeps 90 degrees back to the
            // top.
            canvas.drawArc(buildOvalRect(center, transparentAreaRadius + arcOffset, transparentAreaRadius + arcOffset), 270 - leftAngle, leftAngle, false, paint);
        }
        //绘制右转弧
        if (hasRightAngle) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(getResources().getColor(R.color.c_7BC96F));
            // Uses the same circle as the left arc; with rightAngle 90 it runs from the top to
            // three o'clock.
            canvas.drawArc(buildOvalRect(center, transparentAreaRadius + arcOffset, transparentAreaRadius + arcOffset), 270, rightAngle, false, paint);
        }

        //绘制背景遮罩
        if (drawMask) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(maskColor);
            // When there is a hole radius, the fill covers only the hole; when the radius is zero,
            // it covers the whole view.
            if (transparentAreaRadius > 0) {
                canvas.drawCircle(center.x, center.y, transparentAreaRadius, paint);
            } else {
                canvas.drawRect(0, 0, viewWidth, viewHeight, paint);
            }
        }
    }

    private RectF buildOvalRect(PointF center, float radiusX, float radiusY) {
        // Example: center (300, 400) with both radii 125 gives left 175, top 275, right 425,
        // bottom 525.
        return new RectF(center.x - radiusX , center.y - radiusY, center.x + radiusX, center.y + radiusY);
    }

    /**
     * 更新视图相关参数
     */
    private void updateGeometry() {
        // Uses the measured size. For a 600 by 800 view, the center is (300, 400) and
        // diagonalRadius is sqrt(300² + 400²) = 500, the distance from the center to a corner.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        center = new PointF(viewWidth / 2f, viewHeight / 2f);
        diagonalRadius = (float) Math.sqrt(Math.pow(viewWidth / 2d, 2) + Math.pow(viewHeight / 2d, 2));

        float un = Math.min(viewWidth, viewHeight) / 2f;
        if (scanRadius > un) {
            scanRadius = un;
        }
        // Sets scanRadius to 36% of the screen width, for example 388.8 on a screen 1080 pixels
        // wide.
        scanRadius = (float) (ScreenUtils.getScreenWidth() * 0.36);
    }

    private Bitmap createCircleMask(int width, int height) {
        // A new full-size bitmap is allocated on every draw, and Bitmap.createBitmap rejects a
        // zero width or height, so the view needs a non-empty size before a hole is drawn.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(Color.WHITE);
        c.drawCircle(center.x, center.y, transparentAreaRadius, p);

        return bitmap;
    }

    private Bitmap createRingMask(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        Paint p = new Paint();
        // Make the background
        p.setAntiAlias(true);
        p.setColor(Color.WHITE);
        // White covers the whole bitmap. The gray stroke, 10 pixels wide, is centered on radius
        // transparentAreaRadius + arcOffset, so a hole of radius 100 gets a ring from 120 to 130.
        c.drawRect(0, 0, width, height, p);
        p.setColor(Color.GRAY);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(strokeWidth);//设置空心效果就得加个画笔描边
        c.drawCircle(center.x, center.y, transparentAreaRadius + arcOffset, p);

        return bitmap;
    }
}
