/*
 * Inflates a layout holding a description label and a PriceView, then restyles both on demand.
 * setWordsFontColor sets the label's text, color, size and typeface. setPriceFontColor splits a
 * price string at its first dot into an integer part and a fraction part. It writes those parts,
 * with size, color and fake bold, straight into the PriceView's child text views instead of
 * calling PriceView.setPrice.
 */
package com.torlelia.zhensuo.module.order.ui.view

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.torlelia.zhensuo.R

/**
 * Description: 用来展示支付不同价格的类（价格、类型、样式的改变）
 */
class BeautyCardPriceView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.layout_money_view_beauty_card, this)
    }

    /**
     * Description: 设置代表价格类型的描述词的样式
     */
    fun setWordsFontColor(words: String, textSize: Float, colorId: Int, tf: Typeface) {
        findViewById<TextView>(R.id.tv_order_pay_price_desc).text = words
        // colorId is resolved as a color resource id through resources.getColor, so a raw ARGB
        // value does not belong here.
        findViewById<TextView>(R.id.tv_order_pay_price_desc).setTextColor(resources.getColor(colorId))
        // The textSize setter treats the value as scaled sp units.
        findViewById<TextView>(R.id.tv_order_pay_price_desc).textSize = textSize
        findViewById<TextView>(R.id.tv_order_pay_price_desc).setTypeface(tf)
    }


    /**
     * Description: 设置价格类型
     * colorId 颜色
     * price 价格
     * unitTextSize ¥文字大小
     * moneyTextSize 整数文字大小
     * dotTextSize 小数文字大小
     * withComma 是否带逗号
     */
    fun setPriceFontColor(colorId: Int, price: String, unitTextSize: Float, moneyTextSize: Float, dotTextSize: Float, withComma: Boolean, fakeBold: Boolean) {
        var price1 = price
        // Only the size and color of the currency symbol view are changed here, and its text is
        // left as it was.
        findViewById<PriceView>(R.id.order_pay_price).findViewById<TextView>(R.id.tvMoneyUnit).textSize = unitTextSize
        findViewById<PriceView>(R.id.order_pay_price).findViewById<TextView>(R.id.tvMoneyUnit).setTextColor(resources.getColor(colorId))

        // An empty price is shown as 0.00 and is then split like any other value.
        if (TextUtils.isEmpty(price)) {
            price1 = "0.00"
        }
        // With no dot, the whole string is the integer part and the fraction is empty. For
        // example, "12.5" gives index 2, so "12" and ".5" are shown, and "30" gives "30" and "".
        val dotIndex = price1.indexOf(".").let { if (it < 0) price1.length else it }
        findViewById<PriceView>(R.id.order_pay_price).findViewById<TextView>(R.id.tvMoney).text = price1.substring(0, dotIndex)
        findViewById<PriceView>(R.id.order_pay_price).findViewById<TextView>(R.id.tvMoney).textSize = moneyTextSize
        findViewById<PriceView>(R.id.order_pay_price).findViewById<TextView>(R.id.tvMoney).setTextColor(resources.getColor(colorId))
        findViewById<PriceView>(R.id.order_pay_price).findViewById<TextView>(R.id.tvMoney).paint.isFakeBoldText = fakeBold

        findViewById<PriceView>(R.id.order_pay_price).findViewById<TextView>(R.id.tvMoneyDot).textSize = dotTextSize
        // The comma is appended after the fraction part, so "8.50" shows as "8" and ".50，".
        if (withComma) {
            findViewById<PriceView>(R.id.order_pay_price).findViewById<TextView>(R.id.tvMoneyDot).text = price1.substring(dotIndex, price1.length) + "，"
        } else {
            findViewById<PriceView>(R.id.order_pay_price).findViewById<TextView>(R.id.tvMoneyDot).text = price1.substring(dotIndex, price1.length)
        }
        findViewById<PriceView>(R.id.order_pay_price).findViewById<TextView>(R.id.tvMoneyDot).setTextColor(resources.getColor(colorId))
        findViewById<PriceView>(R.id.order_pay_price).findViewById<TextView>(R.id.tvMoneyDot).paint.isFakeBoldText = fakeBold
    }
}
