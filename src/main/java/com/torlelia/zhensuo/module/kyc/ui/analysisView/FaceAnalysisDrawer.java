/*
 * Renders one face-analysis overlay onto the canvas given to Builder in four animated phases: the
 * annotation frame fades in, the text block slides in from the left, the full picture holds still,
 * then everything fades out. A single ValueAnimator running from 0 to 1 writes the shared progress
 * field. Each update invalidates the owning view. drawCurrentState starts the first pass and
 * paints whichever phase state names. When a pass ends, onAnimationEnd advances state and restarts
 * the same animator, calling onDrawComplete as fade-out begins and onFadeoutComplete when it
 * finishes. Which info blocks appear depends only on which ones the builder set to non-null.
 */
package com.torlelia.zhensuo.module.kyc.ui.analysisView;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.animation.LinearInterpolator;

import com.torlelia.zhensuo.module.kyc.bean.FaceBean;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.ScreenUtils;
import unnamed.DensityUtils4;

/**
 * Draws the face analysis annotations and texts of a GMFaceAnalysisView,
 * driven by a ValueAnimator that steps through the drawing states.
 */
public class FaceAnalysisDrawer implements
        ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    /**
     * Phase codes in the order onAnimationEnd steps through them; DRAW_FRAME and DRAW_TEXTS
     * advance with state++, so the first three values must stay consecutive.
     */
    public static final int DRAW_FRAME = 1;
    public static final int DRAW_TEXTS = 2;
    public static final int DRAW_ALL = 3;
    public static final int DRAW_FADE_OUT = 4;

    /**
     * One animator reused for every phase; setupAnimator creates it and registers this object as
     * both its update and lifecycle listener.
     */
    public ValueAnimator animator;
    /**
     * Animated fraction in 0..1, copied from the animator on each update and reset to 0 when a
     * pass starts; every draw routine reads it.
     */
    public float progress;
    /**
     * Current phase; starts at DRAW_FRAME and changes only through onAnimationEnd or the static
     * setState.
     */
    public int state = DRAW_FRAME;
    /**
     * Makes drawCurrentState start the first pass only once; cancelAnimation clears it so that a
     * later draw in DRAW_FRAME starts again.
     */
    public boolean started = false;
    /**
     * Copied from Builder.state: 1 selects the top and bottom arrows as line-end icons, and any
     * other value selects the left and right arrows.
     */
    public int faceType = 1;
    public int dimension;

    /**
     * Supplies the centerPoint (x) and anchorPoint (y) pairs at indexes 0 and 1 that place the two
     * label pairs of the SanTing and feature blocks.
     */
    public GMFaceAnalysisView.LabelParams layout;
    /**
     * Line endpoints as {startX, startY, endX, endY}; the SanTing block reads the first two, while
     * the WuYan and feature blocks walk all of them.
     */
    public float[][] lines;
    /**
     * Dashed stroke for annotation lines; drawFrame and drawFadeOut set its alpha for each phase.
     */
    public Paint linePaint;
    /**
     * Shared by every title and content line of the text block, so drawTexts resets its size and
     * typeface before each item.
     */
    public Paint headerPaint;
    /**
     * Paint for the best line of the SanTing and WuYan text blocks; only drawFadeOut changes its
     * alpha.
     */
    public Paint bestPaint;
    /**
     * Paint for annotation labels; the arrow bitmaps are drawn with it as well, so they fade with
     * the labels.
     */
    public Paint textPaint;
    /**
     * Line-end icons picked by faceType in applyBuilder; either may be null, in which case it is
     * not drawn.
     */
    public Bitmap leftIcon;
    public Bitmap rightIcon;
    /**
     * Optional analysis blocks; every non-null one is drawn in both drawTexts and drawAnnotations.
     */
    public FaceBean.FacesBean.AnalysisBean.SantingInfoBean sanTingInfo;
    public FaceBean.FacesBean.AnalysisBean.WuyanInfoBean wuYanInfo;
    public FaceBean.FacesBean.AnalysisBean.FeatureInfoBean featureInfo;
    public FaceBean.FacesBean.AnalysisBean.NiebuquankuanInfo nieBuQuanKuanInfo;

    /**
     * Vertical offset from ScreenUtils.getTopOffset, added to every text-block baseline.
     */
    public int baseY;
    /**
     * Owning view: source of animDuration, markerSize, the arrow bitmaps and cornerPoints, and
     * target of invalidate and post.
     */
    public GMFaceAnalysisView analysisView;
    public Context context;
    /**
     * Canvas taken from the builder; every draw call targets it.
     */
    public Canvas canvas;
    /**
     * Told when fade-out begins and when it ends; may be null.
     */
    public OnAnimationCompleteListener listener;
    /**
     * Set by onAnimationCancel so that the end callback which follows a cancel does not advance
     * the phase.
     */
    private boolean cancelled = false;

    /**
     * Builder design pattern is used, so it has to be constructed with the arguments.
     *
     * @param builder the builder to use to construct FaceAnalysisDrawer
     */
    public FaceAnalysisDrawer(Builder builder) {

        // Must run first, because setupAnimator reads analysisView and initPaints reads context,
        // both of which are assigned here.
        applyBuilder(builder);
        //Create ValueAnimator and bind it to FaceAnalysisDrawer
        setupAnimator(analysisView.animDuration);
        initPaints();
        this.dimension = analysisView.markerSize;
    }

    /**
     * Copies the builder values into fields without checks; a builder with no view fails as soon
     * as the constructor reads animDuration.
     */
    public final void applyBuilder(Builder builder) {

        this.layout = Builder.getLayout(builder);
        this.lines = builder.lines;
        this.faceType = Builder.getState(builder);
        this.sanTingInfo = Builder.getSanTingInfo(builder);
        this.wuYanInfo = Builder.getWuYanInfo(builder);
        this.featureInfo = Builder.getFeatureInfo(builder);
        this.nieBuQuanKuanInfo = Builder.getNieBuQuanKuanInfo(builder);
        this.baseY = ScreenUtils.getTopOffset();
        this.analysisView = Builder.getAnalysisView(builder);
        this.context = Builder.getContext(builder);
        this.canvas = Builder.getCanvas(builder);
        this.listener = Builder.getListener(builder);
        // Face type 1 takes the top and bottom arrows, any other type the left and right ones;
        // analysisView must already be assigned by this point.
        if (faceType == 1) {
            leftIcon = this.analysisView.topArrow;
            rightIcon = this.analysisView.bottomArrow;
        } else {
            leftIcon = this.analysisView.leftArrow;
            rightIcon = this.analysisView.rightArrow;
        }
    }

    /**
     * Cancel the running animation
     */
    public void cancelAnimation() {
        // Clearing started lets drawCurrentState start the animator again, but only while state is
        // still DRAW_FRAME, because state is not reset here.
        started = false;
        if (animator != null) {
            // ValueAnimator.cancel reports onAnimationCancel and then onAnimationEnd, so the
            // cancelled flag stops that end callback from moving to the next phase.
            animator.cancel();
        }
    }

    /**
     * Draw the canvas in its current state
     */
    public void drawCurrentState() {
        // The first draw in the initial phase starts the animator; because the start is posted,
        // this frame is painted with the current progress.
        if (state == DRAW_FRAME && !started) {
            started = true;
            startAnimator();
        }
        // Each phase redraws from scratch: DRAW_FRAME fades the annotations in, DRAW_TEXTS holds
        // them at full strength while the texts slide in, DRAW_ALL draws both at rest, and
        // DRAW_FADE_OUT fades both out.
        switch (state) {
            case DRAW_TEXTS:
                drawFrame(1);
                drawTexts(1, false);
                break;
            case DRAW_FRAME:
                drawCurrentFrame();
                break;
            case DRAW_ALL:
                drawFrame(1);
                // Fade 0 with shadow true gives an opaque shadow (alpha 1 - 0) and a fixed x, so
                // the texts stand still.
                drawTexts(0, true);
                break;
            case DRAW_FADE_OUT:
                drawFadeOut();
                break;
        }
    }

    /**
     * Store the animated progress and redraw the view
     */
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The value runs linearly from 0 to 1; invalidating the view requests a redraw that paints
        // with this fraction.
        progress = (float) valueAnimator.getAnimatedValue();
        analysisView.invalidate();
    }

    /**
     * Advance to the next drawing state and restart the animation
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        // Consumes the flag set by onAnimationCancel, so a cancelled pass leaves state unchanged.
        if (cancelled) {
            cancelled = false;
            return;
        }
        // Posted so that the phase change and restart happen on the UI thread after this callback
        // returns.
        analysisView.post(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    case DRAW_TEXTS:
                        // DRAW_TEXTS (2) becomes DRAW_ALL (3).
                        state++;
                        FaceAnalysisDrawer.this.animator.start();
                        break;
                    case DRAW_FRAME:
                        // DRAW_FRAME (1) becomes DRAW_TEXTS (2).
                        state++;
                        FaceAnalysisDrawer.this.animator.start();
                        break;
                    case DRAW_ALL:
                        // The fade-out pass starts before onDrawComplete runs, so the listener
                        // already sees state as DRAW_FADE_OUT.
                        state = DRAW_FADE_OUT;
                        FaceAnalysisDrawer.this.animator.start();
                        if (listener != null) {
                            listener.onDrawComplete();
                        }
                        break;
                    case DRAW_FADE_OUT:
                        // Last phase: nothing restarts, so the animator stays idle and state stays
                        // DRAW_FADE_OUT.
                        if (listener != null) {
                            listener.onFadeoutComplete();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Each pass starts from 0, so the first frame of a new phase does not reuse the 1 left by
        // the previous pass.
        progress = 0f;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        cancelled = true;
    }

    /**
     * Start the ValueAnimator
     */
    public final void startAnimator() {
        // Posted rather than started inline, so the animator begins after the current draw pass
        // returns.
        analysisView.post(new Runnable() {
            @Override
            public void run() {
                animator.start();
            }
        });
    }

    /**
     * Init paint types
     */
    public final void initPaints() {
        //init linePaint
        float[] intervals = new float[]{DensityUtils.dp2px(2), DensityUtils.dp2px(2)};
        // Dashes and gaps of dp2px(2) each, with the pattern shifted 1 pixel in.
        final DashPathEffect effect = new DashPathEffect(intervals, 1);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(DensityUtils4.dp2px(context, 0.5f));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.WHITE);
        linePaint.setPathEffect(effect);

        //init textPaint
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DensityUtils4.sp2px(context, 9f));

       //init headerPaint
        headerPaint = new Paint();
        headerPaint.setAntiAlias(true);
        headerPaint.setColor(Color.WHITE);
        headerPaint.setTextSize(DensityUtils4.sp2px(context, 15f));

        //init bestPaint
        bestPaint = new Paint();
        bestPaint.setAntiAlias(true);
        // Opaque color given in AARRGGBB form.
        bestPaint.setColor(0xff00efff);
        bestPaint.setTextSize(DensityUtils4.sp2px(context, 9f));

    }

    /**
     * Builds a linear animator from 0 to 1 of the given length; no repeat count is set, so each
     * start runs one pass and onAnimationEnd chains the phases.
     */
    public final void setupAnimator(int duration) {
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(this);
        animator.addListener(this);
    }

    /**
     * Draw the texts; they slide in with the progress unless shadow is set
     *
     * @param fade   the fade of the shadow when shadow is set
     * @param shadow whether the shadow fades out
     */
    public final void drawTexts(float fade, boolean shadow) {

        // Header shadow is black, with alpha 1 - fade when shadow is set (thinning as fade-out
        // runs) and fully opaque otherwise.
        int argb = shadow ? argb((1 - fade), 0, 0, 0) : argb(1, 0, 0, 0);
        headerPaint.setShadowLayer(DensityUtils.dip2px(0.5f), 0, DensityUtils.dp2px(0.5f), argb);
        // Every text x is fixed at dip2px(15) when shadow is set; otherwise progress 0 places it
        // dp2px(150) further left, progress 0.5 half that far, and progress 1 at dip2px(15).
        float dx = shadow ? DensityUtils.dip2px(15) : (-DensityUtils.dp2px(150) * (1 - progress) + DensityUtils.dip2px(15));
        if (sanTingInfo != null) {
            //paint the title
            headerPaint.setTextSize(DensityUtils4.sp2px(context, 15));
            headerPaint.setTypeface(Typeface.DEFAULT_BOLD);
            canvas.drawText(sanTingInfo.sub_title.get(0).title, dx, DensityUtils.dp2px(140) + baseY, headerPaint);
            //paint the best
            canvas.drawText(sanTingInfo.sub_title.get(0).best, dx, DensityUtils.dp2px(140) + baseY + DensityUtils.dip2px(12) + DensityUtils4.sp2px(context, 15), bestPaint);
            //paint the content
            headerPaint.setTypeface(Typeface.DEFAULT);
            headerPaint.setTextSize(DensityUtils4.sp2px(context, 9));
            canvas.drawText(sanTingInfo.sub_title.get(0).content, dx, DensityUtils.dp2px(140) + baseY + DensityUtils4.sp2px(context, 24) + DensityUtils.dip2px(16), headerPaint);
        }
        // Same layout as the SanTing block; if both blocks are set, their texts draw at the same
        // positions.
        if (wuYanInfo != null) {
            //paint the title
            headerPaint.setTextSize(DensityUtils4.sp2px(context, 15));
            headerPaint.setTypeface(Typeface.DEFAULT_BOLD);
            canvas.drawText(wuYanInfo.sub_title.get(0).title, dx, DensityUtils.dp2px(140) + baseY, headerPaint);
            //paint the best
            canvas.drawText(wuYanInfo.sub_title.get(0).best, dx, DensityUtils.dp2px(140) + baseY + DensityUtils.dip2px(12) + DensityUtils4.sp2px(context, 15), bestPaint);
            //paint the content
            headerPaint.setTypeface(Typeface.DEFAULT);
            headerPaint.setTextSize(DensityUtils4.sp2px(context, 9f));
            canvas.drawText(wuYanInfo.sub_title.get(0).content, dx, DensityUtils.dp2px(140) + baseY + DensityUtils4.sp2px(context, 24) + DensityUtils.dip2px(16), headerPaint);
        }
        // With no best line, the content moves up to 8dip plus 15sp under the title.
        if (featureInfo != null) {
            //paint the title
            headerPaint.setTextSize(DensityUtils4.sp2px(context, 15));
            headerPaint.setTypeface(Typeface.DEFAULT_BOLD);
            canvas.drawText(featureInfo.sub_title.get(0).title, dx, DensityUtils.dp2px(140) + baseY, headerPaint);
            //paint the content
            headerPaint.setTypeface(Typeface.DEFAULT);
            headerPaint.setTextSize(DensityUtils4.sp2px(context, 9f));
            canvas.drawText(featureInfo.sub_title.get(0).content, dx, DensityUtils.dp2px(140) + baseY + DensityUtils4.sp2px(context, 15) + DensityUtils.dip2px(8), headerPaint);
        }
        // Same layout as the feature block, shifted dp2px(55) lower.
        if (nieBuQuanKuanInfo != null) {
            //paint the title
            headerPaint.setTextSize(DensityUtils4.sp2px(context, 15));
            headerPaint.setTypeface(Typeface.DEFAULT_BOLD);
            canvas.drawText(nieBuQuanKuanInfo.sub_title.get(0).title, dx, DensityUtils.dp2px(140) + baseY + DensityUtils.dp2px(55), headerPaint);
            //paint the content
            headerPaint.setTypeface(Typeface.DEFAULT);
            headerPaint.setTextSize(DensityUtils4.sp2px(context, 9f));
            canvas.drawText(nieBuQuanKuanInfo.sub_title.get(0).content, dx, DensityUtils.dp2px(140) + baseY + DensityUtils4.sp2px(context, 15) + DensityUtils.dip2px(8) + DensityUtils.dp2px(55), headerPaint);
        }
    }

    /**
     * Draw texts at the time of the progress field
     */
    public final void drawTextsAtProgress(boolean shadow) {
        // Uses progress as the fade, so during DRAW_FADE_OUT the text shadow thins as the pass
        // runs.
        drawTexts(progress, shadow);
    }

    /**
     * Draw the frame at aim progress
     *
     * @param fade the progress to draw the view
     */
    public final void drawFrame(float fade) {
        // Only an exact 1 gives full opacity; any other fade uses the progress field instead,
        // which is what drawCurrentFrame passes, e.g. progress 0.4 gives alpha 102.
        if (fade == 1f) {
            linePaint.setAlpha(255);
            textPaint.setAlpha(255);
        } else {
            linePaint.setAlpha((int) (progress * 255));
            textPaint.setAlpha((int) (progress * 255));
        }
        // With shadow false, the label shadow alpha equals fade, so the shadow fades in along with
        // the frame.
        drawAnnotations(fade, false);
    }

    /**
     * Draw the frame
     *
     * @param fade   the fade of the shadow
     * @param shadow whether the shadow fades out
     */
    public final void drawAnnotations(float fade, boolean shadow) {
        // Black label shadow whose alpha is fade while fading in and 1 - fade while fading out;
        // e.g. fade 0.25 gives 0x40000000 or 0xBF000000.
        int argb = shadow ? argb((1 - fade), 0, 0, 0) : argb(fade, 0, 0, 0);
        textPaint.setShadowLayer(DensityUtils.dip2px(0.5f), 0, DensityUtils.dp2px(0.5f), argb);
        // Needs two content entries, two layout points and at least two lines; one title/value
        // pair is centered at each centerPoint/anchorPoint.
        if (sanTingInfo != null) {
            List<FaceBean.FacesBean.AnalysisBean.SantingInfoBean.ContentBeanXXX> sanTingnewcontentBeanList = this.sanTingInfo.content;
            Paint.FontMetrics santingFontMetric = textPaint.getFontMetrics();
            textPaint.setTextAlign(Paint.Align.CENTER);
            final float margin = 1;
            // Box for the two-row label: one full line (bottom - top) plus one tight line (descent
            // - ascent); the centering baseline is half the box minus bottom.
            float title_line_height = (santingFontMetric.bottom - santingFontMetric.top) * margin + (santingFontMetric.descent - santingFontMetric.ascent); //计算画文字高度
            float title_baseline = title_line_height / 2 - santingFontMetric.bottom;  //标题基线
            float text_height = santingFontMetric.bottom - santingFontMetric.top;
            // The upper row (title) sits one full line height above the lower row (value), which
            // rests on title_baseline.
            float text_baseline = -1 * text_height + title_baseline;
            // 绘制上部文本
            canvas.drawText(sanTingnewcontentBeanList.get(0).title, this.layout.centerPoint[0], this.layout.anchorPoint[0] + text_baseline, textPaint);
            canvas.drawText(sanTingnewcontentBeanList.get(1).title, this.layout.centerPoint[1], this.layout.anchorPoint[1] + text_baseline, textPaint);
            // 绘制下部文本
            text_baseline = 0 * text_height + title_baseline;
            canvas.drawText(sanTingnewcontentBeanList.get(0).value, this.layout.centerPoint[0], this.layout.anchorPoint[0] + text_baseline, textPaint);
            canvas.drawText(sanTingnewcontentBeanList.get(1).value, this.layout.centerPoint[1], this.layout.anchorPoint[1] + text_baseline, textPaint);
            //draw lines and their arrows
            for (int i = 0; i < 2; i++) {
                float[] sanlineCoords = this.lines[i];
                Path line = new Path();
                line.moveTo(sanlineCoords[0], sanlineCoords[1]);
                line.lineTo(sanlineCoords[2], sanlineCoords[3] - (sanlineCoords[3] - sanlineCoords[1]) * 0.5f - title_line_height * 0.5f - DensityUtils.dip2px(2));
                Path linebottom = new Path();
                // the lower segment is added to the same path as the upper one
                line.moveTo(sanlineCoords[2], sanlineCoords[3] - (sanlineCoords[3] - sanlineCoords[1]) * 0.5f + title_line_height * 0.5f + DensityUtils.dip2px(2));
                line.lineTo(sanlineCoords[2], sanlineCoords[3]);
                canvas.drawPath(line, linePaint);
                canvas.drawPath(linebottom, linePaint);
                // The start icon is centered on the start x with its top at the start y; the end
                // icon is centered on the end x with its bottom at the end y.
                if (leftIcon != null) {
                    canvas.drawBitmap(leftIcon, sanlineCoords[0] - leftIcon.getWidth() * 0.5f, sanlineCoords[1], textPaint);
                }
                if (rightIcon != null) {
                    canvas.drawBitmap(rightIcon, sanlineCoords[2] - rightIcon.getWidth() * 0.5f, sanlineCoords[3] - rightIcon.getHeight(), textPaint);
                }
            }
        }
        //draw titles
        if (wuYanInfo != null) {
            List<FaceBean.FacesBean.AnalysisBean.WuyanInfoBean.ContentBeanXX> wuyannewcontentBeanList = this.wuYanInfo.content;
            textPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Pairs each content entry with the line at the same index, so lines must hold at
            // least as many entries as content.
            int count = wuyannewcontentBeanList.size();
            for (int i = 0; i < count; i++) {
                float baseline = fontMetrics.bottom;
                final float margin = 1;
                float line_height_space = (fontMetrics.descent - fontMetrics.ascent); //一行所占据的高度 （最小高度）
                float line_height = baseline - fontMetrics.top;
                float top_line_height = line_height + line_height_space * margin;  //系统应该占据的高度
                float text_baseline = top_line_height / 2 - baseline;
                // Shifting by -(bottom - top) lifts the title one full line above the value; both
                // are centered on the line's x midpoint, dip2px(15) below the start y.
                float space_baseline = -(baseline - fontMetrics.top);
                // 绘制上部文本
                text_baseline = text_baseline + space_baseline;
                canvas.drawText(wuyannewcontentBeanList.get(i).title, this.lines[i][0] + (this.lines[i][2] - this.lines[i][0]) * 0.5f, this.lines[i][1] + text_baseline + DensityUtils.dip2px(15), textPaint);
                // 绘制下部文本
                baseline = fontMetrics.bottom;
                line_height_space = (fontMetrics.descent - fontMetrics.ascent); //一行所占据的高度 （最小高度）
                line_height = baseline - fontMetrics.top;
                top_line_height = line_height + line_height_space * margin;  //系统应该占据的高度
                text_baseline = top_line_height / 2 - baseline;
                canvas.drawText(wuyannewcontentBeanList.get(i).value, this.lines[i][0] + (this.lines[i][2] - this.lines[i][0]) * 0.5f, this.lines[i][1] + text_baseline + DensityUtils.dip2px(15), textPaint);
            }
            //draw lines and their arrows
            for (float[] line : this.lines) {
                Path path = new Path();
                path.moveTo(line[0], line[1]);
                path.lineTo(line[2], line[3]);
                canvas.drawPath(path, linePaint);
                if (leftIcon != null) {
                    canvas.drawBitmap(leftIcon, line[0], line[1] - leftIcon.getHeight() * 0.5f, textPaint);
                }
                if (rightIcon != null) {
                    canvas.drawBitmap(rightIcon, line[2] - rightIcon.getWidth(), line[3] - rightIcon.getHeight() * 0.5f, textPaint);
                }
            }
        }
        // Same two-row label layout as the SanTing block, placed by the layout points.
        if (featureInfo != null) {
            Paint.FontMetrics featurefontMetric = textPaint.getFontMetrics();
            textPaint.setTextAlign(Paint.Align.CENTER);
            final int margin = 1;
            float title_line_height = margin * (featurefontMetric.bottom - featurefontMetric.top) + (featurefontMetric.descent - featurefontMetric.ascent); //计算画文字高度
            float title_baseline = title_line_height / 2 - featurefontMetric.bottom;  //标题基线
            float text_height = featurefontMetric.bottom - featurefontMetric.top;
            float text_baseline = -1 * text_height + title_baseline;
            // 绘制上部文本
            canvas.drawText(featureInfo.content.get(0).title, this.layout.centerPoint[0], this.layout.anchorPoint[0] + text_baseline, textPaint);
            canvas.drawText(featureInfo.content.get(1).title, this.layout.centerPoint[1], this.layout.anchorPoint[1] + text_baseline, textPaint);
            // 绘制下部文本
            text_baseline = 0 * text_height + title_baseline;
            canvas.drawText(featureInfo.content.get(0).value, this.layout.centerPoint[0], this.layout.anchorPoint[0] + text_baseline, textPaint);
            canvas.drawText(featureInfo.content.get(1).value, this.layout.centerPoint[1], this.layout.anchorPoint[1] + text_baseline, textPaint);
            //draw lines and their arrows
            for (int i = 0; i < lines.length; i++) {
                float[] line = lines[i];
                Path path = new Path();
                Rect bounds2 = new Rect();
                textPaint.getTextBounds(featureInfo.content.get(i).title, 0, featureInfo.content.get(i).title.length(), bounds2);
                int textWidth = bounds2.width();
                path.moveTo(line[0], line[1]);
                // The gap is centered on the x midpoint and spans the title width plus dip2px(4)
                // on each side; e.g. x from 100 to 300, width 40 and dip2px(4) = 8 end the first
                // piece at 172 and start the second at 228.
                path.lineTo(line[2] - (line[2] - line[0] + textWidth) * 0.5f - DensityUtils.dip2px(4), line[3]);
                Path path1 = new Path();
                // the right segment is added to the same path as the left one
                path.moveTo(line[2] - (line[2] - line[0] - textWidth) * 0.5f + DensityUtils.dip2px(4), line[3]);
                path.lineTo(line[2], line[3]);
                canvas.drawPath(path, linePaint);
                canvas.drawPath(path1, linePaint);
                // Icons are placed as in the WuYan block.
                if (leftIcon != null) {
                    canvas.drawBitmap(leftIcon, line[0], line[1] - leftIcon.getHeight() * 0.5f, textPaint);
                }
                if (rightIcon != null) {
                    canvas.drawBitmap(rightIcon, line[2] - rightIcon.getWidth(), line[3] - rightIcon.getHeight() * 0.5f, textPaint);
                }
            }
        }
        // Needs cornerPoints 0 and 1 and reads only the first content value; the LEFT alignment
        // stays on textPaint, which is why each other block sets its own alignment first.
        if (nieBuQuanKuanInfo != null) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            List<FaceBean.FacesBean.AnalysisBean.FeatureInfoBean.ContentBean> contentBeanList = nieBuQuanKuanInfo.content;
            Path path = new Path();
            // Vertical line dp2px(8) left of corner 0, running from corner 0's y to corner 1's y.
            path.moveTo(this.analysisView.cornerPoints.get(0).X - DensityUtils.dp2px(8), this.analysisView.cornerPoints.get(0).Y);
            path.lineTo(this.analysisView.cornerPoints.get(0).X - DensityUtils.dp2px(8), this.analysisView.cornerPoints.get(1).Y);
            canvas.drawPath(path, linePaint);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Ascent is negative, so adding |ascent + descent| / 2 to the midpoint centers the
            // ascent-to-descent box on it; e.g. ascent -28 and descent 7 give 10.5.
            float baseline = Math.abs(fm.ascent + fm.descent);
            canvas.drawText(contentBeanList.get(0).value, this.analysisView.cornerPoints.get(0).X + DensityUtils.dp2px(4),
                    this.analysisView.cornerPoints.get(0).Y + baseline / 2 + (this.analysisView.cornerPoints.get(1).Y - this.analysisView.cornerPoints.get(0).Y) * (0.5f), textPaint);
            // Always uses the view's top and bottom bitmaps whatever faceType is, centered on the
            // line at its two ends.
            if (this.analysisView.topArrow != null) {
                canvas.drawBitmap(this.analysisView.topArrow,
                        this.analysisView.cornerPoints.get(0).X - DensityUtils.dp2px(8) - this.analysisView.topArrow.getWidth() * 0.5f,
                        this.analysisView.cornerPoints.get(0).Y, textPaint);
            }
            if (this.analysisView.bottomArrow != null) {
                canvas.drawBitmap(this.analysisView.bottomArrow,
                        this.analysisView.cornerPoints.get(0).X - DensityUtils.dp2px(8) - this.analysisView.bottomArrow.getWidth() * 0.5f,
                        this.analysisView.cornerPoints.get(1).Y - this.analysisView.bottomArrow.getHeight(), textPaint);
            }
        }
    }

    /**
     * Draw the current frame with progress field
     */
    public final void drawCurrentFrame() {
        // Fade-in phase: fade equals progress, so line alpha and label shadow grow from 0 to full
        // over the pass.
        drawFrame(progress);
    }

    /**
     * Draw texts and frame fading out with the progress
     */
    public final void drawFadeOut() {
        // Alpha falls from 255 to 0 over the pass, e.g. progress 0.4 gives 153; drawFrame is not
        // called here, so these values are not overwritten.
        linePaint.setAlpha((int) (255 * (1 - progress)));
        textPaint.setAlpha((int) (255 * (1 - progress)));
        headerPaint.setAlpha((int) (255 * (1 - progress)));
        bestPaint.setAlpha((int) (255 * (1 - progress)));
        // With shadow true, the texts stay at their resting x and both shadows fade with 1 -
        // progress.
        drawTextsAtProgress(true);
        drawAnnotations(progress, true);
    }

    /**
     * Return drawer's listener
     *
     * @param drawer the drawer to return listener
     * @return the listener binded to the drawer
     */
    public static OnAnimationCompleteListener getListener(FaceAnalysisDrawer drawer) {
        return drawer.listener;
    }

    /**
     * Return state field of a drawer
     *
     * @param drawer the drawer to be checked
     * @return state field of drawer
     */
    public static int getState(FaceAnalysisDrawer drawer) {
        return drawer.state;
    }

    /**
     * Setter to set state of a drawer
     *
     * @param drawer the drawer to be set
     * @param state  this state drawer will set
     */
    public static void setState(FaceAnalysisDrawer drawer, int state) {
        // Writes state directly without touching the animator; the next draw and the next pass end
        // both act on the new value.
        drawer.state = state;
    }

    /**
     * Transform color to Android type AARRGGBB
     *
     * @param a the rate of the alpha channel
     * @param r the rate of the red channel
     * @param g the rate of the green channel
     * @param b the rate of the blue channel
     * @return the definite value that represents the color
     */
    public final int argb(float a, float r, float g, float b) {
        // Each channel is scaled to 0..255 and rounded, e.g. argb(0.5, 0, 0, 0) gives 128 << 24 =
        // 0x80000000; casts bind before shifts and shifts before |.
        return (int) (a * 255.0f + 0.5f) << 24 |
                (int) (r * 255.0f + 0.5f) << 16 |
                (int) (g * 255.0f + 0.5f) << 8 |
                (int) (b * 255.0f + 0.5f);
    }

    /**
     * Builder design pattern
     */
    public static class Builder {
        public GMFaceAnalysisView analysisView;
        public Canvas canvas;
        public Context context;
        public GMFaceAnalysisView.LabelParams layout;
        public float[][] lines;
        /**
         * Face type, not a phase: the drawer copies it into faceType to choose the arrow icons.
         */
        public int state;
        public FaceBean.FacesBean.AnalysisBean.SantingInfoBean sanTingInfo;
        public FaceBean.FacesBean.AnalysisBean.WuyanInfoBean wuYanInfo;
        public FaceBean.FacesBean.AnalysisBean.FeatureInfoBean featureInfo;
        public FaceBean.FacesBean.AnalysisBean.NiebuquankuanInfo nieBuQuanKuanInfo;
        public OnAnimationCompleteListener listener;

        /**
         * The view is required, since the drawer's constructor reads its animDuration, markerSize
         * and arrow bitmaps.
         */
        public Builder(GMFaceAnalysisView view) {
            this.analysisView = view;
        }

        /**
         * Each call creates a new drawer with its own animator from the builder's current values.
         */
        public FaceAnalysisDrawer build() {
            return new FaceAnalysisDrawer(this);
        }

        /**
         * Static readers used by applyBuilder; they return the fields as set, possibly null.
         */
        public static Canvas getCanvas(Builder builder) {
            return builder.canvas;
        }

        public static GMFaceAnalysisView getAnalysisView(Builder builder) {
            return builder.analysisView;
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static GMFaceAnalysisView.LabelParams getLayout(Builder builder) {
            return builder.layout;
        }

        public static FaceBean.FacesBean.AnalysisBean.SantingInfoBean getSanTingInfo(Builder builder) {
            return builder.sanTingInfo;
        }

        public static FaceBean.FacesBean.AnalysisBean.WuyanInfoBean getWuYanInfo(Builder builder) {
            return builder.wuYanInfo;
        }

        public static FaceBean.FacesBean.AnalysisBean.FeatureInfoBean getFeatureInfo(Builder builder) {
            return builder.featureInfo;
        }

        public static FaceBean.FacesBean.AnalysisBean.NiebuquankuanInfo getNieBuQuanKuanInfo(Builder builder) {
            return builder.nieBuQuanKuanInfo;
        }

        public static OnAnimationCompleteListener getListener(Builder builder) {
            return builder.listener;
        }

        public static int getState(Builder builder) {
            return builder.state;
        }

        /**
         * Setters return this so calls can be chained before build.
         */
        public Builder setCanvas(Canvas canvas) {
            this.canvas = canvas;
            return this;
        }

        public Builder setLayout(GMFaceAnalysisView.LabelParams layout) {
            this.layout = layout;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setFeatureInfo(FaceBean.FacesBean.AnalysisBean.FeatureInfoBean featureInfo) {
            this.featureInfo = featureInfo;
            return this;
        }

        public Builder setLines(float[][] lines) {
            this.lines = lines;
            return this;
        }

        public Builder setNieBuQuanKuanInfo(FaceBean.FacesBean.AnalysisBean.NiebuquankuanInfo info) {
            this.nieBuQuanKuanInfo = info;
            return this;
        }

        public Builder setListener(OnAnimationCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setState(int state) {
            this.state = state;
            return this;
        }

        public Builder setSanTingInfo(FaceBean.FacesBean.AnalysisBean.SantingInfoBean sanTingInfo) {
            this.sanTingInfo = sanTingInfo;
            return this;
        }

        public Builder setWuYanInfo(FaceBean.FacesBean.AnalysisBean.WuyanInfoBean wuYanInfo) {
            this.wuYanInfo = wuYanInfo;
            return this;
        }
    }
}
