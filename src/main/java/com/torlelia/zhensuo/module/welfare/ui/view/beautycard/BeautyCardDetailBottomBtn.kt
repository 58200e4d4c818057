/*
 * Shows a bottom buy bar that is either a plain buy button or, when the SKU has a discount, a
 * coupon box with an estimated post-coupon price. Exactly one of the two is visible at a time, and
 * setBean and setHasDiscount decide which. Both of them send clicks to the same buy callback.
 * setOutOfStock overrides that choice, showing the plain button with out-of-stock text and a grey
 * background. Views are looked up on every access and unwrapped with !!, so each id must exist in
 * the inflated layout.
 */
package com.torlelia.zhensuo.module.welfare.ui.view.beautycard

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import android.widget.RelativeLayout

import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.module.welfare.bean.beautycard.BeautyCardDetailBean


/**
 * 立即购买Btn
 */
class BeautyCardDetailBottomBtn @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    init {
        // Inflation must happen before any getter below is used, since each one searches this
        // layout and throws on a missing id.
        View.inflate(context, R.layout.view_beauty_card_detail_bottom_btn, this)
    }

    // The views, looked up in the inflated layout.
    private val beauty_card_detail_bottom_btn_tv: TextView get() = findViewById<TextView>(R.id.beauty_card_detail_bottom_btn_tv)!!
    private val beauty_card_detail_bottom_iv_consultation: View get() = findViewById<View>(R.id.beauty_card_detail_bottom_iv_consultation)!!
    private val beauty_card_detail_bottom_tv_consultation: View get() = findViewById<View>(R.id.beauty_card_detail_bottom_tv_consultation)!!
    private val beauty_card_detail_sku_coupon_bottom_box: View get() = findViewById<View>(R.id.beauty_card_detail_sku_coupon_bottom_box)!!
    private val beauty_card_detail_sku_coupon_discount: TextView get() = findViewById<TextView>(R.id.beauty_card_detail_sku_coupon_discount)!!

    /**
     * 是否展示有券优惠的底部
     */
    fun setHasDiscount(hasDiscount: Boolean?) {
        // A null flag counts the same as false, so a bean without discount data falls back to the
        // plain button.
        beauty_card_detail_sku_coupon_bottom_box.visibility = if (hasDiscount == true) View.VISIBLE else View.GONE
        beauty_card_detail_bottom_btn_tv.visibility = if (hasDiscount == true) View.GONE else View.VISIBLE
    }

    @SuppressLint("SetTextI18n")
    fun setBean(bean: BeautyCardDetailBean.BeautyCartBean?) {
        // Visibility is updated even for a null bean. The price text is only rewritten when a
        // discount exists, so the hidden box keeps the last price it was given.
        setHasDiscount(bean?.has_discount)
        if (bean != null && bean.has_discount) {
            // The value is interpolated as is, with no formatting; a payment of 199 reads 券后约¥199.
            beauty_card_detail_sku_coupon_discount.text = "券后约¥${bean.bc_discount_total_payment}"
        }
    }

    /**
     * 设置立即购买的点击功能方法
     */
    fun setBayNowClickFun(click: () -> Unit) {
        // Both targets get the same callback because only one of them is visible at any time.
        beauty_card_detail_bottom_btn_tv.setOnClickListener { click() }
        beauty_card_detail_sku_coupon_bottom_box.setOnClickListener { click() }
    }

    /**
     * 设置底部咨询的点击事件
     */
    fun setConsultationClickFun(click: () -> Unit) {
        // Icon and label form one tap target, so they share the callback.
        beauty_card_detail_bottom_iv_consultation.setOnClickListener { click()  }
        beauty_card_detail_bottom_tv_consultation.setOnClickListener { click() }
    }

    /**
     * 设置已下架
     */
    fun setOutOfStock() {
        // Any listener set by setBayNowClickFun stays attached. A later setBean can show the
        // coupon box again but leaves this text and background in place.
        beauty_card_detail_bottom_btn_tv.text = "已下架"
        beauty_card_detail_bottom_btn_tv.setBackgroundResource(R.drawable.bg_d5d5d5_corner_50)
        beauty_card_detail_sku_coupon_bottom_box.visibility = View.GONE
        beauty_card_detail_bottom_btn_tv.visibility = View.VISIBLE
    }
}
