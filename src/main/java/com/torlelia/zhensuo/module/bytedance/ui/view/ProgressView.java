/*
 * A horizontal parameter picker built from an inflated layout, where touch positions are turned
 * into an integer value and child views are moved by setting their left margins. setValues stores
 * the range, the default (base), recommended and current values and draws the first state. The
 * first onLayout measures the track and derives pixel scale and origin, then calls
 * updateLayout(true, false); later touches only move the selection line, ball and popup. The popup
 * shows the offset from the base value. The recommended style is used when the current value
 * equals the recommended one and recommended is true.
 */
package com.torlelia.zhensuo.module.bytedance.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelia.zhensuo.R;

import unnamed.DensityUtils;

/**
 * 选择参数 - 进度条
 */
public class ProgressView extends RelativeLayout {

    // 当前选择的值
    public int currentProgress;
    // 推荐的值
    public int recommendProgress;
    /**
     * When false, the recommend mark is hidden and the popup never uses the recommended text, icon
     * or width.
     */
    public boolean recommended;
    // 最小可选值
    public int minProgress;
    // 最大可选值
    public int maxProgress;
    // 默认值
    public int baseProgress;
    public ImageView selectLine;
    public ImageView recommendMark;
    public ImageView progressLine;
    public ImageView smallBall;
    public ImageView selectBall;
    public RelativeLayout popLayout;
    public TextView selectValue;
    public ImageView popIcon;
    public TextView leftWord;
    public TextView rightWord;
    /**
     * Track geometry in pixels, filled once by onLayout: lineStart is the x of the track's left
     * end, and unitWidth is the pixels per value step.
     */
    public int lineWidth;
    public int lineStart;
    public float unitWidth;
    public float smallBallRadius;
    public float selectBallRadius;
    public float recommendMarkRadius;
    public OnProgressChangeListener progressListener;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void setProgressChangeListener(OnProgressChangeListener l) {
        this.progressListener = l;
    }

    /**
     * The layout is inflated without attaching and then added once, so every child reference below
     * belongs to this instance's only copy.
     */
    public final void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_progress, this, false);
        selectLine = (ImageView) view.findViewById(R.id.select_line);
        recommendMark = (ImageView) view.findViewById(R.id.recommend_mark);
        progressLine = (ImageView) view.findViewById(R.id.progress_line);
        smallBall = (ImageView) view.findViewById(R.id.small_ball);
        selectBall = (ImageView) view.findViewById(R.id.select_ball);
        popLayout = (RelativeLayout) view.findViewById(R.id.rl_pop);
        popIcon = (ImageView) view.findViewById(R.id.iv_pop_icon);
        selectValue = (TextView) view.findViewById(R.id.tv_select_value);
        leftWord = (TextView) view.findViewById(R.id.left_word_progress);
        rightWord = (TextView) view.findViewById(R.id.right_word_progress);
        addView(view);
    }

    /**
     * Geometry is computed only while lineWidth is still zero, so later layout passes triggered by
     * updateLayout's requestLayout do not recompute it.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (lineWidth == 0) {
            selectBallRadius = selectBall.getMeasuredWidth() / 2f;
            smallBallRadius = smallBall.getMeasuredWidth() / 2f;
            recommendMarkRadius = recommendMark.getMeasuredWidth() / 2f;

            lineWidth = progressLine.getMeasuredWidth();
            // With 0..10 and a 200 px line, each value step is 20 px.
            unitWidth = lineWidth * 1.0F / (maxProgress - minProgress);
            // The track begins after the left label plus the line's own left margin.
            lineStart = ((LayoutParams) progressLine.getLayoutParams()).leftMargin + leftWord.getMeasuredWidth();

            updateLayout(true, false);
        }
    }

    /**
     * 参数选择变化时，更新布局状态
     */
    public final void updateLayout(boolean setDefault, boolean isFirst) {
        // 初始化设置，刻度小球初始位置、推荐选择小球初始位置
        if (setDefault) {
            // Balls and the mark are centred by subtracting their radius, so their centre lands on
            // the value's x.
            LayoutParams params = (LayoutParams) smallBall.getLayoutParams();
            params.leftMargin = (int) (lineStart + (baseProgress - minProgress) * unitWidth - smallBallRadius);

            params = (LayoutParams) recommendMark.getLayoutParams();
            params.leftMargin = (int) (lineStart + (recommendProgress - minProgress) * unitWidth - recommendMarkRadius);
            // Uses INVISIBLE rather than GONE, so the mark keeps its place in the layout.
            recommendMark.setVisibility(recommended ? VISIBLE : INVISIBLE);
        }

        // 刻度选择颜色线
        LayoutParams params = (LayoutParams) selectLine.getLayoutParams();
        float leftMargin = lineStart + (baseProgress - minProgress) * unitWidth;
        float rightMargin = lineStart + (currentProgress - minProgress) * unitWidth;
        // The line runs from base to current in either direction, so min/abs keep its width
        // non-negative when current is below base.
        params.leftMargin = (int) Math.min(leftMargin, rightMargin);
        params.width = (int) Math.abs(rightMargin - leftMargin);

        // 选择点
        params = (LayoutParams) selectBall.getLayoutParams();
        params.leftMargin = (int) (lineStart + (currentProgress - minProgress) * unitWidth - selectBallRadius);

        // pop
        params = (LayoutParams) popLayout.getLayoutParams();
        int popWidth = getPopWidth();
        // The popup is centred over the current value, then clamped to the view width; the clamp
        // to zero runs second, so the left edge wins if the popup is wider than the view. Example:
        // lineStart 20, unitWidth 5, current 10, width 80 gives 20 + 50 − 40 = 30.
        int leftMarginPop = (int) (lineStart + (currentProgress - minProgress) * unitWidth - popWidth / 2f);
        if (leftMarginPop + popWidth > getMeasuredWidth()) {
            leftMarginPop = getMeasuredWidth() - popWidth;
        }
        if (leftMarginPop < 0) {
            leftMarginPop = 0;
        }
        params.leftMargin = leftMarginPop;
        params.width = popWidth;
        // The recommended style adds the icon and uses a smaller left padding.
        if (currentProgress == recommendProgress && recommended) {
            popLayout.setVisibility(VISIBLE);
            popIcon.setVisibility(VISIBLE);
            popLayout.setPadding(DensityUtils.dpToPx(3.0F), DensityUtils.dpToPx(2.0F), DensityUtils.dpToPx(5.0F), DensityUtils.dpToPx(2.0F));
            selectValue.setText(getContext().getResources().getString(R.string.recommend_params, currentProgress - baseProgress));
        } else {
            popIcon.setVisibility(GONE);
            popLayout.setPadding(DensityUtils.dpToPx(5.0F), DensityUtils.dpToPx(2.0F), DensityUtils.dpToPx(5.0F), DensityUtils.dpToPx(2.0F));
            // On the first draw a non-recommended popup starts hidden; later calls leave its
            // visibility to onTouchEvent.
            if (isFirst) {
                popLayout.setVisibility(INVISIBLE);
            }
            selectValue.setText(getContext().getResources().getString(R.string.current_params, currentProgress - baseProgress));
        }
        // The margins were changed on the existing LayoutParams objects, so a new layout pass is
        // needed to apply them.
        requestLayout();
    }

    /**
     * Returns a fixed width in dp, chosen by the sign and digit count of the offset and widened
     * for the recommended style.
     */
    private int getPopWidth() {
        float width = 0;
        int offset = currentProgress - baseProgress;
        boolean diff = currentProgress == recommendProgress && recommended;
        // An offset of 0 matches this first branch, so the range "offset <= 0" below applies only
        // to −1..−9. Example: offset −15, not recommended, gives 86 dp.
        if (offset >= 0 && offset < 10) {
            width = diff ? 88 : 72;
        } else if (offset >= 10 && offset < 100) {
            width = diff ? 94 : 82;
        } else if (offset >= 100) {
            width = diff ? 101 : 87;
        } else if (offset <= 0 && offset > -10) {
            width = diff ? 91 : 78;
        } else if (offset <= -10 && offset > -100) {
            width = diff ? 98 : 86;
        }
        // Offsets of −100 or less match no branch and fall back to the popup's current measured
        // width.
        if (width == 0) {
            return popLayout.getMeasuredWidth();
        }
        return DensityUtils.dpToPx(width);
    }

    /**
     * Returning true on ACTION_DOWN keeps the following MOVE and UP events coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The fraction of the track is scaled to the range and truncated toward zero.
                // Example: lineStart 20, lineWidth 200, range 0..10, x = 125 gives 105/200·10 =
                // 5.25, so 5.
                int progress = minProgress + (int) ((event.getX() - lineStart) / lineWidth * (maxProgress - minProgress));
                if (progress < minProgress) {
                    progress = minProgress;
                } else if (progress > maxProgress) {
                    progress = maxProgress;
                }
                boolean changed = progress != currentProgress;
                // The popup shows while dragging and stays visible after release only at the
                // recommended value.
                if (event.getAction() == MotionEvent.ACTION_MOVE || progress == recommendProgress && recommended) {
                    popLayout.setVisibility(VISIBLE);
                } else {
                    popLayout.setVisibility(INVISIBLE);
                }
                // Visibility is updated even when the value did not change; layout and the
                // listener run only on a real change.
                if (!changed) break;
                currentProgress = progress;
                updateLayout(false, false);
                if (progressListener != null) {
                    progressListener.progressChanged(currentProgress);
                }
                break;
            default:
                return super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * The scale is computed in onLayout from these bounds, so maxProgress must differ from
     * minProgress.
     */
    public void setValues(int minProgress, int maxProgress, int baseProgress, int recommendProgress, int currentProgress, String leftWord, String rightWord, boolean recommended) {
        this.minProgress = minProgress;
        this.maxProgress = maxProgress;
        this.baseProgress = baseProgress;
        this.recommendProgress = recommendProgress;
        this.currentProgress = currentProgress;
        this.leftWord.setText(leftWord);
        this.rightWord.setText(rightWord);
        this.recommended = recommended;
        // Hides the popup before updateLayout when the value is not the recommended one. Passing
        // isFirst = true keeps it hidden there as well.
        if (this.currentProgress != this.recommendProgress) {
            popLayout.setVisibility(INVISIBLE);
        }
        updateLayout(true, true);
    }

    public interface OnProgressChangeListener {
        void progressChanged(int progress);
    }
}
