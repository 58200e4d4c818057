/*
 * A horizontal strip of tab views that keeps the selected tab centred and restyles tabs when the
 * selection changes. The selection lives in TabConfig as a tab number, while the children sit in a
 * different order, so toViewIndex and toTabIndex translate between tab numbers and child
 * positions. onLayout places the children in a row once, with the selected tab centred. Later
 * moves are animated by scrolling the content with the Scroller, driven frame by frame from
 * computeScroll. A horizontal swipe of more than 50 px asks the listener for the neighbouring tab,
 * and switchTab restyles the old and new tabs, records the selection and starts the scroll.
 */
package com.torlelia.zhensuo.module.kyc.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.torlelia.zhensuo.R;

import unnamed.TabConfig;

public class CameraScroller extends ViewGroup {
    /**
     * Set on the first onLayout. From then on onLayout does nothing, so children keep their first
     * positions and all later movement comes from scrolling.
     */
    public boolean laidOut;
    public Scroller scroller;
    /**
     * Duration in milliseconds passed to Scroller.startScroll for each tab change.
     */
    public int scrollDuration = 300;
    /**
     * Child count cached on the first layout. It stays 0 until that layout happens.
     */
    public int childCount;
    public TabChangedListener tabChangedListener;

    public CameraScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns true while a scroll started by switchTab is still running.
        // Each frame scrolls to the current offset and invalidates, which makes drawing call
        // computeScroll again until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
        super.computeScroll();
    }

    /**
     * Applies only the selected style (white, bold, 16sp, selected icon). It neither scrolls nor
     * sets the selected tab. Every child must be a RelativeLayout, or the cast throws.
     */
    public void highlightTab(int index) {
        // getChildAt returns null for a position out of range, so an index with no child returns
        // early.
        RelativeLayout tab = (RelativeLayout) getChildAt(toViewIndex(index));
        if (tab == null) return;

        int childCount = tab.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = tab.getChildAt(i);
            if (child instanceof TextView) {
                TextView text = (TextView) child;
                text.setTextColor(getResources().getColor(R.color.white));
                text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
            if (child instanceof ImageView) {
                ImageView icon = (ImageView) child;
                icon.setImageResource(getTabIcon(index, true));
            }
        }
    }

    /**
     * Shows the tab the page opens on as selected, once the strip is laid out (onLayout has
     * already placed the selected tab).
     */
    public void setInitialTab(int index) {
        highlightTab(index);
    }

    /**
     * Coordinates of the last DOWN and UP events. Only the horizontal distance between them
     * decides a swipe.
     */
    public float downX = 0;
    public float upX = 0;
    public float downY = 0;
    public float upY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only DOWN and UP are examined here, so MOVE events go straight to the children.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = event.getX();
            upY = event.getY();
            // A leftward swipe: for example, down at 300 and up at 200 gives 100, which is over
            // 50, so the next tab is requested if one exists to the right.
            if (downX - upX > 50f) {
                // Before the first layout childCount is still 0, so the tab count serves as the bound.
                int maxTab = childCount == 0 ? (TabConfig.getMaxTab() + 1) : childCount;
                // The bound is checked on child positions, not tab numbers. With 12 children, the
                // selection can advance until its view index reaches 11.
                if (toViewIndex(TabConfig.getSelectedTab()) < maxTab - 1) {
                    selectNextTab();
                    // Returning true consumes the UP, so a child under the finger does not also
                    // treat it as a click.
                    return true;
                }
            } else if (upX - downX > 50f) {
                // A rightward swipe moves back only while the selected tab is not the first child.
                if (toViewIndex(TabConfig.getSelectedTab()) > 0) {
                    selectPreviousTab();
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Steps one child position left and converts the result back to a tab number. For example, tab
     * 0 sits at view 2, so the previous view is 1, which is tab 6. Only the listener is told;
     * TabConfig, the styles and the scroll are not changed here.
     */
    public void selectPreviousTab() {
        if(tabChangedListener != null) {
            tabChangedListener.tabChangeListener(toTabIndex(toViewIndex(TabConfig.getSelectedTab()) - 1));
        }
    }

    public void selectNextTab() {
        // For example, tab 0 at view 2 steps to view 3, which is tab 1.
        if(tabChangedListener != null) {
            tabChangedListener.tabChangeListener(toTabIndex(toViewIndex(TabConfig.getSelectedTab()) + 1));
        }
    }

    /**
     * Returns early if either view is missing, which skips both setting the selected tab and the scroll.
     */
    public final void switchTab(int from, int to) {
        // The old tab is reset first to the unselected style: grey, normal weight, 14sp,
        // unselected icon.
        RelativeLayout tab = (RelativeLayout) getChildAt(toViewIndex(from));
        if (tab == null) return;
        int childCount = tab.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = tab.getChildAt(i);
            if (childAt == null) return;

            if (childAt instanceof TextView) {
                TextView text = (TextView) childAt;
                text.setTextColor(getResources().getColor(R.color.c_999999));
                text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            if (childAt instanceof ImageView) {
                ImageView icon = (ImageView) childAt;
                icon.setImageResource(getTabIcon(from, false));
            }
        }

        // Then the new tab gets the selected style: white, bold, 16sp, selected icon.
        tab = (RelativeLayout) getChildAt(toViewIndex(to));
        if (tab == null) return;
        childCount = tab.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = tab.getChildAt(i);
            if (childAt == null) return;

            if (childAt instanceof TextView) {
                TextView text = (TextView) childAt;
                text.setTextColor(getResources().getColor(R.color.white));
                text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
            if (childAt instanceof ImageView) {
                ImageView icon = (ImageView) childAt;
                icon.setImageResource(getTabIcon(to, true));
            }
        }
        // The selection is recorded only once both tab views were found.
        TabConfig.setSelectedTab(to);

        // The distance is the gap between the right edges of the new and old tab views, so the new
        // tab's right edge lands where the old one's was. For example, with 200 px tabs, moving
        // from view 2 to view 3 gives 200, and the content scrolls 200 px left over
        // scrollDuration.
        int len = tab.getRight() - getChildAt(toViewIndex(from)).getRight();
        scroller.startScroll(getScrollX(), 0, len, 0, scrollDuration);
        // startScroll only sets up the animation. This invalidate starts the computeScroll frames
        // that perform it.
        invalidate();
    }

    @Override
    public void onLayout(boolean changed, int left, int t, int r, int b) {
        if (!laidOut) {
            laidOut = true;
            childCount = getChildCount();
            // space adds up the measured widths of every child before the selected one.
            int currentTab = toViewIndex(TabConfig.getSelectedTab());
            int space = 0;
            for (int i = 0; i < childCount; i++) {
                View view = getChildAt(i);
                if (i < currentTab && view != null) {
                    space += view.getMeasuredWidth();
                }
            }
            // Lay the children out in a row so that the current tab is centred.
            for (int i = 0; i < childCount; i++) {
                View view = getChildAt(i);
                if (view != null) {
                    int left1;
                    if (i != 0) {
                        View prevView = getChildAt(i - 1);
                        left1 = prevView.getRight();
                    } else {
                        // For example, a 1080 px strip with 200 px children and the selection at
                        // view 2: space is 400, so child 0 starts at (1080 - 200) / 2 - 400 = 40.
                        // Child 2 then spans 440 to 640, centred on 540.
                        left1 = (getWidth() - getChildAt(currentTab).getMeasuredWidth()) / 2 - space;
                    }
                    // Every child sits at top 0 and takes the strip's full height, b - t.
                    view.layout(left1, 0, left1 + view.getMeasuredWidth(), b - t);
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with the strip's own specs, which gives the widths onLayout uses.
        // The strip takes the spec sizes as its own size, whatever the mode.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    // Maps a tab index to the position of its view among the children.
    public final int toViewIndex(int tabIndex) {
        // Views 7 and 9 keep their own numbers. Any value outside 0 to 11 is returned unchanged.
        switch (tabIndex) {
            case 0:
                return 2;
            case 1:
                return 3;
            case 2:
                return 0;
            case 3:
                return 6;
            case 4:
                return 5;
            case 5:
                return 4;
            case 6:
                return 1;
            case 7:
                return 7;
            case 8:
                return 10;
            case 9:
                return 9;
            case 10:
                return 11;
            case 11:
                return 8;
            default:
                break;
        }
        return tabIndex;
    }

    // Inverse of toViewIndex.
    public final int toTabIndex(int viewIndex) {
        switch (viewIndex) {
            case 0:
                return 2;
            case 1:
                return 6;
            case 2:
                return 0;
            case 3:
                return 1;
            case 4:
                return 5;
            case 5:
                return 4;
            case 6:
                return 3;
            case 7:
                return 7;
            case 8:
                return 11;
            case 9:
                return 9;
            case 10:
                return 8;
            case 11:
                return 10;
            default:
                break;
        }
        return viewIndex;
    }

    /**
     * Takes a tab number, not a child position. Any number outside 0 to 11 returns 0.
     */
    public final int getTabIcon(int tabIndex, boolean selected) {
        switch (tabIndex) {
            case 0:
                return selected ? R.drawable.icon_face_analysis_selected : R.drawable.icon_face_analysis_unselected;
            case 1:
                return selected ? R.drawable.icon_face_skin_selected : R.drawable.icon_face_skin_unselected;
            case 2:
                return selected ? R.drawable.icon_face_ai_gene_selected : R.drawable.icon_face_ai_gene_unselected;
            case 3:
                return selected ? R.drawable.icon_face_plastic_3d_selected : R.drawable.icon_face_plastic_3d_unselected;
            case 4:
                return selected ? R.drawable.icon_face_plastic_selected : R.drawable.icon_face_plastic_unselected;
            case 5:
                return selected ? R.drawable.icon_face_plastic_preview_selected : R.drawable.icon_face_plastic_preview_unselected;
            case 6:
                return selected ? R.drawable.icon_face_double_eyelid_select : R.drawable.icon_face_double_eyelid_unselect;
            case 7:
                return selected ? R.drawable.icon_face_hair_selected : R.drawable.icon_face_hair_unselected;
            case 8:
                return selected ? R.drawable.icon_face_beauty_pupil_selected : R.drawable.icon_face_beauty_pupil_unselected;
            case 9:
                return selected ? R.drawable.icon_face_eyebrow_selected : R.drawable.icon_face_eyebrow_unselected;
            case 10:
                return selected ? R.drawable.icon_face_beauty_lip_selected : R.drawable.icon_face_beauty_lip_unselected;
            case 11:
                return selected ? R.drawable.icon_face_hair_color_selected : R.drawable.icon_face_hair_color_unselected;
            default:
                return 0;
        }
    }

    public void setOnTabChangedListener(TabChangedListener listener) {
        tabChangedListener = listener;
    }

    /**
     * Called with a tab number, not a child position, when a swipe asks for the neighbouring tab.
     */
    public interface TabChangedListener {
        void tabChangeListener(int index);
    }
}
