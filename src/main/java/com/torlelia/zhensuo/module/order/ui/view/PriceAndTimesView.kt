/*
 * Inflates a layout with a price text and a count text and sets each one directly. The price
 * string is shown unsplit, unlike in PriceView.
 */
package com.torlelia.zhensuo.module.order.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.torlelia.zhensuo.R

class PriceAndTimesView: RelativeLayout {
    constructor(context: Context?):this(context,null)
    constructor(context: Context?,attrSet:AttributeSet?):this(context,attrSet,0)
    /**
     * The shorter constructors chain here, so each instance inflates its layout during
     * construction.
     */
    constructor(context: Context?,attrSet:AttributeSet?,defStyleAttr:Int):super(context,attrSet,defStyleAttr){
        initView()
    }

    fun initView(){
        View.inflate(context,R.layout.layout_money_and_times_view,this)
    }

    // 设置价格
    fun setPrice(price:String?){
        findViewById<TextView>(R.id.tvMoney).text = price
    }
    // 设置倍数
    fun setTimes(times:Int){
        // For example, times 3 shows "/3次".
        findViewById<TextView>(R.id.tvTimes).text = "/${times}次"
    }
    // 设置倍数是否可见
    fun setTimesVisibility(visibility:Int){
        findViewById<TextView>(R.id.tvTimes).visibility = visibility
    }
}
