/*
 * Draws an animated face-analysis overlay of a triangle, a chin outline, horizontal guide lines,
 * dashed labels and subtitles onto a canvas. It runs one ValueAnimator from 0 to 1 again for each
 * stage. initPaints maps the gold-triangle points from face space to view space with
 * toViewX/toViewY and turns them into paths once. After that, drawCurrentStage draws every
 * finished stage at full strength and the current stage at animatedFraction. onAnimationUpdate
 * stores the fraction and invalidates the view, and onAnimationEnd moves stage from 0 to 6,
 * telling the listener when drawing finishes and when the fade-out ends.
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

import unnamed.DensityUtils;
import unnamed.DensityUtils4;
import unnamed.ScreenUtils;

/**
 * Acts as both the update and lifecycle listener of its own animator, so animation events change
 * stage and animatedFraction directly.
 */
public class GoldTriangleAnimator implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
    /**
     * Created once in initAnimator and restarted by onAnimationEnd for each following stage.
     */
    public ValueAnimator animator;
    /**
     * Drawing step: 0 chin, 1 triangle, 2 horizontal lines, 3 dashed labels, 4 subtitles sliding
     * in, 5 hold, 6 fade-out. Only onAnimationEnd increases it.
     */
    public int stage = 0;
    /**
     * Status bar height in pixels, used as the top offset for the subtitle block.
     */
    public int baseY;
    /**
     * Each entry is read as {startX, startY, endX, endY} and drawn as a dashed line with arrow
     * bitmaps at both ends. It must be non-null whenever labelInfo is set.
     */
    public float[][] segments;
    /**
     * Progress of the running stage from 0 to 1. onAnimationStart and onAnimationUpdate write it,
     * and the stage draw methods read it.
     */
    public float animatedFraction;
    public Bitmap startBitmap;
    public Bitmap endBitmap;
    /**
     * Makes drawCurrentStage start the animator only once; cancelAnimator clears it so a later
     * stage-0 draw starts again.
     */
    public boolean started = false;
    /**
     * Set by onAnimationCancel so that the onAnimationEnd call Android makes after a cancel does
     * not advance the stage.
     */
    private boolean cancelled = false;
    public GMFaceAnalysisView.LabelParams labelInfo;

    /**
     * View-space anchors computed once in initPaints. The eye point is triangle vertex 2 and the
     * chin point is chin point 1.
     */
    public float eyeX;
    public float eyeY;
    public float chinX;
    public float chinY;
    public float mouthTopY;
    public float mouthBottomY;
    public FaceBean.FacesBean.AnalysisBean.GoldTriangleInfoBean goldTriangle;

    public Paint gradientPaint;
    public Paint chinPaint;
    public Paint chinTextPaint;
    public Paint trianglePaint;
    public Paint eyeTextPaint;
    public Paint dashPaint;
    public Paint textPaint;
    public Paint subTitlePaint;
    public Paint bestPaint;
    public Paint pointLabelPaint;
    /**
     * Built once in initPaints; the staged draws trace growing prefixes of these paths with
     * PathMeasure.
     */
    public Path trianglePath;
    public Path chinPath;
    public OnAnimationCompleteListener listener;
    public Context context;
    /**
     * Target for most drawing. Several methods take a Canvas argument but still draw part of their
     * output here.
     */
    public Canvas canvas;
    /**
     * These six values are copied from the view in applyBuilder and feed toViewX/toViewY.
     */
    public float rawScale;
    public float centerX;
    public float centerY;
    public float originX;
    public float originY;
    public float displayScale;

    public GMFaceAnalysisView view;

    /**
     * applyBuilder must run first, because initAnimator reads view.animDuration and initPaints
     * needs goldTriangle and context.
     */
    public GoldTriangleAnimator(GoldTriangleBuilder goldTriangleBuilder) {
        applyBuilder(goldTriangleBuilder);
        initAnimator(view.animDuration);
        initPaints();
    }

    public final void applyBuilder(GoldTriangleBuilder builder) {
        baseY = ScreenUtils.getStatusBarHeight();
        labelInfo = GoldTriangleBuilder.getLabelInfo(builder);
        view = GoldTriangleBuilder.getView(builder);

        segments = builder.segments;
        goldTriangle = GoldTriangleBuilder.getGoldTriangle(builder);

        // The view's layout values are copied at construction, so later changes to the view do not
        // move the overlay.
        originX = view.targetCenterX;
        originY = view.targetCenterY;
        rawScale = view.scaleRatio;
        centerY = view.coreCenterY;
        centerX = view.coreCenterX;
        displayScale = view.faceScale;

        context = GoldTriangleBuilder.getContext(builder);
        canvas = GoldTriangleBuilder.getCanvas(builder);
        listener = GoldTriangleBuilder.getListener(builder);

        startBitmap = view.topArrow;
        endBitmap = view.bottomArrow;
    }

    /**
     * Needs at least 3 triangle points, 2 mouth points, 2 chin points and 4 content entries, since
     * those indices are read directly here and in the draw methods.
     */
    public final void initPaints() {
        trianglePath = new Path();

        for (int i = 0; i < goldTriangle.points_triangle.size(); i++) {
            FaceBean.FacesBean.AnalysisBean.GoldTriangleInfoBean.PointsTriangleBean point = goldTriangle.points_triangle.get(i);
            float x = toViewX(point.x);
            float y = toViewY(point.y);
            if (i == 0) {
                trianglePath.moveTo(x, y);
            } else {
                trianglePath.lineTo(x, y);
            }
        }
        // The explicit line back to the first vertex makes the traced outline end where it began,
        // and the closing edge counts toward the measured length.
        trianglePath.lineTo(toViewX(goldTriangle.points_triangle.get(0).x), toViewY(goldTriangle.points_triangle.get(0).y));

        // Vertex 2 is the anchor for the eye text and the "P" label, and for the centre of the eye
        // guide lines.
        eyeX = toViewX(goldTriangle.points_triangle.get(2).x);
        eyeY = toViewY(goldTriangle.points_triangle.get(2).y);
        mouthTopY = toViewY(goldTriangle.points_mouth.get(0).y);
        mouthBottomY = toViewY(goldTriangle.points_mouth.get(1).y);
        chinX = toViewX(goldTriangle.points_chin.get(1).x);
        chinY = toViewY(goldTriangle.points_chin.get(1).y);


        chinPaint = new Paint();
        chinPaint.setAntiAlias(true);
        chinPaint.setColor(context.getResources().getColor(R.color.c_FF4EC4CD));
        chinPaint.setStrokeWidth(DensityUtils.dpToPx(1));
        chinPaint.setStyle(Paint.Style.STROKE);

        // The chin path is left open, so tracing it draws the polyline from the first chin point
        // to the last.
        chinPath = new Path();
        for (int i = 0; i < goldTriangle.points_chin.size(); i++) {
            FaceBean.FacesBean.AnalysisBean.GoldTriangleInfoBean.PointsChinBean point = goldTriangle.points_chin.get(i);
            float x = toViewX(point.x);
            float y = toViewY(point.y);
            if (i == 0) {
                chinPath.moveTo(x, y);
            } else {
                chinPath.lineTo(x, y);
            }
        }

        chinTextPaint = new Paint();
        chinTextPaint.setAntiAlias(true);
        chinTextPaint.setColor(Color.WHITE);
        chinTextPaint.setTextAlign(Paint.Align.CENTER);
        chinTextPaint.setTextSize(DensityUtils4.sp2px(context, 9));

        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        gradientPaint.setStrokeWidth(DensityUtils4.dip2px(context, 1));
        gradientPaint.setStyle(Paint.Style.STROKE);
        gradientPaint.setColor(Color.WHITE);

        eyeTextPaint = new Paint();
        eyeTextPaint.setAntiAlias(true);
        eyeTextPaint.setColor(Color.WHITE);
        eyeTextPaint.setTextAlign(Paint.Align.CENTER);
        eyeTextPaint.setTextSize(DensityUtils4.sp2px(context, 9));

        // Dash pattern of 2dp on and 2dp off, starting 1 px into the pattern.
        PathEffect effect = new DashPathEffect(new float[]{DensityUtils.dpToPx(2), DensityUtils.dpToPx(2)}, 1);
        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setStrokeWidth(DensityUtils4.dip2px(context, 0.5f));
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(Color.WHITE);
        dashPaint.setPathEffect(effect);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DensityUtils4.sp2px(context, 9));

        trianglePaint = new Paint();
        trianglePaint.setAntiAlias(true);
        trianglePaint.setColor(Color.WHITE);
        trianglePaint.setStrokeWidth(DensityUtils.dpToPx(1));
        trianglePaint.setStyle(Paint.Style.STROKE);

        subTitlePaint = new Paint();
        subTitlePaint.setAntiAlias(true);
        subTitlePaint.setColor(Color.WHITE);
        subTitlePaint.setTextSize(DensityUtils4.sp2px(context, 15));

        pointLabelPaint = new Paint();
        pointLabelPaint.setAntiAlias(true);
        pointLabelPaint.setColor(Color.WHITE);
        pointLabelPaint.setTextSize(DensityUtils4.sp2px(context, 12));

        bestPaint = new Paint();
        bestPaint.setAntiAlias(true);
        bestPaint.setColor(0xff00EFFF);
        bestPaint.setTextSize(DensityUtils4.sp2px(context, 15));
    }

    /**
     * Draws the whole chin outline and its value text. The fraction only sets the text shadow's
     * alpha; callers set the paint alphas themselves.
     */
    public final void drawChin(float fraction) {
        int alphaRgb = toArgb(fraction, 0f, 0f, 0f);
        chinTextPaint.setShadowLayer(DensityUtils.dpToPxF(0.5f), 0, DensityUtils.dpToPx(0.5f), alphaRgb);
        canvas.drawPath(chinPath, chinPaint);
        // The value from content entry 3 is centred 11dp above the chin point.
        canvas.drawText(goldTriangle.content.get(3).value, chinX, chinY - DensityUtils.dpToPxF(11), chinTextPaint);
    }

    /**
     * Same as drawChin for the triangle. The title sits 45.5dp and the value 32.5dp above the eye
     * vertex.
     */
    public void drawEye(float fraction) {
        int alphaRgb = toArgb(fraction, 0f, 0f, 0f);
        eyeTextPaint.setShadowLayer(DensityUtils.dpToPxF(0.5f), 0, DensityUtils.dpToPx(0.5f), alphaRgb);
        canvas.drawPath(trianglePath, trianglePaint);
        canvas.drawText(goldTriangle.content.get(0).title, eyeX, eyeY - DensityUtils.dpToPxF(45.5f), eyeTextPaint);
        canvas.drawText(goldTriangle.content.get(0).value, eyeX, eyeY - DensityUtils.dpToPxF(32.5f), eyeTextPaint);
    }

    /**
     * Clearing started lets a later stage-0 draw start the animator again. The cancel sets
     * cancelled, so the stage does not advance.
     */
    public void cancelAnimator() {
        started = false;
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * 按当前阶段绘制，首次绘制时启动动画
     */
    public void drawCurrentStage() {
        // startAnimator posts the start, so the first frame is drawn before the animator runs,
        // using the current animatedFraction (0 at first).
        if (stage == 0 && !started) {
            started = true;
            startAnimator();
        }
        // Every frame redraws the whole overlay, so stages already finished are drawn again at
        // fraction 1 in each case.
        switch (stage) {
            case 0:
                drawChinStage(canvas);
                break;
            case 1:
                drawChinPath(canvas, 1f);
                drawTriangleStage(canvas);
                break;
            case 2:
                drawChinPath(canvas, 1f);
                drawTriangle(canvas, 1f);
                drawLinesStage();
                break;
            case 3:
                drawChinPath(canvas, 1f);
                drawTriangle(canvas, 1f);
                drawLinesProgress(1f);
                drawFaceLabelsStage();
                break;
            case 4:
                drawChinPath(canvas, 1f);
                drawLinesProgress(1f);
                drawTriangle(canvas, 1f);
                drawFaceLabels(1f);
                drawSubTitles(1f, false);
                break;
            case 5:
                drawChinPath(canvas, 1f);
                drawLinesProgress(1f);
                drawTriangle(canvas, 1f);
                drawFaceLabels(1f);
                // Fraction 0 with the fade flag gives a fully opaque shadow and a fixed x of 15dp,
                // so the subtitles stay still during the hold stage.
                drawSubTitles(0f, true);
                break;
            case 6:
                // The fade-out takes its own alpha from animatedFraction.
                drawFadeOut();
                break;
        }
    }

    public final void drawChinStage(Canvas canvas) {
        drawChinPath(canvas, animatedFraction);
    }

    public final void drawLinesStage() {
        drawLinesProgress(animatedFraction);
    }

    public final void drawFaceLabelsStage() {
        drawFaceLabels(animatedFraction);
    }

    /**
     * Draws the four full guide lines. The gradients are horizontal, so y does not affect the
     * colour, and one shader serves both lines that share an x range. The six evenly spaced stops
     * fade the outer sixth at each end.
     */
    public final void drawHorizontalLines() {
        LinearGradient eyeShader = new LinearGradient(
                eyeX - DensityUtils.dpToPxF(41),
                eyeY,
                eyeX + DensityUtils.dpToPxF(41),
                eyeY,
                new int[]{0x00000000, 0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff, 0x00000000}, null, Shader.TileMode.MIRROR);
        gradientPaint.setShader(eyeShader);
        canvas.drawLine(eyeX - DensityUtils.dpToPxF(41), eyeY, eyeX + DensityUtils.dpToPxF(41), eyeY, gradientPaint);
        canvas.drawLine(eyeX - DensityUtils.dpToPxF(41), mouthTopY, eyeX + DensityUtils.dpToPxF(41), mouthTopY, gradientPaint);

        LinearGradient mouthShader = new LinearGradient(
                chinX - DensityUtils.dpToPxF(87.5f),
                mouthBottomY,
                chinX + DensityUtils.dpToPxF(87.5f),
                mouthBottomY,
                new int[]{0x00000000, 0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff, 0x00000000}, null, Shader.TileMode.MIRROR);
        gradientPaint.setShader(mouthShader);
        canvas.drawLine(chinX - DensityUtils.dpToPxF(87.5f), mouthBottomY, chinX + DensityUtils.dpToPxF(87.5f), mouthBottomY, gradientPaint);
        canvas.drawLine(chinX - DensityUtils.dpToPxF(87.5f), chinY, chinX + DensityUtils.dpToPxF(87.5f), chinY, gradientPaint);
    }

    public final void drawTriangleStage(Canvas canvas) {
        drawTriangle(canvas, animatedFraction);
    }

    /**
     * Used only by the fade-out, which passes true so the subtitles stay at 15dp and their shadow
     * fades.
     */
    public final void redrawSubTitles(boolean isAnimatedFraction) {
        drawSubTitles(animatedFraction, isAnimatedFraction);
    }

    /**
     * Stacks title, best and content rows for each subtitle from baseY plus 140dp. For example, at
     * 2 px per dp and sp (ignoring rounding), a title sits at baseY+280 and height becomes 30;
     * best adds 16 then 18 (64); content adds 16 then 18 (98); the next title adds a 40 px gap.
     */
    public final void drawSubTitles(float fraction, boolean isAnimatedFraction) {
        int endAlphaRgb = 0;
        if (isAnimatedFraction) {
            endAlphaRgb = toArgb(1 - fraction, 0f, 0f, 0f);
        } else {
            endAlphaRgb = toArgb(1f, 0f, 0f, 0f);
        }
        subTitlePaint.setShadowLayer(DensityUtils.dpToPxF(0.5f), 0, DensityUtils.dpToPx(0.5f), endAlphaRgb);
        int height = 0;
        float dX = DensityUtils.dpToPxF(10f + 5f);
        if (!isAnimatedFraction) {
            // 未淡出时从左侧滑入
            dX = -DensityUtils.dpToPx(150) * (1 - animatedFraction) + DensityUtils.dpToPxF(15f);
        }
        for (int i = 0; i < goldTriangle.sub_title.size(); i++) {
            FaceBean.FacesBean.SubTitleBean subTitleBean = goldTriangle.sub_title.get(i);
            if (!TextUtils.isEmpty(subTitleBean.title)) {
                // The 20dp gap is added only before a title that follows earlier text, so the
                // first title sits exactly at the block's top.
                if (height != 0) {
                    height += DensityUtils.dpToPx(20);
                }
                // Size and weight are reset for each title because the content branch leaves the
                // shared paint at 9sp regular.
                subTitlePaint.setTextSize(DensityUtils4.sp2px(context, 15));
                subTitlePaint.setTypeface(Typeface.DEFAULT_BOLD);
                canvas.drawText(subTitleBean.title, dX, baseY + DensityUtils.dpToPx(140) + height, subTitlePaint);
                height += DensityUtils4.sp2px(context, 15);
            }
            if (!TextUtils.isEmpty(subTitleBean.best)) {
                height += DensityUtils4.dip2px(context, 8);
                bestPaint.setColor(0xff00EFFF);
                // The alpha is copied from subTitlePaint so that the best line fades along with it
                // during stage 6; setColor first restores full opacity.
                bestPaint.setAlpha(subTitlePaint.getAlpha());
                subTitlePaint.setTypeface(Typeface.DEFAULT);
                canvas.drawText(subTitleBean.best, dX, baseY + DensityUtils.dpToPx(140) + height, bestPaint);
                height += DensityUtils4.sp2px(context, 9);
            }

            if (!TextUtils.isEmpty(subTitleBean.content)) {
                height += DensityUtils4.dip2px(context, 8);
                subTitlePaint.setTypeface(Typeface.DEFAULT);
                subTitlePaint.setTextSize(DensityUtils4.sp2px(context, 9));
                canvas.drawText(subTitleBean.content, dX, baseY + DensityUtils.dpToPx(140) + height, subTitlePaint);
                height += DensityUtils4.sp2px(context, 9);
            }
        }
    }

    /**
     * Reveals the first fraction of a straight line. The shader spans the whole line and runs
     * opaque, opaque, transparent, so the far third fades out. The growing piece shows more of
     * that fixed gradient as it lengthens.
     */
    public final void drawGradientSegment(float startX, float startY, float stopX, float stopY, float animatedFraction) {
        LinearGradient shader = new LinearGradient(startX, startY, stopX, stopY, new int[]{
                0xffffffff, 0xffffffff, 0x00000000,}, null, Shader.TileMode.MIRROR);
        gradientPaint.setShader(shader);

        Path path = new Path();
        Path path1 = new Path();
        path1.moveTo(startX, startY);
        path1.lineTo(stopX, stopY);
        PathMeasure pathMeasure = new PathMeasure(path1, false);
        pathMeasure.getSegment(0, pathMeasure.getLength() * animatedFraction, path, true);
        // A zero-length segment is appended after getSegment, as is done after every traced prefix
        // here, so the piece is drawn on any renderer.
        path.rLineTo(0, 0);
        canvas.drawPath(path, gradientPaint);
    }

    /**
     * At fraction 1 it delegates to drawChin. Otherwise it draws the chin outline up to that share
     * of its length, with the text alpha at 255 × fraction; for example, 0.4 gives 102.
     */
    public final void drawChinPath(Canvas canvas, float animatedFraction) {
        chinTextPaint.setAlpha((int) (0xff * animatedFraction));
        if (animatedFraction == 1f) {
            drawChin(1f);
        } else {
            Path path = new Path();
            PathMeasure pathMeasure = new PathMeasure(chinPath, false);
            pathMeasure.getSegment(0, pathMeasure.getLength() * animatedFraction, path, true);
            path.rLineTo(0, 0);
            canvas.drawPath(path, chinPaint);

            int alphaRgb = toArgb(animatedFraction, 0f, 0f, 0f);
            chinTextPaint.setShadowLayer(DensityUtils.dpToPxF(0.5f), 0, DensityUtils.dpToPx(0.5f), alphaRgb);
            canvas.drawText(goldTriangle.content.get(3).value, chinX, chinY - DensityUtils.dpToPxF(11), chinTextPaint);
        }
    }

    /**
     * At fraction 1 it draws the full gradient lines. Otherwise eight half-lines grow outward from
     * the eye and chin x positions, each reaching the same end as the full line.
     */
    public final void drawLinesProgress(float animatedFraction) {
        if (animatedFraction == 1f) {
            drawHorizontalLines();
        } else {
            // 从中心向两侧展开各条横线
            drawGradientSegment(eyeX, eyeY, eyeX - DensityUtils.dpToPxF(41), eyeY, animatedFraction);
            drawGradientSegment(eyeX, eyeY, eyeX + DensityUtils.dpToPxF(41), eyeY, animatedFraction);
            drawGradientSegment(eyeX, mouthTopY, eyeX - DensityUtils.dpToPxF(41), mouthTopY, animatedFraction);
            drawGradientSegment(eyeX, mouthTopY, eyeX + DensityUtils.dpToPxF(41), mouthTopY, animatedFraction);
            drawGradientSegment(chinX, mouthBottomY, chinX - DensityUtils.dpToPxF(87.5f), mouthBottomY, animatedFraction);
            drawGradientSegment(chinX, mouthBottomY, chinX + DensityUtils.dpToPxF(87.5f), mouthBottomY, animatedFraction);
            drawGradientSegment(chinX, chinY, chinX - DensityUtils.dpToPxF(87.5f), chinY, animatedFraction);
            drawGradientSegment(chinX, chinY, chinX + DensityUtils.dpToPxF(87.5f), chinY, animatedFraction);
        }
    }

    /**
     * The point labels are drawn first with the same fraction. The traced length uses the field
     * animatedFraction, while the text alpha and shadow use the argument.
     */
    public void drawTriangle(Canvas canvas, float animatedFraction) {
        eyeTextPaint.setAlpha((int) (0xff * animatedFraction));
        drawPointLabels(animatedFraction);

        if (animatedFraction == 1f) {
            drawEye(1f);
        } else {
            Path path = new Path();
            PathMeasure pathMeasure = new PathMeasure(trianglePath, false);
            pathMeasure.getSegment(0, pathMeasure.getLength() * this.animatedFraction, path, true);
            path.rLineTo(0, 0);
            canvas.drawPath(path, trianglePaint);

            int alphaRgb = toArgb(animatedFraction, 0f, 0f, 0f);
            eyeTextPaint.setShadowLayer(DensityUtils.dpToPxF(0.5f), 0, DensityUtils.dpToPx(0.5f), alphaRgb);
            canvas.drawText(goldTriangle.content.get(0).title, eyeX, eyeY - DensityUtils.dpToPxF(45.5f), eyeTextPaint);
            canvas.drawText(goldTriangle.content.get(0).value, eyeX, eyeY - DensityUtils.dpToPxF(32.5f), eyeTextPaint);
        }
    }

    /**
     * While animating, alpha = 255 × newFraction × f, where newFraction is f + 0.3 below 0.5 and 1
     * from 0.5 up. For example, f = 0.2 gives 255 × 0.5 × 0.2 = 25, and f = 0.6 gives 153.
     */
    public final void drawFaceLabels(float animatedFraction) {
        if (animatedFraction == 1f) {
            dashPaint.setAlpha(0xff);
            textPaint.setAlpha(0xff);
        } else {
            float newFraction = this.animatedFraction + 0.3f;
            if (this.animatedFraction + 0.5f >= 1f) {
                newFraction = 1f;
            }
            dashPaint.setAlpha((int) (0xff * newFraction * this.animatedFraction));
            textPaint.setAlpha((int) (0xff * newFraction * this.animatedFraction));
        }
        drawLabelsAndSegments(animatedFraction, false);
    }

    /**
     * The flag picks the shadow alpha: 1 - fraction when fading out, fraction otherwise. Nothing
     * is drawn when labelInfo is null.
     */
    public final void drawLabelsAndSegments(float animatedFraction, boolean isAnimatedFraction) {
        int endAlphaRgb = 0;
        if (isAnimatedFraction) {
            endAlphaRgb = toArgb(1 - animatedFraction, 0f, 0f, 0f);
        } else {
            endAlphaRgb = toArgb(animatedFraction, 0f, 0f, 0f);
        }
        textPaint.setShadowLayer(DensityUtils.dpToPxF(0.5f), 0, DensityUtils.dpToPx(0.5f), endAlphaRgb);

        if (labelInfo != null) {
            textPaint.setTextAlign(labelInfo.align);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Half of |ascent + descent| moves the baseline so that the text is vertically centred
            // on the anchor y.
            float textCenter = Math.abs(fm.ascent + fm.descent) * 0.5f;
            // Label i is drawn at centerPoint[i] + 5dp across and anchorPoint[i] down, joining the
            // title and value of content entries 1 and 2.
            canvas.drawText(goldTriangle.content.get(1).title + goldTriangle.content.get(1).value,
                    labelInfo.centerPoint[0] + DensityUtils.dpToPxF(5),
                    labelInfo.anchorPoint[0] + textCenter,
                    textPaint);
            canvas.drawText(goldTriangle.content.get(2).title + goldTriangle.content.get(2).value,
                    labelInfo.centerPoint[1] + DensityUtils.dpToPxF(5),
                    labelInfo.anchorPoint[1] + textCenter,
                    textPaint);
            for (float[] segment : segments) {
                Path path = new Path();
                path.moveTo(segment[0], segment[1]);
                path.lineTo(segment[2], segment[3]);
                canvas.drawPath(path, dashPaint);
                if (startBitmap != null) {
                    // The start arrow is centred on the segment's start with its top edge there,
                    // and the end arrow is centred on the end with its bottom edge there. Both use
                    // textPaint, so they share its alpha.
                    canvas.drawBitmap(startBitmap, segment[0] - 0.5f * startBitmap.getWidth(), segment[1], textPaint);
                }
                if (endBitmap != null) {
                    canvas.drawBitmap(endBitmap, segment[2] - 0.5f * endBitmap.getWidth(), segment[3] - endBitmap.getHeight(), textPaint);
                }
            }
        }
    }

    /**
     * Every paint's alpha is set to 255 × (1 - f) first, then the whole overlay is drawn at full
     * geometry, so only opacity changes during stage 6.
     */
    public final void drawFadeOut() {
        chinPaint.setAlpha((int) (0xff * (1 - animatedFraction)));
        chinTextPaint.setAlpha((int) (0xff * (1 - animatedFraction)));
        trianglePaint.setAlpha((int) (0xff * (1 - animatedFraction)));
        eyeTextPaint.setAlpha((int) (0xff * (1 - animatedFraction)));
        gradientPaint.setAlpha((int) (0xff * (1 - animatedFraction)));
        dashPaint.setAlpha((int) (0xff * (1 - animatedFraction)));
        textPaint.setAlpha((int) (0xff * (1 - animatedFraction)));
        subTitlePaint.setAlpha((int) (0xff * (1 - animatedFraction)));

        drawHorizontalLines();
        drawEye(1 - animatedFraction);
        drawChin(1 - animatedFraction);
        // bestPaint takes its alpha from subTitlePaint inside drawSubTitles, so it fades too.
        redrawSubTitles(true);
        drawPointLabels(1 - animatedFraction);
        drawLabelsAndSegments(animatedFraction, true);
    }

    /**
     * Puts L left of vertex 0, R right of vertex 1 and P below vertex 2, each 8dp away. The
     * vertical centring is measured from textPaint, not pointLabelPaint.
     */
    public final void drawPointLabels(float animatedFraction) {
        pointLabelPaint.setAlpha((int) (0xff * animatedFraction));
        int alphaRgb = toArgb(animatedFraction, 0f, 0f, 0f);
        pointLabelPaint.setShadowLayer(DensityUtils.dpToPxF(0.5f), 0, DensityUtils.dpToPx(0.5f), alphaRgb);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float fontCenter = Math.abs(fm.ascent + fm.descent) * 0.5f;
        pointLabelPaint.setTextAlign(Paint.Align.CENTER);

        canvas.drawText("L",
                toViewX(goldTriangle.points_triangle.get(0).x) - DensityUtils.dpToPx(8),
                toViewY(goldTriangle.points_triangle.get(0).y) + fontCenter,
                pointLabelPaint);
        canvas.drawText("R",
                toViewX(goldTriangle.points_triangle.get(1).x) + DensityUtils.dpToPx(8),
                toViewY(goldTriangle.points_triangle.get(1).y) + fontCenter,
                pointLabelPaint);
        canvas.drawText("P",
                toViewX(goldTriangle.points_triangle.get(2).x),
                toViewY(goldTriangle.points_triangle.get(2).y) + fontCenter + DensityUtils.dpToPx(8),
                pointLabelPaint);
    }

    /**
     * Rounds each 0–1 channel to 0–255 and packs it into an ARGB int. For example, alpha 0.5 with
     * zero colour gives (int)(127.5 + 0.5) = 128, which is 0x80000000.
     */
    public final int toArgb(float alpha, float red, float green, float blue) {
        return ((int) (alpha * 255.0f + 0.5f) << 24) |
                ((int) (red * 255.0f + 0.5f) << 16) |
                ((int) (green * 255.0f + 0.5f) << 8) |
                (int) (blue * 255.0f + 0.5f);
    }

    /**
     * The value runs linearly from 0 to 1 over the given number of milliseconds each time the
     * animator is started.
     */
    public final void initAnimator(int duration) {
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(this);
        animator.addListener(this);
    }

    /**
     * Starting from a posted Runnable keeps the start out of the draw pass that asked for it.
     */
    public final void startAnimator() {
        view.post(new Runnable() {
            @Override
            public void run() {
                animator.start();
            }
        });
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Stores the new progress and requests a redraw of the view.
        animatedFraction = (float) animation.getAnimatedValue();
        view.invalidate();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Resets the progress so the first frame of a stage does not use the last stage's final
        // value of 1.
        animatedFraction = 0f;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Skips the advance once after a cancel and clears the flag for the next run.
        if (cancelled) {
            cancelled = false;
            return;
        }
        // The restart is posted, so the next stage begins after this end callback has returned.
        view.post(new Runnable() {
            @Override
            public void run() {
                switch (stage) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        stage++;
                        animator.start();
                        break;
                    // Starts the fade-out run before reporting that drawing is complete.
                    case 5:
                        stage++;
                        animator.start();
                        if (listener != null) {
                            listener.onDrawComplete();
                        }
                        break;
                    // The animator is not restarted here, so the sequence stops after the fade-out
                    // is reported.
                    case 6:
                        if (listener != null) {
                            listener.onFadeoutComplete();
                        }
                        break;
                }
            }
        });
    }

    /**
     * 人脸坐标转换为视图坐标
     */
    public final float toViewX(float x) {
        // Scales the raw coordinate, moves it relative to the core centre, then scales and offsets
        // it. For example, x = 100, rawScale 2, centerX 150, displayScale 1.5 and originX 540 give
        // 540 + (200 - 150) × 1.5 = 615.
        return originX + (x * rawScale - centerX) * displayScale;
    }

    public final float toViewY(float y) {
        return originY + (y * rawScale - centerY) * displayScale;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * Collects the construction inputs. The setters return the builder for chaining, and the
     * static getters are what applyBuilder reads.
     */
    public static class GoldTriangleBuilder {
        public GMFaceAnalysisView.LabelParams labelInfo;
        public GMFaceAnalysisView view;

        public float[][] segments;

        public FaceBean.FacesBean.AnalysisBean.GoldTriangleInfoBean goldTriangle;
        public Canvas canvas;
        public Context context;
        public OnAnimationCompleteListener listener;

        public GoldTriangleBuilder(GMFaceAnalysisView view) {
            this.view = view;
        }

        /**
         * goldTriangle, context and canvas must be set before this call, because the constructor
         * uses them at once; the view comes from the constructor. The listener and labelInfo may
         * be left null.
         */
        public GoldTriangleAnimator build() {
            return new GoldTriangleAnimator(this);
        }

        public GoldTriangleBuilder setCanvas(Canvas canvas) {
            this.canvas = canvas;
            return this;
        }

        public GoldTriangleBuilder setLabelInfo(GMFaceAnalysisView.LabelParams labelInfo) {
            this.labelInfo = labelInfo;
            return this;
        }

        public static Canvas getCanvas(GoldTriangleBuilder builder) {
            return builder.canvas;
        }

        public static GMFaceAnalysisView.LabelParams getLabelInfo(GoldTriangleBuilder builder) {
            return builder.labelInfo;
        }

        public static Context getContext(GoldTriangleBuilder builder) {
            return builder.context;
        }

        public GoldTriangleBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public static GMFaceAnalysisView getView(GoldTriangleBuilder builder) {
            return builder.view;
        }

        public GoldTriangleBuilder setSegments(float[][] mSegments) {
            segments = mSegments;
            return this;
        }

        public static OnAnimationCompleteListener getListener(GoldTriangleBuilder builder) {
            return builder.listener;
        }

        public GoldTriangleBuilder setListener(OnAnimationCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public static FaceBean.FacesBean.AnalysisBean.GoldTriangleInfoBean getGoldTriangle(GoldTriangleBuilder builder) {
            return builder.goldTriangle;
        }

        public GoldTriangleBuilder setGoldTriangle(FaceBean.FacesBean.AnalysisBean.GoldTriangleInfoBean goldTriangle) {
            this.goldTriangle = goldTriangle;
            return this;
        }
    }
}
