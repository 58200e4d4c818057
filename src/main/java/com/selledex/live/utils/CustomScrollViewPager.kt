/*
 * A ViewPager whose swipe paging stays off until setScrollable(true) is called. While it is off,
 * it neither intercepts touch events from its children nor handles its own, so those events go to
 * the children or back up to the parent.
 */
package com.selledex.live.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class CustomScrollViewPager : ViewPager {

    /**
     * Starts false. When false, both touch overrides return false without calling the ViewPager
     * super methods.
     */
    private var scrollable: Boolean = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return scrollable && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return scrollable && super.onTouchEvent(ev)
    }

    /**
     * Takes effect from the next touch event and does not change the current page.
     */
    fun setScrollable(scrollable: Boolean) {
        this.scrollable = scrollable
    }
}
