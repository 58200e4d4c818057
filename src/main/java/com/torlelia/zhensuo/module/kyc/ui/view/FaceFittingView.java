/*
 * Draws an animated face-landmark overlay. A stage counter chooses what onDraw paints, and one
 * shared ValueAnimator moves it forward. The sequence reveals and traces the face contour, fades
 * it out, in and out again, then reveals and traces the eyebrow and eye points, fades those, and
 * finally shows the nose points and lines. Coordinates come from the FaceFittingBean given to
 * setFaceFittingBean, are multiplied by its ratio and mapped through FaceFittingManager, and each
 * group's arrays and paths are built lazily on the first frame of its stage. A FaceHandler posts
 * delayed messages that step the reveal counters, so setFaceFittingBean must be called before
 * startAnimation.
 */
package com.torlelia.zhensuo.module.kyc.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.kyc.bean.FaceFittingBean;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.DensityUtil;
import unnamed.FaceFittingManager;

public class FaceFittingView extends View {

	/**
	 * Source landmarks. It is null until setFaceFittingBean runs, and every build method
	 * dereferences it.
	 */
	public FaceFittingBean faceBean;
	/**
	 * 0 idle, 1 contour reveal and trace, 2 and 4 contour fade-out, 3 contour fade-in, 5 features,
	 * 6 and 8 eye fade-out, 7 eye fade-in, 9 nose. Any other value draws nothing.
	 */
	public int stage = 0;
	/**
	 * Multiplies every raw landmark coordinate before mapping. For example, raw x 120 with scale
	 * 2.5 becomes 300 before mapPoints.
	 */
	public float scale;

	// draw
	public float smallRadius;
	/**
	 * drawFeatures uses the large radius to mark selected feature points; every other point uses
	 * smallRadius.
	 */
	public float largeRadius;
	public Paint pointPaint, linePaint;
	/**
	 * Last value produced by the animator, from 0 to 1 after the accelerate curve. Draw methods
	 * read it as the traced fraction or as an alpha factor, and it keeps its final value of 1
	 * between runs.
	 */
	public float animatedValue;
	/**
	 * Built from the mapped point arrays by the build methods; null until the stage that builds
	 * them is first drawn.
	 */
	public Path contourPath, leftEyebrowPath, leftEyebrowLowerPath, leftEyePath, leftEyeLowerPath, rightEyebrowPath, rightEyebrowLowerPath, rightEyePath, rightEyeLowerPath, nosePath, noseRightPath;
	/**
	 * Interleaved x,y pairs in view coordinates after mapping. Eyebrows hold 5 points, eyes 4,
	 * nose 15 and contour one per contour landmark.
	 */
	public float[] leftEyePoints, leftEyebrowPoints, rightEyePoints, rightEyebrowPoints,
			contourPoints, nosePoints,
			templePoints;

	// drawContour
	public List<FaceFittingBean.PointsBean.ContourBean> contourList = null;
	/**
	 * Size of the contour list, set in buildContourPath; it bounds both the reveal counter and the
	 * point loops.
	 */
	public int contourCount;
	public boolean contourInitialized = false;
	/**
	 * Index of the last contour point shown. stepContour raises it, and once it reaches
	 * contourCount the line trace begins.
	 */
	public int contourProgress = 0;
	/**
	 * drawContour runs every frame, so this guard keeps the trace animator from being restarted on
	 * each frame.
	 */
	public boolean contourAnimStarted = false;

	// drawFeature
	public boolean featuresInitialized = false;
	/**
	 * Ranges from 0 to 7 and picks which feature points drawFeatures paints; at 7 it also starts
	 * the line trace.
	 */
	public int featureStage = 0;
	/**
	 * Sizes the eyebrow and eye arrays and the loops in drawEyesOut and drawEyesIn. buildEyePaths
	 * fills exactly 5 and 4 slots by fixed indices, so these must stay in step with it.
	 */
	public int eyebrowPointCount = 5;
	public int eyePointCount = 4;
	/**
	 * Keeps drawFeatures from starting the 500 ms feature trace more than once.
	 */
	public boolean featureAnimStarted = false;
	/**
	 * False during the 500 ms left-side trace and true from the 2000 ms right-side trace onward.
	 * The end listener reads it to choose between restarting the animator and moving to stage 6.
	 */
	public boolean finalAnimStarted = false;

	// drawNose
	public boolean noseInitialized = false;
	public List<FaceFittingBean.PointsBean.NoseBean> noseBeans;

	// animator
	public ValueAnimator animator;
	/**
	 * Recreated on each partial draw for the path being measured.
	 */
	public PathMeasure pathMeasure;
	/**
	 * Created in initViews; it carries the step messages for the contour and feature reveal
	 * counters.
	 */
	public FaceHandler handler = null;
	public Context context;

	public FaceFittingView(Context context) {
		super(context);

		this.context = context;
		initViews();
	}

	public FaceFittingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public FaceFittingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initViews();
	}

	/**
	 * Only sets the stage. The contour path is built and the handler stepping starts on the next
	 * onDraw.
	 */
	public void startAnimation(){
		stage = 1;
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Each case delegates to one draw method. Stage changes happen only in the animator's end
		// listener, never here.
		switch (stage){
			case 0:
				break;
			case 1:
				drawContour(canvas);
				break;
			case 2:
				drawContourFadeOut(canvas);
				break;
			case 3:
				drawContourFadeIn(canvas);
				break;
			case 4:
				drawContourFadeOut(canvas);
				break;
			case 5:
				drawFeatures(canvas);
				break;
			case 6:
				drawEyesOut(canvas);
				break;
			case 7:
				drawEyesIn(canvas);
				break;
			case 8:
				drawEyesOut(canvas);
				break;
			case 9:
				drawNose(canvas);
				break;
			default:
				break;
		}
		// The update listener only stores animatedValue and the handler only changes counters, and
		// neither invalidates. This unconditional call repaints every frame, including in stage 0
		// and after stage 9.
		invalidate();
	}

	/**
	 * Stores the data without building anything. Paths are built lazily, so data set after a
	 * stage's builder has run does not change that stage.
	 */
	public void setFaceFittingBean(FaceFittingBean faceBean, float ratio){
		this.faceBean = faceBean;
		this.scale = ratio;
	}

	/**
	 * First reveals contour points one at a time, then draws them all while tracing the polyline
	 * through them in order.
	 */
	public final void drawContour(Canvas canvas) {
		if (!contourInitialized) {
			buildContourPath();
			// Sent without delay, so stepContour sets progress to 1 at once and then re-posts
			// every 30 ms. With 20 points, progress reaches 20 about 19 × 30 = 570 ms after the
			// first step.
			handler.sendEmptyMessage(1);
		}
		// True once every point is revealed; the whole point set stays on screen while the line
		// grows.
		if (contourProgress >= contourCount) {
			if (!contourAnimStarted) {
				contourAnimStarted = true;
				// This run lasts 500 ms, the duration set in setupAnimator. When it ends, the
				// listener moves to stage 2.
				animator.start();
			}

			// draw points
			for (int i = 0; i < contourCount; i++) {
				canvas.drawCircle(contourPoints[2 * i], contourPoints[2 * i + 1], smallRadius, pointPaint);
			}

			// draw line
			drawPathPartial(canvas, contourPath, animatedValue);
		} else {
			// draw points
			for (int i = 0; i <= contourProgress; i++) {
				canvas.drawCircle(contourPoints[2 * i], contourPoints[2 * i + 1], smallRadius, pointPaint);
			}
		}
	}

	public final void drawContourFadeOut(Canvas canvas) {
		// For example, animatedValue 0.25 gives (int)(0.75 × 255) = 191. Paint alpha persists, so
		// it ends at 0 when the run finishes.
		linePaint.setAlpha((int)((1 - animatedValue) * 255));
		pointPaint.setAlpha((int)((1 - animatedValue) * 255));

		// draw points
		for (int i = 0; i < contourCount; i++) {
			canvas.drawCircle(contourPoints[2 * i], contourPoints[2 * i + 1], smallRadius, pointPaint);
		}

		// draw line
		drawPathPartial(canvas, contourPath, 1);
	}

	public final void drawContourFadeIn(Canvas canvas) {
		// Alpha rises from 0 toward 255 with the animated value; the fade-in runs over 250 ms.
		linePaint.setAlpha((int)(animatedValue * 255));
		pointPaint.setAlpha((int)(animatedValue * 255));

		// draw points
		for (int i = 0; i < contourCount; i++) {
			canvas.drawCircle(contourPoints[2 * i], contourPoints[2 * i + 1], smallRadius, pointPaint);
		}

		// draw line
		drawPathPartial(canvas, contourPath, 1);
	}

	/**
	 * Reveals eyebrow and eye points in groups as featureStage climbs, then traces the left lines
	 * and afterwards the right lines.
	 */
	public final void drawFeatures(Canvas canvas) {
		if (!featuresInitialized) {
			// Also resets both paint alphas, which the stage 4 fade-out left at 0.
			buildEyePaths();
			// Sent without delay, so featureStage becomes 1 at once and then rises every 50 ms,
			// reaching 7 roughly 300 ms later.
			handler.sendEmptyMessage(2);
		}

		// The cases have no breaks, so each stage also draws everything of the lower ones. For
		// example, featureStage 3 runs cases 3, 2 and 1, which draw all five left-eyebrow and all
		// four left-eye points. Stage 0 draws nothing.
		switch (featureStage) {
			// Cases 6 and 7 draw the same last two right-side points, so stage 7 adds no point,
			// only the line trace below.
			case 6:
			case 7:
				canvas.drawCircle(rightEyebrowPoints[2 * 4], rightEyebrowPoints[2 * 4 + 1], largeRadius, pointPaint);
				canvas.drawCircle(rightEyePoints[2 * 3], rightEyePoints[2 * 3 + 1], largeRadius, pointPaint);
			case 5:
				canvas.drawCircle(rightEyebrowPoints[2 * 2], rightEyebrowPoints[2 * 2 + 1], smallRadius, pointPaint);
				canvas.drawCircle(rightEyebrowPoints[2 * 3], rightEyebrowPoints[2 * 3 + 1], smallRadius, pointPaint);
				canvas.drawCircle(rightEyePoints[2 * 1], rightEyePoints[2 * 1 + 1], smallRadius, pointPaint);
				canvas.drawCircle(rightEyePoints[2 * 2], rightEyePoints[2 * 2 + 1], smallRadius, pointPaint);
			case 4:
				canvas.drawCircle(rightEyebrowPoints[2 * 0], rightEyebrowPoints[2 * 0 + 1], smallRadius, pointPaint);
				canvas.drawCircle(rightEyebrowPoints[2 * 1], rightEyebrowPoints[2 * 1 + 1], largeRadius, pointPaint);
				canvas.drawCircle(rightEyePoints[2 * 0], rightEyePoints[2 * 0 + 1], largeRadius, pointPaint);
			case 3:
				canvas.drawCircle(leftEyebrowPoints[2 * 3], leftEyebrowPoints[2 * 3 + 1], smallRadius, pointPaint);
				canvas.drawCircle(leftEyebrowPoints[2 * 4], leftEyebrowPoints[2 * 4 + 1], largeRadius, pointPaint);
				canvas.drawCircle(leftEyePoints[2 * 3], leftEyePoints[2 * 3 + 1], largeRadius, pointPaint);
			case 2:
				canvas.drawCircle(leftEyebrowPoints[2 * 1], leftEyebrowPoints[2 * 1 + 1], smallRadius, pointPaint);
				canvas.drawCircle(leftEyebrowPoints[2 * 2], leftEyebrowPoints[2 * 2 + 1], smallRadius, pointPaint);
				canvas.drawCircle(leftEyePoints[2 * 1], leftEyePoints[2 * 1 + 1], smallRadius, pointPaint);
				canvas.drawCircle(leftEyePoints[2 * 2], leftEyePoints[2 * 2 + 1], smallRadius, pointPaint);
			case 1:
				canvas.drawCircle(leftEyebrowPoints[2 * 0], leftEyebrowPoints[2 * 0 + 1], largeRadius, pointPaint);
				canvas.drawCircle(leftEyePoints[2 * 0], leftEyePoints[2 * 0 + 1], largeRadius, pointPaint);
				break;
			default:
				break;
		}

		if (featureStage >= 7) {
			if (!featureAnimStarted) {
				featureAnimStarted = true;
				// Duration is set explicitly for this run. The listener's stage 5 case then
				// restarts the animator for the longer right-side trace.
				animator.setDuration(500);
				animator.start();
			}
			// On the second run the left lines stay complete while the right lines grow over 2000
			// ms.
			if (finalAnimStarted){
				drawPathPartial(canvas, leftEyebrowPath, 1);
				drawPathPartial(canvas, leftEyebrowLowerPath, 1);
				drawPathPartial(canvas, leftEyePath, 1);
				drawPathPartial(canvas, leftEyeLowerPath, 1);
				drawPathPartial(canvas, rightEyebrowPath, animatedValue);
				drawPathPartial(canvas, rightEyebrowLowerPath, animatedValue);
				drawPathPartial(canvas, rightEyePath, animatedValue);
				drawPathPartial(canvas, rightEyeLowerPath, animatedValue);
			}else {
				drawPathPartial(canvas, leftEyebrowPath, animatedValue);
				drawPathPartial(canvas, leftEyebrowLowerPath, animatedValue);
				drawPathPartial(canvas, leftEyePath, animatedValue);
				drawPathPartial(canvas, leftEyeLowerPath, animatedValue);
			}
		}
	}

	/**
	 * Used by stages 6 and 8. Every point is drawn at the small radius, and lines are drawn whole
	 * with the fading alpha.
	 */
	public final void drawEyesOut(Canvas canvas) {
		linePaint.setAlpha((int)((1 - animatedValue) * 255));
		pointPaint.setAlpha((int)((1 - animatedValue) * 255));

		// draw points
		for (int i = 0; i < eyebrowPointCount; i++) {
			canvas.drawCircle(leftEyebrowPoints[2 * i], leftEyebrowPoints[2 * i + 1], smallRadius, pointPaint);
			canvas.drawCircle(rightEyebrowPoints[2 * i], rightEyebrowPoints[2 * i + 1], smallRadius, pointPaint);
		}
		for (int i = 0; i < eyePointCount; i++) {
			canvas.drawCircle(leftEyePoints[2 * i], leftEyePoints[2 * i + 1], smallRadius, pointPaint);
			canvas.drawCircle(rightEyePoints[2 * i], rightEyePoints[2 * i + 1], smallRadius, pointPaint);
		}

		canvas.drawPath(leftEyebrowPath, linePaint);
		canvas.drawPath(leftEyebrowLowerPath, linePaint);
		canvas.drawPath(leftEyePath, linePaint);
		canvas.drawPath(leftEyeLowerPath, linePaint);
		canvas.drawPath(rightEyebrowPath, linePaint);
		canvas.drawPath(rightEyebrowLowerPath, linePaint);
		canvas.drawPath(rightEyePath, linePaint);
		canvas.drawPath(rightEyeLowerPath, linePaint);
	}

	/**
	 * Stage 7 counterpart of drawEyesOut with rising alpha; the points and paths are the same.
	 */
	public final void drawEyesIn(Canvas canvas) {
		linePaint.setAlpha((int)(animatedValue * 255));
		pointPaint.setAlpha((int)(animatedValue * 255));

		// draw points
		for (int i = 0; i < eyebrowPointCount; i++) {
			canvas.drawCircle(leftEyebrowPoints[2 * i], leftEyebrowPoints[2 * i + 1], smallRadius, pointPaint);
			canvas.drawCircle(rightEyebrowPoints[2 * i], rightEyebrowPoints[2 * i + 1], smallRadius, pointPaint);
		}
		for (int i = 0; i < eyePointCount; i++) {
			canvas.drawCircle(leftEyePoints[2 * i], leftEyePoints[2 * i + 1], smallRadius, pointPaint);
			canvas.drawCircle(rightEyePoints[2 * i], rightEyePoints[2 * i + 1], smallRadius, pointPaint);
		}

		canvas.drawPath(leftEyebrowPath, linePaint);
		canvas.drawPath(leftEyebrowLowerPath, linePaint);
		canvas.drawPath(leftEyePath, linePaint);
		canvas.drawPath(leftEyeLowerPath, linePaint);
		canvas.drawPath(rightEyebrowPath, linePaint);
		canvas.drawPath(rightEyebrowLowerPath, linePaint);
		canvas.drawPath(rightEyePath, linePaint);
		canvas.drawPath(rightEyeLowerPath, linePaint);
	}

	/**
	 * Stage 9 draws the nose fully on every frame and never reads animatedValue.
	 */
	public final void drawNose(Canvas canvas) {
		if (!noseInitialized) {
			// Building also resets the paint alphas, which the stage 8 fade-out left at 0.
			buildNosePaths();
		}

		// 15 matches the 30-float nosePoints array filled by buildNosePaths.
		for (int i = 0; i < 15; i++) {
			canvas.drawCircle(nosePoints[2 * i], nosePoints[2 * i + 1], smallRadius, pointPaint);
		}

		canvas.drawPath(nosePath, linePaint);
		canvas.drawPath(noseRightPath, linePaint);
	}

	/**
	 * Called by every constructor. It sets the point radii, both paints, the shared animator and
	 * the handler.
	 */
	public final void initViews() {
		largeRadius = DensityUtil.dp2px(context, 2.5f);
		smallRadius = DensityUtil.dp2px(context, 1.5f);
		pointPaint = new Paint();
		// Opaque red in ARGB form.
		pointPaint.setColor(0xffff0000);
		pointPaint.setAntiAlias(true);
		pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		// Two pixels, not converted from dp like the radii.
		linePaint.setStrokeWidth(2);
		linePaint.setColor(context.getResources().getColor(R.color.c_9911E3F6));
		linePaint.setStyle(Paint.Style.STROKE);

		setupAnimator();

		handler = new FaceHandler(this);
	}

	/**
	 * One animator is reused for every stage. Its end listener advances the stage and restarts it
	 * with the duration of the next step.
	 */
	public final void setupAnimator() {

		animator = ValueAnimator.ofFloat(0, 1);
		animator.setDuration(500);
		animator.setInterpolator(new AccelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// This only stores the value; the per-frame invalidate in onDraw is what shows it.
				animatedValue = (float) animation.getAnimatedValue();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// The durations set here apply to the run played in the new stage. Transitions are
				// 1→2 at 250 ms, 2→3 at 250 ms, 3→4 at 500 ms, 5→6 at 250 ms, 6→7 at 250 ms, 7→8
				// at 250 ms and 8→9 at 500 ms.
				switch (stage) {
					case 1:
						stage = 2;
						animator.setDuration(250);
						animator.start();
						break;
					case 2:
						stage = 3;
						animator.setDuration(250);
						animator.start();
						break;
					case 3:
						stage = 4;
						animator.setDuration(500);
						animator.start();
						break;
					case 4:
						// The animator is not restarted here. drawFeatures starts it once
						// featureStage reaches 7.
						stage = 5;
						break;
					case 5:
						// The first end in stage 5 finishes the left trace and starts the 2000 ms
						// right trace. The second end moves to the eye fade-out.
						if (finalAnimStarted){
							stage = 6;
							animator.setDuration(250);
							animator.start();
						}else {
							finalAnimStarted = true;
							animation.setDuration(2000);
							animation.start();
						}
						break;
					case 6:
						stage = 7;
						animator.setDuration(250);
						animator.start();
						break;
					case 7:
						stage = 8;
						animator.setDuration(250);
						animator.start();
						break;
					case 8:
						stage = 9;
						animator.setDuration(500);
						animator.start();
						break;
					// Ending the stage 9 run lands here, so the sequence stops with the nose
					// shown.
					default:
						break;
				}
			}
		});
	}

	/**
	 * Draws the first factor fraction of the path's length with linePaint.
	 */
	public final void drawPathPartial(Canvas canvas, Path path, float factor) {
		// An exact 1 skips measuring and draws the original path, which the fade stages rely on.
		if (factor == 1) {
			canvas.drawPath(path, linePaint);
		} else {
			Path iPath = new Path();
			pathMeasure = new PathMeasure(path, false);
			float length = pathMeasure.getLength();
			// Path length 200 with factor 0.3 extracts the segment from 0 to 60. Passing true
			// starts the output with a moveTo at the segment start.
			pathMeasure.getSegment(0, length * factor, iPath, true);
			// A zero-length segment is appended so the extracted path renders on
			// hardware-accelerated canvases on some older platform releases.
			iPath.rLineTo(0, 0);
			canvas.drawPath(iPath, linePaint);
		}
	}

	/**
	 * The flag is set first so drawContour calls this and posts the first step only once. The
	 * order of the contour list sets both the reveal order and the polyline.
	 */
	public final void buildContourPath() {
		contourInitialized = true;
		contourList = faceBean.points.contour;
		contourCount = contourList.size();
		// Coordinates are stored interleaved, x at 2*i and y at 2*i+1. Each is first multiplied by
		// scale and then passed through FaceFittingManager, and only the mapped array is drawn.
		float[] initialPoints = new float[contourCount * 2];
		contourPoints = new float[contourCount * 2];
		for (int i = 0; i < contourCount; i++) {
			initialPoints[2 * i] = contourList.get(i).x * scale;
			initialPoints[2 * i + 1] = contourList.get(i).y * scale;
		}
		FaceFittingManager.getInstance().mapPoints(initialPoints, contourPoints);

		//build path
		contourPath = new Path();
		// The polyline is left open. Only the first point uses moveTo, and an empty list leaves an
		// empty path.
		for (int i = 0; i < contourCount; i++) {
			if (i == 0) {
				contourPath.moveTo(contourPoints[0], contourPoints[1]);
			} else {
				contourPath.lineTo(contourPoints[2 * i], contourPoints[2 * i + 1]);
			}
		}
	}

	/**
	 * Reads fixed landmark indices, so left_eyebrow needs at least 9 entries, right_eyebrow at
	 * least 8 and each eye at least 7. Otherwise List.get throws IndexOutOfBoundsException.
	 */
	public final void buildEyePaths() {
		featuresInitialized = true;
		// Restores full opacity after the contour fade-out left both paints at alpha 0.
		linePaint.setAlpha(255);
		pointPaint.setAlpha(255);

		float[] lEyeBrows = new float[eyebrowPointCount * 2];
		float[] lEyes = new float[eyePointCount * 2];
		float[] rEyeBrows = new float[eyebrowPointCount * 2];
		float[] rEyes = new float[eyePointCount * 2];

		leftEyePoints = new float[eyePointCount * 2];
		leftEyebrowPoints = new float[eyebrowPointCount * 2];
		rightEyePoints = new float[eyePointCount * 2];
		rightEyebrowPoints = new float[eyebrowPointCount * 2];

		// left eyebrow
		{
			// Slots 0 to 4 take landmarks 0, 2, 6, 4 and 8. The upper line runs through landmarks
			// 0, 2, 4 and 8, and the lower line through 0, 6 and 8, so both share their ends.
			int eIndex = 0;
			lEyeBrows[2 * eIndex + 0] = faceBean.points.left_eyebrow.get(0).x * scale;
			lEyeBrows[2 * eIndex + 1] = faceBean.points.left_eyebrow.get(0).y * scale;

			int iIndex = 1;
			lEyeBrows[2 * iIndex + 0] = faceBean.points.left_eyebrow.get(2).x * scale;
			lEyeBrows[2 * iIndex + 1] = faceBean.points.left_eyebrow.get(2).y * scale;

			int jIndex = 2;
			lEyeBrows[2 * jIndex + 0] = faceBean.points.left_eyebrow.get(6).x * scale;
			lEyeBrows[2 * jIndex + 1] = faceBean.points.left_eyebrow.get(6).y * scale;

			int eIndex2 = 3;
			lEyeBrows[2 * eIndex2 + 0] = faceBean.points.left_eyebrow.get(4).x * scale;
			lEyeBrows[2 * eIndex2 + 1] = faceBean.points.left_eyebrow.get(4).y * scale;

			int iIndex2 = 4;
			lEyeBrows[2 * iIndex2 + 0] = faceBean.points.left_eyebrow.get(8).x * scale;
			lEyeBrows[2 * iIndex2 + 1] = faceBean.points.left_eyebrow.get(8).y * scale;

			// map the scaled points
			FaceFittingManager.getInstance().mapPoints(lEyeBrows, leftEyebrowPoints);

			// construct path
			leftEyebrowPath = new Path();

			leftEyebrowPath.moveTo(leftEyebrowPoints[2 * eIndex + 0], leftEyebrowPoints[2 * eIndex + 1]);
			leftEyebrowPath.lineTo(leftEyebrowPoints[2 * iIndex + 0], leftEyebrowPoints[2 * iIndex + 1]);
			leftEyebrowPath.lineTo(leftEyebrowPoints[2 * eIndex2 + 0], leftEyebrowPoints[2 * eIndex2 + 1]);
			leftEyebrowPath.lineTo(leftEyebrowPoints[2 * iIndex2 + 0], leftEyebrowPoints[2 * iIndex2 + 1]);

			leftEyebrowLowerPath = new Path();
			leftEyebrowLowerPath.moveTo(leftEyebrowPoints[2 * eIndex + 0], leftEyebrowPoints[2 * eIndex + 1]);
			leftEyebrowLowerPath.lineTo(leftEyebrowPoints[2 * jIndex + 0], leftEyebrowPoints[2 * jIndex + 1]);
			leftEyebrowLowerPath.lineTo(leftEyebrowPoints[2 * iIndex2 + 0], leftEyebrowPoints[2 * iIndex2 + 1]);
		}

		// left eye
		{
			int eIndex = 0;
			lEyes[2 * eIndex + 0] = faceBean.points.left_eye.get(0).x * scale;
			lEyes[2 * eIndex + 1] = faceBean.points.left_eye.get(0).y * scale;

			int eIndex2 = 1;
			lEyes[2 * eIndex2 + 0] = faceBean.points.left_eye.get(2).x * scale;
			lEyes[2 * eIndex2 + 1] = faceBean.points.left_eye.get(2).y * scale;

			int iIndex = 2;
			lEyes[2 * iIndex + 0] = faceBean.points.left_eye.get(6).x * scale;
			lEyes[2 * iIndex + 1] = faceBean.points.left_eye.get(6).y * scale;

			int iIndex2 = 3;
			lEyes[2 * iIndex2 + 0] = faceBean.points.left_eye.get(4).x * scale;
			lEyes[2 * iIndex2 + 1] = faceBean.points.left_eye.get(4).y * scale;

			// map the scaled points
			FaceFittingManager.getInstance().mapPoints(lEyes, leftEyePoints);

			// construct path
			leftEyePath = new Path();

			leftEyePath.moveTo(leftEyePoints[2 * eIndex + 0], leftEyePoints[2 * eIndex + 1]);
			leftEyePath.lineTo(leftEyePoints[2 * eIndex2 + 0], leftEyePoints[2 * eIndex2 + 1]);
			leftEyePath.lineTo(leftEyePoints[2 * iIndex2 + 0], leftEyePoints[2 * iIndex2 + 1]);

			leftEyeLowerPath = new Path();
			leftEyeLowerPath.moveTo(leftEyePoints[2 * eIndex + 0], leftEyePoints[2 * eIndex + 1]);
			leftEyeLowerPath.lineTo(leftEyePoints[2 * iIndex + 0], leftEyePoints[2 * iIndex + 1]);
			leftEyeLowerPath.lineTo(leftEyePoints[2 * iIndex2 + 0], leftEyePoints[2 * iIndex2 + 1]);
		}

		// right eyebrow
		{
			// Slots 0 to 4 take landmarks 0, 5, 2, 7 and 4. The upper line runs 5→0→2→4 and the
			// lower 5→7→4, so slot numbers mean different landmarks on each side.
			int eIndex = 0;
			rEyeBrows[2 * eIndex + 0] = faceBean.points.right_eyebrow.get(0).x * scale;
			rEyeBrows[2 * eIndex + 1] = faceBean.points.right_eyebrow.get(0).y * scale;

			int iIndex = 1;
			rEyeBrows[2 * iIndex + 0] = faceBean.points.right_eyebrow.get(5).x * scale;
			rEyeBrows[2 * iIndex + 1] = faceBean.points.right_eyebrow.get(5).y * scale;

			int jIndex = 2;
			rEyeBrows[2 * jIndex + 0] = faceBean.points.right_eyebrow.get(2).x * scale;
			rEyeBrows[2 * jIndex + 1] = faceBean.points.right_eyebrow.get(2).y * scale;

			int eIndex2 = 3;
			rEyeBrows[2 * eIndex2 + 0] = faceBean.points.right_eyebrow.get(7).x * scale;
			rEyeBrows[2 * eIndex2 + 1] = faceBean.points.right_eyebrow.get(7).y * scale;

			int iIndex2 = 4;
			rEyeBrows[2 * iIndex2 + 0] = faceBean.points.right_eyebrow.get(4).x * scale;
			rEyeBrows[2 * iIndex2 + 1] = faceBean.points.right_eyebrow.get(4).y * scale;

			// map the scaled points
			FaceFittingManager.getInstance().mapPoints(rEyeBrows, rightEyebrowPoints);

			// construct path
			rightEyebrowPath = new Path();

			rightEyebrowPath.moveTo(rightEyebrowPoints[2 * iIndex + 0], rightEyebrowPoints[2 * iIndex + 1]);
			rightEyebrowPath.lineTo(rightEyebrowPoints[2 * eIndex + 0], rightEyebrowPoints[2 * eIndex + 1]);
			rightEyebrowPath.lineTo(rightEyebrowPoints[2 * jIndex + 0], rightEyebrowPoints[2 * jIndex + 1]);
			rightEyebrowPath.lineTo(rightEyebrowPoints[2 * iIndex2 + 0], rightEyebrowPoints[2 * iIndex2 + 1]);

			rightEyebrowLowerPath = new Path();
			rightEyebrowLowerPath.moveTo(rightEyebrowPoints[2 * iIndex + 0], rightEyebrowPoints[2 * iIndex + 1]);
			rightEyebrowLowerPath.lineTo(rightEyebrowPoints[2 * eIndex2 + 0], rightEyebrowPoints[2 * eIndex2 + 1]);
			rightEyebrowLowerPath.lineTo(rightEyebrowPoints[2 * iIndex2 + 0], rightEyebrowPoints[2 * iIndex2 + 1]);
		}

		// right eye
		{
			// Uses the same landmark indices and line shape as the left eye.
			int eIndex = 0;
			rEyes[2 * eIndex + 0] = faceBean.points.right_eye.get(0).x * scale;
			rEyes[2 * eIndex + 1] = faceBean.points.right_eye.get(0).y * scale;

			int eIndex2 = 1;
			rEyes[2 * eIndex2 + 0] = faceBean.points.right_eye.get(2).x * scale;
			rEyes[2 * eIndex2 + 1] = faceBean.points.right_eye.get(2).y * scale;

			int iIndex = 2;
			rEyes[2 * iIndex + 0] = faceBean.points.right_eye.get(6).x * scale;
			rEyes[2 * iIndex + 1] = faceBean.points.right_eye.get(6).y * scale;

			int iIndex2 = 3;
			rEyes[2 * iIndex2 + 0] = faceBean.points.right_eye.get(4).x * scale;
			rEyes[2 * iIndex2 + 1] = faceBean.points.right_eye.get(4).y * scale;

			// map the scaled points
			FaceFittingManager.getInstance().mapPoints(rEyes, rightEyePoints);

			// construct path
			rightEyePath = new Path();

			rightEyePath.moveTo(rightEyePoints[2 * eIndex + 0], rightEyePoints[2 * eIndex + 1]);
			rightEyePath.lineTo(rightEyePoints[2 * eIndex2 + 0], rightEyePoints[2 * eIndex2 + 1]);
			rightEyePath.lineTo(rightEyePoints[2 * iIndex2 + 0], rightEyePoints[2 * iIndex2 + 1]);

			rightEyeLowerPath = new Path();
			rightEyeLowerPath.moveTo(rightEyePoints[2 * eIndex + 0], rightEyePoints[2 * eIndex + 1]);
			rightEyeLowerPath.lineTo(rightEyePoints[2 * iIndex + 0], rightEyePoints[2 * iIndex + 1]);
			rightEyeLowerPath.lineTo(rightEyePoints[2 * iIndex2 + 0], rightEyePoints[2 * iIndex2 + 1]);
		}
	}

	/**
	 * Maps the left and right temple coordinates, using the same scale and mapping as the
	 * landmarks, into templePoints as two interleaved points.
	 */
	public void getTestPoint() {
		float[] initPoints = new float[4];

		int iIndex = 0;
		FaceFittingBean.TempleInfoBean bean1 = faceBean.temple_info;
		initPoints[2 * iIndex + 0] = bean1.left_x * scale;
		initPoints[2 * iIndex + 1] = bean1.left_y * scale;

		int eIndex = 1;
		initPoints[2 * eIndex + 0] = bean1.right_x * scale;
		initPoints[2 * eIndex + 1] = bean1.right_y * scale;

		// map the scaled points
		templePoints = new float[4];
		FaceFittingManager.getInstance().mapPoints(initPoints, templePoints);
	}

	/**
	 * Needs at least 15 nose landmarks and also resets the paint alphas, which the stage 8
	 * fade-out left at 0.
	 */
	public final void buildNosePaths(){
		noseInitialized = true;
		linePaint.setAlpha(255);
		pointPaint.setAlpha(255);

		noseBeans = faceBean.points.nose;
		float[] initPoints = new float[30];
		nosePoints = new float[30];

		// Slots 0 to 14 take landmarks 4, 0, 10, 1, 2, 5, 11, 6, 3, 12, 7, 8, 9, 14 and 13 in that
		// order.
		int iIndex = 0;
		initPoints[2 * iIndex + 0] = noseBeans.get(4).x * scale;
		initPoints[2 * iIndex + 1] = noseBeans.get(4).y * scale;

		int eIndex = 1;
		initPoints[2 * eIndex + 0] = noseBeans.get(0).x * scale;
		initPoints[2 * eIndex + 1] = noseBeans.get(0).y * scale;

		int pIndex1 = 2;
		initPoints[2 * pIndex1 + 0] = noseBeans.get(10).x * scale;
		initPoints[2 * pIndex1 + 1] = noseBeans.get(10).y * scale;

		int jIndex = 3;
		initPoints[2 * jIndex + 0] = noseBeans.get(1).x * scale;
		initPoints[2 * jIndex + 1] = noseBeans.get(1).y * scale;

		int pIndex2 = 4;
		initPoints[2 * pIndex2 + 0] = noseBeans.get(2).x * scale;
		initPoints[2 * pIndex2 + 1] = noseBeans.get(2).y * scale;

		int hIndex = 5;
		initPoints[2 * hIndex + 0] = noseBeans.get(5).x * scale;
		initPoints[2 * hIndex + 1] = noseBeans.get(5).y * scale;

		int pIndex3 = 6;
		initPoints[2 * pIndex3 + 0] = noseBeans.get(11).x * scale;
		initPoints[2 * pIndex3 + 1] = noseBeans.get(11).y * scale;

		int fIndex1 = 7;
		initPoints[2 * fIndex1 + 0] = noseBeans.get(6).x * scale;
		initPoints[2 * fIndex1 + 1] = noseBeans.get(6).y * scale;

		int fIndex2 = 8;
		initPoints[2 * fIndex2 + 0] = noseBeans.get(3).x * scale;
		initPoints[2 * fIndex2 + 1] = noseBeans.get(3).y * scale;

		int qIndex = 9;
		initPoints[2 * qIndex + 0] = noseBeans.get(12).x * scale;
		initPoints[2 * qIndex + 1] = noseBeans.get(12).y * scale;

		int mIndex1 = 10;
		initPoints[2 * mIndex1 + 0] = noseBeans.get(7).x * scale;
		initPoints[2 * mIndex1 + 1] = noseBeans.get(7).y * scale;

		int lIndex = 11;
		initPoints[2 * lIndex + 0] = noseBeans.get(8).x * scale;
		initPoints[2 * lIndex + 1] = noseBeans.get(8).y * scale;

		int oIndex = 12;
		initPoints[2 * oIndex + 0] = noseBeans.get(9).x * scale;
		initPoints[2 * oIndex + 1] = noseBeans.get(9).y * scale;

		int mIndex2 = 13;
		initPoints[2 * mIndex2 + 0] = noseBeans.get(14).x * scale;
		initPoints[2 * mIndex2 + 1] = noseBeans.get(14).y * scale;

		int kIndex = 14;
		initPoints[2 * kIndex + 0] = noseBeans.get(13).x * scale;
		initPoints[2 * kIndex + 1] = noseBeans.get(13).y * scale;

		// map the scaled points
		FaceFittingManager.getInstance().mapPoints(initPoints, nosePoints);

		// construct path
		nosePath = new Path();
		// One line runs through landmarks 0, 4, 5, 6, 7, 8 and 9, the other through 0, 10, 11, 12,
		// 13, 14 and 9, so both share their ends. Landmarks 1, 2 and 3 are drawn only as points.
		nosePath.moveTo(nosePoints[2 * eIndex + 0], nosePoints[2 * eIndex + 1]);
		nosePath.lineTo(nosePoints[2 * iIndex + 0], nosePoints[2 * iIndex + 1]);
		nosePath.lineTo(nosePoints[2 * hIndex + 0], nosePoints[2 * hIndex + 1]);
		nosePath.lineTo(nosePoints[2 * fIndex1 + 0], nosePoints[2 * fIndex1 + 1]);
		nosePath.lineTo(nosePoints[2 * mIndex1 + 0], nosePoints[2 * mIndex1 + 1]);
		nosePath.lineTo(nosePoints[2 * lIndex + 0], nosePoints[2 * lIndex + 1]);
		nosePath.lineTo(nosePoints[2 * oIndex + 0], nosePoints[2 * oIndex + 1]);
		noseRightPath = new Path();
		noseRightPath.moveTo(nosePoints[2 * eIndex + 0], nosePoints[2 * eIndex + 1]);
		noseRightPath.lineTo(nosePoints[2 * pIndex1 + 0], nosePoints[2 * pIndex1 + 1]);
		noseRightPath.lineTo(nosePoints[2 * pIndex3 + 0], nosePoints[2 * pIndex3 + 1]);
		noseRightPath.lineTo(nosePoints[2 * qIndex + 0], nosePoints[2 * qIndex + 1]);
		noseRightPath.lineTo(nosePoints[2 * kIndex + 0], nosePoints[2 * kIndex + 1]);
		noseRightPath.lineTo(nosePoints[2 * mIndex2 + 0], nosePoints[2 * mIndex2 + 1]);
		noseRightPath.lineTo(nosePoints[2 * oIndex + 0], nosePoints[2 * oIndex + 1]);
	}

	/**
	 * Message 1 steps the contour counter and message 2 the feature counter. The step methods
	 * decide whether to post again.
	 */
	public static class FaceHandler extends Handler {
		public WeakReference<FaceFittingView> viewRef;

		public FaceHandler(FaceFittingView view) {
			// Binds to the looper of the thread that builds the view, so the counters change on
			// that thread and onDraw reads them.
			super(Looper.myLooper());
			viewRef = new WeakReference<>(view);
		}

		@Override
		public void handleMessage(Message msg) {

			//避免内存泄漏
			if (viewRef == null || viewRef.get() == null) {
				return;
			}

			switch (msg.what) {
				case 1:
					viewRef.get().stepContour();
					break;
				case 2:
					viewRef.get().stepFeature();
				default:
					break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Stops re-posting once progress equals contourCount. That value stays, and drawContour uses
	 * it to switch to tracing.
	 */
	public final void stepContour() {
		contourProgress++;
		if (contourProgress < contourCount) {
			handler.sendEmptyMessageDelayed(1, 30);
		}
	}

	/**
	 * Stops at 7, the value at which drawFeatures starts tracing the lines.
	 */
	public final void stepFeature() {
		featureStage++;
		if (featureStage < 7) {
			handler.sendEmptyMessageDelayed(2, 50);
		}
	}
}
