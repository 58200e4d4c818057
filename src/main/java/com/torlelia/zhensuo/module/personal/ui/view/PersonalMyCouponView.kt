/*
 * Renders one coupon card from a Coupon and wires its clicks to navigation and click tracking. The
 * layout is inflated once at construction, and every later call finds its child views by id.
 * Callers use setType: it picks a state method (unused, used, expired, selectable, or one with a
 * claim state), which sets colours, badge and button visibility, and then bind fills in text and
 * the expandable terms panel. tab_name is set by each state method and sent with every tracked
 * click. setOnActionListener replaces the use-now handler, so it has to be called after setType to
 * take effect.
 */
package com.torlelia.zhensuo.module.personal.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.selledex.statistics.StatisticsSDK
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.module.newsearch.ui.activity.SearchResultActivity
import com.torlelia.zhensuo.module.personal.bean.Coupon
import com.torlelia.zhensuo.module.welfare.ui.WelfareListActivity

import unnamed.ActivityLauncher

/**
 * A RelativeLayout holding one coupon item; the JvmOverloads constructor lets it be inflated from
 * XML or created in code.
 */
@SuppressLint("UseCompatLoadingForDrawables")
class PersonalMyCouponView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Set to empty in init and sent as the "cpc_referer" extra when the use-now button opens the
     * welfare list.
     */
    var cpc_referer: String? = null
    /**
     * Sent as "tab_name" in every click event; each state method overwrites it, so it reflects the
     * last state applied.
     */
    var tab_name = "未使用"

    init {
        // Inflates with this view as parent, which is why findViewById works in every later
        // method.
        View.inflate(context, R.layout.layout_my_coupon_view_item, this)
        cpc_referer = ""
    }

    /**
     * Type 0 is unused, 1 used, 2 expired, 3 selectable and 4 claimable; any other value skips
     * styling but still binds. bind runs after styling, so its visibility choices for the price
     * views win.
     */
    fun setType(type: Int, coupon: Coupon?) {
        when (type) {
            0 -> setUnused(coupon)
            1 -> setUsed()
            2 -> setExpired()
            3 -> setSelect(coupon)
            4 -> setBcCoupon(coupon)
            else -> {
            }
        }
        // A null coupon returns from bind at once, so only the state styling is applied.
        bind(coupon)
    }

    /**
     * setStyle first sets colours and shows the button, then the lines below force the status and
     * select icons hidden.
     */
    fun setUnused(coupon: Coupon?) {
        tab_name = "未使用"
        setStyle(coupon?.coupon_type)
        findViewById<ImageView>(R.id.coupon_item_iv_status).visibility = View.GONE
        findViewById<ImageView>(R.id.coupon_item_iv_select).visibility = View.GONE
        findViewById<TextView>(R.id.coupon_item_tv_use_now).visibility = View.VISIBLE
        setCouponTextColor(true)
        // Any later setOnActionListener call replaces this handler, because a view keeps only one
        // click listener.
        findViewById<TextView>(R.id.coupon_item_tv_use_now).setOnClickListener {
            // Type 3 opens gm_url with ACTION_VIEW, type 5 searches for the coupon's reason, and
            // any other type, including a null coupon, opens the welfare list with this coupon's
            // id.
            if (coupon?.coupon_type == 3) {
                coupon.gm_url?.let {
                    ActivityLauncher.startActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse(coupon.gm_url)), this)
                }
            } else if (coupon?.coupon_type == 5) {
                ActivityLauncher.startActivity(
                    context,
                    Intent(context, SearchResultActivity::class.java)
                        .putExtra("search_content", coupon.reason),
                    this@PersonalMyCouponView
                )
            } else {
                ActivityLauncher.startActivity(
                    context,
                    Intent(context, WelfareListActivity::class.java)
                        .putExtra("cpc_referer", this@PersonalMyCouponView.cpc_referer)
                        .putExtra("coupon_id", coupon?.id),
                    this@PersonalMyCouponView
                )
            }
            // Runs in every branch, even when gm_url is null and nothing opens; a null coupon
            // gives the id text "null".
            trackClick("immediate_use", coupon?.id.toString(), coupon?.coupon_type == 3)
        }
    }

    /**
     * setGrayStyle shows the status icon, and this line only chooses its image.
     */
    fun setUsed() {
        tab_name = "已使用"
        setGrayStyle()
        findViewById<ImageView>(R.id.coupon_item_iv_status).setImageResource(R.drawable.icon_coupon_coupon_info_used)
    }

    fun setExpired() {
        tab_name = "已过期"
        setGrayStyle()
        findViewById<ImageView>(R.id.coupon_item_iv_status).setImageResource(R.drawable.icon_coupon_coupon_info_failure)
    }

    /**
     * setStyle makes the use-now button visible, so the visibility lines after it must keep this
     * order to hide it again.
     */
    private fun setSelect(coupon: Coupon?) {
        tab_name = "可用优惠券"
        setStyle(coupon?.coupon_type)
        findViewById<ImageView>(R.id.coupon_item_iv_status).visibility = View.GONE
        findViewById<ImageView>(R.id.coupon_item_iv_select).visibility = View.VISIBLE
        findViewById<TextView>(R.id.coupon_item_tv_use_now).visibility = View.GONE
        if (coupon?.is_selected == true) {
            findViewById<ImageView>(R.id.coupon_item_iv_select).setImageResource(R.drawable.ic_available_coupon_selected2)
        } else {
            findViewById<ImageView>(R.id.coupon_item_iv_select).setImageResource(R.drawable.ic_available_coupon_unselected2)
        }
    }

    /**
     * When has_gain is true, the button is hidden and the status icon shows its image; otherwise
     * the button shows with its claim text and the status icon is hidden.
     */
    private fun setBcCoupon(coupon: Coupon?) {
        tab_name = "次卡优惠券"
        setStyle(coupon?.coupon_type)
        findViewById<ImageView>(R.id.coupon_item_iv_select).visibility = View.GONE
        if (coupon?.has_gain == true) {
            findViewById<TextView>(R.id.coupon_item_tv_use_now).visibility = View.GONE
            findViewById<ImageView>(R.id.coupon_item_iv_status).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.coupon_item_iv_status)
                .setImageResource(R.drawable.icon_coupon_coupon_info_received)
        } else {
            findViewById<TextView>(R.id.coupon_item_tv_use_now).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.coupon_item_iv_status).visibility = View.GONE
            findViewById<TextView>(R.id.coupon_item_tv_use_now).text = "立即领取"
        }
    }

    /**
     * Type 5, null and any unmatched value hit no branch, so the card keeps whatever background
     * and colours it already had.
     */
    private fun setStyle(type: Int?) {
        when (type) {
            1, 4 -> applyYellowStyle()
            2, 6, 7, 8, 9 -> applyRedStyle()
            3 -> applyBlueStyle()
        }
    }

    /**
     * The yellow, blue and red styles differ only in drawables and colours; each shows the use-now
     * button, hides the status icon and makes the amount texts white.
     */
    fun applyYellowStyle() {
        findViewById<ImageView>(R.id.coupon_item_rl_coupon_info).setImageResource(R.drawable.bg_coupon_coupon_info_yellow)
        findViewById<TextView>(R.id.coupon_item_tv_describe_icon).apply {
            background = resources.getDrawable(R.drawable.bg_e5a06c_corner_stroke_15)
            setTextColor(resources.getColor(R.color.c_c97f48))
        }
        findViewById<TextView>(R.id.coupon_item_tv_use_now).apply {
            visibility = View.VISIBLE
            background = resources.getDrawable(R.drawable.bg_e5a06c_corner_15)
        }
        findViewById<ImageView>(R.id.coupon_item_iv_status).visibility = View.GONE
        setCouponTextColor(true)
    }

    fun applyBlueStyle() {
        findViewById<ImageView>(R.id.coupon_item_rl_coupon_info).setImageResource(R.drawable.bg_coupon_coupon_info_blue)
        findViewById<TextView>(R.id.coupon_item_tv_describe_icon).apply {
            background = resources.getDrawable(R.drawable.bg_00b1d5_corner_stroke_15)
            setTextColor(resources.getColor(R.color.c_00a0c1))
        }
        findViewById<TextView>(R.id.coupon_item_tv_use_now).apply {
            visibility = View.VISIBLE
            background = resources.getDrawable(R.drawable.bg_00b1d5_corner_15)
        }
        findViewById<ImageView>(R.id.coupon_item_iv_status).visibility = View.GONE
        setCouponTextColor(true)
    }

    fun applyRedStyle() {
        findViewById<ImageView>(R.id.coupon_item_rl_coupon_info).setImageResource(R.drawable.bg_coupon_coupon_info_red)
        findViewById<TextView>(R.id.coupon_item_tv_describe_icon).apply {
            background = resources.getDrawable(R.drawable.bg_ff6969_corner_stroke_15)
            setTextColor(resources.getColor(R.color.c_ff4141))
        }
        findViewById<TextView>(R.id.coupon_item_tv_use_now).apply {
            visibility = View.VISIBLE
            background = resources.getDrawable(R.drawable.bg_ff3e3e_corner_15)
        }
        findViewById<ImageView>(R.id.coupon_item_iv_status).visibility = View.GONE
        setCouponTextColor(true)
    }

    /**
     * Also hides the select icon, which the coloured styles leave alone.
     */
    fun setGrayStyle() {
        findViewById<ImageView>(R.id.coupon_item_rl_coupon_info).setImageResource(R.drawable.bg_coupon_coupon_info_gray)
        findViewById<TextView>(R.id.coupon_item_tv_describe_icon).apply {
            background = resources.getDrawable(R.drawable.bg_cacaca_corner_stroke_15)
            setTextColor(resources.getColor(R.color.c_999999))
        }
        findViewById<TextView>(R.id.coupon_item_tv_use_now).visibility = View.GONE
        findViewById<ImageView>(R.id.coupon_item_iv_select).visibility = View.GONE
        findViewById<ImageView>(R.id.coupon_item_iv_status).visibility = View.VISIBLE
        setCouponTextColor(false)
    }

    /**
     * True gives the four amount texts white; false gives them the dark c_282828 colour used on
     * gray cards.
     */
    fun setCouponTextColor(isUnused: Boolean) {
        if (isUnused) {
            findViewById<TextView>(R.id.coupon_item_tv_rmb).setTextColor(resources.getColor(R.color.white))
            findViewById<TextView>(R.id.coupon_item_tv_price).setTextColor(resources.getColor(R.color.white))
            findViewById<TextView>(R.id.coupon_item_tv_discount).setTextColor(resources.getColor(R.color.white))
            findViewById<TextView>(R.id.coupon_item_tv_type_text).setTextColor(resources.getColor(R.color.white))
        } else {
            findViewById<TextView>(R.id.coupon_item_tv_rmb).setTextColor(resources.getColor(R.color.c_282828))
            findViewById<TextView>(R.id.coupon_item_tv_price).setTextColor(resources.getColor(R.color.c_282828))
            findViewById<TextView>(R.id.coupon_item_tv_discount).setTextColor(resources.getColor(R.color.c_282828))
            findViewById<TextView>(R.id.coupon_item_tv_type_text).setTextColor(resources.getColor(R.color.c_282828))
        }
    }

    /**
     * Must run after the state method, because it sets the visibility of the amount views again.
     */
    fun bind(coupon: Coupon?) {
        coupon ?: return
        findViewById<TextView>(R.id.coupon_item_tv_describe_icon).text = when (coupon.coupon_type) {
            1, 4 -> "商品预付券"
            2 -> "商品尾款券"
            3 -> "更美次卡券"
            5 -> "新人券"
            6, 7, 8 -> "平台尾款券"
            9 -> "超级补贴券"
            else -> "优惠券"
        }
        // Type 5 hides all amount texts and shows the new-user image; other types show the price
        // and condition texts.
        if (coupon.coupon_type == 5) {
            findViewById<ImageView>(R.id.coupon_item_new_user).visibility = View.VISIBLE
            findViewById<TextView>(R.id.coupon_item_tv_rmb).visibility = View.GONE
            findViewById<TextView>(R.id.coupon_item_tv_price).visibility = View.GONE
            findViewById<TextView>(R.id.coupon_item_tv_discount).visibility = View.GONE
            findViewById<TextView>(R.id.coupon_item_tv_type_text).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.coupon_item_tv_price).visibility = View.VISIBLE
            findViewById<TextView>(R.id.coupon_item_tv_type_text).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.coupon_item_new_user).visibility = View.GONE
            // value_text_type 1 shows the currency label and hides the discount text; any other
            // value does the opposite.
            findViewById<TextView>(R.id.coupon_item_tv_rmb).visibility =
                if (coupon.value_text_type == 1) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.coupon_item_tv_discount).visibility =
                if (coupon.value_text_type == 1) View.GONE else View.VISIBLE
        }
        // The size depends on text length: "12.5" has 4 characters and gets 25sp, while "100.5"
        // has 5 and gets 24sp.
        coupon.value_text?.apply {
            findViewById<TextView>(R.id.coupon_item_tv_price).text = this
            findViewById<TextView>(R.id.coupon_item_tv_price).textSize =
                if (this.length >= 5) 24F else 25F
        }
        coupon.condition?.apply {
            findViewById<TextView>(R.id.coupon_item_tv_type_text).text = this
        }
        coupon.use_time_range?.apply {
            findViewById<TextView>(R.id.coupon_item_tv_deadline).text = this
        }
        // Writes the shortened title back into the coupon. A 10-character title becomes its first
        // 8 characters plus "...", 11 characters; binding again cuts it back to the same 8
        // characters, so the text stays the same.
        coupon.coupon_title?.apply {
            if (this.length > 8) {
                coupon.coupon_title = this.substring(0, 8) + "..."
            }
            findViewById<TextView>(R.id.coupon_item_tv_describe_text).text = coupon.coupon_title
        }
        coupon.term_text?.apply {
            findViewById<TextView>(R.id.coupon_item_tv_use_new_term).text = this
        }
        // Reads is_show_detailed before flipping it: when false, the panel is shown and the arrow
        // turns to 180, then the flag becomes true.
        findViewById<TextView>(R.id.coupon_item_tv_detailed_description).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.coupon_item_cl_use_new_term).visibility =
                if (coupon.is_show_detailed) View.GONE else View.VISIBLE
            findViewById<ImageView>(R.id.coupon_item_iv_detailed_description).rotation =
                if (coupon.is_show_detailed) 0F else 180F
            coupon.is_show_detailed = !coupon.is_show_detailed
            trackClick("detailed_description", coupon.id.toString(), coupon.coupon_type == 3)
        }
        // Sets the starting state from the flag, so a recycled view shows the panel as this coupon
        // last left it.
        findViewById<ConstraintLayout>(R.id.coupon_item_cl_use_new_term).visibility =
            if (!coupon.is_show_detailed) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.coupon_item_iv_detailed_description).rotation =
            if (coupon.is_show_detailed) 180F else 0F
        // A click on the card body only sends the tracking event; it opens nothing.
        this.setOnClickListener {
            trackClick("coupon_click", coupon.id.toString(), coupon.coupon_type == 3)
        }
    }

    /**
     * The same block runs for the select icon and the use-now button, replacing any click handler
     * setUnused put on the button.
     */
    fun setOnActionListener(block: () -> Unit) {
        findViewById<ImageView>(R.id.coupon_item_iv_select).setOnClickListener {
            block()
        }
        findViewById<TextView>(R.id.coupon_item_tv_use_now).setOnClickListener {
            block()
        }
    }

    /**
     * Missing page data makes the page fields empty strings instead of leaving them out.
     */
    fun trackClick(button_name: String, coupon_id: String, isSelf: Boolean) {
        val params = HashMap<String, Any>()
        val pageParams = ActivityLauncher.getPageData(this)
        params["page_name"] = pageParams?.pageName ?: ""
        params["referrer"] = pageParams?.referrer ?: ""
        params["referrer_id"] = pageParams?.referrerId ?: ""
        params["referrer_link"] = pageParams?.page_link ?: ""
        params["tab_name"] = tab_name
        params["business_id"] = pageParams?.businessId ?: ""
        params["button_name"] = button_name
        // Built by string templates; for example, id 42 with isSelf true gives
        // {"coupon_id":"42","coupon_type":"service_self"}.
        params["extra_param"] =
            "{\"coupon_id\":\"$coupon_id\",\"coupon_type\":\"${ if (isSelf) "service_self" else "service" }\"}"
        // Sends the event under the fixed name "on_click_button"; button_name tells the kinds of
        // click apart.
        StatisticsSDK.onEventNow("on_click_button", params)
    }

    companion object
}
