package com.torlelia.zhensuo.module.home.ui.helper;

/**
 * Scroll callbacks shared by the home and zone feeds.
 */
public class HomeRecyclerViewHelper {

    /**
     * Gets the vertical distance of a scroll or gesture, positive when the content moves up.
     */
    public interface OnRecyclerViewScrollListener {
        void onRecyclerViewScroll(int dy);
    }

    /**
     * Gets the total vertical distance scrolled since the list was shown.
     */
    public interface OnRecyclerViewScrollTotalListener {
        void onRecyclerViewScrollTotal(int totalDy);
    }
}
