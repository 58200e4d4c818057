/*
 * A labelled slider built from an inflated layout. It has an active seek bar, a gray copy that
 * replaces it when sliding is disabled, a name label, and a floating "+N" text that follows the
 * thumb. The constructors inflate the layout and look up the views, then a posted task wires the
 * change listener once the seek-bar row has a width. Each progress change mirrors the value onto
 * the gray bar, moves the "+N" text, and reports the fraction of max with the name label to
 * ChangeSeekBarListener. setDefaultValue supplies the label and starting progress, and
 * setEnabledSlide chooses which bar is shown.
 */
package com.selledex.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar

import com.selledex.live.R

import unnamed.DensityUtils

class BeautySeekBar : LinearLayout {

    private var nameText: TextView? = null
    private var indicatorText: TextView? = null
    private var indicatorSeekBar: AppCompatSeekBar? = null
    private var graySeekBar: AppCompatSeekBar? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    fun init(context: Context) {

        val view = View.inflate(context, R.layout.beauty_seekbar, this)
        indicatorSeekBar = view.findViewById(R.id.seek_bar_indicator)
        graySeekBar = view.findViewById(R.id.seek_bar_indicator_gray)
        nameText = view.findViewById(R.id.tv_name)
        indicatorText = view.findViewById(R.id.tv_indicator)
        val lySeekBar = view.findViewById<LinearLayout>(R.id.ly_seek_bar)

        // The indicator position depends on the seek bar layout's width,
        // which is only known after layout, hence the post.
        lySeekBar.post(object : Runnable {
            override fun run() {
                setupIndicator(lySeekBar.width)
            }
        })
    }

    /**
     * The listener keeps this width for good, so the indicator goes on using the old width if the
     * row is resized later. Until this runs, progress changes move nothing and report nothing, and
     * any listener set earlier on the active bar is replaced.
     */
    fun setupIndicator(width: Int) {
        val b = indicatorText!!.layoutParams as LinearLayout.LayoutParams
        indicatorSeekBar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                graySeekBar!!.progress = progress
                val text = "+$progress"

                indicatorText!!.text = text

                // Use the width of the seek bar layout to calculate the indicator text's
                // position.
                val seekw = width
                val range = seekBar.max
                // Example: max 100, progress 50 and width 600 give 0.5 * 600 = 300.
                // DensityUtils.dpToPxFloat(15f) is then subtracted and the result truncated to
                // Int. Progress 0 gives a negative margin.
                val left = (progress.toFloat() / range * seekw - DensityUtils.dpToPxFloat(15f)).toInt()

                // Update the indicator text view's position.
                b.leftMargin = left
                // Reassigning the params makes the view lay out again; changing b on its own would
                // not move the text.
                indicatorText!!.layoutParams = b
                if(listener != null){
                    // Reports the fraction of max, for example 50 of 100 gives 0.5, together with
                    // the current label text.
                    listener!!.onChangeSeekBarListener(progress.toFloat() / range , nameText!!.text as String)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // The indicator text is visible only while the user drags.
                indicatorText!!.visibility = View.VISIBLE
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                indicatorText!!.visibility = View.INVISIBLE
            }
        })
    }

    private var listener:ChangeSeekBarListener? = null

    fun setChangeSeekBarListener(listener: ChangeSeekBarListener) {
        this.listener = listener
    }

    fun setDefaultValue(type: String, progress: Int) {
        nameText!!.text = type
        // The label is set first because the change listener reads it. After setupIndicator has
        // run, this triggers onProgressChanged, which moves the indicator and notifies the
        // listener; before that it only stores the value.
        indicatorSeekBar!!.progress = progress
    }

    fun setEnabledSlide(enabled: Boolean) {
        setStyle(enabled)
    }

    /**
     * Enabled shows the active bar with a white label. Disabled hides the active bar and shows the
     * gray one, with clicks, focus, selection and enabled state off and a c_666666 label.
     */
    private fun setStyle(enabled: Boolean) {
        nameText!!.setTextColor(if (enabled) context.resources.getColor(R.color.white) else context.resources.getColor(R.color.c_666666))
        indicatorSeekBar!!.visibility = if (enabled) View.VISIBLE else View.GONE
        graySeekBar!!.visibility = if (enabled) View.GONE else View.VISIBLE
        graySeekBar!!.isClickable = enabled
        graySeekBar!!.isEnabled = enabled
        graySeekBar!!.isSelected = enabled
        graySeekBar!!.isFocusable = enabled
    }

    interface ChangeSeekBarListener{
        fun onChangeSeekBarListener(float : Float, type: String)
    }

    companion object
}
