/*
 * Shows one coupon card in the disabled style. It inflates its layout into itself and fills the
 * views from a Coupon through bindCoupon, which must run before any click does anything. The
 * detail toggle keeps its open or closed state in the coupon's is_show_detailed flag, so a later
 * bind of the same bean restores it. Both the toggle and the whole card report clicks through
 * trackClick.
 */
package com.torlelia.zhensuo.module.personal.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.selledex.statistics.StatisticsSDK
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.module.personal.bean.Coupon
import unnamed.ActivityLauncher

@SuppressLint("UseCompatLoadingForDrawables")
class PersonalMyCouponDisableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    // The views, looked up in the inflated layout.
    private val coupon_item_cl_use_new_term: View get() = findViewById<View>(R.id.coupon_item_cl_use_new_term)!!
    /**
     * Each getter calls findViewById on every access, and the !! throws if the id is absent from
     * the inflated layout.
     */
    private val coupon_item_iv_type_reason: View get() = findViewById<View>(R.id.coupon_item_iv_type_reason)!!
    private val coupon_item_tv_describe_icon: TextView get() = findViewById<TextView>(R.id.coupon_item_tv_describe_icon)!!
    private val coupon_item_tv_rmb: View get() = findViewById<View>(R.id.coupon_item_tv_rmb)!!
    private val coupon_item_tv_discount: View get() = findViewById<View>(R.id.coupon_item_tv_discount)!!
    private val coupon_item_tv_price: TextView get() = findViewById<TextView>(R.id.coupon_item_tv_price)!!
    private val coupon_item_tv_type_text: TextView get() = findViewById<TextView>(R.id.coupon_item_tv_type_text)!!
    private val coupon_item_tv_deadline: TextView get() = findViewById<TextView>(R.id.coupon_item_tv_deadline)!!
    private val coupon_item_tv_describe_text: TextView get() = findViewById<TextView>(R.id.coupon_item_tv_describe_text)!!
    private val coupon_item_tv_use_new_term: TextView get() = findViewById<TextView>(R.id.coupon_item_tv_use_new_term)!!
    private val coupon_item_tv_type_reason: TextView get() = findViewById<TextView>(R.id.coupon_item_tv_type_reason)!!
    private val coupon_item_tv_detailed_description: View get() = findViewById<View>(R.id.coupon_item_tv_detailed_description)!!

    init {
        // Attaching with this as root makes the layout's children descendants of this view, which
        // is what lets the getters find them.
        inflate(context, R.layout.layout_my_coupon_disable_view_item, this)
    }

    private fun onDetailClick(coupon: Coupon) {
        // Reads the flag before flipping it. If details are shown, the section is hidden and the
        // arrow goes to 0; if not, it opens at 180. This matches the mapping bindCoupon applies.
        coupon_item_cl_use_new_term.visibility =
            if (coupon.is_show_detailed) View.GONE else View.VISIBLE
        coupon_item_iv_type_reason.rotation = if (coupon.is_show_detailed) 0f else 180f
        coupon.is_show_detailed = !coupon.is_show_detailed
        trackClick("detailed_description", coupon.id.toString(), coupon.coupon_type == 3)
    }

    /**
     * For example, id 42 with service_self true gives extra_param
     * {"coupon_id":"42","coupon_type":"service_self"}. The page fields come from the data
     * ActivityLauncher holds for this view.
     */
    fun trackClick(button_name: String, coupon_id: String, service_self: Boolean) {
        val referrerPd = ActivityLauncher.getPageData(this)
        val pd = HashMap<String, Any>()
        pd["page_name"] = referrerPd.pageName
        pd["referrer"] = referrerPd.referrer
        pd["referrer_id"] = referrerPd.referrerId
        pd["referrer_link"] = referrerPd.page_link
        pd["tab_name"] = referrerPd.tabName
        pd["business_id"] = referrerPd.businessId
        pd["button_name"] = button_name
        pd["extra_param"] =
            "{\"coupon_id\":\"$coupon_id\",\"coupon_type\":\"" + (if (service_self) "service_self" else "service") + "\"}"
        StatisticsSDK.onEventNow("on_click_button", pd)
    }

    fun bindCoupon(coupon: Coupon?) {
        // A null coupon leaves the views and listeners from the previous bind in place.
        if (coupon == null) {
            return
        }

        coupon_item_tv_describe_icon.setText(
            when (coupon.coupon_type) {
                1 -> "商品预付券"
                2 -> "商品尾款券"
                3 -> "悦享次卡券"
                6, 7, 8 -> "平台尾款券"
                9 -> "超级补贴券"
                else -> "优惠券"
            }
        )

        // Only value_text_type 1 shows the rmb view, and every other value shows the discount view
        // instead.
        coupon_item_tv_rmb.visibility =
            if (coupon.value_text_type == 1) View.VISIBLE else View.GONE
        coupon_item_tv_discount.visibility =
            if (coupon.value_text_type == 1) View.GONE else View.VISIBLE
        // A null field skips its view, so the view keeps whatever text it already had.
        coupon.value_text?.let {
            coupon_item_tv_price.text = it
            coupon_item_tv_price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23f)
        }
        coupon.condition?.let { coupon_item_tv_type_text.text = it }
        coupon.use_time_range?.let { coupon_item_tv_deadline.text = it }
        coupon.coupon_title?.let {
            // A 10-character title becomes its first 8 plus "...", and this is written back to the
            // bean. Binding again gives the same 11 characters.
            if (it.length > 8)
                coupon.coupon_title = it.substring(0, 8) + "..."
            coupon_item_tv_describe_text.text = coupon.coupon_title
        }
        coupon.term_text?.let { coupon_item_tv_use_new_term.text = it }
        coupon.reason?.let { coupon_item_tv_type_reason.text = coupon.reason }
        // The listener captures this coupon, and the next bind replaces it.
        coupon_item_tv_detailed_description.setOnClickListener { onDetailClick(coupon) }
        coupon_item_cl_use_new_term.visibility =
            if (coupon.is_show_detailed) View.VISIBLE else View.GONE
        coupon_item_iv_type_reason.rotation = if (coupon.is_show_detailed) 180f else 0f
        setOnClickListener { onCouponClick(coupon) }
    }

    private fun onCouponClick(coupon: Coupon) {
        trackClick("coupon_click", coupon.id.toString(), coupon.coupon_type == 3)
    }
}
