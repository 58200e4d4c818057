/*
 * Tracks which cards in a ViewPager reach the screen and hands them to the base tracker's
 * collectExposure. A page-change listener folds the selected position onto the card list and
 * clears per-page state when the page changes. It then runs a visibility check once the scroll has
 * nearly settled. The check reports a whole page as one card when the pager has one child per card
 * or exposure is forced. Otherwise it maps the current page's children onto a slice of cardBeans.
 * exposedPositions is shared by these methods and is cleared on page change, going off screen,
 * pause and reset.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selledex.base.bean.CardBean;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerExposure extends CardExposureTracker {
    public ViewPager viewPager;
    /**
     * Positions already reported on the current page. reportBean uses its size to report a single
     * card only once, and the same list is passed to ExposureUtils and collectExposure.
     */
    public List<Integer> exposedPositions = new ArrayList<>();
    /**
     * Selected page index folded into 0..cardBeans.size()-1. The checks below also use it as the
     * pager child index.
     */
    public int currentPage;
    /**
     * Set by forceExpose and never cleared here, so once it is true every check treats pages as
     * single cards.
     */
    public boolean forced;

    public ViewPagerExposure(ViewPager viewPager) {
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Set by onPageSelected and consumed by the first settling callback, so each selection
            // triggers one check.
            boolean selectedPending = false;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtils.debug(logTag, "off", positionOffset);
                // Only check once the newly selected page has almost settled
                if ((positionOffset > 0 && positionOffset <= 0.02) ||
                        (positionOffset < 1 && positionOffset >= 0.98)) {
                    if (selectedPending) {
                        onAttach();
                        selectedPending = false;
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (cardBeans != null && cardBeans.size() > 0) {
                    if (position >= cardBeans.size()) {
                        // Positions beyond the card count wrap, as in a looping pager: position 7
                        // with 5 cards becomes 2.
                        position = position % cardBeans.size();
                    }
                    // Reselecting the same page keeps its record, so its cards are not reported
                    // again.
                    if (currentPage != position) {
                        exposedPositions.clear();
                    }
                    currentPage = position;
                    selectedPending = true;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public final void reportVisibleChildren(View childView) {
        if (cardBeans != null && cardBeans.size() > 0) {
            if (childView instanceof ViewGroup) {
                ViewGroup childGroup = (ViewGroup) childView;
                // Leaving the screen drops the record, so the cards count again when they return.
                if (!ViewUtils.isVisibleOnScreen(childView)) {
                    exposedPositions.clear();
                    return;
                }
                List<CardBean> visibleData = new ArrayList<>();
                // Index of the first card shown on the current page
                int start = 0;
                // Pages before the current one add their child counts, and a page that is not a
                // group counts as one. The sum is the index of the current page's first card:
                // pages holding 3 and 2 cards put page 2 at index 5.
                for (int i = 0; i < currentPage; i++) {
                    View child = viewPager.getChildAt(i);
                    if (child instanceof ViewGroup) {
                        start += ((ViewGroup) child).getChildCount();
                    } else if (child != null) {
                        start += 1;
                    }
                }
                int end = start + childGroup.getChildCount();
                // If the slice runs past the card list, nothing is reported; the error is logged
                // and a debug alert is shown.
                if (end > cardBeans.size()) {
                    LogUtils.error(logTag, "start =" + start + ", end = " + end + "allData", cardBeans);
                    DebugAlert.show("ViewPager\u7cbe\u51c6\u66dd\u5149\u63d0\u4f9b\u7684\u6570\u636e\u6e90\u6709\u95ee\u9898\uff0c\u8bf7\u786e\u8ba4\uff01");
                    return;
                }
                for (int i = start; i < end; i++) {
                    visibleData .add(cardBeans.get(i));
                }
                reportGroup(childGroup, visibleData);
            } else {
                if (childView == null) {
                    return;
                }
                // A page that is a single view maps to one card, found by the same offset sum as
                // above.
                int position = 0;
                for (int i = 0; i < currentPage; i++) {
                    View child = viewPager.getChildAt(i);
                    if (child instanceof ViewGroup) {
                        position += ((ViewGroup) child).getChildCount();
                    } else if (child != null) {
                        position += 1;
                    }
                }
                reportBean(cardBeans.get(position));
            }
        }
    }

    public final void reportGroup(ViewGroup viewGroup, List<CardBean> visibleData) {
        if (visibleData != null && visibleData.size() > 0) {
            LogUtils.debug(logTag, "childCount = " + viewGroup.getChildCount() + ",  allDataSize ", visibleData.size());
            List<Integer> visiblePositions;
            // RecyclerViews are queried together with their scroll state, and other groups by
            // child positions.
            if (viewGroup instanceof RecyclerView) {
                visiblePositions = ExposureUtils.getVisibleItemPositions((RecyclerView) viewGroup, ((RecyclerView) viewGroup).getScrollState(), exposedPositions);
            } else {
                visiblePositions = ExposureUtils.getVisibleChildPositions(viewGroup, exposedPositions);
            }
            collectExposure(visibleData, visiblePositions, exposedPositions);
        }
    }

    public final void scheduleCheck() {
        final View child = viewPager.getChildAt(currentPage);
        if (child != null) {
            // Posting runs the check later on the child's message queue rather than during this
            // call.
            child.post(new Runnable() {
                @Override
                public void run() {
                    checkVisible(child);
                }
            });
        }
    }

    public final void checkVisible(View childView) {
        if (cardBeans != null && cardBeans.size() > 0) {
            // One card per page: report the current page's card directly
            if (isAllVisible()) {
                // The bound check stops currentPage from indexing past the list when forced
                // exposure is on and page and card counts differ.
                if (currentPage < cardBeans.size()) {
                    reportBean(cardBeans.get(currentPage));
                }
            } else {
                reportVisibleChildren(childView);
            }
        }

    }

    public final void reportBean(CardBean card) {
        if (ViewUtils.isVisibleOnScreen(viewPager)) {
            // A single-card page is reported once. The first call adds position 0, and later calls
            // see one entry and skip until the record is cleared.
            if (exposedPositions.size() != 1) {
                exposedPositions.add(0);
                List<Integer> p = new ArrayList<>();
                p.add(0);
                List<CardBean> i = new ArrayList<>();
                i.add(card);
                collectExposure(i, p, exposedPositions);
            }
        } else {
            exposedPositions.clear();
        }
    }

    @Override
    public void onAttach() {
        View childView = viewPager.getChildAt(currentPage);
        checkVisible(childView);
    }

    @Override
    public void onPause() {
        exposedPositions.clear();
        if (cardBeans != null && cardBeans.size() > 0) {
            // Re-syncs the page from the pager: item 12 with 5 cards gives page 2.
            currentPage = viewPager.getCurrentItem() % cardBeans.size();
        }
    }

    @Override
    public void resetCounters() {
        // onReport calls the base resetCounters directly, not this override, so there is no
        // recursion; the page record is cleared afterwards.
        onReport();
        exposedPositions.clear();
    }

    @Override
    public void onReport() {
        super.resetCounters();
        exposureCards.clear();
    }

    public void forceExpose() {
        forced = true;
    }

    public final boolean isAllVisible() {
        // True when the pager's child count equals the card count; callers check cardBeans for
        // null first.
        return this.viewPager.getChildCount() == cardBeans.size() || forced;
    }

    @Override
    public void onDetach() {
        // Posting to the pager here, then to the child in scheduleCheck, delays the check by two
        // queue passes.
        this.viewPager.post(new Runnable() {
            @Override
            public void run() {
                scheduleCheck();
            }
        });
    }
}
