/*
 * Draws the landmark points of detected faces as small red filled circles over whatever lies
 * beneath this view. Callers supply state through setScreenSize and setFaceInfo. When showPoints
 * is true, onDraw walks every point of every Face106 in the stored BefFaceInfo. It maps each point
 * from image to screen coordinates with CoordinateUtils.imageToScreen, using the stored screen
 * size and offsets. Until the setters run, the size and offsets are zero and faceInfo is null, so
 * nothing is drawn.
 */
package com.torlelia.zhensuo.module.kyc.ui.ImitatePlastic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.bytedance.labcv.effectsdk.BefFaceInfo;

import unnamed.CoordinateUtils;
import unnamed.DensityUtils4;

public class GMFaceImitatePlasticView extends View {

    public Context context;
    public Paint paint;
    public int screenWidth;
    public int screenHeight;
    public BefFaceInfo faceInfo;
    public int offsetX;
    public int offsetY;
    /**
     * Off by default, so onDraw paints nothing until a caller sets this to true.
     */
    public boolean showPoints = false;

    public int pointSize;
    public float pointRadius;

    public GMFaceImitatePlasticView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public GMFaceImitatePlasticView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
       init();
    }

    public GMFaceImitatePlasticView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
       init();
    }

    public final void init() {
        int dpi = 5;
        pointSize = DensityUtils4.dp2px(context, dpi);
        // The radius comes from 5 * 0.3F = 1.5 passed to DensityUtils4.dp2px, and every point is
        // drawn with this one solid red paint.
        pointRadius = DensityUtils4.dp2px(context, dpi * 0.3F);
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    public final PointF transformPoint(PointF pointF) {
        return CoordinateUtils.imageToScreen(pointF, screenWidth, screenHeight, offsetX, offsetY);
    }

    public final void drawFacePoints(Canvas canvas) {
        if (faceInfo == null) {
            return;
        }
        for (BefFaceInfo.Face106 face106 : faceInfo.getFace106s()) {
            for (BefFaceInfo.FacePoint point : face106.getPoints_array()) {
                PointF p = transformPoint(point.asPoint());
                canvas.drawCircle(p.x, p.y, pointRadius, paint);
            }
        }
    }

    /**
     * Only stores the values; the new points appear on the next onDraw pass.
     */
    public void setFaceInfo(BefFaceInfo faceInfo, int offsetX, int offsetY) {
        this.faceInfo = faceInfo;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Switches the view to a software layer on every draw, before any point is painted.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        if (showPoints) {
            drawFacePoints(canvas);
        }
    }

    public void setScreenSize(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }
}
