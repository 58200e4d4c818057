/*
 * Draws a staged face-measurement overlay on top of a face image: guide lines that grow and fade,
 * contour paths and dashed rules, with later steps handed to helper drawers that are built on
 * first use. An int stage chooses what onDraw renders. One ValueAnimator feeds animFraction from 0
 * to 1 and invalidates the view on each frame. Its end listener advances stages 1, 4 and 7, and
 * helper listeners move stages 2, 3, 5, 6, 8, 9 and 12 on and restart it. setFaceData2, and
 * setEyeData for the eye step, must run before a non-idle stage is drawn, because the prepare
 * methods read face and the mapping fields to build linePoints and labels once each.
 */
package com.torlelia.zhensuo.module.kyc.ui.analysisView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.Nullable;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.kyc.bean.CommonPointBean;
import com.torlelia.zhensuo.module.kyc.bean.FaceBean;
import com.torlelia.zhensuo.module.kyc.ui.GMFaceAnalysisActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.ScreenUtils;
import unnamed.DensityUtils4;

public class GMFaceAnalysisView extends View {
    /**
     * Stages 1, 4 and 7 grow lines with animFraction; 2, 5 and 8 show them in full while a helper
     * draws; 3, 6 and 9 fade them out; 10 to 13 are drawn only by helpers. onDraw draws nothing
     * for 0 or for any value outside 0 to 13.
     */
    private static final int G_STAGE_IDLE = 0;
    private static final int G_STAGE_SANTING_START = 1;
    private static final int G_STAGE_SANTING = 2;
    private static final int G_STAGE_SANTING_FADE = 3;
    private static final int G_STAGE_WUYAN_START = 4;
    private static final int G_STAGE_WUYAN = 5;
    private static final int G_STAGE_WUYAN_FADE = 6;
    private static final int G_STAGE_CONTOUR_START = 7;
    private static final int G_STAGE_CONTOUR = 8;
    private static final int G_STAGE_CONTOUR_FADE = 9;
    private static final int G_STAGE_TRIANGLE = 10;
    private static final int G_STAGE_EYEBROW = 11;
    private static final int G_STAGE_ANALYSIS = 12;
    private static final int G_STAGE_MOUTH_NOSE = 13;

    // step codes handed to the hosting activity
    private static final int JUMP_EYE = 1002;
    private static final int JUMP_NOSE = 1003;

    /**
     * Share of the screen width used for centerX; 0.5 puts it at mid-screen, for example 540 px on
     * a 1080 px screen.
     */
    private final float centerXRatio = 0.5F;
    public int strokeWidth;
    public int guideStroke;

    public float screenWidth;
    public float centerX;

    /**
     * Half-length of each vertical line in drawWuyan: lines reach this far above and below
     * wuyanCenterY, 300 dp in total.
     */
    public float lineLength = DensityUtils.dpToPx(150.0F);
    /**
     * Current step. onDraw switches on it, the animator end listener and the helper callbacks add
     * one to it, and animateToStage and reset set it directly.
     */
    public int stage = 0;

    public Context context;
    public Paint strokePaint;
    public Paint guidePaint;
    public Paint textPaint;
    public Paint wuyanPaint;
    public Paint dashPaint;
    public int dotSize;
    public float halfDotSize;
    public float thinStroke;
    public Paint accentPaint;
    public Paint whitePaint;
    public Rect bounds;

    public ValueAnimator animator;
    /**
     * Latest animated value from 0 to 1, written on each animator frame and read by
     * drawSantingAnimated, drawWuyanAnimated, drawContourAnimated and the three fadeOut methods.
     */
    public float animFraction;
    /**
     * Duration that animateToStage applies; it stays 0 until setAnimDuration is called, and a
     * zero-length run jumps straight to the end value 1.
     */
    public int animDuration;
    public int animType;
    public int markerSize;

    /**
     * Handler that holds the view through a WeakReference, so a queued message does not keep the
     * view alive; reset and stopAnimation clear its queue.
     */
    public class ViewHandler extends Handler {
        public WeakReference<GMFaceAnalysisView> viewRef;

        public ViewHandler(GMFaceAnalysisView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            GMFaceAnalysisView v = viewRef.get();
            if (v != null) {
                switch (msg.what) {
                    default:
                        break;
                }
            }
        }
    }

    public ViewHandler handler;

    /**
     * Face data stored by setFaceData2. Every prepare method reads its analysis section, so it
     * must be non-null before any non-idle stage is drawn.
     */
    public FaceBean.FacesBean face;
    /**
     * Label layout shared by the santing and contour steps: prepareSantingLines fills it first and
     * prepareContour replaces it. Each helper gets the value current when that helper is built.
     */
    public LabelParams contourLabel;

    public LabelParams goldTriangleLabel;
    public FaceBean.FacesBean.AnalysisBean.EyeEyebrowInfoBean eyeEyebrowInfo;
    public FaceBean.FacesBean.AnalysisBean.NiebuquankuanInfo noseBridgeInfo;
    public FaceBean.FacesBean.AnalysisBean.FeatureInfoBean featureInfo;
    public FaceBean.FacesBean.AnalysisBean.GoldTriangleInfoBean goldTriangleInfo;
    public FaceBean.FacesBean.AnalysisBean.MouthNoseInfoBean mouthNoseInfo;


    /** Read by FaceEyeBrowAnimator when it starts: the face type, the source offset and scale, and the draw counters. */
    public int faceType;
    public float offsetX, offsetY;
    public float scaleFactorX, scaleFactorY;
    public int pendingCount, drawCount;

    /**
     * Raw x of gold-triangle point 2, kept unmapped; prepareCornerPoints maps it with toViewX so
     * both corner rows share one column.
     */
    public float triangleX;

    /**
     * Turns the four arrow drawables into bitmaps. Each resource must be a BitmapDrawable or the
     * cast throws. It runs from init, so context must already be set.
     */
    public void loadArrowBitmaps() {
        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_face_dotted_top_arrows);
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        topArrow = bitmapDrawable.getBitmap();
        bottomArrow = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_face_dotted_bottom_arrows)).getBitmap();
        leftArrow = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_face_dotted_left_arrows)).getBitmap();
        rightArrow = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_face_dotted_right_arrows)).getBitmap();
    }

    public float scaleRatio;    // 将预处理像素坐标映射到实际像素
    public float faceScale;     // 将实际图像映射到屏幕上的点
    /**
     * With scaleRatio and faceScale these complete toViewX and toViewY: a point is scaled by
     * scaleRatio, taken relative to coreCenter, scaled by faceScale and then moved to
     * targetCenter.
     */
    public float targetCenterX;
    public float targetCenterY;
    public float coreCenterX;
    public float coreCenterY;
    /**
     * Second mapping, set by setEyeData and used only for the eye step. eyeToViewX and eyeToViewY
     * apply it to coordinates that toViewX and toViewY have already mapped.
     */
    public float eyeScale;
    public float eyeTargetX;
    public float eyeTargetY;
    public float eyeCoreX;
    public float eyeCoreY;
    public Bitmap topArrow;
    public Bitmap bottomArrow;
    public Bitmap leftArrow;
    public Bitmap rightArrow;


    /**
     * Sets up the arrows, the geometry, every paint and the shared animator. Sizes come from dp
     * and sp conversions, so stroke widths and text scale with screen density.
     */
    public void init() {
        loadArrowBitmaps();
        // Centre and width come from the screen, not from the view's measured size, so the
        // geometry matches a view as wide as the screen.
        centerX = ScreenUtils.getScreenWidth() * centerXRatio;
        screenWidth = ScreenUtils.getScreenWidth();
        stage = G_STAGE_IDLE;
        handler = new ViewHandler(this);
        bounds = new Rect();
        dotSize = DensityUtils4.dip2px(context, 5);
        halfDotSize = DensityUtils4.dip2px(context, 2.5f);
        thinStroke = DensityUtils4.dip2px(context, 1.5f);

        markerSize = DensityUtils4.dip2px(context, 4);
        guideStroke = DensityUtils4.dip2px(context, 1.5f);
        // Density-based hairline that is never below 1 px: density 3 gives ceil(2.0) = 2, density
        // 2.75 gives ceil(1.875) = 2, and density 1 gives 1.
        strokeWidth = (int) Math.ceil(context.getResources().getDisplayMetrics().density * 0.5F + 0.5F);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        wuyanPaint = new Paint();
        wuyanPaint.setAntiAlias(true);
        wuyanPaint.setStrokeWidth(strokeWidth);
        wuyanPaint.setStyle(Paint.Style.STROKE);

        accentPaint = new Paint();
        accentPaint.setAntiAlias(true);
        accentPaint.setColor(context.getResources().getColor(R.color.c_FF4EC4CD));
        accentPaint.setStrokeWidth(DensityUtils.dpToPx(1.0F));
        accentPaint.setStyle(Paint.Style.STROKE);

        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setColor(-1);
        whitePaint.setStrokeWidth(DensityUtils.dpToPx(1.0F));
        whitePaint.setStyle(Paint.Style.STROKE);


        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setStrokeWidth(strokeWidth);
        // Dashes of 2 dp with 2 dp gaps and a 1 px phase; dashPaint uses them for the two
        // horizontal rules in drawWuyan.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{DensityUtils.dpToPx(2.0F), DensityUtils.dpToPx(2.0F)}, 1.0F);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setPathEffect(dashPathEffect);


        guidePaint = new Paint();
        guidePaint.setColor(-1);
        guidePaint.setAntiAlias(true);
        guidePaint.setStrokeWidth(guideStroke);
        guidePaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(-1);
        textPaint.setTextSize(DensityUtils4.sp2px(context, 11F));

        initAnimator();
    }

    /**
     * Creates the one shared 0-to-1 animator: 750 ms with an accelerating curve, so early frames
     * move slowly. animateToStage later replaces the duration. Each frame stores the value and
     * asks for a redraw.
     */
    public void initAnimator() {
        animator = ValueAnimator.ofFloat(0F, 1F);
        animator.setDuration(450 + 300);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                animFraction = (float) valueAnimator.getAnimatedValue();
                // invalidate schedules onDraw, which reads animFraction through the current
                // stage's draw method.
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // only the "start" stages advance by themselves once their lines are drawn
                if (stage == G_STAGE_SANTING_START) {
                    // Stage 1 becomes 2, 4 becomes 5 and 7 becomes 8. ValueAnimator.cancel also
                    // runs onAnimationEnd, which is why reset zeroes stage first and stopAnimation
                    // restores it afterwards.
                    stage++;
                } else if (stage == G_STAGE_WUYAN_START) {
                    stage++;
                } else if (stage == G_STAGE_CONTOUR_START) {
                    stage++;
                }
            }
        });
    }

    /**
     * Helper drawers. Each is built on the first frame of its stage and reused after that, and its
     * builder receives the canvas and linePoints from that frame.
     */
    public FaceAnalysisDrawer santingAnimator;
    public FaceAnalysisDrawer wuyanAnimator;
    public FaceAnalysisDrawer contourAnimator;
    public FaceAnalysisAnimator featureAnimator;
    public GoldTriangleAnimator triangleAnimator;
    public FaceEyeBrowAnimator eyeAnimator;
    public FaceAnalysisDrawer2 mouthAnimator;
    public FaceAnalysisRenderer analysisAnimator;
    /**
     * Receives 1, 2 or 3 when the triangle, eye or mouth-nose helper reports that its fade-out is
     * done.
     */
    public CallbackListener callbackListener;


    /**
     * Builds the contour helper on first use with state 2 and the contour lines, label, feature
     * info and side info, then asks it to draw its current state. Its draw-complete callback moves
     * stage 8 to 9 and restarts the animator to drive fadeOutContour. Its fade-out callback moves
     * 9 to 10 and restarts it again.
     */
    public void drawContourAnim(Canvas canvas) {
        if (contourAnimator == null) {
            contourAnimator = new FaceAnalysisDrawer.Builder(this)
                    .setContext(context)
                    .setCanvas(canvas)
                    .setState(2)
                    .setLines(linePoints)
                    .setLayout(contourLabel)
                    .setFeatureInfo(featureInfo)
                    .setNieBuQuanKuanInfo(noseBridgeInfo)
                    .setListener(new OnAnimationCompleteListener() {
                        @Override
                        public void onDrawComplete() {
                            stage++;
                            animator.start();
                        }

                        @Override
                        public void onFadeoutComplete() {
                            stage++;
                            animator.start();
                        }
                    })
                    .build();
        }
        contourAnimator.drawCurrentState();
    }

    /**
     * Draws the contour overlay at progress fraction: at 1 every piece is drawn in full, and below
     * 1 each piece grows from its start. In both cases the corner rows grow through
     * drawGradientLine from each corner point out to 46 dp from each screen edge.
     */
    public void drawContourAt(Canvas canvas, float fraction) {
        prepareContour();

        // prepareCornerPoints sets noseBridgeInfo itself, so the corner points are built only on
        // the first call.
        if (noseBridgeInfo == null) {
            prepareCornerPoints();
        }
        for (CommonPointBean commonPointBean : cornerPoints) {
            drawGradientLine(canvas, commonPointBean.X, commonPointBean.Y, DensityUtils.dpToPx(46), commonPointBean.Y, fraction);
            drawGradientLine(canvas, commonPointBean.X, commonPointBean.Y, screenWidth - DensityUtils.dpToPx(46), commonPointBean.Y, fraction);
        }
        // The exact comparison works because the animator's last value is 1 and callers in the
        // hold and fade stages pass 1 directly.
        if (fraction == 1) {
            // contour 线
            canvas.drawPath(leftPath, accentPaint);
            canvas.drawPath(rightPath, accentPaint);

            // left right line
            float[] firstLine = linePoints[0];
            // Vertical 90 dp bars through both ends of the first line, centred on it. The six
            // evenly spaced gradient stops keep each tip transparent and the bar solid white from
            // 20 % to 80 % of its length.
            gradient = new LinearGradient(firstLine[0], firstLine[1] - DensityUtils.dpToPxF(45), firstLine[0], firstLine[1] + DensityUtils.dpToPxF(45),
                    new int[]{0, -1, -1, -1, -1, 0}, null, Shader.TileMode.MIRROR);
            whitePaint.setShader(gradient);
            canvas.drawLine(firstLine[0], firstLine[1] - DensityUtils.dpToPxF(45),
                    firstLine[0], firstLine[1] + DensityUtils.dpToPxF(45), whitePaint);
            canvas.drawLine(firstLine[2], firstLine[1] - DensityUtils.dpToPxF(45),
                    firstLine[2], firstLine[1] + DensityUtils.dpToPxF(45), whitePaint);
            // up down line
            float[] secondLine = linePoints[1];
            // The same for the second line, with 60 dp bars that reach 30 dp on either side.
            gradient = new LinearGradient(secondLine[0], secondLine[1] - DensityUtils.dpToPxF(30), secondLine[0], secondLine[1] + DensityUtils.dpToPxF(30),
                    new int[]{0, -1, -1, -1, -1, 0}, null, Shader.TileMode.MIRROR);
            whitePaint.setShader(gradient);
            canvas.drawLine(secondLine[0], secondLine[1] - DensityUtils.dpToPxF(30),
                    secondLine[0], secondLine[1] + DensityUtils.dpToPxF(30), whitePaint);
            canvas.drawLine(secondLine[2], secondLine[1] - DensityUtils.dpToPxF(30),
                    secondLine[2], secondLine[1] + DensityUtils.dpToPxF(30), whitePaint);

        } else {
            // Partial contour: getSegment copies the first fraction of each path's length. For
            // example, 0.25 of an 800 px outline draws 200 px from its first point.
            Path path = new Path();
            PathMeasure pathMeasure = new PathMeasure(leftPath, false);
            pathMeasure.getSegment(0, pathMeasure.getLength() * fraction, path, true);
            // Appending a zero-length line after getSegment is a common step so the extracted
            // piece still renders on older platform versions.
            path.rLineTo(0, 0);
            canvas.drawPath(path, accentPaint);

            Path path2 = new Path();
            PathMeasure pathMeasure2 = new PathMeasure(rightPath, false);
            pathMeasure2.getSegment(0, pathMeasure2.getLength() * fraction, path2, true);
            path2.rLineTo(0, 0);
            canvas.drawPath(path2, accentPaint);

            // End bars grow from the line's y outward, up and down separately, so the two halves
            // meet at the line and reach ±45 dp at fraction 1.
            float[] firstLine = linePoints[0];
            drawGradientLine(canvas, firstLine[0], firstLine[1], firstLine[0], firstLine[1] - DensityUtils.dpToPxF(45), fraction);
            drawGradientLine(canvas, firstLine[0], firstLine[1], firstLine[0], firstLine[1] + DensityUtils.dpToPxF(45), fraction);
            drawGradientLine(canvas, firstLine[2], firstLine[1], firstLine[2], firstLine[1] - DensityUtils.dpToPxF(45), fraction);
            drawGradientLine(canvas, firstLine[2], firstLine[1], firstLine[2], firstLine[1] + DensityUtils.dpToPxF(45), fraction);

            float[] secondLine = linePoints[1];
            drawGradientLine(canvas, secondLine[0], secondLine[1], secondLine[0], secondLine[1] - DensityUtils.dpToPxF(30), fraction);
            drawGradientLine(canvas, secondLine[0], secondLine[1], secondLine[0], secondLine[1] + DensityUtils.dpToPxF(30), fraction);
            drawGradientLine(canvas, secondLine[2], secondLine[1], secondLine[2], secondLine[1] - DensityUtils.dpToPxF(30), fraction);
            drawGradientLine(canvas, secondLine[2], secondLine[1], secondLine[2], secondLine[1] + DensityUtils.dpToPxF(30), fraction);
        }
    }

    /**
     * Gradient most recently built by any draw helper; shared scratch that each call overwrites.
     */
    public LinearGradient gradient;

    public PathMeasure pathMeasure;
    /**
     * Draws the first fraction of the segment from start to stop with whitePaint and leaves its
     * shader on that paint. The gradient spans the whole segment with stops white, white and
     * transparent at 0, 0.5 and 1, so the visible tip fades only after it passes the midpoint. At
     * fraction 0.5 the drawn half is solid white.
     */
    public void drawGradientLine(Canvas canvas, float startX, float startY, float stopX, float stopY, float fraction) {

        gradient = new LinearGradient(startX, startY, stopX, stopY,
                new int[]{-1, -1,0}, null, Shader.TileMode.MIRROR);
        whitePaint.setShader(gradient);

        Path path = new Path();
        Path path2 = new Path();
        path2.moveTo(startX, startY);
        path2.lineTo(stopX, stopY);
        pathMeasure = new PathMeasure(path2, false);
        pathMeasure.getSegment(0, fraction * pathMeasure.getLength(), path, true);
        path.rLineTo(0, 0);
        canvas.drawPath(path, whitePaint);
    }


    /**
     * Redraws the full contour with whitePaint and accentPaint at alpha (1 − animFraction) × 255,
     * for example 127 at 0.5, so the overlay fades while the restarted animator runs.
     */
    public void fadeOutContour(Canvas canvas) {
        whitePaint.setAlpha((int) ((1 - animFraction) * 255));
        accentPaint.setAlpha((int) ((1 - animFraction) * 255));
        drawContourAt(canvas, 1);
    }


    /**
     * Prepares the four eye and eyebrow lines, builds the eye helper once and advances it one step
     * per frame. Its fade-out reports 2 to callbackListener. Nothing here changes stage, so within
     * this class stage 11 ends only through animateToStage or reset.
     */
    public void drawEyebrow(Canvas canvas) {
        // 劈成四条线: eyebrow左右 眼睛左右
        prepareEyebrowLines();
        if (eyeAnimator == null) {
            eyeAnimator = new FaceEyeBrowAnimator.Builder()
                    .setContext(context)
                    .setCanvas(canvas)
                    .setFaceView(this)
                    .setContents(linePoints)
                    .setEyeInfo(face.analysis.eye_eyebrow_info)
                    .setListener(new OnAnimationCompleteListener() {
                        @Override
                        public void onDrawComplete() {

                        }

                        @Override
                        public void onFadeoutComplete() {
                            callbackListener.info(2);
                        }
                    })
                    .build();
        }
        eyeAnimator.drawStep();
    }


    /**
     * Uses face.analysis directly, with no prepare step. When its fade-out completes, stage goes
     * from 12 to 13, the animator restarts, and a GMFaceAnalysisActivity host is told to switch to
     * JUMP_NOSE; any other context skips that call.
     */
    public void drawAnalysis(Canvas canvas) {
        if (analysisAnimator == null) {
            analysisAnimator = new FaceAnalysisRenderer.RendererBuilder(this)
                    .setContext(context)
                    .setCanvas(canvas)
                    .setAnalysisBean(face.analysis)
                    .setCompleteListener(new OnAnimationCompleteListener() {
                        @Override
                        public void onFadeoutComplete() {
                            stage++;
                            animator.start();
                            if (context instanceof GMFaceAnalysisActivity) {
                                ((GMFaceAnalysisActivity) context).switchAnalysisStep(JUMP_NOSE);
                            }
                        }

                        @Override
                        public void onDrawComplete() {
                        }
                    }).build();
        }
        analysisAnimator.advanceState();
    }

    /**
     * Prepares the three nose and mouth lines, builds the helper once and runs one phase per
     * frame. Its fade-out reports 3 when a listener is set. Stage 13 is the last value onDraw
     * handles.
     */
    public void drawMouthNose(Canvas canvas) {
        // 劈成三条线: 鼻子左右 嘴巴中上
        prepareNoseLines();
        if (mouthAnimator == null) {
            mouthAnimator = new FaceAnalysisDrawer2.DrawerBuilder(this)
                    .setContext(context)
                    .setCanvas(canvas)
                    .setPoints(linePoints)
                    .setMouthNoseInfo(mouthNoseInfo)
                    .setShuangInfo(face.analysis.shuangCxian_info)
                    .setListener(new OnAnimationCompleteListener() {
                        @Override
                        public void onDrawComplete() {

                        }

                        @Override
                        public void onFadeoutComplete() {
                            if (callbackListener != null) {
                                callbackListener.info(3);
                            }
                        }
                    }).build();
        }
        mouthAnimator.drawPhase();
    }


    /**
     * Stage 10 when animType is 1: builds a FaceAnalysisAnimator from the triangle lines, label,
     * triangle data and feature info. On fade-out it asks a GMFaceAnalysisActivity host for
     * JUMP_EYE and reports 1; stage does not advance here.
     */
    public void drawGoldTriangle(Canvas canvas) {
        prepareGoldTriangle();
        if (featureAnimator == null) {
            featureAnimator = new FaceAnalysisAnimator.Builder(this)
                    .setContext(context)
                    .setCanvas(canvas)
                    .setPointsInfo(goldTriangleLabel)
                    .setGoldTriangle(goldTriangleInfo)
                    .setFeatureInfo(face.analysis.feature_info)
                    .setLines(linePoints)
                    .setCompleteListener(new OnAnimationCompleteListener() {
                        @Override
                        public void onDrawComplete() {

                        }

                        @Override
                        public void onFadeoutComplete() {
                            if (context instanceof GMFaceAnalysisActivity) {
                                ((GMFaceAnalysisActivity) context).switchAnalysisStep(JUMP_EYE);
                            }
                            callbackListener.info(1);
                        }
                    }).build();
        }

        featureAnimator.draw();
    }


    /**
     * Stage 10 for any animType other than 1. GoldTriangleAnimator gets the same lines, label and
     * triangle data, and its fade-out makes the same host switch and reports 1.
     */
    public void drawTriangleAnim(Canvas canvas) {
        prepareGoldTriangle();
        if (triangleAnimator == null) {
            triangleAnimator = new GoldTriangleAnimator.GoldTriangleBuilder(this)
                    .setContext(context)
                    .setCanvas(canvas)
                    .setLabelInfo(goldTriangleLabel)
                    .setGoldTriangle(goldTriangleInfo)
                    .setSegments(linePoints)
                    .setListener(new OnAnimationCompleteListener() {
                        @Override
                        public void onDrawComplete() {
                        }

                        @Override
                        public void onFadeoutComplete() {
                            if (context instanceof GMFaceAnalysisActivity) {
                                ((GMFaceAnalysisActivity) context).switchAnalysisStep(JUMP_EYE);
                            }
                            callbackListener.info(1);
                        }
                    }).build();
        }
        triangleAnimator.drawCurrentStage();
    }

    /**
     * Sets stage to 0 before cancelling, so the end callback that cancel triggers sees stage 0 and
     * advances nothing. It then clears queued handler messages and stops whichever of the santing,
     * wuyan, contour, triangle, eye, mouth and feature helpers exist.
     */
    public void reset() {
        stage = 0;
        if (animator != null)
            animator.cancel();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        if (santingAnimator != null) {
            santingAnimator.cancelAnimation();
        }
        if (wuyanAnimator != null) {
            wuyanAnimator.cancelAnimation();
        }
        if (contourAnimator != null) {
            contourAnimator.cancelAnimation();
        }
        if (triangleAnimator != null) {
            triangleAnimator.cancelAnimator();
        }
        if (eyeAnimator != null) {
            eyeAnimator.release();
        }
        if (mouthAnimator != null) {
            mouthAnimator.cancelAnimation();
        }
        if (featureAnimator != null) {
            featureAnimator.cancel();
        }

    }

    /**
     * Segments shared by all steps, each row {x1, y1, x2, y2} in view pixels. Each prepare method
     * replaces it only on its first run, so a helper must be built in the same frame right after
     * its own prepare call; building it later would hand it another step's lines.
     */
    public float[][] linePoints = null;


    /**
     * Text placement per line: centerPoint[i] holds the x and anchorPoint[i] the y for row i of
     * linePoints, and align gives the text alignment.
     */
    public static class LabelParams {

        public Paint.Align align;
        public float[] centerPoint;
        public float[] anchorPoint;
    }


    public FaceBean.FacesBean.AnalysisBean.SantingInfoBean santingInfo = null;

    /**
     * View y of gold-triangle point 2. The wuyan verticals are centred on it, and the five wuyan
     * rows are offset from it.
     */
    public float wuyanCenterY;
    public List<Float> santingYs = null;
    public List<Float> wuyanXs = null;
    public List<Float> wuyanYs = null;
    public FaceBean.FacesBean.AnalysisBean.WuyanInfoBean wuyanInfo = null;
    public float extraO;
    public float extraP;
    public float extraQ;
    public float extraR;
    public int extraF;
    public int extraG;

    /**
     * Draws six vertical lines at wuyanXs, each 2 × lineLength tall and centred on wuyanCenterY,
     * plus two dashed horizontal rules at wuyanYs from 5 % to 95 % of the screen width. Below
     * fraction 1, each vertical grows up and down from the centre and each rule grows left and
     * right from centerX.
     */
    public void drawWuyan(Canvas canvas, float fraction) {
        if (wuyanInfo == null) {
            prepareWuyanLines();
        }
        if (fraction == 1) {
            // One gradient built on the first line's x serves all six lines: it changes only along
            // y, and all six share the same y span, so every line fades out at both tips.
            gradient = new LinearGradient(wuyanXs.get(0), wuyanCenterY - lineLength, wuyanXs.get(0), wuyanCenterY + lineLength,
                    new int[]{0, -1, -1, -1, -1, 0}, null, Shader.TileMode.MIRROR);
            wuyanPaint.setShader(gradient);
            canvas.drawLine(wuyanXs.get(0), wuyanCenterY - lineLength, wuyanXs.get(0), wuyanCenterY + lineLength, wuyanPaint);
            canvas.drawLine(wuyanXs.get(1), wuyanCenterY - lineLength, wuyanXs.get(1), wuyanCenterY + lineLength, wuyanPaint);
            canvas.drawLine(wuyanXs.get(2), wuyanCenterY - lineLength, wuyanXs.get(2), wuyanCenterY + lineLength, wuyanPaint);
            canvas.drawLine(wuyanXs.get(3), wuyanCenterY - lineLength, wuyanXs.get(3), wuyanCenterY + lineLength, wuyanPaint);
            canvas.drawLine(wuyanXs.get(4), wuyanCenterY - lineLength, wuyanXs.get(4), wuyanCenterY + lineLength, wuyanPaint);
            canvas.drawLine(wuyanXs.get(5), wuyanCenterY - lineLength, wuyanXs.get(5), wuyanCenterY + lineLength, wuyanPaint);

            // Full-width rules, for example from 54 px to 1026 px on a 1080 px screen.
            drawDashedLine(canvas, screenWidth * 0.05F, wuyanYs.get(0), screenWidth * 0.95F, wuyanYs.get(0));
            drawDashedLine(canvas, screenWidth * 0.05F, wuyanYs.get(1), screenWidth * 0.95F, wuyanYs.get(1));
        } else {
            drawStrokedSegment(canvas, wuyanXs.get(0), wuyanCenterY, wuyanXs.get(0), wuyanCenterY - lineLength, fraction, wuyanPaint);
            drawStrokedSegment(canvas, wuyanXs.get(0), wuyanCenterY, wuyanXs.get(0), wuyanCenterY + lineLength, fraction, wuyanPaint);
            drawStrokedSegment(canvas, wuyanXs.get(1), wuyanCenterY, wuyanXs.get(1), wuyanCenterY - lineLength, fraction, wuyanPaint);
            drawStrokedSegment(canvas, wuyanXs.get(1), wuyanCenterY, wuyanXs.get(1), wuyanCenterY + lineLength, fraction, wuyanPaint);
            drawStrokedSegment(canvas, wuyanXs.get(2), wuyanCenterY, wuyanXs.get(2), wuyanCenterY - lineLength, fraction, wuyanPaint);
            drawStrokedSegment(canvas, wuyanXs.get(2), wuyanCenterY, wuyanXs.get(2), wuyanCenterY + lineLength, fraction, wuyanPaint);
            drawStrokedSegment(canvas, wuyanXs.get(3), wuyanCenterY, wuyanXs.get(3), wuyanCenterY - lineLength, fraction, wuyanPaint);
            drawStrokedSegment(canvas, wuyanXs.get(3), wuyanCenterY, wuyanXs.get(3), wuyanCenterY + lineLength, fraction, wuyanPaint);
            drawStrokedSegment(canvas, wuyanXs.get(4), wuyanCenterY, wuyanXs.get(4), wuyanCenterY - lineLength, fraction, wuyanPaint);
            drawStrokedSegment(canvas, wuyanXs.get(4), wuyanCenterY, wuyanXs.get(4), wuyanCenterY + lineLength, fraction, wuyanPaint);
            drawStrokedSegment(canvas, wuyanXs.get(5), wuyanCenterY, wuyanXs.get(5), wuyanCenterY - lineLength, fraction, wuyanPaint);
            drawStrokedSegment(canvas, wuyanXs.get(5), wuyanCenterY, wuyanXs.get(5), wuyanCenterY + lineLength, fraction, wuyanPaint);

            // The partial rules use dashPaint so they are already dashed; drawStrokedSegment sets
            // that paint's gradient shader.
            drawStrokedSegment(canvas, centerX, wuyanYs.get(0), screenWidth * 0.95F, wuyanYs.get(0), fraction, dashPaint);
            drawStrokedSegment(canvas, centerX, wuyanYs.get(0), screenWidth * 0.05F, wuyanYs.get(0), fraction, dashPaint);
            drawStrokedSegment(canvas, centerX, wuyanYs.get(1), screenWidth * 0.95F, wuyanYs.get(1), fraction, dashPaint);
            drawStrokedSegment(canvas, centerX, wuyanYs.get(1), screenWidth * 0.05F, wuyanYs.get(1), fraction, dashPaint);
        }
    }

    /**
     * 按fraction绘制从起点到终点的一段渐变线
     */
    public void drawStrokedSegment(Canvas canvas, float startX, float startY, float stopX, float stopY, float fraction, Paint paint) {

        // Grows the segment in the same way as drawGradientLine, but on the paint passed in, whose
        // shader it replaces: white over the first half of the full segment, fading to transparent
        // at its end.
        gradient = new LinearGradient(startX, startY, stopX, stopY,
                new int[]{-1, -1,0}, null, Shader.TileMode.MIRROR);
        paint.setShader(gradient);

        Path path = new Path();
        Path path2 = new Path();
        path2.moveTo(startX, startY);
        path2.lineTo(stopX, stopY);
        PathMeasure measure = new PathMeasure(path2, false);
        measure.getSegment(0, measure.getLength() * fraction, path, true);
        path.rLineTo(0, 0);
        canvas.drawPath(path, paint);
    }

    /**
     * Fades the verticals and the rules together. For example, animFraction 0.5 gives alpha
     * (int)(0.5 × 255) = 127.
     */
    public void fadeOutWuyan(Canvas canvas) {
        wuyanPaint.setAlpha((int) ((1 - animFraction) * 255));
        dashPaint.setAlpha((int) ((1 - animFraction) * 255));
        drawWuyan(canvas, 1);
    }

    /**
     * Builds the wuyan helper once with state 2, the five wuyan rows and wuyanInfo. Draw-complete
     * moves stage 5 to 6 and restarts the animator for fadeOutWuyan. Fade-out moves 6 to 7 and
     * restarts it to grow the contour.
     */
    public void drawWuyanAnim(Canvas canvas) {
        if (wuyanAnimator == null) {
            wuyanAnimator = new FaceAnalysisDrawer.Builder(this)
                    .setContext(context)
                    .setCanvas(canvas)
                    .setState(2)
                    .setLines(linePoints)
                    .setWuYanInfo(wuyanInfo)
                    .setListener(new OnAnimationCompleteListener() {
                        @Override
                        public void onDrawComplete() {
                            stage++;
                            animator.start();
                        }

                        @Override
                        public void onFadeoutComplete() {
                            stage++;
                            animator.start();
                        }
                    })
                    .build();
        }
        wuyanAnimator.drawCurrentState();
    }


    /**
     * Two points in the column at triangleX: the first at the y of niebu point 0 and the second at
     * the y of quankuan point 0, both truncated to int.
     */
    public ArrayList<CommonPointBean> cornerPoints;

    /**
     * The first statement also stores niebuquankuan_info in noseBridgeInfo, which closes the guard
     * in drawContourAt. niebu_points and quankuan_points must each hold at least one item.
     */
    public void prepareCornerPoints() {
        List<FaceBean.FacesBean.AnalysisBean.NiebuquankuanInfo.QuankuanPointsBean> quankuan_points = (noseBridgeInfo = face.analysis.niebuquankuan_info).quankuan_points;

        cornerPoints = new ArrayList<>();
        FaceBean.FacesBean.AnalysisBean.NiebuquankuanInfo.NiebuPointsBean niebuPoint = face.analysis.niebuquankuan_info.niebu_points.get(0);
        CommonPointBean centerPoint = new CommonPointBean();
        // The int cast drops the fraction: a toViewX result of 612.8 is stored as 612.
        centerPoint.X = (int) toViewX(triangleX);
        centerPoint.Y = (int) toViewY(niebuPoint.y);
        cornerPoints.add(centerPoint);

        FaceBean.FacesBean.AnalysisBean.NiebuquankuanInfo.QuankuanPointsBean quankuanPoint = quankuan_points.get(0);
        CommonPointBean centerPoint2 = new CommonPointBean();
        centerPoint2.X = (int) toViewX(triangleX);
        centerPoint2.Y = (int) toViewY(quankuanPoint.y);
        cornerPoints.add(centerPoint2);
    }

    public void prepareContour() {
        if (featureInfo == null) {
            FaceBean.FacesBean.AnalysisBean.FeatureInfoBean feature_info = face.analysis.feature_info;
            featureInfo = feature_info;
            List<FaceBean.FacesBean.AnalysisBean.FeatureInfoBean.PointsLeftBean> points_left = feature_info.points_left;
            List<FaceBean.FacesBean.AnalysisBean.FeatureInfoBean.PointsRightBean> points_right = feature_info.points_right;
            // left contour path
            leftPath = new Path();
            for (int i = 0; i < points_left.size(); i++) {
                FaceBean.FacesBean.AnalysisBean.FeatureInfoBean.PointsLeftBean pointsLeftBean = points_left.get(i);
                float x1 = targetCenterX + (pointsLeftBean.x * scaleRatio - coreCenterX) * faceScale;
                float y1 = targetCenterY + (pointsLeftBean.y * scaleRatio - coreCenterY) * faceScale;
                if (i == 0) {
                    leftPath.moveTo(x1, y1);
                } else {
                    leftPath.lineTo(x1, y1);
                }
            }
            rightPath = new Path();
            for (int i = 0; i < points_right.size(); i++) {
                FaceBean.FacesBean.AnalysisBean.FeatureInfoBean.PointsRightBean pointsRightBean = points_right.get(i);
                float x2 = targetCenterX + (pointsRightBean.x * scaleRatio - coreCenterX) * faceScale;
                float y2 = targetCenterY + (pointsRightBean.y * scaleRatio - coreCenterY) * faceScale;
                if (i == 0) {
                    rightPath.moveTo(x2, y2);
                } else {
                    rightPath.lineTo(x2, y2);
                }
            }
            // top left right bottom line
            float x1 = targetCenterX + (points_left.get(0).x * scaleRatio - coreCenterX) * faceScale;
            float x2 = targetCenterX + (points_right.get(0).x * scaleRatio - coreCenterX) * faceScale;
            float y1 = targetCenterY + (points_left.get(0).y * scaleRatio - coreCenterY) * faceScale;
            float x3 = targetCenterX + (points_left.get(1).x * scaleRatio - coreCenterX) * faceScale;
            float x4 = targetCenterX + (points_right.get(1).x * scaleRatio - coreCenterX) * faceScale;
            float y2 = targetCenterY + (points_left.get(1).y * scaleRatio - coreCenterY) * faceScale;
            linePoints = new float[2][4];
            linePoints[0] = new float[]{x1, y1 + DensityUtils.dpToPxF(30), x2, y1 + DensityUtils.dpToPxF(30)};
            linePoints[1] = new float[]{x3, y2 + DensityUtils.dpToPxF(12), x4, y2 + DensityUtils.dpToPxF(12)};

            LabelParams labelParams = new LabelParams();
            this.contourLabel = labelParams;
            // Label x is each line's midpoint, so ends at 200 and 800 give 500; label y is the
            // line's own y.
            labelParams.centerPoint = new float[]{x1 + (x2 - x1) * 0.5F, x3 + (x4 - x3) * 0.5F};
            labelParams.anchorPoint = new float[]{y1 + DensityUtils.dpToPxF(30), y2 + DensityUtils.dpToPxF(12)};
            labelParams.align = Paint.Align.CENTER;

        }
    }

    /**
     * Runs once, guarded by eyeEyebrowInfo. Each rect edge goes through toViewX or toViewY and
     * then eyeToViewX or eyeToViewY, so setEyeData must have run. The four rows are a vertical 5
     * dp left of the eyebrow, a horizontal 5 dp above it, a vertical 5 dp right of the eye and a
     * horizontal 5 dp below it.
     */
    public void prepareEyebrowLines() {
        if (eyeEyebrowInfo == null) {
            FaceBean.FacesBean.AnalysisBean.EyeEyebrowInfoBean eye_eyebrow_info = face.analysis.eye_eyebrow_info;
            eyeEyebrowInfo = eye_eyebrow_info;
            FaceBean.FacesBean.AnalysisBean.EyeEyebrowInfoBean.EyebrowRectBean eyebrow_rect = eye_eyebrow_info.eyebrow_rect;
            FaceBean.FacesBean.AnalysisBean.EyeEyebrowInfoBean.EyeRectBean eye_rect = eye_eyebrow_info.eye_rect;
            float lex = eyeToViewX(toViewX(eyebrow_rect.left));
            float rix = eyeToViewX(toViewX(eyebrow_rect.right));
            float tey = eyeToViewY(toViewY(eyebrow_rect.top));
            float bey = eyeToViewY(toViewY(eyebrow_rect.bottom));

            float reex = eyeToViewX(toViewX(eye_rect.right));
            float leex = eyeToViewX(toViewX(eye_rect.left));
            float bex = eyeToViewY(toViewY(eye_rect.bottom));
            float tex = eyeToViewY(toViewY(eye_rect.top));

            linePoints = new float[4][4];
            linePoints[0] = new float[]{lex - DensityUtils.dpToPxF(5), tey, lex - DensityUtils.dpToPxF(5), bey};
            linePoints[1] = new float[]{lex, tey - DensityUtils.dpToPxF(5), rix, tey - DensityUtils.dpToPxF(5)};
            linePoints[2] = new float[]{reex + DensityUtils.dpToPxF(5), tex, reex + DensityUtils.dpToPxF(5), bex};
            linePoints[3] = new float[]{leex, bex + DensityUtils.dpToPxF(5), reex, bex + DensityUtils.dpToPxF(5)};
        }
    }

    /**
     * Runs once, guarded by mouthNoseInfo, using the face mapping only. The rows are a horizontal
     * between the two nose points 20 dp above nose point 0, a vertical 5 dp right of the mouth
     * rect spanning its height, and a horizontal 10 dp below the mouth spanning its width.
     */
    public void prepareNoseLines() {
        if (mouthNoseInfo == null) {
            mouthNoseInfo = face.analysis.mouth_nose_info;
            linePoints = new float[3][4];
            float nlx = toViewX(mouthNoseInfo.points_nose.get(0).x);
            float nly = toViewY(mouthNoseInfo.points_nose.get(0).y);
            float nrx = toViewX(mouthNoseInfo.points_nose.get(1).x);

            float mlx = toViewX(mouthNoseInfo.mouth_rect.left);
            float mrx = toViewX(mouthNoseInfo.mouth_rect.right);
            float mty = toViewY(mouthNoseInfo.mouth_rect.top);
            float mby = toViewY(mouthNoseInfo.mouth_rect.bottom);

            linePoints[0] = new float[]{nlx, nly - DensityUtils.dpToPxF(20), nrx, nly - DensityUtils.dpToPxF(20)};
            linePoints[1] = new float[]{mrx + DensityUtils.dpToPxF(5), mty, mrx + DensityUtils.dpToPxF(5), mby};
            linePoints[2] = new float[]{mlx, mby + DensityUtils.dpToPxF(10), mrx, mby + DensityUtils.dpToPxF(10)};
        }

    }

    /**
     * Draws a full-length dashed rule; the dash pattern comes from dashPaint's path effect.
     */
    public void drawDashedLine(Canvas canvas, float startX, float startY, float stopX, float stopY) {
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(stopX, stopY);
        canvas.drawPath(path, dashPaint);
    }


    /**
     * Runs once, guarded by goldTriangleInfo. Row 0 is a vertical 25 dp right of triangle point 2,
     * running from its y to the y of mouth point 0. Row 1 is a vertical 60 dp right of chin point
     * 1, running from mouth point 1's y to chin point 1's y. Labels are left-aligned at those x
     * values and vertically centred, so ends at 400 and 520 give 460.
     */
    public void prepareGoldTriangle() {
        if (goldTriangleInfo == null) {
            goldTriangleInfo = face.analysis.gold_triangle_info;
            float chinX = targetCenterX + (goldTriangleInfo.points_triangle.get(2).x * scaleRatio - coreCenterX) * faceScale;
            float chinY = targetCenterY + (goldTriangleInfo.points_triangle.get(2).y * scaleRatio - coreCenterY) * faceScale;
            float mouthY = targetCenterY + (goldTriangleInfo.points_mouth.get(0).y * scaleRatio - coreCenterY) * faceScale;
            float mouthHX = targetCenterX + (goldTriangleInfo.points_chin.get(1).x * scaleRatio - coreCenterX) * faceScale;
            float mouthHY = targetCenterY + (goldTriangleInfo.points_mouth.get(1).y * scaleRatio - coreCenterY) * faceScale;
            float mouthHeightY = targetCenterY + (goldTriangleInfo.points_chin.get(1).y * scaleRatio - coreCenterY) * faceScale;

            linePoints = new float[2][4];
            linePoints[0] = new float[]{chinX + DensityUtils.dpToPxF(25), chinY, chinX + DensityUtils.dpToPxF(25), mouthY};
            linePoints[1] = new float[]{mouthHX + DensityUtils.dpToPxF(60), mouthHY, mouthHX + DensityUtils.dpToPxF(60), mouthHeightY};

            LabelParams labelParams = new LabelParams();
            goldTriangleLabel = labelParams;
            labelParams.align = Paint.Align.LEFT;
            labelParams.centerPoint = new float[]{chinX + DensityUtils.dpToPxF(25), mouthHX + DensityUtils.dpToPxF(60)};
            labelParams.anchorPoint = new float[]{chinY + (mouthY - chinY) * 0.5F, mouthHY + (mouthHeightY - mouthHY) * 0.5F};
        }
    }

    /**
     * Runs once, guarded by santingInfo. It maps the y of three real_line_points. Row 0 is a
     * vertical at centerX + 0.22 × screenWidth from y0 to y1, and row 1 a vertical at centerX +
     * 0.12 × screenWidth from y1 to y2. On a 1080 px screen those columns sit at 777.6 px and
     * 669.6 px.
     */
    public void prepareSantingLines() {
        if (santingInfo == null) {
            // 拆成三条线
            santingInfo = face.analysis.santing_info;
            santingYs = new ArrayList<>(3);

            santingYs.add(toViewY(santingInfo.real_line_points.get(0).y));
            santingYs.add(toViewY(santingInfo.real_line_points.get(1).y));
            santingYs.add(toViewY(santingInfo.real_line_points.get(2).y));

            linePoints = new float[2][4];
            linePoints[0] = new float[]{centerX + screenWidth * 0.22F, santingYs.get(0), centerX + screenWidth * 0.22F, santingYs.get(1)};
            linePoints[1] = new float[]{centerX + screenWidth * 0.12F, santingYs.get(1), centerX + screenWidth * 0.12F, santingYs.get(2)};

            LabelParams labelParams = new LabelParams();
            contourLabel = labelParams;
            labelParams.align = Paint.Align.CENTER;
            labelParams.centerPoint = new float[]{0.22F * screenWidth + centerX, centerX + screenWidth * 0.12F};
            labelParams.anchorPoint = new float[]{santingYs.get(0) + (santingYs.get(1) - santingYs.get(0)) * 0.5F, santingYs.get(1) + (santingYs.get(2) - santingYs.get(1)) * 0.5F};
        }
    }

    /**
     * Runs once, guarded by wuyanInfo. It needs six real_line_points, of which only x is used, and
     * two dotted_points, of which only y is used. The five rows join neighbouring x values at
     * wuyanCenterY offset by +25, −30, 0, −30 and +25 dp, so alternate spans sit below, above and
     * on the centre line.
     */
    public void prepareWuyanLines() {
        if (wuyanInfo == null) {
            wuyanInfo = face.analysis.wuyan_info;
            wuyanXs = new ArrayList<>(6);
            wuyanYs = new ArrayList<>();

            wuyanXs.add(targetCenterX + (wuyanInfo.real_line_points.get(0).x * scaleRatio - coreCenterX) * faceScale);
            wuyanXs.add(targetCenterX + (wuyanInfo.real_line_points.get(1).x * scaleRatio - coreCenterX) * faceScale);
            wuyanXs.add(targetCenterX + (wuyanInfo.real_line_points.get(2).x * scaleRatio - coreCenterX) * faceScale);
            wuyanXs.add(targetCenterX + (wuyanInfo.real_line_points.get(3).x * scaleRatio - coreCenterX) * faceScale);
            wuyanXs.add(targetCenterX + (wuyanInfo.real_line_points.get(4).x * scaleRatio - coreCenterX) * faceScale);
            wuyanXs.add(targetCenterX + (wuyanInfo.real_line_points.get(5).x * scaleRatio - coreCenterX) * faceScale);

            wuyanYs.add(targetCenterY + (wuyanInfo.dotted_points.get(0).y * scaleRatio - coreCenterY) * faceScale);
            wuyanYs.add(targetCenterY + (wuyanInfo.dotted_points.get(1).y * scaleRatio - coreCenterY) * faceScale);

            linePoints = new float[5][4];
            // The centre y comes from gold-triangle point 2, the same point whose x is triangleX.
            wuyanCenterY = targetCenterY + (face.analysis.gold_triangle_info.points_triangle.get(2).y * scaleRatio - coreCenterY) * faceScale;
            linePoints[0] = new float[]{wuyanXs.get(0), wuyanCenterY + DensityUtils.dpToPxF(25), wuyanXs.get(1), wuyanCenterY + DensityUtils.dpToPxF(25)};
            linePoints[1] = new float[]{wuyanXs.get(1), wuyanCenterY - DensityUtils.dpToPxF(30), wuyanXs.get(2), wuyanCenterY - DensityUtils.dpToPxF(30)};
            linePoints[2] = new float[]{wuyanXs.get(2), wuyanCenterY, wuyanXs.get(3), wuyanCenterY};
            linePoints[3] = new float[]{wuyanXs.get(3), wuyanCenterY - DensityUtils.dpToPxF(30), wuyanXs.get(4), wuyanCenterY - DensityUtils.dpToPxF(30)};
            linePoints[4] = new float[]{wuyanXs.get(4), wuyanCenterY + DensityUtils.dpToPxF(25), wuyanXs.get(5), wuyanCenterY + DensityUtils.dpToPxF(25)};
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onDraw(Canvas canvas) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The two switches render every stage the same way except stage 10: animType 1 uses
        // drawGoldTriangle and any other value uses drawTriangleAnim.
        if (animType == 1) {
            switch (stage) {
                case G_STAGE_IDLE:
                    break;
                case G_STAGE_SANTING_START:
                    drawSantingAnimated(canvas);
                    break;
                // In the hold stages the full lines are drawn before the helper; in the fade stage
                // the santing helper draws first and the fading lines are drawn on top.
                case G_STAGE_SANTING:
                    drawSanting(canvas, 1F);
                    drawSantingLines(canvas);
                    break;
                case G_STAGE_SANTING_FADE:
                    drawSantingLines(canvas);
                    fadeOutSanting(canvas);
                    break;
                case G_STAGE_WUYAN_START:
                    drawWuyanAnimated(canvas);
                    break;
                case G_STAGE_WUYAN:
                    drawWuyan(canvas, 1F);
                    drawWuyanAnim(canvas);
                    break;
                case G_STAGE_WUYAN_FADE:
                    fadeOutWuyan(canvas);
                    drawWuyanAnim(canvas);
                    break;
                case G_STAGE_CONTOUR_START:
                    drawContourAnimated(canvas);
                    break;
                case G_STAGE_CONTOUR:
                    drawContourAt(canvas, 1F);
                    drawContourAnim(canvas);
                    break;
                case G_STAGE_CONTOUR_FADE:
                    drawContourAnim(canvas);
                    fadeOutContour(canvas);
                    break;
                case G_STAGE_TRIANGLE:
                    drawGoldTriangle(canvas);
                    break;
                case G_STAGE_EYEBROW:
                    drawEyebrow(canvas);
                    break;
                case G_STAGE_ANALYSIS:
                    drawAnalysis(canvas);
                    break;
                case G_STAGE_MOUTH_NOSE:
                    drawMouthNose(canvas);
                    break;
            }
        } else {
            switch (stage) {
                case G_STAGE_IDLE:
                    break;
                case G_STAGE_SANTING_START:
                    drawSantingAnimated(canvas);
                    break;
                case G_STAGE_SANTING:
                    drawSanting(canvas, 1F);
                    drawSantingLines(canvas);
                    break;
                case G_STAGE_SANTING_FADE:
                    drawSantingLines(canvas);
                    fadeOutSanting(canvas);
                    break;
                case G_STAGE_WUYAN_START:
                    drawWuyanAnimated(canvas);
                    break;
                case G_STAGE_WUYAN:
                    drawWuyan(canvas, 1F);
                    drawWuyanAnim(canvas);
                    break;
                case G_STAGE_WUYAN_FADE:
                    fadeOutWuyan(canvas);
                    drawWuyanAnim(canvas);
                    break;
                case G_STAGE_CONTOUR_START:
                    drawContourAnimated(canvas);
                    break;
                case G_STAGE_CONTOUR:
                    drawContourAt(canvas, 1F);
                    drawContourAnim(canvas);
                    break;
                case G_STAGE_CONTOUR_FADE:
                    drawContourAnim(canvas);
                    fadeOutContour(canvas);
                    break;
                case G_STAGE_TRIANGLE:
                    drawTriangleAnim(canvas);
                    break;
                case G_STAGE_EYEBROW:
                    drawEyebrow(canvas);
                    break;
                case G_STAGE_ANALYSIS:
                    drawAnalysis(canvas);
                    break;
                case G_STAGE_MOUTH_NOSE:
                    drawMouthNose(canvas);
                    break;
            }
        }
    }

    /**
     * Fades only strokePaint, which drawSanting uses for all three lines, to (1 − animFraction) ×
     * 255.
     */
    public void fadeOutSanting(Canvas canvas) {
        strokePaint.setAlpha((int) ((1 - animFraction) * 255));
        drawSanting(canvas, 1);
    }

    /**
     * Builds the santing helper once with state 1, the two vertical rows and contourLabel as
     * prepareSantingLines left them. Draw-complete moves stage 2 to 3 and restarts the animator
     * for fadeOutSanting. Fade-out moves 3 to 4 and restarts it to grow the wuyan lines.
     */
    public void drawSantingLines(Canvas canvas) {
        if (santingAnimator == null) {
            santingAnimator = new FaceAnalysisDrawer.Builder(this)
                    .setContext(context)
                    .setCanvas(canvas)
                    .setState(1)
                    .setLines(linePoints)
                    .setLayout(contourLabel)
                    .setSanTingInfo(santingInfo)
                    .setListener(new OnAnimationCompleteListener() {
                        @Override
                        public void onDrawComplete() {
                            stage++;
                            animator.start();
                        }

                        @Override
                        public void onFadeoutComplete() {
                            stage++;
                            animator.start();
                        }
                    })
                    .build();
        }
        santingAnimator.drawCurrentState();
    }

    public void drawSantingAnimated(Canvas canvas) {
        drawSanting(canvas, animFraction);
    }

    /**
     * Draws three horizontal lines at santingYs, narrowing downwards: ±0.38, ±0.25 and ±0.15 of
     * screenWidth around centerX. On a 1080 px screen the top line runs from 129.6 px to 950.4 px.
     * Below fraction 1, each half grows outward from targetCenterX.
     */
    public void drawSanting(Canvas canvas, float fraction) {
        prepareSantingLines();
        if (fraction == 1) {
            // top
            drawGradientHLine(canvas, centerX - screenWidth * 0.38F, santingYs.get(0), centerX + screenWidth * 0.38F, santingYs.get(0));
            // middle
            drawGradientHLine(canvas, centerX - screenWidth * 0.25F, santingYs.get(1), centerX + screenWidth * 0.25F, santingYs.get(1));
            // bottom
            drawGradientHLine(canvas, centerX - screenWidth * 0.15F, santingYs.get(2), centerX + screenWidth * 0.15F, santingYs.get(2));

        } else {
            // fraction -> alpha
            float alpha = fraction + 0.3F;
            // Alpha rises with fraction twice: alpha = fraction + 0.3, capped at 1 from fraction
            // 0.5, and then multiplied by fraction again. Fraction 0.2 gives (int)(0.5 × 255 ×
            // 0.2) = 25, and 0.6 gives (int)(255 × 0.6) = 153.
            if (fraction + 0.5F >= 1F) {
                alpha = 1F;
            }
            strokePaint.setAlpha((int) (alpha * 255 * fraction));
            // top line
            drawWuyanGradientLine(canvas, targetCenterX, santingYs.get(0), centerX - screenWidth * 0.38F, santingYs.get(0), fraction);
            drawWuyanGradientLine(canvas, targetCenterX, santingYs.get(0), centerX + screenWidth * 0.38F, santingYs.get(0), fraction);


            // middle line
            drawWuyanGradientLine(canvas, targetCenterX, santingYs.get(1), centerX + screenWidth * 0.25F, santingYs.get(1), fraction);
            drawWuyanGradientLine(canvas, targetCenterX, santingYs.get(1), centerX - screenWidth * 0.25F, santingYs.get(1), fraction);
            // bottom line
            drawWuyanGradientLine(canvas, targetCenterX, santingYs.get(2), centerX + screenWidth * 0.15F, santingYs.get(2), fraction);
            drawWuyanGradientLine(canvas, targetCenterX, santingYs.get(2), centerX - screenWidth * 0.15F, santingYs.get(2), fraction);
        }
    }

    // 直线
    public void drawGradientHLine(Canvas canvas, float startX, Float startY,
                                  float stopX, Float stopY) {
        // Draws the full line with strokePaint. The six-stop gradient leaves both ends transparent
        // and the middle 60 % solid white. startY and stopY are boxed Float values unboxed by
        // these calls, so a null would throw.
        LinearGradient gradient = new LinearGradient(startX, startY, stopX, stopY,
                new int[]{0, -1, -1, -1, -1, 0}, null, Shader.TileMode.MIRROR);
        this.gradient = gradient;
        strokePaint.setShader(gradient);
        canvas.drawLine(startX, startY, stopX, stopY, strokePaint);

    }
    /**
     * Used by drawSanting: grows the first proportion of the segment with strokePaint. The
     * gradient runs from white at the start to transparent at the stop over the full length, so
     * the tip is already partly faded, at about half alpha when proportion is 0.5.
     */
    public void drawWuyanGradientLine(Canvas canvas, float startX, float startY,
                                  float stopX, float stopY, float proportion) {
        gradient = new LinearGradient(startX, startY, stopX, stopY,
                new int[]{-1, 0}, null, Shader.TileMode.MIRROR);
        strokePaint.setShader(gradient);
        Path path = new Path();

        Path path2 = new Path();
        path2.moveTo(startX, startY);
        path2.lineTo(stopX, stopY);
        pathMeasure = new PathMeasure(path2, false);
        pathMeasure.getSegment(0, proportion * pathMeasure.getLength(), path, true);
        path.rLineTo(0, 0);
        canvas.drawPath(path, strokePaint);
    }


    /**
     * Stores the face and the mapping values. Missing bundle keys read as 0f, and a zero
     * scaleToRect maps every point to (targetCenterX, targetCenterY). This must precede any
     * prepare method, and gold_triangle_info needs at least three points_triangle.
     */
    public void setFaceData2(Bundle bundle, FaceBean.FacesBean faceBean) {
        face = faceBean;
        triangleX = faceBean.analysis.gold_triangle_info.points_triangle.get(2).x;
        scaleRatio = bundle.getFloat("scaleRatio"); // (预处理->实际图像)
        faceScale = bundle.getFloat("scaleToRect"); // (实际图像->屏幕)
        targetCenterX = bundle.getFloat("targetCenterX");
        targetCenterY = bundle.getFloat("targetCenterY");
        coreCenterX = bundle.getFloat("coreCenterX");
        coreCenterY = bundle.getFloat("coreCenterY");

    }

    /**
     * Stores the eye-step mapping from its own bundle. scaleRatio is not read here because
     * eyeToViewX and eyeToViewY act on coordinates that toViewX and toViewY have already produced.
     */
    public void setEyeData(Bundle bundle) {
        eyeScale = bundle.getFloat("scaleToRect");
        eyeTargetX = bundle.getFloat("targetCenterX");
        eyeTargetY = bundle.getFloat("targetCenterY");
        eyeCoreX = bundle.getFloat("coreCenterX");
        eyeCoreY = bundle.getFloat("coreCenterY");
    }

    /**
     * Example: targetCenterX 540, scaleRatio 2, coreCenterX 500, faceScale 0.8 and x 300 give 540
     * + (600 − 500) × 0.8 = 620.
     */
    public float toViewX(float x) {
        return targetCenterX + (x * scaleRatio - coreCenterX) * faceScale;
    }

    public float toViewY(float y) {
        return targetCenterY + (y * scaleRatio - coreCenterY) * faceScale;
    }

    /**
     * Example: eyeTargetX 540, eyeCoreX 600, eyeScale 2 and x 620 give 540 + 20 × 2 = 580.
     */
    public float eyeToViewX(float x) {
        return eyeTargetX + (x - eyeCoreX) * eyeScale;
    }

    public float eyeToViewY(float y) {
        return eyeTargetY + (y - eyeCoreY) * eyeScale;
    }

    /**
     * Polylines for the two sides of the face, built by prepareContour and drawn in full or by
     * fraction in drawContourAt.
     */
    public Path leftPath;
    public Path rightPath;

    /**
     * Posts to the view's message queue, so the stage change and the animator start run on the UI
     * thread after the caller returns. From then on the duration is animDuration. The parameter
     * shadows the field, hence the qualified assignment.
     */
    public void animateToStage(final int stage) {
        post(new Runnable() {
            @Override
            public void run() {
                GMFaceAnalysisView.this.stage = stage;
                animator.setDuration(animDuration);
                animator.start();
            }
        });
    }

    /** Stops the running step animation and any pending step. */
    public void stopAnimation() {
        if (animator != null) {
            // cancel runs onAnimationEnd, which would bump stages 1, 4 and 7; saving and restoring
            // stage keeps the current step.
            int currentStage = stage;
            animator.cancel();
            stage = currentStage;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public interface CallbackListener {
        void info(int code);
    }

    public void setCallbackListener(CallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }


    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
    }

    public void setAnimType(int i) {
        this.animType = i;
    }

    public void drawWuyanAnimated(Canvas canvas) {
        drawWuyan(canvas, animFraction);
    }

    public void drawContourAnimated(Canvas canvas) {
        drawContourAt(canvas, animFraction);
    }

    public GMFaceAnalysisView(Context context) {
        super(context);
        // context must be assigned before init, which reads resources through it.
        this.context = context;
        init();
    }

    public GMFaceAnalysisView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public GMFaceAnalysisView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }
}
