package com.torlelia.zhensuo.module.zone.ui.view;

/**
 * Told by a group feed how its list scrolls, so the page can hide or show its floating button.
 */
public interface OnScrollListener {
    /** The list scrolls up (towards later items). */
    void upScroll();

    /** The list scrolls down (back towards the top). */
    void downScroll();

    /** The list stopped scrolling. */
    void stopScroll();
}
