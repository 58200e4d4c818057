/*
 * Draws one row of an area filter's left column, inflating its layout into itself. update picks a
 * background and a style from a type constant. The three selected types get a marker, bold 15sp
 * text and their own background. PREVIOUS and NEXT get top and bottom backgrounds with plain 13sp
 * text, and any other value, null included, gets a transparent background. Row text longer than
 * five characters is shortened.
 */
package com.torlelia.zhensuo.common.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.torlelia.zhensuo.R

class AreaFilterLeftItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        const val DEFAULT = 0
        const val SELECTED = 1
        const val PREVIOUS = 2
        const val NEXT = 3
        const val SELECTED_FIRST = 4
        const val SELECTED_LAST = 5
    }

    /**
     * Runs before any getter is used, so the lookups find the inflated children.
     */
    init {
        View.inflate(getContext(), R.layout.view_select_area_filter_left_item, this)
    }

    // The row's views, looked up in the inflated layout.
    private val area_filter_left_item_box: View get() = findViewById<View>(R.id.area_filter_left_item_box)!!
    private val area_filter_left_item_mark: View get() = findViewById<View>(R.id.area_filter_left_item_mark)!!
    private val area_filter_left_item_tv_text: TextView get() = findViewById<TextView>(R.id.area_filter_left_item_tv_text)!!

    /**
     * GONE removes the marker from the layout; the text sizes are in sp.
     */
    private fun setStyle(s: Boolean) {
        area_filter_left_item_mark.visibility = if (s) View.VISIBLE else View.GONE
        area_filter_left_item_tv_text.typeface = if (s) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        area_filter_left_item_tv_text.textSize = if (s) 15F else 13F
    }

    fun update(type: Int?, text: String?) {
        when (type) {
            SELECTED -> {
                area_filter_left_item_box.setBackgroundResource(R.drawable.bg_area_filter_selected)
                setStyle(true)
            }
            PREVIOUS -> {
                area_filter_left_item_box.setBackgroundResource(R.drawable.bg_area_filter_selected_top)
                setStyle(false)
            }
            NEXT -> {
                area_filter_left_item_box.setBackgroundResource(R.drawable.bg_area_filter_selected_bottom)
                setStyle(false)
            }
            SELECTED_FIRST -> {
                area_filter_left_item_box.setBackgroundResource(R.drawable.bg_area_filter_selected_first)
                setStyle(true)
            }
            SELECTED_LAST -> {
                area_filter_left_item_box.setBackgroundResource(R.drawable.bg_area_filter_selected_last)
                setStyle(true)
            }
            else -> {
                // Covers DEFAULT, null and any unknown value.
                area_filter_left_item_box.setBackgroundColor(Color.TRANSPARENT)
                setStyle(false)
            }
        }
        // A null text keeps whatever the row showed before.
        text?.let {
            // Example: a 6-character name keeps its first 4 characters plus "...", giving 7
            // characters, while a 5-character name is shown as is.
            area_filter_left_item_tv_text.text = if (it.length > 5) it.substring(0, 4) + "..." else it
        }
    }

}
