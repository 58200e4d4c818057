/*
 * Draws an animated face-analysis overlay and steps through a numbered stage field. Horizontal
 * santing lines grow from the centre outward, then a dot-line-label callout appears. Vertical
 * wuyan lines and their callout follow, then a contour drawing and a fade-out; the nose-mouth and
 * eyebrow-eye displays are started separately. Callers pass geometry through setFaceData and
 * setCoreRectData, then drive the sequence with advanceStage(1), (2) and (3). onDraw chooses what
 * to paint only from stage, which is advanced by progressAnimator's end listener and by the
 * listeners of anim objects built lazily on their first frame. Milestones are reported through
 * AnalysisCallback.
 */
package com.torlelia.zhensuo.module.kyc.ui.analysisView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.kyc.bean.FaceBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.AnalysisAnimListener;
import unnamed.ContourAnim;
import unnamed.DensityUtil;
import unnamed.EyebrowEyeAnim;
import unnamed.LabelLineAnim;
import unnamed.NoseMouthAnim;

/**
 * <pre>
 *     desc   : 五官解析View
 * </pre>
 */
public class FaceAnalysisView extends View {

    /**
     * Used for dp/sp conversion and colour lookup in initPaints, and passed to every anim builder.
     */
    public Context context;

    // 可见性，0 不可见，1 三庭展示，2 三庭展示结束, 3 五眼展示，4 五眼展示结束, 5 轮廓展示，6 轮廓展示结束，7 鼻唇展示，
    // 8 展示眉眼
    int stage = 0;

    public int coreRectLeft;
    public int coreRectTop;
    public int coreRectRight;
    public int coreRectBottom;
    /**
     * Origin of the keypoint mapping: a keypoint scaled by scaleRatio is taken relative to this
     * centre before scaleToRect enlarges the offset.
     */
    public float coreRectCenterX;
    public float coreRectCenterY;

    /**
     * Second scale factor in the mapping; it multiplies the offset from the core-rect centre
     * before the offset is added to the focus-rect centre.
     */
    public float scaleToRect;

    /**
     * Bounds of the drawn grid: santing lines span focusRectLeft..focusRectRight, and wuyan lines
     * span focusRectTop..focusRectBottom.
     */
    int focusRectLeft;
    int focusRectTop;
    int focusRectRight;
    int focusRectBottom;
    int focusRectWidth;
    int focusRectHeight;
    public float focusRectCenterX;
    public float focusRectCenterY;

    /**
     * First scale factor, applied to raw keypoint and linepoint coordinates from the FaceBean.
     */
    public float scaleRatio;

    /**
     * Pixel sizes converted from dp in initPaints; dotSize and lineWidth also offset the start of
     * each callout path.
     */
    public int dotSize;
    public float smallGap;
    public float mediumGap;
    public int labelGap;

    /**
     * Right end of each callout's horizontal leg and the x anchor of its right-aligned labels;
     * each layout sets it to focusRectRight minus 50 raw pixels.
     */
    public int labelEndX;

    public int focusLeftX;

    public int lineWidth;

    /**
     * Stroke width of linePaint; see initPaints for how it is derived from display density.
     */
    public int hairlineWidth;

    Paint textPaint;
    Paint strokePaint;
    Paint fillPaint;
    Paint linePaint;
    Paint boldPaint;

    Rect textBounds;

    /**
     * Current 0..1 value of progressAnimator, read by stage 1 (santing growth), stage 3 (wuyan
     * growth) and stage 6 (fade).
     */
    float animProgress;

    FaceBean.FacesBean faceBean;

    /**
     * Measured height of the current subTitle, used to push the sub label below the callout line.
     */
    int textHeight;

    private ValueAnimator progressAnimator;

    /**
     * Delivers the delayed hide messages posted by the santing and wuyan callouts once they are
     * displayed.
     */
    ViewHandler handler;

    /**
     * Holds the view through a WeakReference, so a message still pending after the view is gone
     * finds null and does nothing.
     */
    static class ViewHandler extends Handler {
        WeakReference<FaceAnalysisView> viewRef;

        public ViewHandler(FaceAnalysisView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            FaceAnalysisView faceAnalysisView = this.viewRef.get();
            if (faceAnalysisView != null) {
                // Message 1 hides the santing callout and message 2 hides the wuyan callout; any
                // other code is ignored.
                switch (msg.what) {
                    case 1:
                        faceAnalysisView.santingAnim.hide();
                        break;
                    case 2:
                        faceAnalysisView.wuyanAnim.hide();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Each anim is null until its stage first draws, is then reused on every frame, and is set
     * back to null by reset().
     */
    LabelLineAnim santingAnim;
    LabelLineAnim wuyanAnim;
    ContourAnim contourAnim;
    NoseMouthAnim noseMouthAnim;
    EyebrowEyeAnim eyebrowEyeAnim;

    public AnalysisCallback callbackListener;

    /**
     * Codes 1 and 2 come from the contour and fade ends, 3 and 4 from the nose-mouth anim, and 5
     * and 6 from the eyebrow-eye anim.
     */
    public interface AnalysisCallback {
        /**
         * @param stage
         * 1 轮廓展示结束
         * 2 三庭五眼消失结束
         * 3 鼻唇展示
         * 4 鼻唇展示结束
         * 5 眉眼展示
         * 6 眉眼展示结束
         */
        void onStageChanged(int stage);
    }

    public void setCallbackListener(AnalysisCallback callback) {
        this.callbackListener = callback;
    }

    public FaceAnalysisView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public FaceAnalysisView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public FaceAnalysisView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    /**
     * Every constructor calls this method. It creates the handler, the pixel sizes, the five
     * paints and the progress animator, so the view is ready before any data arrives.
     */
    private void initPaints() {
        stage = 0;
        handler = new ViewHandler(this);
        textBounds = new Rect();
        dotSize = DensityUtil.dp2px(context, 5);
        smallGap = DensityUtil.dp2px(context, 2.5f);
        mediumGap = DensityUtil.dp2px(context, 1.5f);
        labelGap = DensityUtil.dp2px(context, 4);
        lineWidth = DensityUtil.dp2px(context, 1.5f);
        // Example: at density 3 this is ceil(1.5 + 0.5) = 2 px, at density 2 it is ceil(1.5) = 2
        // px, and at density 1 it is ceil(1.0) = 1 px.
        hairlineWidth = (int) Math.ceil(0.5f * context.getResources().getDisplayMetrics().density + 0.5f);

        // 线
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        // No colour is set here: every draw through linePaint first installs a LinearGradient
        // shader that supplies its colours.
        linePaint.setStrokeWidth(hairlineWidth);
        linePaint.setStyle(Paint.Style.STROKE);

        // 矩形
        fillPaint = new Paint();
        fillPaint.setColor(context.getResources().getColor(R.color.c_33ffffff));
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        // 点、矩形、骨像相关
        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(lineWidth);
        strokePaint.setStyle(Paint.Style.STROKE);

        // 文字
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DensityUtil.sp2px(context, 11));

        // Filled-and-stroked paint that is handed to ContourAnim in drawContourAnim.
        boldPaint = new Paint(); // 带粗
        boldPaint.setColor(Color.WHITE);
        boldPaint.setStrokeWidth(lineWidth);
        boldPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // The animator is created once and restarted for each animated phase; start() always runs
        // it again from 0.
        initAnimator();
    }


    /**
     * Must be called before stage 1 draws, because the layout methods dereference faceBean and use
     * these focus-rect values. Missing Bundle keys read as 0. Layouts built from earlier data stay
     * cached until reset() clears santingData and wuyanData.
     */
    public void setFaceData(Bundle data, FaceBean.FacesBean facesBean) {
        this.faceBean = facesBean;
        scaleRatio = data.getFloat("scaleRatio");
        focusRectLeft = data.getInt("focusRectLeft");
        focusRectTop = data.getInt("focusRectTop");
        focusRectRight = data.getInt("focusRectRight");
        focusRectBottom = data.getInt("focusRectBottom");
        focusRectWidth = data.getInt("focusRectWidth");
        focusRectHeight = data.getInt("focusRectHeight");
        focusRectCenterX = data.getFloat("focusRectCenterX");
        focusRectCenterY = data.getFloat("focusRectCenterY");
    }


    /**
     * Supplies the other half of the keypoint mapping. Like setFaceData, it must run before the
     * first layout is built, since layouts are computed only once.
     */
    public void setCoreRectData(Bundle data) {
        scaleToRect = data.getFloat("scaleToRect");
        coreRectLeft = data.getInt("coreRectLeft");
        coreRectTop = data.getInt("coreRectTop");
        coreRectRight = data.getInt("coreRectRight");
        coreRectBottom = data.getInt("coreRectBottom");
        coreRectCenterX = data.getFloat("coreRectCenterX");
        coreRectCenterY = data.getFloat("coreRectCenterY");
    }

    /**
     * The switch is posted to the view's message queue, so stage changes and
     * progressAnimator.start() run on the UI thread wherever this is called from. Only 1, 2 and 3
     * have an effect: 1 starts the santing sequence, 2 shows nose-mouth (stage 7) and 3 shows
     * eyebrow-eye (stage 8).
     */
    public void advanceStage(final int allStage) {
        post(new Runnable() {
            @Override
            public void run() {
                switch (allStage) {
                    case 1:
                        stage = 1;
                        progressAnimator.start();
                        break;
                    case 2: //鼻唇展示
                        stage = 7;
                        postInvalidate();
                        break;
                    case 3: //展示眉眼
                        stage = 8;
                        postInvalidate();
                        break;
                }
            }
        });
    }

    /**
     * Runs 0 to 1 over 500 ms with an accelerating curve. Each update stores the value in
     * animProgress and redraws, so the line-drawing stages grow or fade with it.
     */
    private void initAnimator() {
        progressAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        progressAnimator.setDuration(500);
        progressAnimator.setInterpolator(new AccelerateInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only stages 1, 3 and 6 react here. 1 becomes 2 and 3 becomes 4 once the lines
                // finish growing, and 6 becomes 0 with callback 2 when the fade ends. Other
                // transitions come from the anim listeners.
                switch (stage) {
                    case 1:
                        stage++;
                        break;
                    case 3:
                        stage++;
                        break;
                    case 6:
                        stage = 0;
                        if (callbackListener != null) {
                            callbackListener.onStageChanged(2);
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // onDraw方法里不要创造aninator
    @Override
    protected void onDraw(Canvas canvas) {
        // Stage 0 matches no case, so nothing is drawn. In later stages, the full lines of earlier
        // phases are redrawn on each frame under the active animation.
        switch (stage) {
            // 连接三庭点，绘制到一半
            case 1:
                drawSanting(canvas);
                break;
            // 结束进行三庭动画，如矩形展开，补齐
            case 2:
                // 补齐三庭绘制
                drawSantingLines(canvas, 1f);
                // 上述绘制结束，直接进行三庭动画，如矩形展开
                // 动画结束后进行五眼
                drawSantingAnim(canvas);
                break;
            // 上述动画结束，直接进行五眼，连接五眼点
            case 3:
                // 1、补齐三庭绘制
                drawSantingLines(canvas, 1f);
                // 2、绘制五眼到一半
                drawWuyan(canvas);
                break;
            // 上述绘制结束，直接进行五眼动画，如矩形展开，补齐
            case 4:
                // The lines are drawn before the anim in the same frame, so initWuyanLayout has
                // already run and supLabel and subLabel hold the wuyan labels when wuyanAnim is
                // built.
                drawSantingLines(canvas, 1f);
                drawWuyanLines(canvas, 1f);
                drawWuyanAnim(canvas);
                break;
            // 上述动画结束，直接开始轮廓绘制
            case 5:
                drawSantingLines(canvas, 1f);
                drawWuyanLines(canvas, 1f);
                drawContourAnim(canvas);
                break;
            // 上述轮廓绘制结束，立即进行三庭和五眼消失
            case 6:
                // Neither fade method builds a layout; both rely on santingYs and wuyanYs cached
                // during stages 1 to 5.
                drawSantingFade(canvas);
                drawWuyanFade(canvas);
                break;
            // 上述消失结束，进行左侧鼻唇部展示
            case 7:
                drawNoseMouthAnim(canvas);
                break;
            // 上述鼻唇部展示结束，剩下的就是眉眼动画
            case 8:
                drawEyebrowEyeAnim(canvas);
                break;
        }
    }

    /**
     * Scratch objects that each draw overwrites; no value carries over between calls.
     */
    LinearGradient gradient;
    PathMeasure pathMeasure;

    /**
     * Draws the first proportion of the line from (x1,y1) toward (x2,y2), fading from opaque white
     * at the start point to transparent at the end point. The gradient spans the whole line, so a
     * partial segment shows only its brighter part. Example: a 200 px line at proportion 0.5 draws
     * the 100 px nearest (x1,y1).
     */
    private void drawGradientSegment(Canvas canvas, float x1, float y1, float x2, float y2, float proportion) {
        gradient = new LinearGradient(x1, y1, x2, y2, new int[]{0xffffffff, 0}, null, Shader.TileMode.MIRROR);
        linePaint.setShader(gradient);

        Path dst = new Path();
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        pathMeasure = new PathMeasure(path, false);
        // getSegment copies the piece from distance 0 to length × proportion into dst, starting
        // with a moveTo.
        pathMeasure.getSegment(0, pathMeasure.getLength() * proportion, dst, true);
        dst.rLineTo(0, 0); // in case of zero length
        canvas.drawPath(dst, linePaint);
    }

    /**
     * supTitle, subTitle, supLabel, subLabel, labelEndX and textHeight are shared with the wuyan
     * layout, which overwrites them when it runs.
     */
    FaceBean.FacesBean.AnalysisBean.FaceAnalysisBean.SantingBean santingData = null;
    List<Float> santingYs = null;
    List<LinePoint> santingLinePoints;
    Path santingPath;
    LabelInfo supLabel;
    LabelInfo subLabel;
    String supTitle = null;
    String subTitle = null;

    /**
     * Built once, while santingData is still null. It caches the three line y positions, the two
     * callout points, the callout path and both labels. Each y uses the second coordinate of
     * keypoints 0, 1 and 2.
     */
    private void initSantingLayout() {
        if (santingData == null) {
            santingData = faceBean.analysis.face_analysis.santing;
            float contentTopY;
            float contentMiddleY;
            float contentBottomY;
            santingYs = new ArrayList<>(3);
            // Example: keypoint y 400 with scaleRatio 0.5 gives 200. Minus coreRectCenterY 150
            // gives 50, times scaleToRect 2 gives 100, plus focusRectCenterY 300 gives 400.
            contentTopY = focusRectCenterY + (santingData.keypoints.get(0).get(1) * scaleRatio - coreRectCenterY) * scaleToRect;
            santingYs.add(contentTopY);

            contentMiddleY = focusRectCenterY + (santingData.keypoints.get(1).get(1) * scaleRatio - coreRectCenterY) * scaleToRect;
            santingYs.add(contentMiddleY);

            contentBottomY = focusRectCenterY + (santingData.keypoints.get(2).get(1) * scaleRatio - coreRectCenterY) * scaleToRect;
            santingYs.add(contentBottomY);

            supTitle = santingData.sup_title;
            subTitle = santingData.sub_title;

            // Linepoint 0 is where the callout dot sits and linepoint 1 is the elbow where the
            // path turns horizontal toward the labels.
            santingLinePoints = new ArrayList<>(2);
            for (int i = 0; i < 2; i++) {
                LinePoint santingLinePoint = new LinePoint();
                santingLinePoint.posX = focusRectCenterX + (santingData.linepoints.get(i).get(0) * scaleRatio - coreRectCenterX) * scaleToRect;
                santingLinePoint.posY = focusRectCenterY + (santingData.linepoints.get(i).get(1) * scaleRatio - coreRectCenterY) * scaleToRect;
                santingLinePoints.add(santingLinePoint);
            }

            // Both offsets are 50 raw pixels, not dp, so their visual size varies with screen
            // density.
            labelEndX = focusRectRight - 50;
            focusLeftX = focusRectLeft + 50;

            santingPath = new Path();
            // The path starts half a dot plus one line width to the right of and above dot 0.
            // Example: dotSize 10 and lineWidth 3 give a start at +8, −8. dotSize / 2 is integer
            // division, so an odd dotSize rounds down.
            santingPath.moveTo(santingLinePoints.get(0).posX + dotSize / 2 + lineWidth, santingLinePoints.get(0).posY - dotSize / 2 - lineWidth);
            santingPath.lineTo(santingLinePoints.get(1).posX, santingLinePoints.get(1).posY);
            santingPath.lineTo(labelEndX, santingLinePoints.get(1).posY);
            textPaint.getTextBounds(subTitle, 0, subTitle.length(), textBounds);
            textHeight = textBounds.height();

            supLabel = new LabelInfo();
            supLabel.text = supTitle;
            supLabel.align = Paint.Align.RIGHT;
            supLabel.labelX = labelEndX;
            // supLabel sits labelGap above the horizontal leg. subLabel adds the measured text
            // height to labelGap, placing it below the leg; both are right-aligned at labelEndX.
            supLabel.labelY = santingLinePoints.get(1).posY - labelGap;

            subLabel = new LabelInfo();
            subLabel.text = subTitle;
            subLabel.align = Paint.Align.RIGHT;
            subLabel.labelX = labelEndX;
            subLabel.labelY = santingLinePoints.get(1).posY + labelGap + textHeight;
        }
    }

    /**
     * Growing phase of stage 1: the lines extend outward as animProgress rises.
     */
    public void drawSanting(Canvas canvas) {
        drawSantingLines(canvas, animProgress);
    }

    /**
     * Builds the layout on first use and then draws the three horizontal lines. When proportion is
     * exactly 1f it draws them whole; otherwise each line is drawn as two half-segments growing
     * out from focusRectCenterX.
     */
    public void drawSantingLines(Canvas canvas, float proportion) {
        initSantingLayout();

        // Stages 2 and later pass the literal 1f. Stage 1 passes animProgress, which would also
        // take this branch if it were exactly 1.
        if (proportion == 1f) {
            // One horizontal gradient serves all three rows, because it varies only along x. It is
            // transparent at both ends of the focus rect and opaque white at the middle.
            gradient = new LinearGradient(focusRectLeft, santingYs.get(0), focusRectRight, santingYs.get(0), new int[]{0, 0xffffffff, 0}, null, Shader.TileMode.MIRROR);
            linePaint.setShader(gradient);
            canvas.drawLine(focusRectLeft, santingYs.get(0), focusRectRight, santingYs.get(0), linePaint);
            canvas.drawLine(focusRectLeft, santingYs.get(1), focusRectRight, santingYs.get(1), linePaint);
            canvas.drawLine(focusRectLeft, santingYs.get(2), focusRectRight, santingYs.get(2), linePaint);
        } else {
            // 上 左
            drawGradientSegment(canvas, focusRectCenterX, santingYs.get(0), focusRectLeft, santingYs.get(0), proportion);
            // 上 右
            drawGradientSegment(canvas, focusRectCenterX, santingYs.get(0), focusRectRight, santingYs.get(0), proportion);

            // 中 左
            drawGradientSegment(canvas, focusRectCenterX, santingYs.get(1), focusRectLeft, santingYs.get(1), proportion);
            // 中 右
            drawGradientSegment(canvas, focusRectCenterX, santingYs.get(1), focusRectRight, santingYs.get(1), proportion);

            // 下 左
            drawGradientSegment(canvas, focusRectCenterX, santingYs.get(2), focusRectLeft, santingYs.get(2), proportion);
            // 下 右
            drawGradientSegment(canvas, focusRectCenterX, santingYs.get(2), focusRectRight, santingYs.get(2), proportion);
        }
    }

    /**
     * Same full lines as the proportion 1f case, with alpha lowered as animProgress rises. The
     * alpha stays on the shared linePaint until reset() restores 255.
     */
    public void drawSantingFade(Canvas canvas) {
        gradient = new LinearGradient(focusRectLeft, santingYs.get(0), focusRectRight, santingYs.get(0), new int[]{0, 0xffffffff, 0}, null, Shader.TileMode.MIRROR);
        linePaint.setShader(gradient);
        // Example: animProgress 0.5 gives alpha (int)(0.5 × 255) = 127; at 1.0 the lines are
        // invisible.
        linePaint.setAlpha((int) ((1f - animProgress) * 255));
        canvas.drawLine(focusRectLeft, santingYs.get(0), focusRectRight, santingYs.get(0), linePaint);
        canvas.drawLine(focusRectLeft, santingYs.get(1), focusRectRight, santingYs.get(1), linePaint);
        canvas.drawLine(focusRectLeft, santingYs.get(2), focusRectRight, santingYs.get(2), linePaint);
    }

    /**
     * Needs santingLinePoints, santingPath and the labels from initSantingLayout; stage 2 draws
     * the lines first so these exist. The builder receives the labels that are current when the
     * anim is built.
     */
    public void drawSantingAnim(Canvas canvas) {
        // Anims are built lazily on their first draw. Every frame calls draw(canvas) on the same
        // instance with that frame's Canvas.
        if (santingAnim == null) {
            santingAnim = new LabelLineAnim.Builder(this)
                    .setContext(context)
                    .setCanvas(canvas)
                    .setDotX(santingLinePoints.get(0).posX)
                    .setDotY(santingLinePoints.get(0).posY)
                    .setDotSize(dotSize)
                    .setPath(santingPath)
                    .setSupLabel(supLabel)
                    .setSubLabel(subLabel)
                    .setListener(new AnalysisAnimListener() {

                        @Override
                        public void onDisplayed() {
                            // Once the callout is fully shown, it is hidden after 1000 ms through
                            // ViewHandler message 1.
                            handler.sendEmptyMessageDelayed(1, 1000);
                        }

                        @Override
                        public void onFinished() {
                            // Moves stage 2 to 3 and restarts progressAnimator from 0, which
                            // drives the wuyan lines' growth.
                            stage++;
                            progressAnimator.start();
                        }
                    })
                    .build();
        }
        santingAnim.draw(canvas);
    }


    /**
     * Cached wuyan layout; wuyanYs holds the six vertical line x positions, taken from the first
     * coordinate of each keypoint.
     */
    FaceBean.FacesBean.AnalysisBean.FaceAnalysisBean.WuyanBean wuyanData = null;
    FaceBean.FacesBean.AnalysisBean.FaceAnalysisBean.ContourBean contourData = null;
    List<LinePoint> wuyanLinePoints;
    Path wuyanPath;
    List<Float> wuyanYs = null;

    /**
     * Built once while wuyanData is null, through the same mapping as the santing layout but on x.
     * It replaces the shared titles, labelEndX, textHeight and labels with new objects, so the
     * santing LabelInfo instances are not changed.
     */
    private void initWuyanLayout() {
        if (wuyanData == null) {
            wuyanData = faceBean.analysis.face_analysis.wuyan;

            float contentLeftX = 0f;
            float contentMiddle1X = 0f;
            float contentMiddle2X = 0f;
            float contentMiddle3X = 0f;
            float contentMiddle4X = 0f;
            float contentRightX = 0f;
            wuyanYs = new ArrayList<>(6);
            // x mapping example: keypoint x 300 with scaleRatio 0.5 gives 150. Minus
            // coreRectCenterX 100 gives 50, times scaleToRect 2 gives 100, plus focusRectCenterX
            // 360 gives 460.
            contentLeftX = focusRectCenterX + (wuyanData.keypoints.get(0).get(0) * scaleRatio - coreRectCenterX) * scaleToRect;
            wuyanYs.add(contentLeftX);

            contentMiddle1X = focusRectCenterX + (wuyanData.keypoints.get(1).get(0) * scaleRatio - coreRectCenterX) * scaleToRect;
            wuyanYs.add(contentMiddle1X);
            contentMiddle2X = focusRectCenterX + (wuyanData.keypoints.get(2).get(0) * scaleRatio - coreRectCenterX) * scaleToRect;
            wuyanYs.add(contentMiddle2X);
            contentMiddle3X = focusRectCenterX + (wuyanData.keypoints.get(3).get(0) * scaleRatio - coreRectCenterX) * scaleToRect;
            wuyanYs.add(contentMiddle3X);
            contentMiddle4X = focusRectCenterX + (wuyanData.keypoints.get(4).get(0) * scaleRatio - coreRectCenterX) * scaleToRect;
            wuyanYs.add(contentMiddle4X);

            contentRightX = focusRectCenterX + (wuyanData.keypoints.get(5).get(0) * scaleRatio - coreRectCenterX) * scaleToRect;
            wuyanYs.add(contentRightX);

            wuyanLinePoints = new ArrayList<>(2);
            for (int i = 0; i < 2; i++) {
                LinePoint wuyanLinePoint = new LinePoint();
                wuyanLinePoint.posX = focusRectCenterX + (wuyanData.linepoints.get(i).get(0) * scaleRatio - coreRectCenterX) * scaleToRect;
                wuyanLinePoint.posY = focusRectCenterY + (wuyanData.linepoints.get(i).get(1) * scaleRatio - coreRectCenterY) * scaleToRect;
                wuyanLinePoints.add(wuyanLinePoint);
            }

            supTitle = wuyanData.sup_title;
            subTitle = wuyanData.sub_title;

            // Same value as in the santing layout; focusLeftX is not touched here.
            labelEndX = focusRectRight - 50;

            wuyanPath = new Path();
            wuyanPath.moveTo(wuyanLinePoints.get(0).posX + dotSize / 2 + lineWidth, wuyanLinePoints.get(0).posY - dotSize / 2 - lineWidth);
            wuyanPath.lineTo(wuyanLinePoints.get(1).posX, wuyanLinePoints.get(1).posY);
            wuyanPath.lineTo(labelEndX, wuyanLinePoints.get(1).posY);
            // Measures into a local Rect instead of the shared textBounds; only the resulting
            // height is kept.
            Rect rect = new Rect();
            textPaint.getTextBounds(subTitle, 0, subTitle.length(), rect);
            textHeight = rect.height();

            supLabel = new LabelInfo();
            supLabel.text = supTitle;
            supLabel.align = Paint.Align.RIGHT;
            supLabel.labelX = labelEndX;
            supLabel.labelY = wuyanLinePoints.get(1).posY - labelGap;

            subLabel = new LabelInfo();
            subLabel.text = subTitle;
            subLabel.align = Paint.Align.RIGHT;
            subLabel.labelX = labelEndX;
            subLabel.labelY = wuyanLinePoints.get(1).posY + labelGap + textHeight;
        }
    }

    public void drawWuyan(Canvas canvas) {
        drawWuyanLines(canvas, animProgress);
    }

    /**
     * Vertical counterpart of drawSantingLines. The six lines are drawn whole when proportion is
     * exactly 1f; otherwise each grows up and down from focusRectCenterY.
     */
    public void drawWuyanLines(Canvas canvas, float proportion) {
        initWuyanLayout();

        if (proportion == 1f) {
            // 从上到下渐变
            gradient = new LinearGradient(wuyanYs.get(0), focusRectTop, wuyanYs.get(0), focusRectBottom, new int[]{0, 0xffffffff, 0}, null, Shader.TileMode.MIRROR);
            linePaint.setShader(gradient);
            canvas.drawLine(wuyanYs.get(0), focusRectTop, wuyanYs.get(0), focusRectBottom, linePaint);
            canvas.drawLine(wuyanYs.get(1), focusRectTop, wuyanYs.get(1), focusRectBottom, linePaint);
            canvas.drawLine(wuyanYs.get(2), focusRectTop, wuyanYs.get(2), focusRectBottom, linePaint);
            canvas.drawLine(wuyanYs.get(3), focusRectTop, wuyanYs.get(3), focusRectBottom, linePaint);
            canvas.drawLine(wuyanYs.get(4), focusRectTop, wuyanYs.get(4), focusRectBottom, linePaint);
            canvas.drawLine(wuyanYs.get(5), focusRectTop, wuyanYs.get(5), focusRectBottom, linePaint);
        } else {
            // 左 │ 上
            drawGradientSegment(canvas, wuyanYs.get(0), focusRectCenterY, wuyanYs.get(0), focusRectTop, proportion);
            // 下
            drawGradientSegment(canvas, wuyanYs.get(0), focusRectCenterY, wuyanYs.get(0), focusRectBottom, proportion);

            // 中1 │ 上
            drawGradientSegment(canvas, wuyanYs.get(1), focusRectCenterY, wuyanYs.get(1), focusRectTop, proportion);
            // │ 下
            drawGradientSegment(canvas, wuyanYs.get(1), focusRectCenterY, wuyanYs.get(1), focusRectBottom, proportion);

            // 中2 │ 上
            drawGradientSegment(canvas, wuyanYs.get(2), focusRectCenterY, wuyanYs.get(2), focusRectTop, proportion);
            // │ 下
            drawGradientSegment(canvas, wuyanYs.get(2), focusRectCenterY, wuyanYs.get(2), focusRectBottom, proportion);

            // 中3 │ 上
            drawGradientSegment(canvas, wuyanYs.get(3), focusRectCenterY, wuyanYs.get(3), focusRectTop, proportion);
            // │ 下
            drawGradientSegment(canvas, wuyanYs.get(3), focusRectCenterY, wuyanYs.get(3), focusRectBottom, proportion);

            // 中4 │ 上
            drawGradientSegment(canvas, wuyanYs.get(4), focusRectCenterY, wuyanYs.get(4), focusRectTop, proportion);
            // │ 下
            drawGradientSegment(canvas, wuyanYs.get(4), focusRectCenterY, wuyanYs.get(4), focusRectBottom, proportion);

            // 右 │ 上
            drawGradientSegment(canvas, wuyanYs.get(5), focusRectCenterY, wuyanYs.get(5), focusRectTop, proportion);
            // │ 下
            drawGradientSegment(canvas, wuyanYs.get(5), focusRectCenterY, wuyanYs.get(5), focusRectBottom, proportion);
        }
    }

    /**
     * Fades the six vertical lines together with the santing lines, using the same alpha formula,
     * during the 200 ms stage-6 run of progressAnimator.
     */
    public void drawWuyanFade(Canvas canvas) {
        // 从上到下渐变
        gradient = new LinearGradient(wuyanYs.get(0), focusRectTop, wuyanYs.get(0), focusRectBottom, new int[]{0, 0xffffffff, 0}, null, Shader.TileMode.MIRROR);
        linePaint.setShader(gradient);
        linePaint.setAlpha((int) ((1f - animProgress) * 255));
        canvas.drawLine(wuyanYs.get(0), focusRectTop, wuyanYs.get(0), focusRectBottom, linePaint);
        canvas.drawLine(wuyanYs.get(1), focusRectTop, wuyanYs.get(1), focusRectBottom, linePaint);
        canvas.drawLine(wuyanYs.get(2), focusRectTop, wuyanYs.get(2), focusRectBottom, linePaint);
        canvas.drawLine(wuyanYs.get(3), focusRectTop, wuyanYs.get(3), focusRectBottom, linePaint);
        canvas.drawLine(wuyanYs.get(4), focusRectTop, wuyanYs.get(4), focusRectBottom, linePaint);
        canvas.drawLine(wuyanYs.get(5), focusRectTop, wuyanYs.get(5), focusRectBottom, linePaint);
    }

    /**
     * Built after drawWuyanLines in stage 4, so wuyanPath and the wuyan labels are current.
     */
    public void drawWuyanAnim(Canvas canvas) {
        if (wuyanAnim == null) {
            wuyanAnim = new LabelLineAnim.Builder(this)
                    .setContext(context)
                    .setCanvas(canvas)
                    .setDotX(wuyanLinePoints.get(0).posX)
                    .setDotY(wuyanLinePoints.get(0).posY)
                    .setDotSize(dotSize)
                    .setPath(wuyanPath)
                    .setSupLabel(supLabel)
                    .setSubLabel(subLabel)
                    .setListener(new AnalysisAnimListener() {
                        @Override
                        public void onDisplayed() {
                            // Hides the wuyan callout 1000 ms after it is displayed, through
                            // ViewHandler message 2.
                            handler.sendEmptyMessageDelayed(2, 1000);
                        }

                        @Override
                        public void onFinished() {
                            // Moves stage 4 to 5. Unlike the santing listener, it does not restart
                            // progressAnimator, so the contour stage gets no frames from that
                            // animator.
                            stage++;
                        }
                    })
                    .build();
        }
        wuyanAnim.draw(canvas);
    }

    /**
     * Draws the contour from the FaceBean with boldPaint. When it finishes, the view enters the
     * fade stage.
     */
    private void drawContourAnim(Canvas canvas) {
        if (contourAnim == null) {
            contourAnim = new ContourAnim.Builder()
                    .setView(this)
                    .setCanvas(canvas)
                    .setContext(context)
                    .setContour(faceBean.analysis.face_analysis.contour)
                    .setPaint(boldPaint)
                    .setListener(new AnalysisAnimListener() {
                        @Override
                        public void onDisplayed() {

                        }

                        @Override
                        public void onFinished() {
                            // Enters stage 6 and reruns progressAnimator for 200 ms to drive the
                            // fade. Callback 1 fires at once, before the fade; callback 2 fires
                            // when the fade ends.
                            stage++;
                            progressAnimator.setDuration(200);
                            progressAnimator.start();
                            if (callbackListener != null) {
                                callbackListener.onStageChanged(1);
                            }
                        }
                    }).build();
        }
        contourAnim.draw(canvas);
    }

    /**
     * Entered only through advanceStage(2). Callback 3 fires when the display is shown and
     * callback 4 when it finishes.
     */
    private void drawNoseMouthAnim(Canvas canvas) {
        if (noseMouthAnim == null) {
            noseMouthAnim = new NoseMouthAnim.Builder()
                    .setContext(context)
                    .setCanvas(canvas)
                    .setView(this)
                    .setData(faceBean.analysis.nose_mouth_analysis)
                    .setListener(new AnalysisAnimListener() {

                        @Override
                        public void onDisplayed() {
                            if (callbackListener != null) {
                                callbackListener.onStageChanged(3);
                            }
                        }

                        @Override
                        public void onFinished() {
                            // Returning to stage 0 makes onDraw paint nothing, so the display
                            // disappears on the next redraw.
                            stage = 0;
                            if (callbackListener != null) {
                                callbackListener.onStageChanged(4);
                            }
                        }
                    })
                    .build();
        }
        noseMouthAnim.draw(canvas);
    }

    /**
     * Entered only through advanceStage(3), with callbacks 5 and 6 for shown and finished.
     */
    private void drawEyebrowEyeAnim(Canvas canvas) {
        if (eyebrowEyeAnim == null) {
            eyebrowEyeAnim = new EyebrowEyeAnim.Builder()
                    .setContext(context)
                    .setCanvas(canvas)
                    .setView(this)
                    .setData(faceBean.analysis.eyebrow_eye_analysis)
                    .setListener(new AnalysisAnimListener() {
                        @Override
                        public void onDisplayed() {
                            if (callbackListener != null) {
                                callbackListener.onStageChanged(5);
                            }
                        }

                        @Override
                        public void onFinished() {
                            // Stage stays at 8 after the finish, so later redraws still call
                            // eyebrowEyeAnim.draw.
                            if (callbackListener != null) {
                                callbackListener.onStageChanged(6);
                            }
                        }
                    })
                    .build();
        }
        eyebrowEyeAnim.draw(canvas);
    }

    /**
     * Text and placement for one callout label; labelX is the anchor that align refers to.
     */
    public static class LabelInfo {
        public String text;
        public Paint.Align align;
        public float labelX;
        public float labelY;
    }

    /**
     * A mapped view-space point computed by the layout methods.
     */
    public static class LinePoint {
        public float posX;
        public float posY;
    }


    /**
     * Stage is cleared before the animator is cancelled. Cancelling still delivers onAnimationEnd,
     * and with stage 0 that listener does nothing, so no stage step or callback fires. Layouts and
     * anim objects that were already built are dropped, so a later run builds them again.
     */
    public void reset() {
        stage = 0;
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        if (handler != null) {
            // Drops pending hide messages 1 and 2, so they cannot reach callouts that are about to
            // be discarded.
            handler.removeCallbacksAndMessages(null);
        }
        if (contourAnim != null) {
            contourAnim.cancel();
        }
        if (noseMouthAnim != null) {
            noseMouthAnim.cancel();
        }
        if (eyebrowEyeAnim != null) {
            eyebrowEyeAnim.cancel();
        }
        if (santingAnim != null) {
            santingAnim.cancel();
        }
        if (wuyanAnim != null) {
            wuyanAnim.cancel();
        }
        // Clearing these makes the next run rebuild both layouts and every anim from the current
        // data.
        santingData = null;
        wuyanData = null;
        santingAnim = null;
        wuyanAnim = null;
        contourAnim = null;
        noseMouthAnim = null;
        eyebrowEyeAnim = null;
        // The fade stage leaves linePaint's alpha lowered; restoring it keeps lines in the next
        // run fully visible.
        linePaint.setAlpha(255);
    }
}
