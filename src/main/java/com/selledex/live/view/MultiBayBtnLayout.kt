/*
 * A two-button row inflated from a layout. Clicks on the "once" and "over" containers are
 * forwarded to OnMultiBayBtnListener, bindBean fills three text views from a WelfareOverBayBean,
 * and setLayoutType resizes both containers. Both configuration methods return this so they can be
 * chained after construction. The listener is read at click time, so it can be assigned after
 * init.
 */
package com.selledex.live.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.selledex.live.R
import com.selledex.live.bean.WelfareOverBayBean

import kotlin.jvm.JvmOverloads

import unnamed.DensityUtils

class MultiBayBtnLayout @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(
    context,
    attrs,
    defStyleAttr
) {
    var onMultiBayBtnListener: OnMultiBayBtnListener? = null

    init {
        View.inflate(context,R.layout.view_multi_bay_btn,this)
        findViewById<ConstraintLayout>(R.id.multi_bay_layout_once).setOnClickListener {
            onMultiBayBtnListener?.onOnceClick()
        }
        findViewById<ConstraintLayout>(R.id.multi_bay_layout_over).setOnClickListener {
            onMultiBayBtnListener?.onOverCLick()
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindBean(bean:WelfareOverBayBean?):MultiBayBtnLayout{
        // With a null bean, the safe calls yield null and toString() puts the text "null" in each
        // price view, and the count view shows "null次".
        findViewById<TextView>(R.id.multi_bay_btn_single_price).text = bean?.single_price.toString()
        findViewById<TextView>(R.id.multi_bay_btn_over_buy_price).text = bean?.over_by_price.toString()
        findViewById<TextView>(R.id.multi_bay_btn_over_by_num).text = "${bean?.over_by_num}次"
        return this
    }

    fun setLayoutType(type:Int):MultiBayBtnLayout{
        val onceLayoutParams = findViewById<ConstraintLayout>(R.id.multi_bay_layout_once).layoutParams as LayoutParams
        val overLayout = findViewById<ConstraintLayout>(R.id.multi_bay_layout_over)
        val overLayoutParams = overLayout.layoutParams as LayoutParams


        // Type 0 makes both containers 30 dp high and 110 dp wide. Types 1 and 2 set only the
        // height, to 37 dp, and keep the width. Any other value changes nothing, though the params
        // are still reassigned.
        when(type){
            0 -> {
                onceLayoutParams.height = DensityUtils.dp2px(30f)
                onceLayoutParams.width= DensityUtils.dp2px(110f)
                overLayoutParams.height = DensityUtils.dp2px(30f)
                overLayoutParams.width= DensityUtils.dp2px(110f)
            }
            1 -> {
                onceLayoutParams.height = DensityUtils.dp2px(37f)
                overLayoutParams.height = DensityUtils.dp2px(37f)
            }
            2 -> {
                onceLayoutParams.height = DensityUtils.dp2px(37f)
                overLayoutParams.height = DensityUtils.dp2px(37f)
            }
            else -> {}
        }
        // Reassigning the params is what requests a new layout, so the new sizes show on screen.
        findViewById<ConstraintLayout>(R.id.multi_bay_layout_once).layoutParams =onceLayoutParams
        findViewById<ConstraintLayout>(R.id.multi_bay_layout_over).layoutParams =overLayoutParams
        return this
    }

    interface OnMultiBayBtnListener {
        fun onOnceClick()
        fun onOverCLick()
    }

    companion object

}
