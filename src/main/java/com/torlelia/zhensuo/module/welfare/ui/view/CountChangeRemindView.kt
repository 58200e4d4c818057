/*
 * Shows one reminder line, inflated from its layout, saying that buying past a quantity limit ends
 * a discount. Callers set the text directly or build it from a purchase limit and SKU status. They
 * can shrink the font and switch the view between visible, invisible and gone.
 */
package com.torlelia.zhensuo.module.welfare.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.torlelia.zhensuo.R

class CountChangeRemindView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {}

    init {
        View.inflate(context, R.layout.view_countchange_remind_layout, this)
    }

    /**
     * A null text keeps whatever the label showed before, but the view is still made visible.
     */
    fun showRemindText(text: String?) {
        if (text != null) {
            findViewById<TextView>(R.id.count_change_remind_tv).text = text
        }
        visibility = VISIBLE
    }

    @SuppressLint("SetTextI18n")
    fun showPurchaseLimitText(purchaseLimit: Int, skuStatus: Int) {
        when (skuStatus) {
            1, 2 -> {
                findViewById<TextView>(R.id.count_change_remind_tv).text = "购买超过${purchaseLimit}件时，不再享受当前优惠"
                visibility = VISIBLE
            }
            3 -> {
                findViewById<TextView>(R.id.count_change_remind_tv).text = "购买超过${purchaseLimit}件时，不再享受新人首单优惠"
                visibility = VISIBLE
            }
            6 -> {
                findViewById<TextView>(R.id.count_change_remind_tv).text = "购买超过${purchaseLimit}件时，不再享受当前优惠"
                visibility = VISIBLE
            }
            else -> {
                findViewById<TextView>(R.id.count_change_remind_tv).text = "购买超过${purchaseLimit}件时，不再享受优惠"
                visibility = VISIBLE
            }
        }
    }

    /**
     * 0 sets 12sp and 1 sets 11sp; any other value leaves the size unchanged.
     */
    fun setTypeStyle(showType: Int) {
        when (showType) {
            0 -> findViewById<TextView>(R.id.count_change_remind_tv).textSize = 12f
            1 -> findViewById<TextView>(R.id.count_change_remind_tv).textSize = 11f
        }
    }

    fun hide() {
        visibility = GONE
    }

    fun makeInvisible() {
        visibility = INVISIBLE
    }
}
