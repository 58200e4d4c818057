/*
 * Scroll view that can take a drag away from its children. It records the pointer position on each
 * down and move, judges each move step vertical when its Y change beats its X change, and
 * intercepts only when intercept is set and the step is vertical; otherwise the parent class
 * decides.
 */
package com.torlelia.zhensuo.module.recruit.view.wdiget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.torlelia.zhensuo.common.view.FixNestedScrollView

class MyScrollView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FixNestedScrollView(context, attrs, defStyleAttr) {

    var lastX = 0f
    var lastY = 0f
    var verticalScroll = true
    var intercept = false



    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = ev.x
                lastY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                if (ev.action == MotionEvent.ACTION_MOVE) {
                    if (lastX >= 0 && lastY >= 0) {
                        // A step of 3 px in X and 8 px in Y counts as vertical.
                        verticalScroll = Math.abs(ev.x - lastX) < Math.abs(ev.y - lastY)
                    }

                    lastX = ev.x
                    lastY = ev.y
                    if (intercept && verticalScroll) {
                        return true
                    }
                }

            }

        }
        return super.onInterceptTouchEvent(ev)
    }
}
