/*
 * Renders one count-and-price option of a beauty card as a selectable box. Either setBean overload
 * fills the times and price texts from a different bean type. setType separately switches the box
 * between its selected and unselected looks, so callers set content and state independently. The
 * view fields are getters that search the inflated layout on every access.
 */
package com.torlelia.zhensuo.module.welfare.ui.view.beautycard

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import android.widget.RelativeLayout

import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.module.welfare.bean.MultiattributeOptionsBean
import com.torlelia.zhensuo.module.welfare.bean.beautycard.BeautyCardDetailBean

import kotlin.jvm.JvmOverloads

class BeautyCardDetailSKUExteriorItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    init {
        View.inflate(context, R.layout.view_beauty_card_detail_sku_exterior_item, this)
    }

    // The views, looked up in the inflated layout.
    private val beauty_card_detail_exterior_box: View get() = findViewById<View>(R.id.beauty_card_detail_exterior_box)!!
    private val beauty_card_detail_exterior_times: TextView get() = findViewById<TextView>(R.id.beauty_card_detail_exterior_times)!!
    private val beauty_card_detail_exterior_rmb: TextView get() = findViewById<TextView>(R.id.beauty_card_detail_exterior_rmb)!!
    private val beauty_card_detail_exterior_single_price: TextView get() = findViewById<TextView>(R.id.beauty_card_detail_exterior_single_price)!!
    private val beauty_card_detail_exterior_unit: TextView get() = findViewById<TextView>(R.id.beauty_card_detail_exterior_unit)!!

    /**
     * A null bean sets both texts to null, which leaves them empty.
     */
    fun setBean(bean: BeautyCardDetailBean.BeautyCartBean?) {
        beauty_card_detail_exterior_times.text = bean?.times_value
        beauty_card_detail_exterior_single_price.text = bean?.single_price
    }

    /**
     * Picks the text color resource for the selected or unselected state, and setType applies it
     * to all four text views.
     */
    fun getColor(isSelect: Boolean) = context.resources.getColor(if (isSelect) R.color.c_FF2341 else R.color.c_121212)
    fun setType(isSelect: Boolean) {
        beauty_card_detail_exterior_box.setBackgroundResource(if (isSelect) R.drawable.bg_fff5f6_corner_6_stroke_ff5963 else R.drawable.bg_f8f8f8_corner_6)
        beauty_card_detail_exterior_times.setTextColor(getColor(isSelect))
        beauty_card_detail_exterior_rmb.setTextColor(getColor(isSelect))
        beauty_card_detail_exterior_single_price.setTextColor(getColor(isSelect))
        beauty_card_detail_exterior_unit.setTextColor(getColor(isSelect))
    }

    @SuppressLint("SetTextI18n")
    fun setBean(bean: MultiattributeOptionsBean.BcSkuInfos) {
        bean.apply {
            // With times 1 the text is "单次" and the unit is hidden; with times 3 it is "3次" and
            // the unit is shown. Visibility is set in both branches, so an item rebound with a
            // different bean switches correctly.
            if (times == 1) {
                beauty_card_detail_exterior_times.text = "单次"
                beauty_card_detail_exterior_unit.visibility = GONE
            } else {
                beauty_card_detail_exterior_times.text = "${times}次"
                beauty_card_detail_exterior_unit.visibility = VISIBLE
            }
            // single_price is turned into text with toString, so its formatting follows its type.
            beauty_card_detail_exterior_single_price.text = single_price.toString()
        }
    }
}
