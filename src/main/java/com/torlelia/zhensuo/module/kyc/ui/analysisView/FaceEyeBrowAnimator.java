/*
 * Draws a staged, animated overlay of eyebrow and eye measurements onto a canvas. The overlay has
 * outlines traced from landmark points, bounding guide lines, dashed leader lines with title/value
 * labels and icons, a stacked block of subtitles, and a final fade-out. The constructor copies
 * layout values from the owning face view, builds the paints and one 0-to-1 linear ValueAnimator,
 * and maps landmark coordinates to screen space through mapX/mapY and then scaleX/scaleY. Each
 * animator frame stores progress and invalidates the view, and drawStep draws the earlier stages
 * complete and the current stage at that progress. When a run ends, step moves from 1 to 9 and the
 * same animator restarts; after stage 9 the completion listener is called, and release stops the
 * sequence.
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
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.kyc.bean.FaceBean;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.DensityUtils4;
import unnamed.ScreenUtils;

/**
 * Acts as both the update and the lifecycle listener of its own animator, so the animator's
 * callbacks drive stage progress and redraws.
 */
public class FaceEyeBrowAnimator implements ValueAnimator.AnimatorUpdateListener,
        Animator.AnimatorListener {
    /**
     * Current stage, from 1 to 9, read by drawStep and advanced by onAnimationEnd or advance; it
     * starts at 1 so the first drawStep call starts the sequence.
     */
    public int step = 1;
    /**
     * Stage numbers must stay consecutive from 1 to 9, because onAnimationEnd moves to the next
     * stage with step++.
     */
    private static final int BROW_PREDRAW = 1;
    private static final int BROW_FADE = 2;
    private static final int EYE_FADE = 3;
    private static final int LABEL_DRAW = 4;
    private static final int EYE_PREDRAW = 5;
    private static final int BEST_DRAW = 6;
    private static final int GRAD_DRAW = 7;
    private static final int TITLE_DRAW = 8;
    private static final int EYE_REDRAW = 9;
    public Context context;
    public GMFaceAnalysisView faceView;
    public Canvas canvas;
    public Paint dashPaint;
    public Paint eyebrowPaint;
    public Paint gradientPaint;
    public Paint eyeLinePaint;
    public Paint eyeStrokePaint;
    public Paint labelPaint;
    public Paint titlePaint;
    public Paint bestPaint;
    /**
     * One row per content label, read as {x1, y1, x2, y2} for the dashed leader line and the icon
     * positions; the first 2 rows are needed for partial labels and one row per label for full
     * ones.
     */
    public float[][] contentLines;
    public float mapScale;
    /**
     * Together with mapScaleX, mapOffsetX/Y and mapScale, this is the first transform mapX/mapY
     * apply to raw landmark coordinates.
     */
    public float mapBaseX, mapBaseY;
    /**
     * Reference point of the second transform: scaleX/scaleY scale distances from refX/refY by the
     * eye scale and move them onto translateX/translateY.
     */
    public float refX, refY;
    public float mapScaleX;
    public float mapOffsetX, mapOffsetY;
    public float scaleY;
    public float translateX, translateY;
    public int faceType;
    /**
     * Handles what==1 messages by advancing one stage; release clears its queue.
     */
    public AnimHandler handler;
    public ValueAnimator animator;
    public int baseTop;
    public float eyebrowLeft, eyebrowRight, eyebrowTop, eyebrowBottom;
    /**
     * Anchor holds the left edge at vertical centre and mid holds the horizontal centre at the top
     * edge; the partial guide lines grow outward from these points.
     */
    public float[] eyebrowAnchor, eyebrowMid;
    public float eyeLeft, eyeRight, eyeTop, eyeBottom;
    public float[] eyeAnchor, eyeMid;
    /**
     * Built once in the constructor in screen coordinates and closed back to the first point, so
     * their measured length includes the closing edge.
     */
    public Path eyebrowPath, eyeContourPath;
    public float offsetX, offsetY;
    public float scaleFactorX, scaleFactorY;
    /**
     * Animated fraction from 0 to 1 of the current stage, set in onAnimationUpdate and reset to 0
     * when a run starts.
     */
    public float progress;
    /**
     * Set once the first stage's animator start has been posted, so that repeated redraws in stage
     * 1 do not start it again.
     */
    public boolean started = false;
    /**
     * Set by release so that a posted end callback does not advance the stage; onAnimationStart
     * clears it again.
     */
    private boolean released = false;
    public OnAnimationCompleteListener completeListener;
    public int lineColorIndex;
    public float textScale;
    public int strokeWidth;
    public float textBase;
    public FaceBean.FacesBean.AnalysisBean.EyeEyebrowInfoBean eyeInfo = null;
    public Bitmap iconLeft, iconRight;
    public Bitmap iconLeftAlt, iconRightAlt;
    public int styleA, styleB;

    /**
     * The order matters: bindBuilder supplies faceView and context, initFromView supplies
     * strokeWidth for the paints and the transform values for the paths, and setupAnimator reads
     * the duration from the view.
     */
    public FaceEyeBrowAnimator(Builder builder) {
        bindBuilder(builder);
        initFromView();
        initPaints();

        setupAnimator(faceView.animDuration);
        buildEyePaths();
    }

    /**
     * Copies the view's layout values into fields once, so later changes in the view do not reach
     * an animator that has already been built.
     */
    public final void initFromView() {
        baseTop = ScreenUtils.getTopOffset();
        handler = new AnimHandler(this);
        lineColorIndex = faceView.dotSize;
        textScale = faceView.thinStroke;
        textBase = faceView.halfDotSize;
        faceType = faceView.faceType;
        strokeWidth = DensityUtils.dp2px(1);
        offsetX = faceView.offsetX;
        offsetY = faceView.offsetY;
        scaleFactorX = faceView.scaleFactorX;
        scaleFactorY = faceView.scaleFactorY;
        scaleY = faceView.eyeScale;
        translateX = faceView.eyeTargetX;
        translateY = faceView.eyeTargetY;
        refX = faceView.eyeCoreX;
        refY = faceView.eyeCoreY;
        styleA = faceView.pendingCount;
        styleB = faceView.drawCount;
        mapBaseX = faceView.targetCenterX;
        mapBaseY = faceView.targetCenterY;
        mapOffsetY = faceView.coreCenterY;
        mapOffsetX = faceView.coreCenterX;
        mapScaleX = faceView.scaleRatio;
        mapScale = faceView.faceScale;
        iconLeft = faceView.topArrow;
        iconRight = faceView.bottomArrow;
        iconLeftAlt = faceView.leftArrow;
        iconRightAlt = faceView.rightArrow;
    }





    /**
     * Fades every paint out as progress goes from 0 to 1; for example, progress 0.25 gives
     * (int)(255 × 0.75) = 191.
     */
    public final void  updatePaintAlpha() {
        int alpha = (int) (255*(1-progress));
        eyeLinePaint.setAlpha(alpha);
        eyeStrokePaint.setAlpha(alpha);
        gradientPaint.setAlpha(alpha);
        eyebrowPaint.setAlpha(alpha);
        titlePaint.setAlpha(alpha);
        dashPaint.setAlpha(alpha);
        labelPaint.setAlpha(alpha);
        bestPaint.setAlpha(alpha);
    }


    /**
     * Animates from 0 to 1 at a constant rate over the view's duration and is reused for every
     * stage, each run restarted by onAnimationEnd.
     */
    public final void setupAnimator(int animDuration) {
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(this);
        animator.addListener(this);
    }

    /**
     * Copies the builder's references without checking them, so the later constructor steps fail
     * if faceView, context or eyeInfo were never set.
     */
    public final void bindBuilder(Builder builder) {
        this.context = builder.context;
        this.faceView = builder.faceView;
        this.canvas = builder.canvas;
        this.eyeInfo = builder.eyeInfo;
        this.completeListener = builder.listener;
        this.contentLines = builder.contents;
    }

    /**
     * Maps each landmark and rectangle edge through mapX/mapY and then scaleX/scaleY into view
     * coordinates; both point lists need at least one entry, since get(0) throws on an empty list.
     */
    public final void buildEyePaths() {
        List<FaceBean.FacesBean.AnalysisBean.EyeEyebrowInfoBean.PointsEyeBrowBean> brows = eyeInfo.points_eye_brow;
        List<FaceBean.FacesBean.AnalysisBean.EyeEyebrowInfoBean.PointsEyeBean> contours = eyeInfo.points_eye;
        FaceBean.FacesBean.AnalysisBean.EyeEyebrowInfoBean.EyebrowRectBean brRect = eyeInfo.eyebrow_rect;
        FaceBean.FacesBean.AnalysisBean.EyeEyebrowInfoBean.EyeRectBean eyRect = eyeInfo.eye_rect;

        // Horizontal edges go through scaleX(mapX(..)) and vertical edges through
        // scaleY(mapY(..)), the same chain used for the landmark points, so rectangle and outline
        // line up.
        eyebrowLeft = scaleX(mapX(brRect.left));
        eyebrowRight = scaleX(mapX(brRect.right));
        eyebrowTop = scaleY(mapY(brRect.top));
        eyebrowBottom = scaleY(mapY(brRect.bottom));

        // Example: with top 100 and bottom 140, the anchor sits at y = 100 + 0.5 × 40 = 120 on the
        // left edge.
        eyebrowAnchor = new float[]{eyebrowLeft, eyebrowTop + 0.5f * (eyebrowBottom - eyebrowTop)};
        eyebrowMid = new float[]{eyebrowLeft + 0.5f * (eyebrowRight - eyebrowLeft), eyebrowTop};

        eyeLeft = scaleX(mapX(eyRect.left));
        eyeRight = scaleX(mapX(eyRect.right));
        eyeTop = scaleY(mapY(eyRect.top));
        eyeBottom = scaleY(mapY(eyRect.bottom));

        eyeAnchor = new float[]{eyeLeft, eyeTop + 0.5f * (eyeBottom - eyeTop)};
        eyeMid = new float[]{eyeLeft + 0.5f * (eyeRight - eyeLeft), eyeTop};

        eyebrowPath = new Path();
        // The first point opens the path with moveTo, and each later point adds a straight
        // segment.
        for (int i = 0; i < brows.size(); i++) {
            FaceBean.FacesBean.AnalysisBean.EyeEyebrowInfoBean.PointsEyeBrowBean pt = brows.get(i);
            float px = scaleX(mapX(pt.x));
            float py = scaleY(mapY(pt.y));
            if (i == 0) (eyebrowPath).moveTo(px, py);
            else eyebrowPath.lineTo(px, py);
        }
        // Returns to the first point so the outline is closed and the partial trace in
        // drawEyebrowPath ends where it began.
        eyebrowPath.lineTo(scaleX(mapX(brows.get(0).x)), scaleY(mapY(brows.get(0).y)));


        eyeContourPath = new Path();
        for (int i = 0; i < contours.size(); i++) {
            FaceBean.FacesBean.AnalysisBean.EyeEyebrowInfoBean.PointsEyeBean pt = contours.get(i);
            float px = scaleX(mapX(pt.x));
            float py = scaleY(mapY(pt.y));
            if (i == 0) eyeContourPath.moveTo(px, py);
            else eyeContourPath.lineTo(px, py);
        }
        // Closes the eye contour in the same way as the eyebrow outline.
        eyeContourPath.lineTo(scaleX(mapX(contours.get(0).x)), scaleY(mapY(contours.get(0).y)));
    }

    /**
     * Every stroke paint uses the 1dp strokeWidth set in initFromView, so this must run after it.
     */
    public final void initPaints() {
        eyebrowPaint = new Paint();
        eyebrowPaint.setAntiAlias(true);
        eyebrowPaint.setStrokeWidth(strokeWidth);
        eyebrowPaint.setStyle(Paint.Style.STROKE);
        eyebrowPaint.setColor(context.getResources()
                .getColor(R.color.c_FF4EC4CD));

        // Makes 2dp dashes with 2dp gaps and a phase of 1, used for the leader lines drawn by
        // drawSegment.
        DashPathEffect dashEffect = new DashPathEffect(new float[]{DensityUtils.dp2px(2), DensityUtils.dp2px(2)}, 1);
        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setColor(Color.WHITE);
        dashPaint.setStrokeWidth(DensityUtils.dp2px(0.5f));
        dashPaint.setPathEffect(dashEffect);
        dashPaint.setStyle(Paint.Style.STROKE);

        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        gradientPaint.setColor(Color.WHITE);
        gradientPaint.setStrokeWidth(strokeWidth);
        gradientPaint.setStyle(Paint.Style.STROKE);

        eyeLinePaint = new Paint();
        eyeLinePaint.setAntiAlias(true);
        eyeLinePaint.setColor(context.getResources()
                .getColor(R.color.c_FF4EC4CD));
        eyeLinePaint.setStrokeWidth(strokeWidth);
        eyeLinePaint.setStyle(Paint.Style.STROKE);

        eyeStrokePaint = new Paint();
        eyeStrokePaint.setAntiAlias(true);
        eyeStrokePaint.setColor(Color.WHITE);
        eyeStrokePaint.setStrokeWidth(strokeWidth);
        eyeStrokePaint.setStyle(Paint.Style.STROKE);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(Color.WHITE);
        // drawContentLabels switches this paint to CENTER before drawing, so the RIGHT alignment
        // holds only until the first labels are drawn.
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        labelPaint.setTextSize(DensityUtils4.sp2px(context, 9));

        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextSize(DensityUtils4.sp2px(context, 15));

        bestPaint = new Paint();
        bestPaint.setAntiAlias(true);
        // The colour is a full ARGB int with an opaque alpha, so the text is visible until the
        // paint's alpha is changed.
        bestPaint.setColor(0xFF00EFFF);
        bestPaint.setTextSize(DensityUtils4.sp2px(context, 9));
    }

    /**
     * Moves to the next stage and posts the restart to the view's message queue, so the animator
     * starts outside the current call.
     */
    public final void advance() {
        step++;
        faceView.post(new Runnable() {
            @Override
            public void run() {
                animator.start();
            }
        });
    }

    /**
     * Holds its owner only weakly, so a queued message does not keep the animator alive; a message
     * that arrives after the owner is collected is dropped.
     */
    public static class AnimHandler extends Handler {

        public WeakReference<FaceEyeBrowAnimator> owner;

        public AnimHandler(FaceEyeBrowAnimator a) {
            owner = new WeakReference<>(a);
        }

        @Override
        public void handleMessage(Message msg) {
            FaceEyeBrowAnimator a = owner.get();
            if (a == null) return;
            if (msg.what == 1) a.advance();
        }
    }

    /**
     * Clears queued handler messages and cancels the animator. Cancelling also fires
     * onAnimationEnd, and the released flag makes that callback return without advancing.
     */
    public void release() {
        released = true;
        started = false;
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (animator != null) animator.cancel();
    }

    // Draws every finished stage in full and the current stage at the animated progress.
    public void drawStep() {
        // Only the first step starts the animator from here. Later steps are started by
        // onAnimationEnd, and the started check keeps repeated redraws from restarting it. The
        // start is posted instead of being made inside this draw call.
        if ((step == BROW_PREDRAW) && !started) {
            started = true;
            faceView.post(new Runnable() {
                @Override
                public void run() {
                    animator.start();
                }
            });
        }

        // Each case draws the earlier stages at 1f and the current one through a *Now method,
        // which passes in the live progress.
        switch (step) {
            // Stage 1 traces the eyebrow outline.
            case BROW_PREDRAW: {
                drawEyebrowPathNow();
            }
            break;
            // Stage 2 grows the eyebrow guide lines.
            case BROW_FADE: {
                drawEyebrowPath(1f);
                drawEyebrowRectNow();
            }
            break;
            // Stage 3 fades in the first two leader lines and their labels.
            case EYE_FADE: {
                drawEyebrowPath(1f);
                drawEyebrowRect(1f);
                drawLabelsNow();
            }
            break;
            // Stage 4 traces the eye contour.
            case LABEL_DRAW: {
                drawEyebrowPath(1f);
                drawEyebrowRect(1f);
                drawLabelsPartial(1f);
                drawEyePathNow();
            }
            break;
            // Stage 5 grows the eye guide lines.
            case EYE_PREDRAW: {
                drawEyebrowPath(1f);
                drawEyebrowRect(1f);
                drawLabelsPartial(1f);
                drawEyePath(1f);
                drawEyeRectNow();
            }
            break;
            // Stage 6 fades in all the leader lines and labels.
            case BEST_DRAW: {
                drawEyebrowPath(1f);
                drawEyebrowRect(1f);
                drawLabelsPartial(1f);
                drawEyePath(1f);
                drawEyeRect(1f);
                drawLabelsFullNow();
            }
            break;
            // Stage 7 slides the subtitles in from the left.
            case GRAD_DRAW: {
                drawEyebrowPath(1f);
                drawEyebrowRect(1f);
                drawLabelsPartial(1f);
                drawEyePath(1f);
                drawEyeRect(1f);
                drawLabelsFull(1f);
                drawSubTitlesNow(false);
            }
            break;
            // Stage 8 holds the full picture static for one animator run, with the subtitles at
            // rest and their shadow fully opaque.
            case TITLE_DRAW: {
                drawEyebrowPath(1f);
                drawEyebrowRect(1f);
                drawLabelsPartial(1f);
                drawEyePath(1f);
                drawEyeRect(1f);
                drawLabelsFull(1f);
                drawSubTitles(0, true);
            }
            break;
            // Stage 9 fades everything out. It calls drawContentLabels directly because
            // drawLabelsPartial and drawLabelsFull would reset the label alpha to 255 and undo the
            // fade.
            case EYE_REDRAW: {
                updatePaintAlpha();
                drawEyebrowPath(1f);
                drawEyebrowRect(1f);
                drawEyePath(1f);
                drawEyeRect(1f);
                drawContentLabels(true, 1f);
                drawSubTitlesNow(true);
            }
            break;
        }
    }

    public final void drawEyebrowPathNow() {
        drawEyebrowPath(progress);
    }

    /**
     * Draws the whole path at p == 1; otherwise it draws the first p of its measured length, so
     * the outline appears to be traced from its first point.
     */
    public final void drawEyebrowPath(float p) {
        if (p == 1) {
            canvas.drawPath(eyebrowPath, eyebrowPaint);
            return;
        }

        // Example: with an outline 200px long and p = 0.3, the segment runs from 0 to 60px.
        Path seg = new Path();
        PathMeasure pm = new PathMeasure(eyebrowPath, false);
        float end = pm.getLength() * p;
        pm.getSegment(0, end, seg, true);
        // Adds a zero-length line to the extracted segment so the segment is still drawn when it
        // holds only the moveTo start.
        seg.rLineTo(0, 0);
        canvas.drawPath(seg, eyebrowPaint);
    }

    public final void drawEyebrowRectNow() {
        drawEyebrowRect(progress);
    }

    /**
     * At p == 1 it draws two vertical and two horizontal guide lines that extend 6dp and 8dp past
     * the rectangle. Otherwise it grows eight lines outward from the centres of the edges.
     */
    public final void drawEyebrowRect(float p) {
        if (p == 1f) {
            // A six-colour gradient with no positions spaces its stops evenly, so each line fades
            // to transparent over its first and last fifth and stays white in between.
            LinearGradient lgBrow = new LinearGradient(eyebrowLeft, eyebrowTop - DensityUtils.dp2px(6),
                    eyebrowLeft, eyebrowBottom + DensityUtils.dp2px(6),
                    new int[]{0, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, 0},
                    null, Shader.TileMode.MIRROR);
            gradientPaint.setShader(lgBrow);
            canvas.drawLine(eyebrowLeft, eyebrowTop - DensityUtils.dp2px(6),
                    eyebrowLeft, eyebrowBottom + DensityUtils.dp2px(6), gradientPaint);
            canvas.drawLine(eyebrowRight, eyebrowTop - DensityUtils.dp2px(6),
                    eyebrowRight, eyebrowBottom + DensityUtils.dp2px(6), gradientPaint);

            LinearGradient lgTop = new LinearGradient(eyebrowLeft - DensityUtils.dp2px(8), eyebrowTop,
                    eyebrowRight + DensityUtils.dp2px(8), eyebrowTop,
                    new int[]{0, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, 0},
                    null, Shader.TileMode.MIRROR);
            gradientPaint.setShader(lgTop);
            canvas.drawLine(eyebrowLeft - DensityUtils.dp2px(8), eyebrowTop,
                    eyebrowRight + DensityUtils.dp2px(8), eyebrowTop, gradientPaint);
            canvas.drawLine(eyebrowLeft - DensityUtils.dp2px(8), eyebrowBottom,
                    eyebrowRight + DensityUtils.dp2px(8), eyebrowBottom, gradientPaint);
            return;
        }

        // Each edge is drawn as two halves that start at the centre point and grow toward both
        // ends, so at progress p every half reaches a fraction p of its length.
        drawFadingLine(eyebrowLeft, eyebrowAnchor[1], eyebrowLeft, eyebrowTop - DensityUtils.dp2px(6), p);
        drawFadingLine(eyebrowLeft, eyebrowAnchor[1], eyebrowLeft, eyebrowBottom + DensityUtils.dp2px(6), p);
        drawFadingLine(eyebrowRight, eyebrowAnchor[1], eyebrowRight, eyebrowTop - DensityUtils.dp2px(6), p);
        drawFadingLine(eyebrowRight, eyebrowAnchor[1], eyebrowRight, eyebrowBottom + DensityUtils.dp2px(6), p);
        drawFadingLine(eyebrowMid[0], eyebrowTop, eyebrowLeft - DensityUtils.dp2px(8), eyebrowTop, p);
        drawFadingLine(eyebrowMid[0], eyebrowTop, eyebrowRight + DensityUtils.dp2px(8), eyebrowTop, p);
        drawFadingLine(eyebrowMid[0], eyebrowBottom, eyebrowLeft - DensityUtils.dp2px(8), eyebrowBottom, p);
        drawFadingLine(eyebrowMid[0], eyebrowBottom, eyebrowRight + DensityUtils.dp2px(8), eyebrowBottom, p);
    }

    public final void drawEyePathNow() {
        drawEyePath(progress);
    }

    /**
     * Traces the eye contour in the same way as drawEyebrowPath, using the eye line paint.
     */
    public final void drawEyePath(float p) {
        if (p == 1) {
            canvas.drawPath(eyeContourPath, eyeLinePaint);
            return;
        }

        Path seg = new Path();
        PathMeasure pm = new PathMeasure(eyeContourPath, false);
        float end = pm.getLength() * p;
        pm.getSegment(0, end, seg, true);
        seg.rLineTo(0, 0);
        canvas.drawPath(seg, eyeLinePaint);
    }

    public final void drawEyeRectNow() {
        drawEyeRect(progress);
    }

    /**
     * Uses the same layout as drawEyebrowRect, but the horizontal lines extend 6dp rather than 8dp
     * past the eye edges.
     */
    public final void drawEyeRect(float p) {
        if (p == 1f) {
            LinearGradient lgEye = new LinearGradient(eyeLeft, eyeTop - DensityUtils.dp2px(6),
                    eyeLeft, eyeBottom + DensityUtils.dp2px(6),
                    new int[]{0, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, 0},
                    null, Shader.TileMode.MIRROR);
            eyeStrokePaint.setShader(lgEye);
            canvas.drawLine(eyeLeft, eyeTop - DensityUtils.dp2px(6), eyeLeft,
                    eyeBottom + DensityUtils.dp2px(6), eyeStrokePaint);
            canvas.drawLine(eyeRight, eyeTop - DensityUtils.dp2px(6), eyeRight,
                    eyeBottom + DensityUtils.dp2px(6), eyeStrokePaint);

            LinearGradient lgTop = new LinearGradient(eyeLeft - DensityUtils.dp2px(6), eyeTop,
                    eyeRight + DensityUtils.dp2px(6), eyeTop,
                    new int[]{0, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, 0},
                    null, Shader.TileMode.MIRROR);
            eyeStrokePaint.setShader(lgTop);
            canvas.drawLine(eyeLeft - DensityUtils.dp2px(6), eyeTop,
                    eyeRight + DensityUtils.dp2px(6), eyeTop, eyeStrokePaint);
            canvas.drawLine(eyeLeft - DensityUtils.dp2px(6), eyeBottom,
                    eyeRight + DensityUtils.dp2px(6), eyeBottom, eyeStrokePaint);
            return;
        }

        // eyeMid[1] equals eyeTop, so the first horizontal half starts at the same point as the
        // second.
        drawFadingLine(eyeLeft, eyeAnchor[1], eyeLeft, eyeTop - DensityUtils.dp2px(6), p);
        drawFadingLine(eyeLeft, eyeAnchor[1], eyeLeft, eyeBottom + DensityUtils.dp2px(6), p);
        drawFadingLine(eyeRight, eyeAnchor[1], eyeRight, eyeTop - DensityUtils.dp2px(6), p);
        drawFadingLine(eyeRight, eyeAnchor[1], eyeRight, eyeBottom + DensityUtils.dp2px(6), p);
        drawFadingLine(eyeMid[0], eyeMid[1], eyeLeft - DensityUtils.dp2px(6), eyeTop, p);
        drawFadingLine(eyeMid[0], eyeTop, eyeRight + DensityUtils.dp2px(6), eyeTop, p);
        drawFadingLine(eyeMid[0], eyeBottom, eyeLeft - DensityUtils.dp2px(6), eyeBottom, p);
        drawFadingLine(eyeMid[0], eyeBottom, eyeRight + DensityUtils.dp2px(6), eyeBottom, p);
    }

    public final void drawLabelsNow() {
        drawLabelsPartial(progress);
    }

    /**
     * Fades the dashes and labels in with alpha = 255 × p and draws only the first two content
     * labels.
     */
    public final void drawLabelsPartial(float p) {
        if (p == 1f) {
            dashPaint.setAlpha(255);
            labelPaint.setAlpha(255);
        } else {
            int alpha = (int) (255 * p);
            dashPaint.setAlpha(alpha);
            labelPaint.setAlpha(alpha);
        }
        drawContentLabels(false, p);
    }

    public final void drawLabelsFullNow() {
        drawLabelsFull(progress);
    }

    /**
     * Same fade as drawLabelsPartial, but it draws every row of contentLines.
     */
    public final void drawLabelsFull(float p) {
        if (p == 1f) {
            dashPaint.setAlpha(255);
            labelPaint.setAlpha(255);
        } else {
            int alpha = (int) (255 * p);
            dashPaint.setAlpha(alpha);
            labelPaint.setAlpha(alpha);
        }
        drawContentLabels(true, p);
    }

    /**
     * Needs eyeInfo.content to hold at least as many entries as it draws. Rows 0 to 3 place text
     * and icons, and any later row draws only its leader line.
     */
    public final void drawContentLabels(boolean full, float p) {
        // The shadow is black with alpha p, so it fades in with the text; for example, p = 0.5
        // gives alpha (int)(128.0) = 128.
        int textColor = packArgb(p, 0, 0, 0);
        labelPaint.setShadowLayer(DensityUtils.dp2pxF(0.5f), 0, DensityUtils.dp2px(0.5f), textColor);

        Paint.FontMetrics fm = labelPaint.getFontMetrics();
        float top = fm.top;
        float bottom = fm.bottom;
        // Partial mode draws only rows 0 and 1, the eyebrow labels.
        int count = full ? contentLines.length : 2;
        // base is the full line height (bottom − top). The title is drawn one line height above
        // the value, so the pair sits as two lines around the anchor. Example: top −12, bottom 3,
        // ascent −10, descent 3 gives base 15 and baseOffset (10 + 3 + 15) / 2 − 3 = 11, so the
        // title baseline is at anchor − 4 and the value baseline at anchor + 11.
        float base = -(top - bottom);
        float baseOffset = (-fm.ascent + fm.descent + base) / 2f - bottom;

        // Centred alignment lets the x passed to drawText be the centre of the text; the cases
        // below shift it by half the title width where one side must line up.
        labelPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            FaceBean.FacesBean.AnalysisBean.EyeEyebrowInfoBean.ContentBeanX c = eyeInfo.content.get(i);
            float[] seg = contentLines[i];
            drawSegment(dashPaint, seg[0], seg[1], seg[2], seg[3]);

            switch (i) {
                case 0: {
                    Rect bounds = new Rect();
                    labelPaint.getTextBounds(c.title, 0, c.title.length(), bounds);
                    // Moving the centre left by half the title width puts the title's right edge
                    // 12dp left of the eyebrow. The value uses the same centre, so it stays
                    // centred under the title.
                    float span = bounds.width() * 0.5f;
                    canvas.drawText(c.title, eyebrowLeft - DensityUtils.dp2pxF(12) - span,
                            eyebrowAnchor[1] + (-base + baseOffset), labelPaint);
                    canvas.drawText(c.value, eyebrowLeft - DensityUtils.dp2pxF(12) - span,
                            eyebrowAnchor[1] + (baseOffset), labelPaint);
                    // Icons are drawn at both ends of the leader line, offset by the icon size so
                    // that they centre on or end at the line's endpoints.
                    drawIcons(seg[0] - iconLeft.getWidth() * 0.5f, seg[1],
                            seg[2] - iconRight.getWidth() * 0.5f, seg[3] - iconRight.getHeight(), true);
                }
                break;
                // Centres the eyebrow title and value horizontally, raised 22dp above the eyebrow
                // top.
                case 1: {
                    canvas.drawText(c.title, eyebrowLeft + (eyebrowRight - eyebrowLeft) * 0.5f,
                            eyebrowTop + (-base + baseOffset) - DensityUtils.dp2pxF(22), labelPaint);
                    canvas.drawText(c.value, eyebrowLeft + (eyebrowRight - eyebrowLeft) * 0.5f,
                            eyebrowTop + (baseOffset) - DensityUtils.dp2pxF(22), labelPaint);
                    drawIcons(seg[0], seg[1] - iconLeft.getHeight() * 0.5f,
                            seg[2] - iconRight.getWidth(), seg[3] - iconRight.getHeight() * 0.5f, false);
                }
                break;
                // Mirrors case 0 on the right of the eye: the title's left edge sits 12dp past the
                // eye's right edge, centred vertically on the eye.
                case 2: {
                    labelPaint.setTextAlign(Paint.Align.CENTER);
                    Rect bounds = new Rect();
                    labelPaint.getTextBounds(c.title, 0, c.title.length(), bounds);
                    float span = bounds.width() * 0.5f;
                    canvas.drawText(c.title, eyeRight + DensityUtils.dp2pxF(12) + span,
                            eyeTop + (eyeBottom - eyeTop) * 0.5f + (-base + baseOffset), labelPaint);
                    canvas.drawText(c.value, eyeRight + DensityUtils.dp2pxF(12) + span,
                            eyeTop + (eyeBottom - eyeTop) * 0.5f + (baseOffset), labelPaint);
                    drawIcons(seg[0] - iconLeft.getWidth() * 0.5f, seg[1],
                            seg[2] - iconRight.getWidth() * 0.5f, seg[3] - iconRight.getHeight(), true);
                }
                break;
                case 3: {
                    canvas.drawText(c.title, eyeLeft + (eyeRight - eyeLeft) * 0.5f,
                            eyeBottom + (-base + baseOffset) + DensityUtils.dp2pxF(22), labelPaint);
                    canvas.drawText(c.value, eyeLeft + (eyeRight - eyeLeft) * 0.5f,
                            eyeBottom + (baseOffset) + DensityUtils.dp2pxF(22), labelPaint);
                    drawIcons(seg[0], seg[1] - iconLeft.getHeight() * 0.5f,
                            seg[2] - iconRight.getWidth(), seg[3] - iconRight.getHeight() * 0.5f, false);
                }
                break;
            }
        }
    }

    /**
     * The first pair of icons serves rows 0 and 2 and the second pair rows 1 and 3. Both pairs are
     * drawn with labelPaint, so they share its alpha.
     */
    public final void drawIcons(float lx, float ly, float rx, float ry, boolean first) {
        if (first) {
            if (iconLeft != null) canvas.drawBitmap(iconLeft, lx, ly, labelPaint);
            if (iconRight != null) canvas.drawBitmap(iconRight, rx, ry, labelPaint);
        } else {
            if (iconLeftAlt != null) canvas.drawBitmap(iconLeftAlt, lx, ly, labelPaint);
            if (iconRightAlt != null) canvas.drawBitmap(iconRightAlt, rx, ry, labelPaint);
        }
    }

    public final void drawSubTitlesNow(boolean full) {
        drawSubTitles(progress, full);
    }

    /**
     * Stacks the title, the best and the content text of each subtitle entry below a top position
     * of 140dp + baseTop, skipping empty strings. Entries after the first are separated by a 20dp
     * gap.
     */
    public final void drawSubTitles(float f, boolean fade) {
        // With fade set, the shadow alpha follows 1 − f; otherwise the shadow stays fully opaque
        // black.
        int shadow = fade ? packArgb(1 - f, 0, 0, 0) : packArgb(1, 0, 0, 0);
        titlePaint.setShadowLayer(DensityUtils.dp2pxF(0.5f), 0, DensityUtils.dp2px(0.5f), shadow);
        // Without fade, x slides from 150dp left of its rest position to 15dp as progress goes to
        // 1; for example, progress 0.5 gives x = −75dp + 15dp = −60dp.
        float x = fade ? DensityUtils.dp2pxF(15) : -DensityUtils.dp2px(150) * (1 - progress) + DensityUtils.dp2pxF(15);
        int y = 0;

        for (int i = 0; i < eyeInfo.sub_title.size(); i++) {
            FaceBean.FacesBean.SubTitleBean st = eyeInfo.sub_title.get(i);
            if (!TextUtils.isEmpty(st.title)) {
                // y is still 0 for the first title drawn, so no gap goes above it.
                if (y != 0) y += DensityUtils.dp2px(20);
                // The size is set again for every title because the content text below switches
                // this paint to 9sp.
                titlePaint.setTextSize(DensityUtils4.sp2px(context, 15));
                titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
                canvas.drawText(st.title, x, DensityUtils.dp2px(140) + baseTop + y, titlePaint);
                y += DensityUtils4.sp2px(context, 15);
            }
            if (!TextUtils.isEmpty(st.best)) {
                // The best line is drawn with bestPaint, while titlePaint draws the title and the
                // content.
                y += DensityUtils4.dp2px(context, 8);
                titlePaint.setTypeface(Typeface.DEFAULT);
                canvas.drawText(st.best, x, DensityUtils.dp2px(140) + baseTop + y, bestPaint);
                y += DensityUtils4.sp2px(context, 9);
            }
            if (!TextUtils.isEmpty(st.content)) {
                y += DensityUtils4.dp2px(context, 8);
                titlePaint.setTypeface(Typeface.DEFAULT);
                titlePaint.setTextSize(DensityUtils4.sp2px(context, 9));
                canvas.drawText(st.content, x, DensityUtils.dp2px(140) + baseTop + y, titlePaint);
                y += DensityUtils4.sp2px(context, 9);
            }
        }
    }

    /**
     * Second stage of the coordinate chain; both axes use the same scale factor. Example:
     * translateX 200, refX 110, scale 2 and v 115 give 200 + 5 × 2 = 210.
     */
    public final float scaleX(float v) {
        return translateX + (v - refX) * scaleY;
    }

    public final float scaleY(float v) {
        return translateY + (v - refY) * scaleY;
    }

    /**
     * First stage of the chain. Example: mapBaseX 100, mapScaleX 2, mapOffsetX 50, mapScale 0.5
     * and v 40 give 100 + (80 − 50) × 0.5 = 115.
     */
    public final float mapX(float v) {
        return mapBaseX + (v * mapScaleX - mapOffsetX) * mapScale;
    }

    public final float mapY(float v) {
        return mapBaseY + (v * mapScaleX - mapOffsetY) * mapScale;
    }

    /**
     * Draws the first fraction f of the line from (x1, y1) to (x2, y2) with the shared gradient
     * paint, replacing that paint's shader on each call.
     */
    public final void drawFadingLine(float x1, float y1, float x2, float y2, float f) {
        // The gradient spans the whole line, so white covers its first half and fades to
        // transparent toward (x2, y2); a partly grown line therefore shows only part of the fade.
        LinearGradient lg = new LinearGradient(x1, y1, x2, y2,
                new int[]{Color.WHITE, Color.WHITE, Color.TRANSPARENT},
                null, Shader.TileMode.MIRROR);
        gradientPaint.setShader(lg);
        Path seg = new Path();
        Path line = new Path();
        line.moveTo(x1, y1);
        line.lineTo(x2, y2);
        PathMeasure pm = new PathMeasure(line, false);
        pm.getSegment(0, pm.getLength() * f, seg, true);
        seg.rLineTo(0, 0);
        canvas.drawPath(seg, gradientPaint);
    }

    /**
     * Draws the full straight line in a single call with the given paint; with dashPaint the line
     * comes out dashed.
     */
    public final void drawSegment(Paint p, float x1, float y1, float x2, float y2) {
        Path seg = new Path();
        seg.moveTo(x1, y1);
        seg.lineTo(x2, y2);
        canvas.drawPath(seg, p);
    }

    /**
     * Packs colour parts from 0 to 1 into an ARGB int, rounding each part to the nearest of 0 to
     * 255. Example: a = 1 and black give 255 << 24, which is 0xFF000000.
     */
    public final int packArgb(float a, float rr, float gg, float bb) {
        return ((int) (a * 255f + 0.5f) << 24)
                | ((int) (rr * 255f + 0.5f) << 16)
                | ((int) (gg * 255f + 0.5f) << 8)
                | ((int) (bb * 255f + 0.5f));
    }

    /**
     * Stores the frame's value and requests a redraw, so drawStep renders the stage at the new
     * progress.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        progress = (float) animation.getAnimatedValue();
        faceView.invalidate();
    }

    /**
     * Each run of the reused animator restarts progress at 0, so a stage never opens with the
     * previous stage's final value.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        progress = 0;
        released = false;
    }

    /**
     * Moves to the next stage through a post, so the animator restarts after this callback has
     * returned.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        faceView.post(new Runnable() {
            @Override
            public void run() {
                // Stops the sequence once release has run, including the end callback that
                // release's own cancel triggers.
                if (released) return;
                switch (step) {
                    case BROW_PREDRAW:
                    case BROW_FADE:
                    case EYE_FADE:
                    case LABEL_DRAW:
                    case EYE_PREDRAW:
                    case BEST_DRAW:
                    case GRAD_DRAW:
                    case TITLE_DRAW:
                        step++;
                        animator.start();
                        return;
                    // The final stage does not restart; it only notifies the listener, if one is
                    // set.
                    case EYE_REDRAW:
                        if (completeListener != null) {
                            completeListener.onFadeoutComplete();
                        }
                        return;
                }
            }
        });
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * Collects the constructor's inputs. The face view, context and eye info must be set before
     * build, because the constructor uses them at once.
     */
    public static class Builder {
        public Context context;
        public Canvas canvas;
        public FaceBean.FacesBean.AnalysisBean.EyeEyebrowInfoBean eyeInfo;
        public GMFaceAnalysisView faceView;
        public OnAnimationCompleteListener listener;
        public float[][] contents;

        public Builder setCanvas(Canvas canvas) {
            this.canvas = canvas;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Builds the animator at once, which copies the view values, creates the paints and
         * computes the paths; drawing begins with the first drawStep call.
         */
        public FaceEyeBrowAnimator build() {
            return new FaceEyeBrowAnimator(this);
        }

        public Builder setContents(float[][] c) {
            this.contents = c;
            return this;
        }

        public Builder setEyeInfo(FaceBean.FacesBean.AnalysisBean.EyeEyebrowInfoBean eyeInfo) {
            this.eyeInfo = eyeInfo;
            return this;
        }

        public Builder setListener(OnAnimationCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setFaceView(GMFaceAnalysisView faceView) {
            this.faceView = faceView;
            return this;
        }

    }
}
