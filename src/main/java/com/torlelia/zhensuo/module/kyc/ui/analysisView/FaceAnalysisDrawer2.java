/*
 * Draws an animated face-analysis overlay onto one supplied canvas: a face contour, feature
 * outlines, guide lines around the mouth and nose, measurement annotations and a block of
 * subtitles. The builder gathers the view, canvas, context, analysis beans and annotation
 * endpoints; the constructor copies the view's mapping values and arrow bitmaps, then builds
 * paints and pre-scaled paths once. A single 0→1 animator drives six phases: the draw entry
 * renders the current phase from the shared progress value, and each animation end posts a step to
 * the next phase and restarts the animator. Listener callbacks report when phase 5 finishes
 * drawing and when phase 6 has faded everything out.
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
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.kyc.bean.FaceBean;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.DensityUtils4;
import unnamed.ScreenUtils;

/**
 * Acts as both the update listener, which stores progress and invalidates the view, and the
 * lifecycle listener, which advances phases, for its own animator.
 */
public class FaceAnalysisDrawer2 implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    /**
     * Mapping values copied from the view that turn analysis-image coordinates into canvas
     * coordinates through scaleX and scaleY.
     */
    public float viewOriginX;
    public float viewOriginY;
    public float imageScale;
    public float viewZoom;
    public float imageOffsetX;
    public float imageOffsetY;

    public Paint gradientPaint;
    public Paint linePaint;
    public Paint dashPaint;
    public Paint labelPaint;
    public Paint textPaint;

    public Paint greenTextPaint; // 最佳

    public Paint titlePaint;

    public Context context;
    public Canvas canvas;

    /**
     * Mouth-box and nose positions already mapped to canvas space by initPoints; the guide,
     * annotation and grid drawing all read these instead of re-mapping.
     */
    public float mouthLeftX;
    public float mouthRightX;
    public float mouthTopY;
    public float mouthBottomY;
    public float mouthCenterX;
    public float mouthCenterY;
    public float noseLeftX;
    public float noseRightX;
    public float noseTopY;
    public float noseBottomY;
    public float noseCenterX;
    public float noseBottomX;

    /**
     * Each path is built once in initPoints from mapped points and then drawn either whole or cut
     * to a progress fraction.
     */
    public Path contourPath;
    public Path browPath;
    public Path eyePath;
    public Path noseBridgePath;
    public Path noseWingPath;
    public Path lipPath;
    public Path mouthPath;

    public ValueAnimator animator;
    /**
     * Current animation phase, 1 to 6; it only moves forward, inside the posted step in
     * onAnimationEnd.
     */
    public int phase = 1;

    /**
     * Written on every animator frame and read by the draw methods that use the live progress.
     */
    public float animProgress; // 0 ~ 1

    /**
     * Set by the first drawPhase call in phase 1 so the animator is started once; cleared by
     * cancelAnimation.
     */
    public boolean started = false;

    /**
     * Set by cancelAnimation and cleared in onAnimationStart; the posted end step checks it so a
     * cancel does not advance the phase.
     */
    private boolean cancelled = false;

    public FaceBean.FacesBean.AnalysisBean.ShuangCxianInfo shuangInfo;
    public FaceBean.FacesBean.AnalysisBean.MouthNoseInfoBean mouthNoseInfo;

    /**
     * One row per annotation, read as x1, y1, x2, y2 of the dashed line; row i is paired with
     * entry i of the mouth-nose content list.
     */
    public float[][] pointsArray;
    public GMFaceAnalysisView view;

    /**
     * The "active" pair holds the view's top and bottom arrows and is drawn for the vertical
     * measurement; the other pair holds the left and right arrows.
     */
    public Bitmap leftIconActive;
    public Bitmap rightIconActive;

    public Bitmap leftIcon;
    public Bitmap rightIcon;

    public OnAnimationCompleteListener completeListener;

    /**
     * Added to every subtitle baseline so the subtitle block sits below the screen's top inset.
     */
    public int topOffset;

    /**
     * Order matters: readBuilder must fill the view and context before the animator reads the
     * duration, the paints read the context and initPoints maps points with the copied scale
     * values. The duration comes from the view only when its animType is 1; otherwise each phase
     * lasts 750 ms.
     */
    public FaceAnalysisDrawer2(DrawerBuilder builder) {
        readBuilder(builder);
        if (view.animType == 1) {
            initAnimator(view.animDuration);
        } else {
            initAnimator(750);
        }
        initPaints();
        initPoints();
    }

    /**
     * Copies the values and references once, so later changes to the builder or to the view's
     * mapping fields do not affect an already built drawer.
     */
    public final void readBuilder(DrawerBuilder builder) {
        topOffset = ScreenUtils.getTopOffset();
        view = DrawerBuilder.getView(builder);
        pointsArray = builder.points;
        shuangInfo = DrawerBuilder.getShuangInfo(builder);
        mouthNoseInfo = DrawerBuilder.getMouthNoseInfo(builder);

        viewOriginX = view.targetCenterX;
        viewOriginY = view.targetCenterY;
        imageScale = view.scaleRatio;
        imageOffsetY = view.coreCenterY;
        imageOffsetX = view.coreCenterX;
        viewZoom = view.faceScale;

        leftIconActive = view.topArrow;
        rightIconActive = view.bottomArrow;
        leftIcon = view.leftArrow;
        rightIcon = view.rightArrow;

        context = DrawerBuilder.getContext(builder);
        canvas = DrawerBuilder.getCanvas(builder);

        completeListener = DrawerBuilder.getListener(builder);
    }

    /**
     * Linear interpolation makes animProgress grow evenly with time, which the fades and partial
     * paths rely on. The same animator is restarted for every phase, so all phases share this
     * duration.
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
     * Text sizes are converted from sp and stroke widths from dp, so the overlay scales with
     * density and font settings.
     */
    public final void initPaints() {
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(DensityUtils4.spToPx(context, 9));
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        // The label starts invisible; drawContour raises its alpha during phase 1.
        labelPaint.setAlpha(0);

        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        gradientPaint.setStrokeWidth(DensityUtils4.dpToPx(context, 1));
        gradientPaint.setStyle(Paint.Style.STROKE);
        gradientPaint.setColor(Color.WHITE);

        // Dashes of 2 dp on and 2 dp off, shifted by a phase offset of 1.
        DashPathEffect effect = new DashPathEffect(new float[]{DensityUtils.dpToPx(2), DensityUtils.dpToPx(2)}, 1);
        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setStrokeWidth(DensityUtils4.dpToPx(context, 0.5f));
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(Color.WHITE);
        dashPaint.setPathEffect(effect);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DensityUtils4.spToPx(context, 9));

        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextSize(DensityUtils4.spToPx(context, 15));

        greenTextPaint = new Paint();
        greenTextPaint.setAntiAlias(true);
        greenTextPaint.setColor(0xFF00EFFF);
        greenTextPaint.setTextSize(DensityUtils4.spToPx(context, 9));

        linePaint = new Paint();
        linePaint.setColor(context.getResources().getColor(R.color.c_FF4EC4CD));
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(DensityUtils.dpToPx(1));
        linePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Needs shuangInfo and mouthNoseInfo to be set, with at least three nose points and a mouth
     * rectangle. Everything is mapped here once so the per-frame draw code only strokes the stored
     * paths and reads stored coordinates.
     */
    public final void initPoints() {
        // lipPath serves as the built-once marker, so repeated calls do not rebuild the paths or
        // prepend the subtitles again.
        if (lipPath == null) {
            // initialize.
            contourPath = new Path();
            browPath = new Path();
            eyePath = new Path();
            noseBridgePath = new Path();
            noseWingPath = new Path();
            lipPath = new Path();
            mouthPath = new Path();
            // The first contour point starts the path and every later point adds a straight
            // segment, giving one open contour that PathMeasure can measure as a whole.
            List<FaceBean.FacesBean.AnalysisBean.ShuangCxianInfo.PointListBean> contour = shuangInfo.point_list;
            for (int i = 0; i < contour.size(); i++) {
                if (i == 0) {
                    contourPath.moveTo(scaleX(contour.get(i).x), scaleY(contour.get(i).y));
                    continue;
                }
                contourPath.lineTo(scaleX(contour.get(i).x), scaleY(contour.get(i).y));
            }

            // Inserts the contour-analysis subtitles at the front of the mouth-nose subtitle list,
            // changing that bean, so drawSubTitles shows them first.
            mouthNoseInfo.sub_title.addAll(0, shuangInfo.sub_title);

            FaceBean.FacesBean.AnalysisBean.MouthNoseInfoBean mouthNoseInfo = this.mouthNoseInfo;
            List<FaceBean.FacesBean.AnalysisBean.MouthNoseInfoBean.PointsMouthBean> points_mouth = mouthNoseInfo.points_mouth;
            List<FaceBean.FacesBean.AnalysisBean.MouthNoseInfoBean.PointsNoseBean> points_nose = mouthNoseInfo.points_nose;
            FaceBean.FacesBean.AnalysisBean.MouthNoseInfoBean.MouthRectBean mouthRect = mouthNoseInfo.mouth_rect;
            // Centers are midpoints of the mapped box; for example left 100 and right 300 give a
            // center x of 200.
            mouthLeftX = scaleX(mouthRect.left);
            mouthRightX = scaleX(mouthRect.right);
            mouthTopY = scaleY(mouthRect.top);
            mouthBottomY = scaleY(mouthRect.bottom);
            mouthCenterX = mouthLeftX + (mouthRightX - mouthLeftX) * 0.5f;
            mouthCenterY = mouthTopY + (mouthBottomY - mouthTopY) * 0.5f;

            FaceBean.FacesBean.AnalysisBean.MouthNoseInfoBean.PointsNoseBean nose1 = points_nose.get(0);
            FaceBean.FacesBean.AnalysisBean.MouthNoseInfoBean.PointsNoseBean nose2 = points_nose.get(1);
            FaceBean.FacesBean.AnalysisBean.MouthNoseInfoBean.PointsNoseBean nose3 = points_nose.get(2);
            noseLeftX = scaleX(nose1.x);
            noseRightX = scaleX(nose2.x);
            noseTopY = scaleY(nose1.y);
            noseBottomX = scaleX(nose3.x);
            noseBottomY = scaleY(nose3.y);
            noseCenterX = noseLeftX + (noseRightX - noseLeftX) * 0.5f;

            // Mouth-point groups are assigned by index: 0 brow, 1 eye, 2 nose bridge, 3 nose wing,
            // 4 lip, 5 mouth. Groups past index 5 are ignored, and a missing group leaves its path
            // empty.
            for (int i = 0; i < points_mouth.size(); i++) {
                List<FaceBean.FacesBean.AnalysisBean.MouthNoseInfoBean.PointsMouthBean.PointsBean> points = points_mouth.get(i).points;
                for (int j = 0; j < points.size(); j++) {
                    float x = scaleX(points.get(j).x);
                    float y = scaleY(points.get(j).y);
                    switch (i) {
                        case 0:
                            if (j == 0) {
                                browPath.moveTo(x, y);
                            } else {
                                browPath.lineTo(x, y);
                            }
                            break;
                        case 1:
                            if (j == 0) {
                                eyePath.moveTo(x, y);
                            } else {
                                eyePath.lineTo(x, y);
                            }
                            break;
                        case 2:
                            if (j == 0) {
                                noseBridgePath.moveTo(x, y);
                            } else {
                                noseBridgePath.lineTo(x, y);
                            }
                            break;
                        case 3:
                            if (j == 0) {
                                noseWingPath.moveTo(x, y);
                            } else {
                                noseWingPath.lineTo(x, y);
                            }
                            break;
                        case 4:
                            if (j == 0) {
                                lipPath.moveTo(x, y);
                            } else {
                                lipPath.lineTo(x, y);
                            }
                            break;
                        case 5:
                            if (j == 0) {
                                mouthPath.moveTo(x, y);
                            } else {
                                mouthPath.lineTo(x, y);
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * The cancel flag is raised before cancel() because cancelling fires onAnimationEnd, whose
     * posted step must then return. The phase is not reset, so drawPhase restarts the animator
     * only while phase is still 1.
     */
    public void cancelAnimation() {
        started = false;
        if (animator != null) {
            cancelled = true;
            animator.cancel();
        }
    }

    /**
     * Each phase draws all earlier layers complete and animates only its own layer with
     * animProgress. Phase 1 traces the contour and features, 2 grows the guides, 3 fades in the
     * annotations, 4 slides in the subtitles, 5 holds everything and 6 fades it out.
     */
    public void drawPhase() {
        // The start is posted to the view's queue, so the animator starts after this draw call
        // returns, not during it.
        if (phase == 1 && !started) {
            started = true;
            startAnimationPost();
        }
        switch (phase) {
            case 1:
                drawContourCurrent();
                drawFeaturesCurrent();
                break;
            case 2:
                drawContour(1f);
                drawFeaturePaths(1f);
                drawGuidesCurrent();
                break;
            case 3: // annotation
                drawContour(1f);
                drawFeaturePaths(1f);
                drawDashedGuides(1f);
                drawAnnotationsCurrent();
                break;
            case 4:
                drawContour(1f);
                drawFeaturePaths(1f);
                drawDashedGuides(1f);
                drawAnnotations(1f);
                // Shadow alpha is full here; the slide-in comes from drawSubTitles reading
                // animProgress for its x offset, not the passed progress.
                drawSubTitles(1, false);
                break;
            case 5:
                drawContour(1f);
                drawFeaturePaths(1f);
                drawDashedGuides(1f);
                drawAnnotations(1f);
                // With fadeOut set and progress 0 the shadow alpha is 1 − 0 = 1 and the x offset
                // is the resting 15 dp, so the subtitles hold still.
                drawSubTitles(0, true);
                break;
            case 6: // fade out
                // fadeOut draws every layer itself, so no other drawing happens in this phase.
                fadeOut();
                break;
        }
    }

    public final void drawContourCurrent() {
        drawContour(animProgress);
    }

    public final void drawFeaturesCurrent() {
        drawFeaturePaths(animProgress);
    }

    public final void drawGuidesCurrent() {
        drawDashedGuides(animProgress);
    }

    public final void drawAnnotationsCurrent() {
        drawAnnotations(animProgress);
    }

    /**
     * Scales the point into image space, shifts it by the view's core center, zooms and moves it
     * to the target center. For example x 100, imageScale 2, offset 150, zoom 1.5 and origin 540
     * give (200 − 150) × 1.5 + 540 = 615.
     */
    public final float scaleX(float x) {
        return (x * imageScale - imageOffsetX) * viewZoom + viewOriginX;
    }

    public final float scaleY(float y) {
        return (y * imageScale - imageOffsetY) * viewZoom + viewOriginY;
    }

    /**
     * Cuts the first progress fraction of the path's length into a new path and strokes it with
     * linePaint; a progress of 0.25 on a 400 px contour draws the first 100 px. The measure is not
     * forced closed, so an open contour is not given a closing segment.
     */
    public final void drawPartialPath(Path origin, float progress, Canvas canvas) {
        Path dst = new Path();
        PathMeasure measure = new PathMeasure(origin, false);
        float distance = progress * measure.getLength();
        measure.getSegment(0, distance, dst, true);
        // A zero-length relative line is appended so the extracted segment still renders on
        // hardware-accelerated canvases of older platform levels.
        dst.rLineTo(0, 0);
        canvas.drawPath(dst, linePaint);
    }

    /**
     * Strokes as a path so the paint's path effect, such as the dashes, applies to the line.
     */
    public final void drawLine(Paint paint, float x1, float y1, float x2, float y2) {
        Path drawPath = new Path();
        drawPath.moveTo(x1, y1);
        drawPath.lineTo(x2, y2);
        canvas.drawPath(drawPath, paint);
    }

    /**
     * The gradient runs white for the first half of the full line and fades to transparent at its
     * far end. Since the shader spans the whole line, a partly grown segment shows the same colors
     * it will have when complete; the segment starts at (x1, y1) and grows toward (x2, y2).
     */
    public final void drawGradientLine(float x1, float y1, float x2, float y2, float progress) {
        Shader shader = new LinearGradient(x1, y1, x2, y2, new int[]{0xFFFFFFFF, 0xFFFFFFFF, 0x00000000},
                null, Shader.TileMode.MIRROR);
        gradientPaint.setShader(shader);

        Path dst = new Path();
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        PathMeasure measure = new PathMeasure(path, false);
        measure.getSegment(0, progress * measure.getLength(), dst, true);
        dst.rLineTo(0, 0);
        canvas.drawPath(dst, gradientPaint);
    }

    /**
     * Draws the first contour content entry as two centered lines, title above value, beside
     * contour point 1. Adding half the title's width to the 12 dp gap puts the centered text's
     * left edge about 12 dp right of the point; the value uses the same center.
     */
    public final void drawNoseLabel() {
        Paint.FontMetrics metrics = labelPaint.getFontMetrics();
        float h = -metrics.top + metrics.bottom;
        // h is the full line height; the title baseline is one h above the value baseline, so the
        // two lines stack with no overlap.
        float vertical = (-metrics.ascent + metrics.descent + h) / 2 - metrics.bottom;
        Rect targetRect = new Rect();
        labelPaint.getTextBounds(shuangInfo.content.get(0).title, 0, shuangInfo.content.get(0).title.length(), targetRect);
        float x = targetRect.width() * 0.5f;
        canvas.drawText(shuangInfo.content.get(0).title, scaleX(shuangInfo.point_list.get(1).x) + DensityUtils.dpToPxF(12) + x,
                scaleY(shuangInfo.point_list.get(1).y) + (-h + vertical), labelPaint);
        canvas.drawText(shuangInfo.content.get(0).value, scaleX(shuangInfo.point_list.get(1).x) + DensityUtils.dpToPxF(12) + x,
                scaleY(shuangInfo.point_list.get(1).y) + vertical, labelPaint);
    }

    /**
     * Below progress 1 the label alpha follows progress, so 0.4 gives 102. At exactly 1 the alpha
     * is left as it is, so a value set by fadeOut before this call is kept.
     */
    public final void drawContour(float progress) {
        if (progress < 1) {
            int alpha = (int) (255 * progress);
            labelPaint.setAlpha(alpha);
        }
        drawPartialPath(contourPath, progress, canvas);
        drawNoseLabel();
    }

    /**
     * Draws the finished guides in one stroke each, with a six-stop gradient spaced evenly:
     * transparent at both ends and opaque from 20% to 80% of each line. Mouth horizontals reach 20
     * dp past each side, mouth verticals 15 dp above and below, and nose verticals run from 49 dp
     * above the nose top to 7 dp below its bottom.
     */
    public final void drawGridLines() {
        Shader shader = new LinearGradient(mouthLeftX - DensityUtils.dpToPxF(20), mouthTopY, mouthRightX + DensityUtils.dpToPxF(20),
                mouthTopY, new int[]{0x00000000, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0x00000000},
                null, Shader.TileMode.MIRROR);
        gradientPaint.setShader(shader);
        canvas.drawLine(mouthLeftX - DensityUtils.dpToPxF(20), mouthTopY, mouthRightX + DensityUtils.dpToPxF(20), mouthTopY, gradientPaint);
        canvas.drawLine(mouthLeftX - DensityUtils.dpToPxF(20), mouthBottomY, mouthRightX + DensityUtils.dpToPxF(20), mouthBottomY, gradientPaint);

        Shader shader1 = new LinearGradient(mouthLeftX, mouthTopY - DensityUtils.dpToPxF(15), mouthLeftX,
                mouthBottomY + DensityUtils.dpToPxF(15), new int[]{0x00000000, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0x00000000},
                null, Shader.TileMode.MIRROR);

        gradientPaint.setShader(shader1);
        canvas.drawLine(mouthLeftX, mouthTopY - DensityUtils.dpToPxF(15), mouthLeftX, mouthBottomY + DensityUtils.dpToPxF(15), gradientPaint);
        canvas.drawLine(mouthRightX, mouthTopY - DensityUtils.dpToPxF(15), mouthRightX, mouthBottomY + DensityUtils.dpToPxF(15), gradientPaint);

        Shader shader2 = new LinearGradient(noseLeftX, noseTopY - DensityUtils.dpToPxF(49), noseLeftX,
                noseBottomY + DensityUtils.dpToPxF(7), new int[]{0x00000000, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0x00000000},
                null, Shader.TileMode.MIRROR);
        gradientPaint.setShader(shader2);
        canvas.drawLine(noseLeftX, noseTopY - DensityUtils.dpToPxF(49), noseLeftX, noseBottomY + DensityUtils.dpToPxF(7), gradientPaint);
        canvas.drawLine(noseRightX, noseTopY - DensityUtils.dpToPxF(49), noseRightX, noseBottomY + DensityUtils.dpToPxF(7), gradientPaint);

        Shader shader3 = new LinearGradient(noseLeftX - DensityUtils.dpToPxF(20), noseTopY, noseRightX +
                DensityUtils.dpToPxF(20), noseTopY, new int[]{0x00000000, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0x00000000},
                null, Shader.TileMode.MIRROR);
        gradientPaint.setShader(shader3);
        // The gradient was defined along noseTopY, but it changes only along x, so it still lines
        // up with this line drawn at noseBottomY.
        canvas.drawLine(noseLeftX - DensityUtils.dpToPxF(20), noseBottomY, noseRightX +
                DensityUtils.dpToPxF(20), noseBottomY, gradientPaint);
    }

    /**
     * At 1 the stored paths are stroked directly, skipping the per-frame measure and cut;
     * otherwise every feature path grows by the same fraction of its own length.
     */
    public final void drawFeaturePaths(float progress) {
        if (progress == 1) {
            canvas.drawPath(browPath, linePaint);
            canvas.drawPath(eyePath, linePaint);
            canvas.drawPath(noseBridgePath, linePaint);
            canvas.drawPath(noseWingPath, linePaint);
            canvas.drawPath(lipPath, linePaint);
            canvas.drawPath(mouthPath, linePaint);
        } else {
            drawPartialPath(browPath, progress, canvas);
            drawPartialPath(eyePath, progress, canvas);
            drawPartialPath(noseBridgePath, progress, canvas);
            drawPartialPath(noseWingPath, progress, canvas);
            drawPartialPath(lipPath, progress, canvas);
            drawPartialPath(mouthPath, progress, canvas);
        }
    }

    /**
     * While growing, each guide is drawn as two halves that start at a center point, the mouth
     * center or the nose's top or bottom point, and extend outward, so both ends grow together. At
     * 1 it switches to the single-stroke grid, which covers the same extents.
     */
    public final void drawDashedGuides(float progress) {
        if (progress == 1) {
            drawGridLines();
        } else {
            drawGradientLine(mouthCenterX, mouthTopY, mouthLeftX - DensityUtils.dpToPxF(20), mouthTopY, progress);
            drawGradientLine(mouthCenterX, mouthTopY, mouthRightX + DensityUtils.dpToPxF(20), mouthTopY, progress);
            drawGradientLine(mouthCenterX, mouthBottomY, mouthLeftX - DensityUtils.dpToPxF(20), mouthBottomY, progress);
            drawGradientLine(mouthCenterX, mouthBottomY, mouthRightX + DensityUtils.dpToPxF(20), mouthBottomY, progress);

            drawGradientLine(mouthLeftX, mouthCenterY, mouthLeftX, mouthTopY - DensityUtils.dpToPxF(15), progress);
            drawGradientLine(mouthLeftX, mouthCenterY, mouthLeftX, mouthBottomY + DensityUtils.dpToPxF(15), progress);
            drawGradientLine(mouthRightX, mouthCenterY, mouthRightX, mouthTopY - DensityUtils.dpToPxF(15), progress);
            drawGradientLine(mouthRightX, mouthCenterY, mouthRightX, mouthBottomY + DensityUtils.dpToPxF(15), progress);
            drawGradientLine(noseLeftX, noseTopY, noseLeftX, noseTopY - DensityUtils.dpToPxF(49), progress);
            drawGradientLine(noseLeftX, noseTopY, noseLeftX, noseBottomY + DensityUtils.dpToPxF(7), progress);
            drawGradientLine(noseRightX, noseTopY, noseRightX, noseTopY - DensityUtils.dpToPxF(49), progress);
            drawGradientLine(noseRightX, noseTopY, noseRightX, noseBottomY + DensityUtils.dpToPxF(7), progress);

            drawGradientLine(noseBottomX, noseBottomY, noseLeftX - DensityUtils.dpToPxF(20), noseBottomY, progress);
            drawGradientLine(noseBottomX, noseBottomY, noseRightX + DensityUtils.dpToPxF(20), noseBottomY, progress);
        }
    }

    /**
     * Packs components given in 0 to 1 into an ARGB int, rounding to the nearest step; alpha 0.5
     * gives (int)(127.5 + 0.5) = 128, that is 0x80000000. Inputs above 1 or below 0 spill into
     * neighbouring channels, so callers keep them in range.
     */
    public final int argb(float alpha, float red, float green, float blue) {
        int a = (int) (alpha * 0xFF + 0.5f);
        int r = (int) (red * 0xFF + 0.5f);
        int g = (int) (green * 0xFF + 0.5f);
        int b = (int) (blue * 0xFF + 0.5f);

        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Below 1 the dash and text alpha is read from animProgress, not from the passed progress.
     */
    public final void drawAnnotations(float progress) {
        if (progress == 1) {
            dashPaint.setAlpha(255);
            textPaint.setAlpha(255);
        } else {
            // fades in faster than the animation, reaching full opacity from the midpoint
            float a = animProgress + 0.3f;
            // Alpha is 255 × a × progress: at 0.2, a is 0.5 and alpha is 25; at 0.4, a is 0.7 and
            // alpha is 71; from 0.5 on, a is 1 and alpha is 255 × progress, so 0.6 gives 153.
            a = animProgress + 0.5f >= 1 ? 1.0f : a;
            dashPaint.setAlpha((int) (255f * a * animProgress));
            textPaint.setAlpha((int) (255f * a * animProgress));
        }
        drawAnnotationText(progress, false);
    }

    /**
     * The black text shadow follows progress, or its complement when fading out. Each pointsArray
     * row draws a dashed line and, for rows 0 to 2, a title-over-value pair and end icons; later
     * rows draw only the line. The content list must have at least as many entries as pointsArray
     * has rows.
     */
    public final void drawAnnotationText(float progress, boolean fadeOut) {
        int color;
        if (fadeOut) {
            color = argb(1 - progress, 0, 0, 0);
        } else {
            color = argb(progress, 0, 0, 0);
        }
        textPaint.setShadowLayer(DensityUtils.dpToPxF(0.5f), 0, DensityUtils.dpToPx(0.5f), color);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float h = -metrics.top + metrics.bottom;
        float vertical = (-metrics.ascent + metrics.descent + h) / 2 - metrics.bottom;
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < pointsArray.length; i++) {
            FaceBean.FacesBean.AnalysisBean.MouthNoseInfoBean.ContentBeanXXXX content = mouthNoseInfo.content.get(i);
            float[] p = pointsArray[i];
            drawLine(dashPaint, p[0], p[1], p[2], p[3]);
            switch (i) {
                // Row 0 is centered above the nose top, 5 dp higher. Its side arrows sit at the
                // line's ends, vertically centered on them, with the right arrow placed so it ends
                // at x2.
                case 0:
                    canvas.drawText(content.title, noseCenterX, noseTopY + (-h + vertical) - DensityUtils.dpToPxF(5), textPaint);
                    canvas.drawText(content.value, noseCenterX, noseTopY + vertical - DensityUtils.dpToPxF(5), textPaint);
                    drawBitmaps(p[0], p[1] - leftIconActive.getHeight() * 0.5f, p[2] - rightIconActive.getWidth(), p[3] - rightIconActive.getHeight() * 0.5f, false);
                    break;
                case 1:
                    textPaint.setTextAlign(Paint.Align.CENTER);

                    Rect targetRect = new Rect();
                    textPaint.getTextBounds(content.title, 0, content.title.length(), targetRect);
                    float x = targetRect.width() * 0.5f;
                    canvas.drawText(content.title, mouthRightX + DensityUtils.dpToPxF(12) + x,
                            mouthCenterY + (-h + vertical), textPaint);
                    canvas.drawText(content.value, mouthRightX + DensityUtils.dpToPxF(12) + x,
                            mouthCenterY + vertical, textPaint);
                    // Row 1 is a vertical measurement: its text starts 12 dp right of the mouth
                    // box, and the top and bottom arrows are centered horizontally on the line's
                    // ends, the bottom one ending at y2.
                    drawBitmaps(p[0] - leftIconActive.getWidth() * 0.5f, p[1], p[2] - rightIconActive.getWidth() * 0.5f, p[3] - rightIconActive.getHeight(), true);
                    break;
                case 2:
                    // Row 2's text is centered 27 dp below the mouth box, with side arrows placed
                    // as in row 0.
                    canvas.drawText(content.title, mouthCenterX, mouthBottomY + (-h + vertical) + DensityUtils.dpToPxF(27), textPaint);
                    canvas.drawText(content.value, mouthCenterX, mouthBottomY + vertical + DensityUtils.dpToPxF(27), textPaint);
                    drawBitmaps(p[0], p[1] - leftIconActive.getHeight() * 0.5f, p[2] - rightIconActive.getWidth(), p[3] - rightIconActive.getHeight() * 0.5f, false);
                    break;
            }
        }
    }

    /**
     * Bitmaps are drawn with textPaint, so the arrows fade in and out with the annotation text. A
     * null bitmap is skipped on its own without stopping the other.
     */
    public final void drawBitmaps(float x1, float y1, float x2, float y2, boolean highlight) {
        if (highlight) {
            if (leftIconActive != null)
                canvas.drawBitmap(leftIconActive, x1, y1, textPaint);
            if (rightIconActive != null)
                canvas.drawBitmap(rightIconActive, x2, y2, textPaint);
        } else {
            if (leftIcon != null)
                canvas.drawBitmap(leftIcon, x1, y1, textPaint);
            if (rightIcon != null)
                canvas.drawBitmap(rightIcon, x2, y2, textPaint);
        }
    }

    /**
     * Used only by fadeOut so the subtitle shadow tracks the live progress.
     */
    public final void drawSubTitlesNow(boolean fadeOut) {
        drawSubTitles(animProgress, fadeOut);
    }

    /**
     * Baselines are 140 dp + topOffset + y, where y accumulates down the list. A title adds 20 dp
     * before itself, except when it is the first line drawn, and then 15 sp; best and content
     * lines each add 8 dp and then 9 sp. At 2 px per dp and sp, one full item puts title, best and
     * content at y 0, 46 and 80, and the next title at 138.
     */
    public final void drawSubTitles(float progress, boolean fadeOut) {
        int color;
        if (fadeOut) {
            color = argb(1 - progress, 0, 0, 0);
        } else {
            color = argb(1, 0, 0, 0);
        }

        titlePaint.setShadowLayer(DensityUtils.dpToPxF(0.5f), 0, DensityUtils.dpToPx(0.5f), color);
        float moveX = 0;
        if (fadeOut) {
            moveX = DensityUtils.dpToPxF(15);
        } else {
            // Slides in from 135 dp left of the resting 15 dp position; at animProgress 0.5 the
            // offset is −75 dp + 15 dp = −60 dp.
            moveX = -DensityUtils.dpToPx(150) * (1 - animProgress) + DensityUtils.dpToPxF(15);
        }
        int y = 0;
        for (int i = 0; i < mouthNoseInfo.sub_title.size(); i++) {
            FaceBean.FacesBean.SubTitleBean item = mouthNoseInfo.sub_title.get(i);
            if (!TextUtils.isEmpty(item.title)) {
                if (y != 0) {
                    y += DensityUtils.dpToPx(20);
                }
                // The size and typeface are reset for every title because content lines leave
                // titlePaint at 9 sp and regular weight.
                titlePaint.setTextSize(DensityUtils4.spToPx(context, 15));
                titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
                canvas.drawText(item.title, moveX, DensityUtils.dpToPx(140) + topOffset + y, titlePaint);
                y += DensityUtils4.spToPx(context, 15);
            }
            if (!TextUtils.isEmpty(item.best)) {
                y += DensityUtils4.dpToPx(context, 8);
                titlePaint.setTextSize(DensityUtils4.spToPx(context, 9));
                titlePaint.setTypeface(Typeface.DEFAULT);
                canvas.drawText(item.best, moveX, DensityUtils.dpToPx(140) + topOffset + y, greenTextPaint);
                y += DensityUtils4.spToPx(context, 9);
            }
            if (!TextUtils.isEmpty(item.content)) {
                y += DensityUtils4.dpToPx(context, 8);
                titlePaint.setTextSize(DensityUtils4.spToPx(context, 9));
                titlePaint.setTypeface(Typeface.DEFAULT);
                canvas.drawText(item.content, moveX, DensityUtils.dpToPx(140) + topOffset + y, titlePaint);

                y += DensityUtils4.spToPx(context, 9);
            }
        }
    }

    /**
     * All paints are given alpha (1 − progress) × 255, so 0.25 gives 191, and then every layer is
     * redrawn complete. The paints keep this alpha after the phase ends.
     */
    public final void fadeOut() {
        linePaint.setAlpha((int) ((1 - animProgress) * 255));
        gradientPaint.setAlpha((int) ((1 - animProgress) * 255));
        dashPaint.setAlpha((int) ((1 - animProgress) * 255));
        textPaint.setAlpha((int) ((1 - animProgress) * 255));
        titlePaint.setAlpha((int) ((1 - animProgress) * 255));
        labelPaint.setAlpha((int) ((1 - animProgress) * 255));
        greenTextPaint.setAlpha((int) ((1 - animProgress) * 255));
        // Each of these calls passes 1, so none of them overwrites the alpha just set.
        drawContour(1f);
        drawFeaturePaths(1f);
        drawDashedGuides(1f);
        drawSubTitlesNow(true);
        // Called directly rather than through drawAnnotations, which would reset the dash and text
        // alpha to 255 at progress 1.
        drawAnnotationText(animProgress, true);
    }

    /**
     * Each restart clears the progress and the cancel flag, so a cancel applies only to the run it
     * interrupted.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        animProgress = 0f;
        cancelled = false;
    }

    /**
     * The phase change and restart are posted, so they run after the animator's own end handling
     * has returned. The step then advances from phases 1–5, notifies drawing complete after phase
     * 5 as the fade-out starts, and notifies fade-out complete after phase 6 without restarting.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        view.post(new Runnable() {
            @Override
            public void run() {
                // Cancelling also ends the animation, and this check keeps that end from advancing
                // the phase.
                if (cancelled) {
                    return;
                }
                switch (phase) {
                    case 1:
                    case 2:
                    case 3: // annotation
                    case 4:
                        phase++;
                        animator.start();
                        break;
                    case 5:
                        phase++;
                        animator.start();
                        if (completeListener != null) {
                            completeListener.onDrawComplete();
                        }
                        break;
                    // Phase stays 6, so later draws keep calling fadeOut at progress 1 with every
                    // paint fully transparent.
                    case 6:
                        if (completeListener != null) {
                            completeListener.onFadeoutComplete();
                        }
                        break;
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
     * Stores the animated value and requests a redraw of the view, so the next frame uses the new
     * progress.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        animProgress = (float) animation.getAnimatedValue();
        view.invalidate();
    }

    /**
     * Defers the start to the view's message queue instead of starting during the current call.
     */
    public final void startAnimationPost() {
        view.post(new Runnable() {
            @Override
            public void run() {
                animator.start();
            }
        });
    }

    /**
     * Collects the inputs the drawer's constructor reads; the view, context, shuangInfo and
     * mouthNoseInfo must all be set before build, since the constructor uses each of them.
     */
    public static class DrawerBuilder {

        public FaceBean.FacesBean.AnalysisBean.ShuangCxianInfo shuangInfo;
        public FaceBean.FacesBean.AnalysisBean.MouthNoseInfoBean mouthNoseInfo;
        public GMFaceAnalysisView view;
        public Context context;
        public Canvas canvas;
        public float[][] points;

        public OnAnimationCompleteListener listener;

        public DrawerBuilder(GMFaceAnalysisView view) {
            this.view = view;
        }

        public DrawerBuilder setCanvas(Canvas canvas) {
            this.canvas = canvas;
            return this;
        }

        public DrawerBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public DrawerBuilder setPoints(float[][] points) {
            this.points = points;
            return this;
        }

        public DrawerBuilder setShuangInfo(FaceBean.FacesBean.AnalysisBean.ShuangCxianInfo shuangInfo) {
            this.shuangInfo = shuangInfo;
            return this;
        }

        public DrawerBuilder setMouthNoseInfo(FaceBean.FacesBean.AnalysisBean.MouthNoseInfoBean mouthNoseInfo) {
            this.mouthNoseInfo = mouthNoseInfo;
            return this;
        }

        public DrawerBuilder setListener(OnAnimationCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Every call makes a new drawer with its own animator and paths.
         */
        public FaceAnalysisDrawer2 build() {
            return new FaceAnalysisDrawer2(this);
        }

        /**
         * Static accessors that the drawer's readBuilder uses to read each input.
         */
        public static Canvas getCanvas(DrawerBuilder builder) {
            return builder.canvas;
        }

        public static Context getContext(DrawerBuilder builder) {
            return builder.context;
        }

        public static FaceBean.FacesBean.AnalysisBean.ShuangCxianInfo getShuangInfo(DrawerBuilder builder) {
            return builder.shuangInfo;
        }

        public static FaceBean.FacesBean.AnalysisBean.MouthNoseInfoBean getMouthNoseInfo(DrawerBuilder builder) {
            return builder.mouthNoseInfo;
        }

        public static OnAnimationCompleteListener getListener(DrawerBuilder builder) {
            return builder.listener;
        }

        public static GMFaceAnalysisView getView(DrawerBuilder builder) {
            return builder.view;
        }
    }
}
