/*
 * Coordinates a collapsing header above a tab strip and a pager. Nested scrolls coming up from the
 * inner list first scroll this container until the header (header_view_new) is off screen, and
 * scroll it back once the list reaches its top. onMeasure sizes the pager so the tab strip and
 * pager together fill this view's height, and onLayout records the header height as the distance
 * this container takes over. The constructor installs its own NestedScrollingParentHelper by
 * reflection so that onInterceptTouchEvent can end a non-touch nested scroll when a new touch
 * starts.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.zhensuo.R;

import java.lang.reflect.Field;

public class CustomNestedScrollView extends FixNestedScrollView {

    public static final String TAG = CustomNestedScrollView.class.getSimpleName();
    private int mCanScrollDistance;
    private View mTopView;
    private View mTabView;
    private View mViewPager;
    private int mTabHeight;
    private boolean showTop;
    private NestedScrollingParentHelper helper;

    public CustomNestedScrollView(@NonNull Context context) {
        this(context, null);
    }

    public CustomNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            // The name must match NestedScrollView's private field; if it is missing, helper stays
            // null and the touch-down reset is skipped.
            Field field = NestedScrollView.class.getDeclaredField("mParentHelper");
            field.setAccessible(true);
            helper = new NestedScrollingParentHelper(this);
            field.set(this, helper);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mTopView = findViewById(R.id.header_view_new);
        mTabView = findViewById(R.id.tabView);
        mViewPager = findViewById(R.id.viewpager);

    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        final int actionMasked = action & MotionEvent.ACTION_MASK;
        // On touch down, clear the axes the helper holds for non-touch (fling) nested scrolling,
        // so the new gesture starts without them.
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            if (helper != null) {
                helper.onStopNestedScroll(null, ViewCompat.TYPE_NON_TOUCH);
            }

        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Taken from the header's latest measured height, so it follows header size changes on
        // each layout.
        mCanScrollDistance = mTopView.getMeasuredHeight();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Example: with this view 1800 px tall and the tabs 120 px, the pager gets 1680 px. The
        // second measure applies the new height in this pass, and mTabHeight (initially 0) skips
        // the resize until the tab height changes.
        int tabViewHeight = mTabView.getMeasuredHeight();
        if (mTabHeight != tabViewHeight) {
            ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
            layoutParams.height = CustomNestedScrollView.this.getMeasuredHeight() - tabViewHeight;
            mViewPager.setLayoutParams(layoutParams);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            mTabHeight = tabViewHeight;
        }
    }

    /**
     * Returning false from both fling hooks leaves flings to the child; this container starts none
     * of its own from them.
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {

        return false;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {


        // Example: with a 600 px header, scrollY 550 and dy 80, this container scrolls and reports
        // all 80 px as consumed. showTop covers the reverse: dragging down while scrolled and
        // while rv_content, found inside target, can no longer scroll up.
        boolean hasScrollUp = dy > 0 && getScrollY() < mCanScrollDistance;
        RecyclerView recyclerView = target.findViewById(com.torlelia.zhensuo.R.id.rv_content);
        if (recyclerView != null) {
            showTop = dy < 0 && getScrollY() > 0 && !recyclerView.canScrollVertically(-1);
        } else {
            showTop = false;
        }
        if (hasScrollUp || showTop) {

            scrollBy(0, dy);
            consumed[1] = dy;
        } else {
            // Otherwise the whole pre-scroll is offered to this view's own nested-scrolling parent
            // instead of being consumed here.
            super.dispatchNestedPreScroll(dx, dy, consumed, null, type);
        }
    }

    public int getCanScrollDistance() {
        return mCanScrollDistance;
    }

}
