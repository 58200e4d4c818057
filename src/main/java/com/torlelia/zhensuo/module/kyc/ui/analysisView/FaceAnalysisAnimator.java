/*
 * Drives a six-stage overlay that draws facial analysis marks over a face view: a jaw contour, a
 * closed triangle, horizontal guide lines, dashed anchor lines with mid labels, sliding subtitles,
 * and finally a fade-out of everything. The Builder collects the view, canvas, context, data beans
 * and layout; the constructor copies them, creates one 0-to-1 ValueAnimator and precomputes
 * screen-space paths and paints. The owning view calls draw on each repaint; the first stage-1
 * draw posts the animator start, each update stores progress and invalidates the view, and each
 * end advances the stage and restarts the animator until the fade-out stage reports completion.
 * Draw methods share the progress field and mutate shared Paint alphas and shadows, so call order
 * inside a stage matters.
 */
package com.torlelia.zhensuo.module.kyc.ui.analysisView;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.kyc.bean.FaceBean;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.DensityUtils4;
import unnamed.ScreenUtils;

/**
 * 人脸分析动画控制类
 */

public class FaceAnalysisAnimator implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
    //参数
    public Canvas canvas;
    /**
     * Source of triangle, mouth and chin points plus label texts; fixed indices are read, so
     * points_triangle needs at least three entries, points_mouth and points_chin at least two, and
     * content at least four.
     */
    public FaceBean.FacesBean.AnalysisBean.GoldTriangleInfoBean goldTriangle;
    public FaceBean.FacesBean.AnalysisBean.FeatureInfoBean featureInfo;
    /**
     * Current stage, one of the FADE_IN constants; it starts at 1 and changes only in
     * onAnimationEnd's posted runnable or through setStage.
     */
    public int stage = 1;
    public ValueAnimator animator;
    /**
     * Anchor lines as {startX, startY, endX, endY} in view coordinates, iterated only when
     * labelLayout is set.
     */
    public float[][] lines;
    /**
     * Status bar height in pixels, added so the subtitle block starts 140dp below it.
     */
    public int topOffset;
    public GMFaceAnalysisView view;
    /**
     * Set by the first stage-1 draw so the posted start is requested once; cancel clears it, so a
     * later stage-1 draw requests a new start.
     */
    public boolean started = false;
    /**
     * Latest animated value between 0 and 1, read by every draw method of the current stage.
     */
    public float progress;
    /**
     * These six values, copied from the view, define the data-to-screen mapping used by toScreenX
     * and toScreenY.
     */
    public float originX;
    public float originY;
    public float ratio;
    public float pivotX;
    public float pivotY;
    public float zoom;
    //来自GMFaceAnalysisView的参数
    public GMFaceAnalysisView.LabelParams labelLayout;
    /**
     * Arrow images drawn at the start and end of each anchor line; a null one is skipped.
     */
    public Bitmap startBitmap;
    public Bitmap endBitmap;
    //轮廓画笔与三角路径
    public Paint contourPaint;
    public Path trianglePath;

    /**
     * Screen position of the third triangle point, which anchors the triangle title and the upper
     * two guide lines.
     */
    public float centerX;
    public float centerY;

    /**
     * Only the Y of the two mouth points is kept, because the mouth guide lines take their
     * horizontal span from centerX and chinX.
     */
    public float mouthTopY;
    public float mouthBottomY;

    /**
     * Screen position of the second chin point, used for the chin label and as the horizontal
     * centre of the two lower guide lines.
     */
    public float chinX;
    public float chinY;

    //视图画笔
    public Paint chinTextPaint;
    public Paint guidePaint;
    public Paint triangleTextPaint;
    public Paint dashPaint;
    public Paint midTextPaint;
    public Paint triangleStrokePaint;

    public Path rightPath;
    public Path chinPath;

    public Paint subTitlePaint;

    public Paint pointLabelPaint;
    public Paint bestPaint;


    /**
     * Copies builder values and the view's transform fields; it must run before setupAnimator and
     * initPaints, which read view, context and the transform.
     */
    public final void readBuilder(FaceAnalysisAnimator.Builder builder) {
        this.topOffset = ScreenUtils.getStatusBarHeight();
        //来自测量layout
        this.labelLayout = Builder.getPointsInfo(builder);
        //来自view
        this.view = Builder.getView(builder);
        this.lines = builder.lines;
        this.goldTriangle = Builder.getGoldTriangle(builder);
        this.originX = view.targetCenterX;
        this.originY = view.targetCenterY;
        this.ratio = view.scaleRatio;
        this.pivotY = view.coreCenterY;
        this.pivotX = view.coreCenterX;
        this.zoom = view.faceScale;

        this.featureInfo = Builder.getFeatureInfo(builder);
        this.context = Builder.getContext(builder);
        this.canvas = Builder.getCanvas(builder);
        this.completeListener = Builder.getCompleteListener(builder);
        this.startBitmap = view.topArrow;
        this.endBitmap = view.bottomArrow;
    }

    /**
     * Builds the three paths in screen coordinates and every paint once, so per frame the draw
     * methods only trim paths and change alpha and shadow. Geometry is fixed here; later changes
     * to the view's transform fields are not picked up.
     */
    public final void initPaints() {
        //1阶段动画所需参数
        trianglePath = new Path();
        for (int i = 0; i < goldTriangle.points_triangle.size(); i++) {
            FaceBean.FacesBean.AnalysisBean.GoldTriangleInfoBean.PointsTriangleBean bean = goldTriangle.points_triangle.get(i);
            //自身坐标转换为视图坐标
            float viewX = toScreenX(bean.x);
            float viewY = toScreenY(bean.y);
            if (i == 0) {
                trianglePath.moveTo(viewX, viewY);
            } else {
                trianglePath.lineTo(viewX, viewY);
            }
        }
        // An explicit segment back to the first point closes the outline while keeping it in the
        // measured length, so the trimmed triangle in stage 1 draws the closing edge last.
        trianglePath.lineTo(toScreenX(goldTriangle.points_triangle.get(0).x), toScreenY(goldTriangle.points_triangle.get(0).y));

        centerX = toScreenX(goldTriangle.points_triangle.get(2).x);
        centerY = toScreenY(goldTriangle.points_triangle.get(2).y);
        mouthTopY = toScreenY(goldTriangle.points_mouth.get(0).y);
        mouthBottomY = toScreenY(goldTriangle.points_mouth.get(1).y);

        chinX = toScreenX(goldTriangle.points_chin.get(1).x);
        chinY = toScreenY(goldTriangle.points_chin.get(1).y);
        //面部轮廓
        contourPaint = new Paint();
        contourPaint.setAntiAlias(true);
        contourPaint.setColor(context.getResources().getColor(R.color.c_FF4EC4CD));
        contourPaint.setStrokeWidth(DensityUtils.dp2px(1));
        contourPaint.setStyle(Paint.Style.STROKE);
        //下颚轮廓路径
        chinPath = new Path();
        for (int i = 0; i < goldTriangle.points_chin.size(); i++) {
            FaceBean.FacesBean.AnalysisBean.GoldTriangleInfoBean.PointsChinBean bean = goldTriangle.points_chin.get(i);
            float viewX = toScreenX(bean.x);
            float viewY = toScreenY(bean.y);
            if (i == 0) {
                chinPath.moveTo(viewX, viewY);
            } else {
                chinPath.lineTo(viewX, viewY);
            }
        }
        rightPath = new Path();
        List<FaceBean.FacesBean.AnalysisBean.FeatureInfoBean.PointsRightBean> points_right = featureInfo.points_right;
        // Prepends the feature subtitles into the goldTriangle list itself, so they are drawn
        // above the triangle subtitles; the passed bean is modified in place.
        goldTriangle.sub_title.addAll(0,featureInfo.sub_title);
        for (int i = 0; i < points_right.size(); i++) {
            FaceBean.FacesBean.AnalysisBean.FeatureInfoBean.PointsRightBean bean = points_right.get(i);
            float viewX = toScreenX(bean.x);
            float viewY = toScreenY(bean.y);
            if (i == 0) {
                rightPath.moveTo(viewX, viewY);
            } else {
                rightPath.lineTo(viewX, viewY);
            }
        }

        chinTextPaint = new Paint();
        chinTextPaint.setAntiAlias(true);
        chinTextPaint.setColor(Color.WHITE);
        chinTextPaint.setTextAlign(Paint.Align.CENTER);
        chinTextPaint.setTextSize(DensityUtils4.sp2px(context, 9));
        //辅助线

        guidePaint = new Paint();
        guidePaint.setAntiAlias(true);
        guidePaint.setStrokeWidth(DensityUtils4.dp2px(context, 1));
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setColor(Color.WHITE);
        //三角标题
        triangleTextPaint = new Paint();
        triangleTextPaint.setAntiAlias(true);
        triangleTextPaint.setColor(Color.WHITE);
        triangleTextPaint.setTextAlign(Paint.Align.CENTER);
        triangleTextPaint.setTextSize(DensityUtils4.sp2px(context, 9));

        //描边虚线
        PathEffect mEffects = new DashPathEffect(
                new float[]{DensityUtils.dp2px(2), DensityUtils.dp2px(2)}, 1);

        // Dashes of 2dp on and 2dp off with a phase of 1 pixel, used for the anchor lines.
        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setStrokeWidth(DensityUtils4.dp2px(context, 0.5f));
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(Color.WHITE);
        dashPaint.setPathEffect(mEffects);

        //中间标签
        midTextPaint = new Paint();
        midTextPaint.setAntiAlias(true);
        midTextPaint.setColor(Color.WHITE);
        midTextPaint.setTextSize(DensityUtils4.sp2px(context, 9));

        //三角描边
        triangleStrokePaint = new Paint();
        triangleStrokePaint.setAntiAlias(true);
        triangleStrokePaint.setColor(Color.WHITE);
        triangleStrokePaint.setStrokeWidth(DensityUtils.dp2px(1));
        triangleStrokePaint.setStyle(Paint.Style.STROKE);


        //副标题
        subTitlePaint = new Paint();
        subTitlePaint.setAntiAlias(true);
        subTitlePaint.setColor(Color.WHITE);
        subTitlePaint.setTextSize(DensityUtils4.sp2px(context, 15));
        //三角点上的标签
        pointLabelPaint = new Paint();
        pointLabelPaint.setAntiAlias(true);
        pointLabelPaint.setColor(Color.WHITE);
        pointLabelPaint.setTextSize(DensityUtils4.sp2px(context, 12));
        //最佳值
        bestPaint = new Paint();
        bestPaint.setAntiAlias(true);
        // Opaque colour for the best values; drawSubTitles sets it again before each use because
        // it then overrides the alpha.
        bestPaint.setColor(0xFF00EFFF);
        bestPaint.setTextSize(DensityUtils4.sp2px(context, 15));
    }

    /**
     * Order matters: readBuilder supplies the view for the animator duration and the data and
     * transform that initPaints maps to screen.
     */
    public FaceAnalysisAnimator(Builder builder) {
        //读参数
        readBuilder(builder);
        //初始化动画
        setupAnimator(view.animDuration);
        initPaints();
    }

    /**
     * Draws the full chin and right contours and the fourth content value 11dp above the chin
     * point; alpha only sets the shadow opacity, while text opacity comes from chinTextPaint's
     * current alpha.
     */
    public final void drawChinLabel(float alpha) {
        int color = toArgb(alpha, 0, 0, 0);
        chinTextPaint.setShadowLayer(DensityUtils.dp2pxFloat(0.5f), 0, DensityUtils.dp2px(0.5f), color);

        canvas.drawPath(chinPath, contourPaint);
        canvas.drawPath(rightPath, contourPaint);
        canvas.drawText(goldTriangle.content.get(3).value, chinX, chinY - DensityUtils.dp2pxFloat(11), chinTextPaint);
    }

    /**
     * Full triangle outline plus title and value of the first content entry, 45.5dp and 32.5dp
     * above centerY; as with the chin, alpha drives only the shadow.
     */
    public void drawTopLabel(float alpha) {
        int color = toArgb(alpha, 0, 0, 0);
        triangleTextPaint.setShadowLayer(DensityUtils.dp2pxFloat(0.5f), 0, DensityUtils.dp2px(0.5f), color);


        canvas.drawPath(trianglePath, triangleStrokePaint);
        canvas.drawText(goldTriangle.content.get(0).title, centerX, centerY - DensityUtils.dp2pxFloat(45.5f), triangleTextPaint);
        canvas.drawText(goldTriangle.content.get(0).value, centerX, centerY - DensityUtils.dp2pxFloat(32.5f), triangleTextPaint);

    }

    /**
     * Guards onAnimationEnd and its posted runnable against stage changes after cancel;
     * onAnimationStart clears it.
     */
    private boolean cancelled = false;

    public void cancel() {
        started = false;
        if (animator != null) {
            // ValueAnimator.cancel also delivers onAnimationEnd, so the cancelled flag keeps the
            // stage handling in onAnimationEnd from running after a cancel.
            cancelled = true;
            animator.cancel();
        }
    }

    /**
     * Stage ids in run order; onAnimationEnd moves through them by incrementing, so the values
     * must stay consecutive from 1 to 6.
     */
    public static final int FADE_IN_CHIN = 1;
    public static final int FADE_IN_TRIANGLE = 2;
    public static final int FADE_IN_GUIDE = 3;
    public static final int FADE_IN_MARK_POINT = 4;
    public static final int FADE_IN_MID_LABEL = 5;
    public static final int FADE_IN_SUB_TITLE = 6;


    /**
     * Called on each repaint of the view; each stage redraws the finished elements of earlier
     * stages at full value and animates its own element from progress.
     */
    public void draw() {
        // The animation is started lazily by the first draw in stage 1. startAnimator only posts
        // the start, so isRunning stays false until that message runs; started gates it instead.
        if (stage == FADE_IN_CHIN && !started) {
            started = true;
            startAnimator();
        }
        switch (stage) {
            case FADE_IN_CHIN:
                // Stage 1: the contours and triangle outline trace in with progress while their
                // texts and the point labels fade in.
                drawChinAtProgress(canvas);
                drawTopAtProgress(canvas);
                break;
            case FADE_IN_TRIANGLE:
                // Stage 2: guide lines grow outward from their centres.
                drawChinPartial(canvas, 1);
                drawTopPartial(canvas, 1);
                drawGuideAtProgress();
                break;
            case FADE_IN_GUIDE:
                // Stage 3: dashed anchor lines, arrows and mid labels fade in.
                drawChinPartial(canvas, 1);
                drawTopPartial(canvas, 1);
                drawGuideLinesPartial(1);
                fadeMidAtProgress();
                break;
            case FADE_IN_MARK_POINT:
                // Stage 4: the subtitles slide in from the left while everything else is complete.
                drawChinPartial(canvas, 1);
                drawGuideLinesPartial(1);
                drawTopPartial(canvas, 1);
                fadeMidLabels(1);
                drawSubTitles(1, false);
                break;

            case FADE_IN_MID_LABEL:
                // Stage 5 holds the full picture with subtitles at their final 15dp position; its
                // end triggers onDrawComplete.
                drawChinPartial(canvas, 1);
                drawGuideLinesPartial(1);
                drawTopPartial(canvas, 1);
                fadeMidLabels(1);
                drawSubTitles(0, true);
                break;

            case FADE_IN_SUB_TITLE:
                // Stage 6 fades every element out together.
                drawFadeOut();
                break;

        }
    }

    /**
     * Draws all four guide lines at full length. Six evenly spaced gradient colours make each line
     * transparent at both ends, ramping to white over the first and last fifth; the 82dp upper
     * lines share one shader and the 175dp lower lines another.
     */
    public final void drawGuideLines() {
        // 小白线
        LinearGradient guideLinearGradient = new LinearGradient(
                centerX - DensityUtils.dp2pxFloat(41), centerY,
                centerX + DensityUtils.dp2pxFloat(41), centerY,
                new int[]{0x00000000, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, 0x00000000},  // 指定的颜色
                null,
                Shader.TileMode.MIRROR);
        guidePaint.setShader(guideLinearGradient);
        canvas.drawLine(centerX - DensityUtils.dp2pxFloat(41), centerY, centerX + DensityUtils.dp2pxFloat(41), centerY, guidePaint);
        //唇中线
        canvas.drawLine(centerX - DensityUtils.dp2pxFloat(41), mouthTopY, centerX + DensityUtils.dp2pxFloat(41), mouthTopY, guidePaint);
        //唇下线
        guideLinearGradient = new LinearGradient(
                chinX - DensityUtils.dp2pxFloat(87.5f), mouthBottomY,
                chinX + DensityUtils.dp2pxFloat(87.5f), mouthBottomY,
                new int[]{0x00000000, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, 0x00000000},  // 指定的颜色
                null,
                Shader.TileMode.MIRROR);
        guidePaint.setShader(guideLinearGradient);
        canvas.drawLine(chinX - DensityUtils.dp2pxFloat(87.5f), mouthBottomY, chinX + DensityUtils.dp2pxFloat(87.5f), mouthBottomY, guidePaint);
        //下颚线
        canvas.drawLine(chinX - DensityUtils.dp2pxFloat(87.5f), chinY, chinX + DensityUtils.dp2pxFloat(87.5f), chinY, guidePaint);
    }


    /**
     * Stacks each subtitle entry as a bold 15sp title, an optional best value and a 9sp content
     * line, downward from 140dp below the status bar. With fromRight false the block slides in
     * from the left by progress; with true it is fixed at 15dp and its shadow fades by alpha.
     */
    public final void drawSubTitles(float alpha, boolean fromRight) {
        int color;
        if (fromRight) {
            //淡出时
            color = toArgb(1 - alpha, 0, 0, 0);
        } else {
            color = toArgb(1, 0, 0, 0);
        }
        subTitlePaint.setShadowLayer(DensityUtils.dp2pxFloat(0.5f), 0, DensityUtils.dp2px(0.5f), color);

        float startX;
        if (fromRight) {
            startX = DensityUtils.dp2pxFloat(15);
        } else {
            // At progress 0 the text starts at 15dp - 150dp = -135dp, off screen; at 0.5 it is at
            // -60dp, and at 1 it rests at 15dp.
            startX = -DensityUtils.dp2px(150) * (1 - progress) + DensityUtils.dp2pxFloat(15);
        }

        int startY = 0;
        for (int i = 0; i < goldTriangle.sub_title.size(); i++) {
            FaceBean.FacesBean.SubTitleBean bean = goldTriangle.sub_title.get(i);
            if (!TextUtils.isEmpty(bean.title)) {
                // The 20dp gap is only added once something has been laid out, so the first line
                // sits on the 140dp baseline.
                if (startY != 0) {
                    startY += DensityUtils.dp2px(20);
                }
                // Size and typeface are reset per entry because the content line below leaves the
                // paint at 9sp regular.
                subTitlePaint.setTextSize(DensityUtils4.sp2px(context, 15));
                subTitlePaint.setTypeface(Typeface.DEFAULT_BOLD);
                canvas.drawText(bean.title, startX, DensityUtils.dp2px(140) + topOffset + startY, subTitlePaint);
                startY += DensityUtils4.sp2px(context, 15);
            }
            if (!TextUtils.isEmpty(bean.best)) {
                startY += DensityUtils4.dp2px(context, 8);
                // setColor also resets alpha to opaque, so the subtitle alpha is copied
                // afterwards; this makes the best value fade with the subtitles in the last stage.
                bestPaint.setColor(0xFF00EFFF);
                bestPaint.setAlpha(subTitlePaint.getAlpha());
                subTitlePaint.setTypeface(Typeface.DEFAULT);
                canvas.drawText(bean.best, startX, DensityUtils.dp2px(140) + topOffset + startY, bestPaint);
                startY += DensityUtils4.sp2px(context, 9);
            }
            if (!TextUtils.isEmpty(bean.content)) {
                startY += DensityUtils4.dp2px(context, 8);
                subTitlePaint.setTypeface(Typeface.DEFAULT);
                subTitlePaint.setTextSize(DensityUtils4.sp2px(context, 9));
                canvas.drawText(bean.content, startX, DensityUtils.dp2px(140) + topOffset + startY, subTitlePaint);
                startY += DensityUtils4.sp2px(context, 9);
            }
        }
    }

    /**
     * Draws the first fraction alpha of the segment from the first point toward the second. The
     * gradient spans the whole segment, white over its first half and fading to transparent at the
     * second point, so the growing line stays white until it passes halfway.
     */
    public final void drawAnimatedLine(float toX, float toY, float fromX, float fromY, float alpha) {
        LinearGradient guideLinearGradient = new LinearGradient(
                toX, toY,
                fromX, fromY,
                new int[]{Color.WHITE, Color.WHITE, 0x00000000},  // 指定的颜色
                null,
                Shader.TileMode.MIRROR);
        guidePaint.setShader(guideLinearGradient);
        Path dst = new Path();
        Path linePath = new Path();
        linePath.moveTo(toX, toY);
        linePath.lineTo(fromX, fromY);
        PathMeasure pathMeasure = new PathMeasure(linePath, false);
        pathMeasure.getSegment(0, pathMeasure.getLength() * alpha, dst, true);
        // The zero-length rLineTo keeps the extracted segment drawable on older platform releases
        // with hardware acceleration.
        dst.rLineTo(0, 0);
        canvas.drawPath(dst, guidePaint);
    }

    //按进度绘制下颚轮廓与下颚标签
    public final void drawChinPartial(Canvas canvas, float alpha) {
        // Trims the chin and right contours to fraction alpha of their lengths and fades the chin
        // text to 255 * alpha, e.g. 0.4 gives 102; at exactly 1 the full paths are drawn through
        // drawChinLabel instead.
        chinTextPaint.setAlpha((int) (255 * alpha));
        int color;
        if (alpha == 1) {
            drawChinLabel(alpha);
        } else {
            Path dst = new Path();
            PathMeasure pathMeasure = new PathMeasure(chinPath, false);
            pathMeasure.getSegment(0, pathMeasure.getLength() * alpha, dst, true);
            dst.rLineTo(0, 0);
            canvas.drawPath(dst, contourPaint);
            dst = new Path();
            pathMeasure = new PathMeasure(rightPath, false);
            pathMeasure.getSegment(0, pathMeasure.getLength() * alpha, dst, true);
            dst.rLineTo(0, 0);
            canvas.drawPath(dst, contourPaint);


            color = toArgb(alpha, 0, 0, 0);

            chinTextPaint.setShadowLayer(DensityUtils.dp2pxFloat(0.5f), 0, DensityUtils.dp2px(0.5f), color);
            canvas.drawText(goldTriangle.content.get(3).value, chinX, chinY - DensityUtils.dp2pxFloat(11), chinTextPaint);
        }


    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Only stores the value and requests a repaint; drawing happens in draw on the next frame.
        progress = (float) animation.getAnimatedValue();
        view.invalidate();
    }

    /**
     * Below 1, each guide line is drawn as two halves growing outward from its centre point, so
     * lines open symmetrically.
     */
    public final void drawGuideLinesPartial(float alpha) {
        if (alpha == 1) {
            drawGuideLines();
        } else {
            //中心线
            drawAnimatedLine(centerX, centerY, centerX - DensityUtils.dp2pxFloat(41), centerY, alpha);
            drawAnimatedLine(centerX, centerY, centerX + DensityUtils.dp2pxFloat(41), centerY, alpha);

            //唇中线
            drawAnimatedLine(centerX, mouthTopY, centerX - DensityUtils.dp2pxFloat(41), mouthTopY, alpha);
            drawAnimatedLine(centerX, mouthTopY, centerX + DensityUtils.dp2pxFloat(41), mouthTopY, alpha);
            //唇下线
            drawAnimatedLine(chinX, mouthBottomY, chinX - DensityUtils.dp2pxFloat(87.5f), mouthBottomY, alpha);
            drawAnimatedLine(chinX, mouthBottomY, chinX + DensityUtils.dp2pxFloat(87.5f), mouthBottomY, alpha);
            //下颚线
            drawAnimatedLine(chinX, chinY, chinX - DensityUtils.dp2pxFloat(87.5f), chinY, alpha);
            drawAnimatedLine(chinX, chinY, chinX + DensityUtils.dp2pxFloat(87.5f), chinY, alpha);
        }
    }

    //按进度淡入中间标签和虚线
    public final void fadeMidLabels(float alpha) {

        // Extra fade factor: 1 from progress 0.5 on, progress + 0.3 before. At progress 0.2 the
        // alpha is 255 * 0.5 * 0.2 = 25; at 0.6 it is 255 * 1 * 0.6 = 153, so labels stay faint
        // early and catch up in the second half.
        float left = alpha == 1 ? 1 : (this.progress + 0.5f >= 1 ? 1 : this.progress + 0.3f);

        if (alpha == 1) {
            dashPaint.setAlpha(255);
            midTextPaint.setAlpha(255);
            drawMidAndLines(alpha, false);
        } else {
            dashPaint.setAlpha((int) (255 * left * progress));
            midTextPaint.setAlpha((int) (255 * left * progress));
            drawMidAndLines(alpha, false);
        }

    }

    /**
     * Puts L 8dp left of the first triangle point, R 8dp right of the second and P 8dp below the
     * third. bottomY is half the ascent plus descent of midTextPaint, not of the 12sp
     * pointLabelPaint, and shifts each baseline down toward the point's height.
     */
    public final void drawPointLabels(float alpha) {
        pointLabelPaint.setAlpha((int) (255 * alpha));
        int color = toArgb(alpha, 0, 0, 0);
        pointLabelPaint.setShadowLayer(DensityUtils.dp2pxFloat(0.5f), 0, DensityUtils.dp2px(0.5f), color);
        Paint.FontMetrics fontMetrics = midTextPaint.getFontMetrics();
        float bottomY = Math.abs(fontMetrics.ascent + fontMetrics.descent) * 0.5f;
        pointLabelPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("L", toScreenX(goldTriangle.points_triangle.get(0).x) - DensityUtils.dp2px(8) , toScreenY(goldTriangle.points_triangle.get(0).y) + bottomY, pointLabelPaint);
        canvas.drawText("R",  toScreenX(goldTriangle.points_triangle.get(1).x)+ DensityUtils.dp2px(8), toScreenY(goldTriangle.points_triangle.get(1).y)+bottomY, pointLabelPaint);
        canvas.drawText("P",  toScreenX(goldTriangle.points_triangle.get(2).x), toScreenY(goldTriangle.points_triangle.get(2).y)+bottomY+DensityUtils.dp2px(8), pointLabelPaint);

    }

    /**
     * Point labels are drawn first at every alpha. Below 1 the outline length follows the progress
     * field while texts follow alpha; the only caller passing less than 1 passes progress, so both
     * agree.
     */
    public void drawTopPartial(Canvas canvas, float alpha) {
        triangleTextPaint.setAlpha((int) (255 * alpha));
        drawPointLabels(alpha);
        int color;
        if (alpha == 1) {
            drawTopLabel(alpha);
        } else {
            Path dst = new Path();
            PathMeasure pathMeasure = new PathMeasure(trianglePath, false);
            pathMeasure.getSegment(0, pathMeasure.getLength() * progress, dst, true);
            dst.rLineTo(0, 0);
            canvas.drawPath(dst, triangleStrokePaint);
            color = toArgb(alpha, 0, 0, 0);
            triangleTextPaint.setShadowLayer(DensityUtils.dp2pxFloat(0.5f), 0, DensityUtils.dp2px(0.5f), color);
            canvas.drawText(goldTriangle.content.get(0).title, centerX, centerY - DensityUtils.dp2pxFloat(45.5f), triangleTextPaint);
            canvas.drawText(goldTriangle.content.get(0).value, centerX, centerY - DensityUtils.dp2pxFloat(32.5f), triangleTextPaint);
        }
    }

    /**
     * Draws the two mid labels and the dashed anchor lines only when labelLayout is set. Label i
     * uses content entry i + 1, with x from centerPoint[i] plus 5dp and baseline from
     * anchorPoint[i] plus bottomY, so both arrays need two entries.
     */
    public final void drawMidAndLines(float alpha, boolean fromRight) {
        int color;
        // fromRight true, used in the fade-out, inverts alpha so the shadow fades as progress
        // rises.
        if (fromRight) {
            //淡出时
            color = toArgb(1 - alpha, 0, 0, 0);
        } else {
            color = toArgb(alpha, 0, 0, 0);
        }

        midTextPaint.setShadowLayer(DensityUtils.dp2pxFloat(0.5f), 0, DensityUtils.dp2px(0.5f), color);

        if (labelLayout != null) {
            // Alignment comes from the measured layout, so the 5dp offset applies relative to that
            // alignment.
            midTextPaint.setTextAlign(labelLayout.align);
            Paint.FontMetrics fontMetrics = midTextPaint.getFontMetrics();
            float bottomY = Math.abs(fontMetrics.ascent + fontMetrics.descent) * 0.5f;

            canvas.drawText(goldTriangle.content.get(1).title + goldTriangle.content.get(1).value,
                    labelLayout.centerPoint[0] + DensityUtils.dp2pxFloat(5), labelLayout.anchorPoint[0] + bottomY, midTextPaint);
            canvas.drawText(goldTriangle.content.get(2).title + goldTriangle.content.get(2).value,
                    labelLayout.centerPoint[1] + DensityUtils.dp2pxFloat(5), labelLayout.anchorPoint[1] + bottomY, midTextPaint);

            //绘制锚点线
            for (float[] line : lines) {

                Path path = new Path();
                path.moveTo(line[0], line[1]);
                path.lineTo(line[2], line[3]);
                canvas.drawPath(path, dashPaint);
                //绘制箭头
                if (startBitmap != null) {
                    // The start arrow is centred horizontally with its top at the line start; the
                    // end arrow is centred with its bottom at the line end. Both use midTextPaint,
                    // so they share its fade.
                    canvas.drawBitmap(startBitmap, line[0] - startBitmap.getWidth() * 0.5f, line[1], midTextPaint);
                }
                if (endBitmap != null) {
                    canvas.drawBitmap(endBitmap, line[2] - endBitmap.getWidth() * 0.5f, line[3] - endBitmap.getHeight(), midTextPaint);
                }
            }
        }
    }

    /**
     * Sets eight paints to 255 * (1 - progress), e.g. 191 at progress 0.25, then draws every
     * element at full geometry. drawPointLabels sets its own alpha and bestPaint copies the
     * subtitle alpha, so all texts fade together; the alphas stay at 0 after the stage ends.
     */
    public final void drawFadeOut() {
        //所有画笔随进度淡出

        contourPaint.setAlpha((int) (255 * (1 - progress)));
        chinTextPaint.setAlpha((int) (255 * (1 - progress)));
        triangleStrokePaint.setAlpha((int) (255 * (1 - progress)));
        triangleTextPaint.setAlpha((int) (255 * (1 - progress)));
        guidePaint.setAlpha((int) (255 * (1 - progress)));
        dashPaint.setAlpha((int) (255 * (1 - progress)));
        midTextPaint.setAlpha((int) (255 * (1 - progress)));
        subTitlePaint.setAlpha((int) (255 * (1 - progress)));

        drawGuideLines();
        drawTopLabel(1 - progress);
        drawChinLabel(1 - progress);
        drawSubTitlesAtProgress(true);
        drawPointLabels(1 - progress);
        drawMidAndLines(progress, true);
    }

    /**
     * One animator is reused for every stage; with the default repeat count of zero each start
     * runs 0 to 1 once over duration milliseconds, and the linear interpolator makes progress
     * track elapsed time.
     */
    public final void setupAnimator(int duration) {
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(this);
        animator.addListener(this);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Each stage begins from 0 even before the first update, and a new start clears the cancel
        // flag.
        progress = 0;
        cancelled = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // cancel makes the animator deliver onAnimationEnd as well; this check stops that from
        // advancing the stage.
        if (cancelled) {
            return;
        }
        // The stage change and restart run later from the view's queue, after the end callbacks
        // return; the flag is checked again because cancel may run before the posted code.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }

                switch (stage) {
                    case FADE_IN_CHIN:      //绘制下颚轮廓
                    case FADE_IN_TRIANGLE:
                    case FADE_IN_GUIDE:
                    case FADE_IN_MARK_POINT:
                        // Stages 1 to 4 move on and replay the animator for the next stage.
                        stage++;
                        animator.start();
                        break;
                    case FADE_IN_MID_LABEL:
                        // Stage 5 starts the fade-out run and reports that the full drawing has
                        // been shown.
                        stage++;
                        animator.start();
                        if (completeListener != null) {
                            completeListener.onDrawComplete();
                        }
                        break;

                    case FADE_IN_SUB_TITLE:
                        // After the fade-out the animator is not restarted, so the sequence ends
                        // at stage 6 with everything transparent.
                        if (completeListener != null) {
                            completeListener.onFadeoutComplete();
                        }
                        break;
                }

            }

        });
    }

    public final void drawSubTitlesAtProgress(boolean fromRight) {
        drawSubTitles(progress, fromRight);
    }

    //按进度淡入中间标签
    public final void fadeMidAtProgress() {
        fadeMidLabels(progress);
    }

    public final void drawGuideAtProgress() {
        drawGuideLinesPartial(progress);
    }

    public final void drawTopAtProgress(Canvas canvas) {
        drawTopPartial(canvas, progress);
    }

    public final void drawChinAtProgress(Canvas canvas) {
        drawChinPartial(canvas, progress);
    }

    /**
     * Scales the data coordinate by ratio, subtracts the pivot, applies zoom and offsets by
     * origin. Example: x = 100, ratio = 2, pivotX = 150, zoom = 1.5, originX = 500 gives 500 +
     * (200 - 150) * 1.5 = 575.
     */
    public final float toScreenX(float x) {
        return originX + (x * ratio - pivotX) * zoom;
    }

    /**
     * Same mapping on the vertical axis with ratio, pivotY, zoom and originY.
     */
    public final float toScreenY(float y) {
        return originY + (y * ratio - pivotY) * zoom;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * Packs four channels in 0 to 1 into an ARGB int with rounding; toArgb(0.5f, 0, 0, 0) gives
     * (int)(128.0) = 128 in the top byte, 0x80000000, a half-transparent black shadow.
     */
    public final int toArgb(float alpha, float red, float green, float blue) {
        return (int) (alpha * 255.0f + 0.5f) << 24 |
                (int) (red * 255.0f + 0.5f) << 16 |
                (int) (green * 255.0f + 0.5f) << 8 |
                (int) (blue * 255.0f + 0.5f);
    }

    /**
     * Optional; both callbacks are skipped when it is null.
     */
    public OnAnimationCompleteListener completeListener;
    /**
     * Provides resources and sp/dp conversions for the paints, so it must be set before initPaints
     * runs.
     */
    public Context context;

    /**
     * The start runs later from the view's message queue, not within the current draw call.
     */
    public final void startAnimator() {
        view.post(new Runnable() {
            @Override
            public void run() {
                getAnimator(FaceAnalysisAnimator.this).start();
            }
        });
    }

    /**
     * Collects the constructor inputs. view, context, goldTriangle and featureInfo are
     * dereferenced during build and canvas is needed by draw; pointsInfo and the listener may stay
     * null, but lines is iterated whenever pointsInfo is set.
     */
    public static class Builder {
        public GMFaceAnalysisView view;
        public Canvas canvas;
        public Context context;
        public OnAnimationCompleteListener completeListener;
        public FaceBean.FacesBean.AnalysisBean.FeatureInfoBean featureInfo;
        public FaceBean.FacesBean.AnalysisBean.GoldTriangleInfoBean goldTriangle;
        public float[][] lines;
        public GMFaceAnalysisView.LabelParams pointsInfo;

        public Builder(GMFaceAnalysisView view) {
            this.view = view;
        }

        public Builder setCanvas(Canvas canvas) {
            this.canvas = canvas;
            return this;
        }

        public Builder setPointsInfo(GMFaceAnalysisView.LabelParams pointsInfo) {
            this.pointsInfo = pointsInfo;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setLines(float[][] lines) {
            this.lines = lines;
            return this;
        }

        public Builder setCompleteListener(OnAnimationCompleteListener completeListener) {
            this.completeListener = completeListener;
            return this;
        }

        public Builder setFeatureInfo(FaceBean.FacesBean.AnalysisBean.FeatureInfoBean featureInfo) {
            this.featureInfo = featureInfo;
            return this;
        }

        public Builder setGoldTriangle(FaceBean.FacesBean.AnalysisBean.GoldTriangleInfoBean goldTriangle) {
            this.goldTriangle = goldTriangle;
            return this;
        }

        /**
         * Builds paths and paints immediately, so the view's transform fields must already hold
         * their final values.
         */
        public FaceAnalysisAnimator build() {
            return new FaceAnalysisAnimator(this);
        }

        /**
         * Static accessors used by readBuilder; each returns the builder field as set.
         */
        public static Canvas getCanvas(Builder builder) {
            return builder.canvas;
        }

        public static GMFaceAnalysisView.LabelParams getPointsInfo(Builder builder) {
            return builder.pointsInfo;
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static FaceBean.FacesBean.AnalysisBean.FeatureInfoBean getFeatureInfo(Builder builder) {
            return builder.featureInfo;
        }

        public static FaceBean.FacesBean.AnalysisBean.GoldTriangleInfoBean getGoldTriangle(Builder builder) {
            return builder.goldTriangle;
        }

        public static OnAnimationCompleteListener getCompleteListener(Builder builder) {
            return builder.completeListener;
        }


        public static GMFaceAnalysisView getView(Builder builder) {
            return builder.view;
        }
    }

    /**
     * Static access to the stage for callers outside the class.
     */
    public static int getStage(FaceAnalysisAnimator faceAnalysisAnimator) {
        return faceAnalysisAnimator.stage;
    }

    /**
     * Changing the stage from outside changes what draw paints next and which branch the next
     * onAnimationEnd takes; the automatic start happens only in stage 1 while started is false.
     */
    public static void setStage(FaceAnalysisAnimator faceAnalysisAnimator, int stage) {
        faceAnalysisAnimator.stage = stage;
    }


    /**
     * Used by startAnimator's runnable to reach the animator created in setupAnimator.
     */
    public static ValueAnimator getAnimator(FaceAnalysisAnimator faceAnalysisAnimator) {
        return faceAnalysisAnimator.animator;
    }

    public static OnAnimationCompleteListener getCompleteListener(FaceAnalysisAnimator faceAnalysisAnimator) {
        return faceAnalysisAnimator.completeListener;
    }
}
