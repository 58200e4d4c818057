/*
 * Shows a ViewPager banner with a row of dot indicators, and can turn the pages on a timer. The
 * current page's dot is stretched to dotsWidthFactor times its size and tinted with the selected
 * color. Callers pass an adapter and the real page count to setViewPagerAdapter, which sizes the
 * dot row. Pager positions map onto dots by position modulo pointSize, so the adapter may report
 * many more items than there are real pages. While the pager scrolls, a listener shares the extra
 * width between the outgoing and incoming dot in proportion to the offset and derives each dot's
 * color from its width. Auto play is a self-rescheduling Handler message that touch, detach and
 * visibility changes cancel or restart.
 */
package com.torlelia.zhensuo.common.view;

import android.animation.ArgbEvaluator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torlelia.zhensuo.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;

/**
 * 渐变圆点效果
 * 过渡值 fraction = (value - dotsSize) / (dotsSize * (dotsWidthFactor - 1.0F))
 * value = dotsSize 时过渡值为 0，value = dotsSize * dotsWidthFactor 时过渡值为 1
 */

public class GradualBannerSplitView extends RelativeLayout implements View.OnTouchListener {

    public static final float DEFAULT_WIDTH_FACTOR = 2.5F;
    public static final int BANNER_MAX_COUNT = 1024;
    private static final int DEFAULT_POINT_COLOR = 0xFF00FFFF;
    /**
     * Initialized after the RelativeLayout constructor returns and before init runs, so resources
     * are already available here.
     */
    private final int DEFAULT_SELECTED_POINT_COLOR = getResources().getColor(R.color.c_4ABAB4);
    private int timeInterval = 3000;
    /**
     * The what value of the auto-play message; every post and removal on the handler uses it.
     */
    private int LOOP_MESSAGE = 254;
    private ViewPager viewPager;
    private LinearLayout mdotsLinearLayout;
    private List<ImageView> dots;
    private int dotsColor;
    private float dotsSize;
    private float dotsCornerRadius;
    private float dotsSpacing;
    private float dotsWidthFactor;
    /**
     * Number of real pages and dots; the page-to-dot math divides by it, so it must be positive
     * before paging or setInfiniteCarousel(true, ...).
     */
    protected int pointSize;
    private ViewPager.OnPageChangeListener pageChangedListener;
    /**
     * Pager position chosen by setInfiniteCarousel; its remainder modulo pointSize decides which
     * dot setUpCircleColors draws as selected.
     */
    private int currentPage;
    /**
     * Index of the dot the scroll logic currently treats as selected; it is kept between calls so
     * the old dot can be reset to normal width.
     */
    private int scrollCurrentPage;
    private boolean isAuto;
    private int selectedDotsColor;

    public GradualBannerSplitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GradualBannerSplitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public GradualBannerSplitView(Context context) {
        super(context);
        init(context, null);
    }


    /**
     * Appends count dots, keeping the dots list and the children of mdotsLinearLayout in the same
     * order so that index i refers to the same dot in both.
     */
    private void addDots(int count) {
        for (int i = 0; i < count; i++) {
            View dotRootView = LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_gradual_dot, this, false);
            //设置大小间距
            ImageView dotView = dotRootView.findViewById(R.id.dot);
            // The cast requires the dot in layout_gradual_dot to have a RelativeLayout parent;
            // width and height both start at dotsSize, so a new dot is unselected.
            RelativeLayout.LayoutParams params = (LayoutParams) dotView.getLayoutParams();
            params.width = params.height = (int) dotsSize;
            params.setMargins((int) dotsSpacing, 0, (int) dotsSpacing, 0);
            ((GradientDrawable) dotView.getBackground()).setCornerRadius(dotsCornerRadius);
            ((GradientDrawable) dotView.getBackground()).setColor(dotsColor);


            dots.add(dotView);

            mdotsLinearLayout.addView(dotRootView);
        }
    }

    /**
     * Inflates the pager and dot row into this view and sets defaults of 16dp dots, 4dp margins,
     * half-size corner radius and a 2.5 width factor; XML attributes override these.
     */
    private void init(Context context, AttributeSet attrs) {
        dots = new ArrayList<>();
        View view = View.inflate(context, R.layout.layout_gradual_spit_banner_view, this);

        viewPager = view.findViewById(R.id.autoSlide_vp_images);
        mdotsLinearLayout = view.findViewById(R.id.autoSlide_ll_points);
        //初始化默认尺寸
        dotsSize = DensityUtils.dp2px(16.0F);
        dotsSpacing = DensityUtils.dp2px(4.0F);
        dotsCornerRadius = dotsSize / 2;
        dotsWidthFactor = 2.5f;

        dotsColor = DEFAULT_POINT_COLOR;
        selectedDotsColor = DEFAULT_SELECTED_POINT_COLOR;
        if (attrs != null) {
            //有定制情况重载默认属性
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DotsIndicator);
            // Attributes are read by index within the DotsIndicator styleable: 0 color, 1 corner
            // radius, 2 selected color, 3 size, 4 spacing, 5 width factor.
            dotsColor = a.getColor(0, DEFAULT_POINT_COLOR);
            selectedDotsColor =
                    a.getColor(2, DEFAULT_SELECTED_POINT_COLOR);
            // The dots list is still empty at this point, so this call draws nothing.
            setUpCircleColors();

            dotsWidthFactor = a.getFloat(5, DEFAULT_WIDTH_FACTOR);
            // A factor below 1 would make the selected dot narrower than the others, so it falls
            // back to 2.5.
            if (dotsWidthFactor < 1.0F) {
                dotsWidthFactor = DEFAULT_WIDTH_FACTOR;
            }
            dotsSize = a.getDimension(3, dotsSize);
            // The default radius follows the size just read, and the result is truncated to whole
            // pixels.
            dotsCornerRadius = (int) a.getDimension(1, dotsSize / 2);

            dotsSpacing = a.getDimension(4, dotsSpacing);

            a.recycle();
        } else {
            setUpCircleColors();
        }

        // Only the layout editor preview gets five placeholder dots; at run time dots come from
        // refreshDots.
        if (isInEditMode()) {
            addDots(5);
        }
    }

    /**
     * Grows or shrinks the dot row to exactly pointSize dots, then rebuilds the selection state
     * and scroll listener; without an adapter it only logs.
     */
    private void refreshDots() {
        if (viewPager != null && viewPager.getAdapter() != null) {
            final int dotsCount = dots.size();
            final int dotsToAdd = pointSize - dotsCount;

            if (dotsToAdd > 0) {
                addDots(dotsToAdd);
            } else if (dots.size() > pointSize) {
                removeDots(dots.size() - pointSize);
            }
            // A single page, or none, needs no indicator, so the row is hidden.
            if (dots.size() <= 1) {
                mdotsLinearLayout.setVisibility(View.GONE);
            } else {
                mdotsLinearLayout.setVisibility(View.VISIBLE);
            }
            setUpDotsAnimators();
        } else {
            Log.e(GradualBannerSplitView.class.getSimpleName(), "ViewPager or Adapter is null!");
        }
    }

    /**
     * Removes dots from the end in both the layout and the list, relying on the matching order set
     * up by addDots.
     */
    private void removeDots(int count) {
        for (int i = 0; i < count; i++) {
            final int lastIndex = mdotsLinearLayout.getChildCount() - 1;
            mdotsLinearLayout.removeViewAt(lastIndex);
            dots.remove(dots.size() - 1);
        }
    }

    /**
     * Resets every dot to the unselected color and normal width, then widens and tints the one at
     * currentPage % pointSize; an empty list skips the modulo entirely.
     */
    private void setUpCircleColors() {
        if (dots != null) {

            for (int i = 0; i < dots.size(); i++) {
                ImageView iv = dots.get(i);
                ((GradientDrawable) iv.getBackground()).setColor(dotsColor);
                // For example, with pointSize 5 and currentPage 515, dot 0 is selected.
                if (currentPage % pointSize == i) {
                    //选中
                    ViewGroup.LayoutParams params = iv.getLayoutParams();
                    params.width = (int) (dotsSize * dotsWidthFactor);
                    iv.setLayoutParams(params);
                    ((GradientDrawable) iv.getBackground()).setColor(selectedDotsColor);
                } else {
                    ViewGroup.LayoutParams params = iv.getLayoutParams();
                    params.width = (int) dotsSize;
                    iv.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * Moves the wide dot from the old scrollCurrentPage to the pager's current dot, then replaces
     * the page-change listener and touch listener.
     */
    private void setUpDotsAnimators() {

        if ((viewPager != null) && (viewPager.getAdapter() != null) && (pointSize > 0)) {
            //旧的位置复位
            if (scrollCurrentPage < dots.size()) {
                View v = dots.get(scrollCurrentPage);
                if (v != null) {
                    LayoutParams params = (LayoutParams) v.getLayoutParams();
                    params.width = (int) dotsSize;
                    v.setLayoutParams(params);
                }
            }
            //设置当前位置
            scrollCurrentPage = viewPager.getCurrentItem() % pointSize;

            // If the pager points past the last dot, the last dot is used and the pager is moved
            // back to currentPage without animation.
            if (scrollCurrentPage >= dots.size()) {
                //越界时回退到最后一个圆点并恢复当前页
                scrollCurrentPage = dots.size() - 1;
                viewPager.setCurrentItem(currentPage,false);
            }

            View v = dots.get(scrollCurrentPage);
            if (v != null) {
                LayoutParams params = (LayoutParams) v.getLayoutParams();
                params.width = (int) (dotsSize * dotsWidthFactor);
                v.setLayoutParams(params);
            }

            // The listener is recreated on each call, so the previous one is removed first;
            // otherwise several listeners would resize the same dots.
            if (pageChangedListener != null) {
                viewPager.removeOnPageChangeListener(pageChangedListener);
            }

            // Widths and colors are finally redrawn from currentPage, which takes precedence over
            // the widening just above.
            setUpCircleColors();
            setUpOnPageChangedListener();
            viewPager.addOnPageChangeListener(pageChangedListener);
            viewPager.setOnTouchListener(this);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Dots are rebuilt on every attach, so the row matches pointSize even if it changed while
        // the view was detached.
        refreshDots();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending auto-play steps so the handler does not keep stepping a detached pager.
        changeLocationHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Pressing or dragging pauses auto play and keeps parents from stealing the gesture;
        // lifting or cancelling restores both.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                //请求父控件不要拦截事件(包括down和move事件)
                viewPager.requestDisallowInterceptTouchEvent(true);
                if (isAuto) {
                    stopCarousel();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                viewPager.requestDisallowInterceptTouchEvent(false);
                if (isAuto) {
                    startCarousel();
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the ViewPager still performs its own
        // scrolling.
        return false;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // INVISIBLE cancels pending steps, and becoming VISIBLE again restarts the timer when auto
        // play is on.
        if (visibility == View.VISIBLE) {
            if (isAuto) {
                startCarousel();
            }
        } else if (visibility == View.INVISIBLE) {
            changeLocationHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 设置Banner高度
     */
    public void setBannerHeight(int height) {
        // A height of 0 means wrap content; either way the new params replace any rules or margins
        // the pager had from XML.
        if (height == 0) {
            viewPager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        } else {
            viewPager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        }
    }

    public void setInfiniteCarousel(boolean isInfinite, boolean isAuto) {
        this.isAuto = isAuto;
        // In infinite mode the pager starts far from position 0, so the user can scroll backwards
        // many pages.
        currentPage = isInfinite ? getStartSelectItem() : 0;
        viewPager.setCurrentItem(currentPage, false);
        if (viewPager.getAdapter() != null) {
            // The adapter is told to refresh after the position change so it can redraw its pages.
            viewPager.getAdapter().notifyDataSetChanged();
        }
        if (isAuto) {
            startCarousel();
        }
    }

    private int getStartSelectItem() {
        // Returns the first multiple of pointSize at or above 512, so the first page shows dot 0:
        // pointSize 5 gives 515, pointSize 4 gives 512. A pointSize of 0 throws
        // ArithmeticException.
        int currentItem = 512;
        if (currentItem % pointSize == 0) {
            return currentItem;
        }
        do {
            currentItem++;
        } while (currentItem % pointSize != 0);
        return currentItem;
    }

    /**
     * Must be called before setInfiniteCarousel; it sets the dot count that refreshDots and all
     * later modulo math use.
     */
    public void setViewPagerAdapter(PagerAdapter adapter, int pointSize) {
        viewPager.setAdapter(adapter);
        this.pointSize = pointSize;
        refreshDots();
    }

    /**
     * The handler binds to the looper of the thread that builds the view, so each step runs there.
     */
    @SuppressLint("HandlerLeak")
    private Handler changeLocationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == LOOP_MESSAGE) {
                // Advances one page without animation, then schedules the next step after
                // timeInterval ms.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, false);
                // Removing before posting keeps at most one step queued, even if startCarousel
                // posted one as well.
                changeLocationHandler.removeMessages(LOOP_MESSAGE);
                changeLocationHandler.sendEmptyMessageDelayed(LOOP_MESSAGE, timeInterval);
            }
        }

    };

    /** The auto-play step, in milliseconds. */
    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    /**
     * Restarts the countdown: the first step comes a full timeInterval after this call.
     */
    public void startCarousel() {
        changeLocationHandler.removeMessages(LOOP_MESSAGE);
        changeLocationHandler.sendEmptyMessageDelayed(LOOP_MESSAGE, timeInterval);
    }

    public void stopCarousel() {
        changeLocationHandler.removeMessages(LOOP_MESSAGE);
    }


    private void setUpOnPageChangedListener() {
        pageChangedListener = new ViewPager.OnPageChangeListener() {
            // Dot index from the previous scroll callback; it is the fallback when the computed
            // dot jumps by more than one.
            private int lastPage;

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                //动态设置定制值
                setUpCircleColors();
                // position is the left page of the visible pair, so offsetPage is the dot being
                // left when moving forward.
                int offsetPage = position % pointSize;
                scrollCurrentPage = currentPage % pointSize;
                // Adopts offsetPage when the scroll has settled on another page or the left page
                // has moved past the current dot, shrinking the old dot first.
                if (((offsetPage != scrollCurrentPage) && (offset == 0.0F)) || (scrollCurrentPage < offsetPage)) {
                    setDotWidth(dots.get(scrollCurrentPage), (int) dotsSize);
                    scrollCurrentPage = offsetPage;
                }

                //跨度大于1时回退到上一次的位置
                if (Math.abs(scrollCurrentPage - offsetPage) > 1) {
                    // Wrapping between the last and first dot, for example 4 and 0 with five dots,
                    // would jump across the row, so the previous dot index is used instead.
                    setDotWidth(dots.get(scrollCurrentPage), (int) dotsSize);
                    scrollCurrentPage = lastPage;
                }
                ImageView fadeOutCircleView = dots.get(scrollCurrentPage);
                ImageView fadeInCircleView = null;
                //避免下标越界
                if ((scrollCurrentPage == offsetPage) && (scrollCurrentPage + 1 < dots.size())) {
                    // Moving forward, the next dot grows; on the last dot there is no next one, so
                    // only the last dot shrinks. Moving back, the previous dot grows as the offset
                    // falls.
                    fadeInCircleView = dots.get(scrollCurrentPage + 1);
                } else if (scrollCurrentPage > offsetPage) {
                    fadeInCircleView = fadeOutCircleView;
                    fadeOutCircleView = dots.get(scrollCurrentPage - 1);
                }
                // The two widths share the extra size: with 16px dots, a factor of 2.5 and an
                // offset of 0.4, the outgoing dot becomes 16 + 24*0.6 = 30px and the incoming dot
                // 16 + 24*0.4 = 25px.
                setDotWidth(fadeOutCircleView, (int) (dotsSize + dotsSize * (dotsWidthFactor - 1) * (1 - offset)));
                if (fadeInCircleView != null) {
                    setDotWidth(fadeInCircleView, (int) (dotsSize + dotsSize * (dotsWidthFactor - 1) * (offset)));
                }
                lastPage = offsetPage;
            }

            // Sets the width, then derives the color from that width so size and tint change
            // together.
            private void setDotWidth(ImageView imageView, int width) {
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = width;
                imageView.setLayoutParams(params);
                //设置底色
                final ArgbEvaluator evaluator = new ArgbEvaluator();
                // fraction is 0 at normal width and 1 at full width: a 30px dot of size 16 with
                // factor 2.5 gives (30-16)/24 ≈ 0.58. Below 1.3 times the size, about 20.8px here,
                // the plain unselected color is forced.
                final int colorStart = dotsColor;
                final int colorEnd = selectedDotsColor;

                //动态计算过渡值
                float fraction = (params.width - dotsSize) / (dotsSize * (dotsWidthFactor - 1));
                //按过渡值取颜色，完成渐变效果
                int colorTransition = (int) evaluator.evaluate(fraction, colorStart, colorEnd);
                ((GradientDrawable) imageView.getBackground()).setColor(colorTransition);
                //宽度不足圆点尺寸1.3倍时使用未选中颜色
                if (params.width / dotsSize < 1.3) {
                    ((GradientDrawable) imageView.getBackground()).setColor(dotsColor);
                }
            }

            @Override
            public void onPageSelected(int page) {
            }

            @Override
            public void onPageScrollStateChanged(int scroll_state) {
            }
        };
    }

    /**
     * 设置指示器高度
     */
    public void setBannerIndicatorHeight(int paddingTop, int paddingBottom) {
        // Arguments are in dp and become top and bottom padding in pixels; horizontal padding is
        // set to zero.
        mdotsLinearLayout.setPadding(0, DensityUtils.dp2px(paddingTop), 0, DensityUtils.dp2px(paddingBottom));
    }
}
