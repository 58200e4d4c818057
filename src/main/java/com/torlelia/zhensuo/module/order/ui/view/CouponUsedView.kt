/*
 * Shows a coupon row made of a discount amount, a "no coupon" text, a description text and an
 * arrow. setType chooses a state from an integer code and calls setCouponIsNotUsed, which switches
 * between showing the discount PriceView and showing the plain text, and swaps the arrow drawable
 * to match. The amount setters write into PriceView instances inside the layout. The whole row box
 * serves as the click target for choosing a coupon and is also what setCouponIsGone hides.
 */
package com.torlelia.zhensuo.module.order.ui.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torlelia.zhensuo.R

class CouponUsedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    init {

        View.inflate(getContext(), R.layout.view_order_coupon_used, this)
    }

    /**
     *@Description :优惠券是否可用
     */
    fun setCouponIsNotUsed(isNotUsed: Boolean) {
        // true shows the plain text and hides the discount amount, and false does the reverse.
        findViewById<PriceView>(R.id.coupon_used_amount_discounts).visibility = if (isNotUsed) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.coupon_used_tv_none_coupon).visibility = if (isNotUsed) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.coupon_used_right).setImageResource(if (isNotUsed) R.drawable.icon_right_999999 else R.drawable.icon_right_ff3f4f)
    }

    /**
     * Codes 0, 3 and 4 show the plain text, and codes 1 and 2 show the discount amount. A null or
     * unlisted code changes nothing. With code 0, chooseText goes into the plain text. With code
     * 1, it goes into the description. With codes 3 and 4, it goes into the description only when
     * non-empty, and the plain text gets a fixed label.
     */
    fun setType(type: Int?, chooseText: String?) {
        when (type) {
            0 -> {
                setCouponIsNotUsed(true)
                findViewById<TextView>(R.id.order_confirm_tv_coupon_dec).visibility = View.GONE
                findViewById<TextView>(R.id.coupon_used_tv_none_coupon).text = chooseText
            }
//            优惠券已选
            1 -> {
                setCouponIsNotUsed(false)
                findViewById<TextView>(R.id.order_confirm_tv_coupon_dec).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_confirm_tv_coupon_dec).text = chooseText
            }
//            不能使用
            2 -> {
                // This branch leaves the text contents as they are and only hides the description.
                setCouponIsNotUsed(false)
                findViewById<TextView>(R.id.order_confirm_tv_coupon_dec).visibility = View.GONE
            }
//          不使用
            3 -> {
                setCouponIsNotUsed(true)
                // An empty or null chooseText hides the description, so no blank line is left.
                if (!TextUtils.isEmpty(chooseText)) {
                    findViewById<TextView>(R.id.order_confirm_tv_coupon_dec).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.order_confirm_tv_coupon_dec).text = chooseText
                } else {

                    findViewById<TextView>(R.id.order_confirm_tv_coupon_dec).visibility = View.GONE
                }

                findViewById<TextView>(R.id.coupon_used_tv_none_coupon).text = "不使用优惠券"
            }
//            未选定 无券可用
            4 -> {

                setCouponIsNotUsed(true)
                if (!TextUtils.isEmpty(chooseText)) {
                    findViewById<TextView>(R.id.order_confirm_tv_coupon_dec).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.order_confirm_tv_coupon_dec).text = chooseText
                } else {

                    findViewById<TextView>(R.id.order_confirm_tv_coupon_dec).visibility = View.GONE
                }

                findViewById<TextView>(R.id.coupon_used_tv_none_coupon).text = "请选择优惠券"

            }
        }

    }

    fun setUseCouponPrice(price: String) {
        // The "- ¥" unit marks the amount as a deduction.
        findViewById<PriceView>(R.id.coupon_used_amount_discounts).setUnit("- ¥")
        // ".00" is appended to the given text, so a whole number is expected: "15" becomes
        // "15.00", which PriceView shows as "15" and ".00".
        findViewById<PriceView>(R.id.coupon_used_amount_discounts).setPrice("$price.00")
    }

    fun setUseCouponPrice(youhui: Float) {
        findViewById<PriceView>(R.id.coupon_used_amount_discounts).setUnit("- ¥")
        // Formats with two decimals in the default locale. For example, 3.456f becomes "3.46",
        // which is shown as "3" and ".46".
        findViewById<PriceView>(R.id.coupon_used_amount_discounts).setPrice(String.format("%.2f", youhui))
    }

    fun setRealityAmount(amount: String) {
        findViewById<PriceView>(R.id.coupon_used_amount_reality).setPrice(amount)
    }

    fun setTotalAmount(amount: String) {
        findViewById<TextView>(R.id.coupon_used_total_amount).text = amount
    }

    /**
     *@Description : 选择优惠券的回调
     */
    fun setOnCouponClickListener(block: () -> Unit) {
        // The listener is set on the whole row box, and each click invokes block with no
        // arguments.
        findViewById<ConstraintLayout>(R.id.order_confirm_rl_box).setOnClickListener {
            block()
        }
    }

    /**
     *@Description : 右边箭头是否显示
     */
    fun setRightArrowVisible(visible: Boolean) {
        // GONE also removes the arrow's space from the layout.
        findViewById<ImageView>(R.id.coupon_used_right).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     *@Description : 该模块是否显示
     */
    fun setCouponIsGone(isGone: Boolean) {
        // This hides the same box that carries the coupon click listener.
        findViewById<ConstraintLayout>(R.id.order_confirm_rl_box).visibility = if (isGone) View.GONE else View.VISIBLE
    }
}
