package com.selledex.live.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class CustomScrollViewPager : ViewPager {

    /**
     * Starts false. Both touch overrides return this flag directly and never call the ViewPager
     * super methods.
     */
    private var scrollable: Boolean = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Returning false lets touch events pass on to the child pages.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return scrollable
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return scrollable
    }

    fun setScrollable(scrollable: Boolean) {
        this.scrollable = scrollable
    }
}
