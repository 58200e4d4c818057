/*
 * Draws a staged, animated face-measurement overlay onto the canvas given to the nested builder.
 * The stages are horizontal guide lines at mapped landmark heights, then vertical dashed spans
 * with arrow bitmaps and value labels, then a column of titles on the left, and finally a fade of
 * everything. Landmark coordinates from the analysis bean are mapped into view space once, at
 * construction. One ValueAnimator running from 0 to 1 is reused for every stage: each update
 * stores the fraction in progress and invalidates the view, and each end advances state and
 * restarts the animator until the fade stage finishes. Each advanceState call draws the current
 * stage, and the first call starts the animator.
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
import com.torlelia.zhensuo.module.kyc.bean.CommonPointBean;
import com.torlelia.zhensuo.module.kyc.bean.FaceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.DensityUtils4;
import unnamed.ScreenUtils;

public class FaceAnalysisRenderer implements ValueAnimator.AnimatorUpdateListener, ValueAnimator.AnimatorListener {
    private Paint textPaint;
    private Paint dashPaint;
    private Paint gradientPaint;
    private Paint accentPaint;
    private Paint whiteTextPaint;
    private Paint titlePaint;
    private Paint bestTextPaint;
    private GMFaceAnalysisView view;
    /**
     * Fraction of the current stage, from 0 to 1, written by onAnimationUpdate and reset to 0
     * whenever the animator starts.
     */
    private float progress;
    /**
     * Mapping parameters copied from the view and used by toViewX and toViewY to turn bean
     * coordinates into canvas positions.
     */
    private float offsetX;
    private float offsetY;
    private float sourceScale;
    private float sourceTop;
    private float sourceLeft;
    private float displayScale;
    private Context context;
    private Canvas canvas;
    private OnAnimationCompleteListener completeListener;
    private ArrayList<CommonPointBean> renzhongPoints;
    private ArrayList<CommonPointBean> zuichunPoints;
    private ArrayList<CommonPointBean> kediPoints;
    private FaceBean.FacesBean.AnalysisBean analysisBean;
    private FaceBean.FacesBean.AnalysisBean.RenzhongzuichunkediInfo renzhongzuichunkediInfo;
    private FaceBean.FacesBean.AnalysisBean.TongjubiyiInfo tongjubiyiInfo;
    private ValueAnimator animator;
    /**
     * Stage values must stay consecutive, because onAnimationEnd moves to the next stage with
     * state++.
     */
    private static final int STATE_DASH_LINE = 0x0001;
    private static final int STATE_DASH_ALPHA = 0x0002;
    private static final int STATE_FADE_TEXT = 0x0003;
    private static final int STATE_TEXT = 0x0004;
    private static final int STATE_FADE_ALL = 0x0005;
    private int state = STATE_DASH_LINE;
    /**
     * Canvas x of the vertical axis that every guide line, span and label is placed from.
     */
    private float faceCenterX;
    /**
     * Keeps advanceState from starting the animator more than once; later stages are restarted
     * from onAnimationEnd.
     */
    private boolean started = false;
    /**
     * Arrow bitmaps read from the view. Any that are null are skipped in drawBitmapPair.
     */
    private Bitmap bitmapLeft;
    private Bitmap bitmapRight;
    private Bitmap bitmapLeftAlt;
    private Bitmap bitmapRightAlt;
    /**
     * Added to the y of every title-column line in drawTextLabels.
     */
    private int baseOffset;

    private FaceAnalysisRenderer(RendererBuilder builder) {
        bindBuilder(builder);
        // Only animType 1 uses the view's duration; any other value gives each stage 750 ms.
        if (view.animType == 1) {
            createAnimator(view.animDuration);
        } else {
            createAnimator(750);
        }
        // bindBuilder must run first, because the animator needs the view, the paints need the
        // context, and the points need faceCenterX.
        initPaints();
        initPoints();
    }

    private void createAnimator(int duration) {
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(this);
        animator.addListener(this);
    }

    private void bindBuilder(RendererBuilder builder) {
        baseOffset = ScreenUtils.getTopOffset();
        view = builder.view;
        analysisBean = builder.analysisBean;
        offsetX = view.targetCenterX;
        offsetY = view.targetCenterY;
        sourceScale = view.scaleRatio;
        sourceTop = view.coreCenterY;
        sourceLeft = view.coreCenterX;
        displayScale = view.faceScale;

        // Mapped through toViewX, so this must come after the offset and scale fields above are
        // set.
        faceCenterX = toViewX(view.triangleX);
        bitmapLeft = view.topArrow;
        bitmapRight = view.bottomArrow;
        bitmapLeftAlt = view.leftArrow;
        bitmapRightAlt = view.rightArrow;
        context = builder.context;
        canvas = builder.canvas;
        completeListener = builder.completeListener;
    }

    private void initPaints() {
        whiteTextPaint = new Paint();
        whiteTextPaint.setAntiAlias(true);
        whiteTextPaint.setTextSize(DensityUtils4.spToPx(context, 9));
        whiteTextPaint.setColor(Color.WHITE);
        whiteTextPaint.setTextAlign(Paint.Align.CENTER);
        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        gradientPaint.setStrokeWidth(DensityUtils4.dipToPx(context, 1));
        gradientPaint.setStyle(Paint.Style.STROKE);
        gradientPaint.setColor(Color.WHITE);

        // Draws 2 dp dashes with 2 dp gaps, starting 1 px into the pattern.
        DashPathEffect effect = new DashPathEffect(new float[]{DensityUtils.dpToPx(2f), DensityUtils.dpToPx(2f)}, 1);
        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setStrokeWidth(DensityUtils4.dipToPx(context, 0.5f));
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

        bestTextPaint = new Paint();
        bestTextPaint.setAntiAlias(true);
        bestTextPaint.setColor(0xFF00EFFF);
        bestTextPaint.setTextSize(DensityUtils4.spToPx(context, 9));

        accentPaint = new Paint();
        accentPaint.setColor(context.getResources().getColor(R.color.c_FF4EC4CD));
        accentPaint.setAntiAlias(true);
        accentPaint.setStrokeWidth(DensityUtils.dpToPx(1));
        accentPaint.setStyle(Paint.Style.STROKE);
    }

    private void initPoints() {
        // Requires every list read here to be non-null, and the analysis bean to carry both the
        // renzhongzuichunkedi and tongjubiyi blocks.
        renzhongzuichunkediInfo = analysisBean.renzhongzuichunkedi_info;
        List<FaceBean.FacesBean.AnalysisBean.RenzhongzuichunkediInfo.RenzhongPointsBean> renzhongPointsBeanList = renzhongzuichunkediInfo.renzhong_points;
        List<FaceBean.FacesBean.AnalysisBean.RenzhongzuichunkediInfo.KediPointsBean> kediPointsBeanList = renzhongzuichunkediInfo.kedi_points;
        List<FaceBean.FacesBean.AnalysisBean.RenzhongzuichunkediInfo.ZuichunPointsBean> zuichunPointsBeanList = renzhongzuichunkediInfo.zuichun_points;
        List<FaceBean.FacesBean.AnalysisBean.GoldTriangleInfoBean.PointsTriangleBean> pointsTriangleBeanList = analysisBean.gold_triangle_info.points_triangle;
        kediPoints = new ArrayList<>();
        for (FaceBean.FacesBean.AnalysisBean.RenzhongzuichunkediInfo.KediPointsBean kediPointsBean : kediPointsBeanList) {
            CommonPointBean bean = new CommonPointBean();
            // Every point sits on the face axis. Only Y comes from the bean, and both coordinates
            // are truncated to int.
            bean.X = (int) faceCenterX;
            bean.Y = (int) toViewY(kediPointsBean.y);
            kediPoints.add(bean);
        }
        renzhongPoints = new ArrayList<>();
        for (FaceBean.FacesBean.AnalysisBean.RenzhongzuichunkediInfo.RenzhongPointsBean renzhongPointsBean : renzhongPointsBeanList) {
            CommonPointBean bean = new CommonPointBean();
            bean.X = (int) faceCenterX;
            bean.Y = (int) toViewY(renzhongPointsBean.y);
            renzhongPoints.add(bean);
        }
        zuichunPoints = new ArrayList<>();
        for (FaceBean.FacesBean.AnalysisBean.RenzhongzuichunkediInfo.ZuichunPointsBean zuichunPointsBean : zuichunPointsBeanList) {
            CommonPointBean bean = new CommonPointBean();
            bean.X = (int) faceCenterX;
            bean.Y = (int) toViewY(zuichunPointsBean.y);
            zuichunPoints.add(bean);
        }
        tongjubiyiInfo = analysisBean.tongjubiyi_info;

        // Changes the passed bean in place by putting tongjubiyi's titles and its first content
        // entry at the front. Each renderer built from the same bean adds them again, and content
        // then holds the four entries that drawLabelsAndLeaders positions by index.
        renzhongzuichunkediInfo.sub_title.addAll(0, tongjubiyiInfo.sub_title);
        renzhongzuichunkediInfo.content.add(0, tongjubiyiInfo.content.get(0));
    }

    public void advanceState() {
        // Posting the start means the first frame of stage one is drawn with progress still at 0.
        if (state == STATE_DASH_LINE && !started) {
            started = true;
            startAnimatorDeferred();
        }
        // Stages earlier than the current one are redrawn at full length or full opacity, so the
        // whole picture builds up as state advances.
        switch (state) {
            case STATE_DASH_LINE:
                drawDashStage();
                break;
            case STATE_DASH_ALPHA:
                drawDashLines(1f);
                drawAlphaStage();
                break;
            case STATE_FADE_TEXT:
                drawDashLines(1f);
                updateAlphas(1f);
                drawTextLabels(1f, false);
                break;
            case STATE_TEXT:
                drawDashLines(1f);
                updateAlphas(1f);
                // Passing fadeout true with progress 0 gives the titles a fully opaque shadow and
                // fixes them at 15 dp, so this stage draws everything still while the animator
                // runs for one more duration.
                drawTextLabels(0f, true);
                break;
            case STATE_FADE_ALL:
                fadeOut();
                break;
        }
    }

    private void startAnimatorDeferred() {
        // advanceState draws onto the stored canvas, so the start is queued on the view and runs
        // after the current call returns.
        view.post(new Runnable() {
            @Override
            public void run() {
                animator.start();
            }
        });
    }

    private void drawLabels(boolean fadeout) {
        drawTextLabels(progress, fadeout);
    }

    private void drawTextLabels(float progress, boolean fadeout) {
        // The shadow fades using the progress argument, but the slide below reads the field
        // this.progress. Black at alpha 1 gives 0xFF000000.
        int shadowColor = fadeout ? argb(1.0F - progress, 0.0F, 0.0F, 0.0F) : argb(1.0F, 0.0F, 0.0F, 0.0F);
        titlePaint.setShadowLayer(DensityUtils.dpToPxFloat(0.5F), 0.0F, DensityUtils.dpToPx(0.5F), shadowColor);
        float left;
        // With the slide, x is -135 dp at progress 0, -60 dp at 0.5 and 15 dp at 1.
        if (fadeout) {
            left = DensityUtils.dpToPxFloat(15.0F);
        } else {
            // slide in from the left while the animation runs
            left = -DensityUtils.dpToPx(150.0F) * (1.0F - this.progress) + DensityUtils.dpToPxFloat(15.0F);
        }
        // Running distance below the column top at 140 dp plus baseOffset. It grows by each drawn
        // line's text size plus its gap.
        int offset = 0;
        for (int i = 0; i < renzhongzuichunkediInfo.sub_title.size(); i++) {
            FaceBean.FacesBean.SubTitleBean bean = renzhongzuichunkediInfo.sub_title.get(i);
            if (!TextUtils.isEmpty(bean.title)) {
                // A 20 dp gap goes before every title except one drawn at offset 0. For example, a
                // first bean with a title and content puts the title baseline at 140 dp, then the
                // content at 140 dp + 15 sp + 8 dp.
                if (offset != 0) {
                    offset += DensityUtils.dpToPx(20.0F);
                }
                titlePaint.setTextSize(DensityUtils4.spToPx(context, 15.0F));
                titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
                canvas.drawText(bean.title, left, DensityUtils.dpToPx(140.0F) + baseOffset + offset, titlePaint);
                offset += DensityUtils4.spToPx(context, 15.0F);
            }
            if (!TextUtils.isEmpty(bean.best)) {
                offset += DensityUtils4.dipToPx(context, 8.0F);
                titlePaint.setTextSize(DensityUtils4.spToPx(context, 9.0F));
                titlePaint.setTypeface(Typeface.DEFAULT);
                // Drawn with bestTextPaint, so this text keeps that paint's own colour and 9 sp
                // size, not titlePaint's.
                canvas.drawText(bean.best, left, DensityUtils.dpToPx(140.0F) + baseOffset + offset, bestTextPaint);
                offset += DensityUtils4.spToPx(context, 9.0F);
            }
            if (!TextUtils.isEmpty(bean.content)) {
                offset += DensityUtils4.dipToPx(context, 8.0F);
                titlePaint.setTextSize(DensityUtils4.spToPx(context, 9.0F));
                titlePaint.setTypeface(Typeface.DEFAULT);
                canvas.drawText(bean.content, left, DensityUtils.dpToPx(140.0F) + baseOffset + offset, titlePaint);
                offset += DensityUtils4.spToPx(context, 9.0F);
            }
        }
    }

    private void drawDashStage() {
        drawDashLines(progress);
    }

    private void drawAlphaStage() {
        updateAlphas(progress);
    }

    private void fadeOut() {
        float progressVal = progress;
        float invProg = 1.0F - progressVal;
        // Every paint uses the same falling alpha. At progress 0.25, alpha is (int)(255 × 0.75) =
        // 191.
        accentPaint.setAlpha((int) (255.0F * invProg));
        gradientPaint.setAlpha((int) (255.0F * invProg));
        dashPaint.setAlpha((int) (255.0F * invProg));
        textPaint.setAlpha((int) (255.0F * invProg));
        titlePaint.setAlpha((int) (255.0F * invProg));
        whiteTextPaint.setAlpha((int) (255.0F * invProg));
        bestTextPaint.setAlpha((int) (255.0F * invProg));
        // Full-length lines, drawn with the faded gradientPaint.
        drawDashLines(1f);
        drawLabels(true);
        drawLabelsAndLeaders(progressVal, true);
    }

    private void drawDashLines(float progress) {
        // Each kedi, renzhong and zuichun point gets two lines of 26 dp each, going left and right
        // from the axis and growing with progress.
        for (CommonPointBean bean : kediPoints) {
            drawGradientLine(faceCenterX, bean.Y, faceCenterX - DensityUtils.dpToPx(26), bean.Y, progress);
            drawGradientLine(faceCenterX, bean.Y, faceCenterX + DensityUtils.dpToPx(26), bean.Y, progress);
        }
        //人中
        for (CommonPointBean bean : renzhongPoints) {
            drawGradientLine(faceCenterX, bean.Y, faceCenterX - DensityUtils.dpToPx(26), bean.Y, progress);
            drawGradientLine(faceCenterX, bean.Y, faceCenterX + DensityUtils.dpToPx(26), bean.Y, progress);
        }
        for (CommonPointBean bean : zuichunPoints) {
            drawGradientLine(faceCenterX, bean.Y, faceCenterX - DensityUtils.dpToPx(26), bean.Y, progress);
            drawGradientLine(faceCenterX, bean.Y, faceCenterX + DensityUtils.dpToPx(26), bean.Y, progress);
        }
        // Every tongju and biyi line is drawn at the y of that list's first point and runs from
        // the axis to each point's own x.
        for (int i = 0; i < tongjubiyiInfo.tongju_points.size(); i++) {
            drawGradientLine(faceCenterX, toViewY(tongjubiyiInfo.tongju_points.get(0).y), toViewX(tongjubiyiInfo.tongju_points.get(i).x), toViewY(tongjubiyiInfo.tongju_points.get(0).y), progress);
        }
        for (int i = 0; i < tongjubiyiInfo.biyi_points.size(); i++) {
            drawGradientLine(faceCenterX, toViewY(tongjubiyiInfo.biyi_points.get(0).y), toViewX(tongjubiyiInfo.biyi_points.get(i).x), toViewY(tongjubiyiInfo.biyi_points.get(0).y), progress);
        }
    }

    private void drawLine(Paint paint, float start_X, float start_Y, float end_X, float end_Y) {
        Path path = new Path();
        path.moveTo(start_X, start_Y);
        path.lineTo(end_X, end_Y);
        canvas.drawPath(path, paint);
    }

    private void drawGradientLine(float start_X, float start_Y, float end_X, float end_Y, float progress) {
        // The three colours are spread evenly, so the line is white from its start to its midpoint
        // and fades to transparent at its end. The gradient spans the full line while only part of
        // the line is drawn, so at progress 0.5 the visible half is solid white.
        Shader shader = new LinearGradient(start_X, start_Y, end_X, end_Y, new int[]{
                Color.WHITE, Color.WHITE, 0
        }, null, Shader.TileMode.MIRROR);
        gradientPaint.setShader(shader);

        Path path = new Path();
        Path srcPath = new Path();
        srcPath.moveTo(start_X, start_Y);
        srcPath.lineTo(end_X, end_Y);
        // Cuts the line to progress × its length. At 0 the extracted path is empty.
        PathMeasure pm = new PathMeasure(srcPath, false);
        float dist = progress * pm.getLength();

        pm.getSegment(0.0F, dist, path, true);
        // Adds a zero-length segment so the extracted segment is rendered on hardware-accelerated
        // canvases in older Android releases.
        path.rLineTo(0.0F, 0.0F);
        canvas.drawPath(path, gradientPaint);
    }

    private void updateAlphas(float progress) {
        // Only an exact 1 gives full opacity. Any other argument falls through to the fade, which
        // reads the field rather than the argument.
        if (progress == 1) {
            dashPaint.setAlpha(255);
            textPaint.setAlpha(255);
        } else {
            float p1 = this.progress;
            // Boost factor. For p1 = 0.2, p2 = 0.5 and alpha = 255 × 0.5 × 0.2 = 25. For p1 = 0.6,
            // p2 = 1 and alpha = 153. The factor jumps at p1 = 0.5, from 98 just below to 127.
            float p2 = p1 + .5f >= 1 ? 1 : p1 + .3f;
            dashPaint.setAlpha((int) (255 * p2 * (p1)));
            textPaint.setAlpha((int) (255 * p2 * (p1)));
        }
        // The argument, not the field, sets the value labels' shadow alpha there.
        drawLabelsAndLeaders(progress, false);
    }

    private void drawLabelsAndLeaders(float progress, boolean fadeout) {
        float mLeft, mFontTop;
        //绘制长竖线
        drawLine(dashPaint, faceCenterX, toViewY(analysisBean.tongjubiyi_info.tongju_points.get(0).y), faceCenterX, toViewY(analysisBean.tongjubiyi_info.biyi_points.get(0).y));
        // Needs at least two renzhong, zuichun and kedi points and one tongju and one biyi point,
        // or get throws. The zuichun and kedi spans are shifted 10 dp right and left of the axis.
        drawLine(dashPaint, faceCenterX, toViewY(renzhongzuichunkediInfo.renzhong_points.get(0).y), faceCenterX, toViewY(renzhongzuichunkediInfo.renzhong_points.get(1).y));
        drawLine(dashPaint, faceCenterX + DensityUtils.dpToPx(10), toViewY(renzhongzuichunkediInfo.zuichun_points.get(0).y), faceCenterX + DensityUtils.dpToPx(10), toViewY(renzhongzuichunkediInfo.zuichun_points.get(1).y));
        drawLine(dashPaint, faceCenterX - DensityUtils.dpToPx(10), toViewY(renzhongzuichunkediInfo.kedi_points.get(0).y), faceCenterX - DensityUtils.dpToPx(10), toViewY(renzhongzuichunkediInfo.kedi_points.get(1).y));

        // Each pair puts the top arrow's top edge at the span's first y and the bottom arrow's
        // bottom edge at its second y, centred on the span. Both are drawn with textPaint, so
        // their opacity follows that paint's alpha.
        drawBitmapPair(faceCenterX - 0.5f * bitmapLeft.getWidth(), toViewY(renzhongzuichunkediInfo.renzhong_points.get(0).y), faceCenterX - 0.5f * bitmapRight.getWidth(), toViewY(renzhongzuichunkediInfo.renzhong_points.get(1).y) - bitmapRight.getHeight(), true);
        drawBitmapPair(faceCenterX - 0.5f * bitmapLeft.getWidth(), toViewY(analysisBean.tongjubiyi_info.tongju_points.get(0).y), faceCenterX - 0.5f * bitmapRight.getWidth(), toViewY(analysisBean.tongjubiyi_info.biyi_points.get(0).y) - bitmapRight.getHeight(), true);
        drawBitmapPair(faceCenterX - 0.5f * bitmapLeft.getWidth() + DensityUtils.dpToPx(10), toViewY(renzhongzuichunkediInfo.zuichun_points.get(0).y), faceCenterX - 0.5f * bitmapRight.getWidth() + DensityUtils.dpToPx(10), toViewY(renzhongzuichunkediInfo.zuichun_points.get(1).y) - bitmapRight.getHeight(), true);
        drawBitmapPair(faceCenterX - 0.5f * bitmapLeft.getWidth() - DensityUtils.dpToPx(10), toViewY(renzhongzuichunkediInfo.kedi_points.get(0).y), faceCenterX - 0.5f * bitmapRight.getWidth() - DensityUtils.dpToPx(10), toViewY(renzhongzuichunkediInfo.kedi_points.get(1).y) - bitmapRight.getHeight(), true);

        int val;
        if (fadeout) {
            val = argb(1.0F - progress, 0.0F, 0.0F, 0.0F);
        } else {
            val = argb(progress, 0.0F, 0.0F, 0.0F);
        }
        textPaint.setShadowLayer(DensityUtils.dpToPxFloat(0.5F), 0.0F, DensityUtils.dpToPx(0.5F), val);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Full line height, from top to bottom of the font metrics.
        mLeft = -fontMetrics.top + fontMetrics.bottom;
        // Baseline shift from the label's centre y. For top -10, ascent -9, descent 3 and bottom
        // 4: mLeft = 14 and mFontTop = (9 + 3 + 14) / 2 - 4 = 9.
        mFontTop = ((-fontMetrics.ascent + fontMetrics.descent + mLeft) / 2 - fontMetrics.bottom);
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < renzhongzuichunkediInfo.content.size(); i++) {
            FaceBean.FacesBean.AnalysisBean.FeatureInfoBean.ContentBean contentBean = renzhongzuichunkediInfo.content.get(i);
            textPaint.setTextAlign(Paint.Align.CENTER);
            Rect rect = new Rect();
            textPaint.getTextBounds(contentBean.title, 0, contentBean.title.length(), rect);
            // With centred alignment, drawing at X + w puts the title's left edge at X, and the
            // value is centred under the title.
            float w = rect.width() * 0.5F;
            float Y = 0;
            float X = 0;
            // The index picks the span: 0 is tongju–biyi, 1 renzhong, 2 zuichun and 3 kedi.
            // Entries past index 3 keep X and Y at 0 and are drawn near the canvas's top-left
            // corner.
            switch (i) {
                case 0:
                    X = (float) (faceCenterX + DensityUtils.dpToPx(30));
                    Y = toViewY(tongjubiyiInfo.tongju_points.get(0).y) + ((toViewY(tongjubiyiInfo.biyi_points.get(0).y) - toViewY(tongjubiyiInfo.tongju_points.get(0).y)) * 0.5f);
                    break;
                case 1:
                    X = (float) (faceCenterX + DensityUtils.dpToPx(10));
                    Y = renzhongPoints.get(0).Y + ((renzhongPoints.get(1).Y - renzhongPoints.get(0).Y) * 0.5f);
                    break;
                case 2:
                    X = (float) (faceCenterX + DensityUtils.dpToPx(35));
                    Y = zuichunPoints.get(0).Y + ((zuichunPoints.get(1).Y - zuichunPoints.get(0).Y) * 0.5f);
                    break;
                case 3:
                    X = (float) (faceCenterX);
                    Y = kediPoints.get(0).Y + ((kediPoints.get(1).Y - kediPoints.get(0).Y) * 0.5f);
                    break;
            }
            // The title baseline sits one line height above the value's baseline. With the numbers
            // above, the two are at Y - 5 and Y + 9.
            canvas.drawText(contentBean.title, X + w, (-mLeft + mFontTop) + Y, textPaint);
            canvas.drawText(contentBean.value, X + w, Y + mFontTop, textPaint);
        }


    }

    private void drawBitmapPair(float fl, float perivousHeight1, float fl1, float perivousHeight2, boolean draw) {
        // When draw is false the left and right arrows take the places of the top and bottom ones.
        if (!draw) {
            if (bitmapLeftAlt != null) {
                canvas.drawBitmap(bitmapLeftAlt, fl, perivousHeight1, this.textPaint);
            }
            if (bitmapRightAlt != null) {
                canvas.drawBitmap(bitmapRightAlt, fl1, perivousHeight2, this.textPaint);
            }
        } else {
            if (bitmapLeft != null) {
                canvas.drawBitmap(bitmapLeft, fl, perivousHeight1, this.textPaint);
            }
            if (bitmapRight != null) {
                canvas.drawBitmap(bitmapRight, fl1, perivousHeight2, this.textPaint);
            }

        }
    }


    private float toViewX(float x) {
        // Example: x = 100, sourceScale = 2, sourceLeft = 150, displayScale = 1.5 and offsetX =
        // 500 give 500 + (200 - 150) × 1.5 = 575.
        return offsetX + (x * sourceScale - sourceLeft) * displayScale;
    }

    private float toViewY(float y) {
        return offsetY + (y * sourceScale - sourceTop) * displayScale;
    }

    private int argb(float alpha, float red, float green, float blue) {
        // Scales each 0-to-1 channel to 0–255, rounding to the nearest value, and packs it as
        // ARGB. Alpha 0.5 gives 128, which is 0x80 in the top byte.
        return (int) (255.0F * alpha + 0.5F) << 24 | (int) (255.0F * red + 0.5F) << 16 | (int) (255.0F * green + 0.5F) << 8 | (int) (255.0F * blue + 0.5F);
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // A redraw before the first update then begins the new stage from 0, not from the previous
        // stage's final value of 1.
        progress = 0f;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The stage change and restart are queued on the view, so they run outside the animator's
        // own end callback.
        view.post(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    case STATE_DASH_LINE:
                    case STATE_DASH_ALPHA:
                    case STATE_FADE_TEXT:
                        state++;
                        FaceAnalysisRenderer.this.animator.start();
                        break;
                    // onDrawComplete fires here, just as the fade stage begins.
                    case STATE_TEXT:
                        state++;
                        FaceAnalysisRenderer.this.animator.start();
                        if (completeListener != null) {
                            completeListener.onDrawComplete();
                        }
                        break;
                    // No restart after the fade stage, so the sequence ends here with
                    // onFadeoutComplete.
                    case STATE_FADE_ALL:
                        if (completeListener != null) {
                            completeListener.onFadeoutComplete();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // Each frame stores the fraction and asks the view to redraw.
        progress = (Float) animator.getAnimatedValue();
        view.invalidate();
    }

    /**
     * Collects the renderer's inputs. The view, context, canvas and analysis bean must all be set
     * before build, because the constructor reads them immediately; the listener may stay null.
     */
    public static class RendererBuilder {
        private GMFaceAnalysisView view;
        private FaceBean.FacesBean.AnalysisBean analysisBean;
        private Context context;
        private Canvas canvas;
        private OnAnimationCompleteListener completeListener;

        public RendererBuilder(GMFaceAnalysisView view) {
            this.view = view;
        }

        public RendererBuilder setAnalysisBean(FaceBean.FacesBean.AnalysisBean analysisBean) {
            this.analysisBean = analysisBean;
            return this;
        }

        public RendererBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public RendererBuilder setCanvas(Canvas canvas) {
            this.canvas = canvas;
            return this;
        }

        public RendererBuilder setCompleteListener(OnAnimationCompleteListener completeListener) {
            this.completeListener = completeListener;
            return this;
        }

        public FaceAnalysisRenderer build() {
            return new FaceAnalysisRenderer(this);
        }
    }
}
