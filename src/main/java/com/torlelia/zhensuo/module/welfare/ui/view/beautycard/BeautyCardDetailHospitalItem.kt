/*
 * Binds one hospital entry into a row. It shows a portrait loaded with Glide, the name, an
 * optional address, a star rating, a diary and purchase count line, the distance, and up to three
 * case tags. Each optional part sets its visibility in both directions, and the tag container is
 * emptied before refilling. Because of this, the same view can be rebound with another hospital
 * without leftovers from the previous one. Views are looked up on every access and unwrapped with
 * !!, so the layout must be inflated first, as init does.
 */
package com.torlelia.zhensuo.module.welfare.ui.view.beautycard

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.module.welfare.bean.beautycard.BeautyCardHospitalListBean

import unnamed.GlideRequests
import unnamed.RoundBorderTransform

/**
 *  同次卡 医院item
 */
class BeautyCardDetailHospitalItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    // The views, looked up in the inflated layout.
    private val beauty_card_detail_item_case: ViewGroup get() = findViewById<ViewGroup>(R.id.beauty_card_detail_item_case)!!
    private val beauty_card_detail_item_hospital_distance: TextView get() = findViewById<TextView>(R.id.beauty_card_detail_item_hospital_distance)!!
    private val beauty_card_detail_item_hospital_share_and_subscribe: TextView get() = findViewById<TextView>(R.id.beauty_card_detail_item_hospital_share_and_subscribe)!!
    private val beauty_card_detail_item_hospital_star: RatingBar get() = findViewById<RatingBar>(R.id.beauty_card_detail_item_hospital_star)!!
    private val beauty_card_detail_item_iv_portrait: ImageView get() = findViewById<ImageView>(R.id.beauty_card_detail_item_iv_portrait)!!
    private val beauty_card_detail_item_tv_address: TextView get() = findViewById<TextView>(R.id.beauty_card_detail_item_tv_address)!!
    private val beauty_card_detail_item_tv_name: TextView get() = findViewById<TextView>(R.id.beauty_card_detail_item_tv_name)!!

    init {
        View.inflate(context, R.layout.view_beauty_card_detail_hospital_item, this)
    }

    @SuppressLint("SetTextI18n")
    fun setHospitalData(hospitalBean: BeautyCardHospitalListBean.HospitalBean) {
        // The placeholder shows while the portrait loads, and the same drawable replaces it if
        // loading fails. The result passes through RoundBorderTransform with a light grey border
        // colour.
        GlideRequests.with(context)
                .load(hospitalBean.hospital_portrait)
                .placeholder(R.drawable.bg_welfare_multiattribute_icon)
                .error(R.drawable.bg_welfare_multiattribute_icon)
                .transform(RoundBorderTransform(0.5f, Color.parseColor("#E5E5E5")))
                .into(beauty_card_detail_item_iv_portrait)

        //医院名称
        beauty_card_detail_item_tv_name.text = hospitalBean.hospital_name

        //展示医院地址
        if (TextUtils.isEmpty(hospitalBean.hospital_address)) {
            // TextUtils.isEmpty treats both null and "" as empty, which hides the address line.
            beauty_card_detail_item_tv_address.visibility = View.GONE
        }else{
            beauty_card_detail_item_tv_address.visibility = View.VISIBLE
            beauty_card_detail_item_tv_address.text = hospitalBean.hospital_address
        }

        //展示医院星级
        // subscribe_num 订阅数量
        // share_amount 日记数量
        beauty_card_detail_item_hospital_star.setRating(hospitalBean.star)
        val subscribe_num: Int = hospitalBean.subscribe_num
        val share_amount: Int = hospitalBean.share_amount
        val tv_SAS:TextView = beauty_card_detail_item_hospital_share_and_subscribe
        if (subscribe_num == 0 && share_amount == 0) {
            // INVISIBLE rather than GONE keeps the line's space, so rows without counts keep the
            // same height.
            tv_SAS.visibility = View.INVISIBLE

        } else {
            tv_SAS.visibility = View.VISIBLE
            // Both-zero is handled above, so the three branches cover the rest. With 5 diaries and
            // 12 purchases the text is "5篇日记 / 12人购买". With 5 and 0 it is "5篇日记", and with 0 and
            // 12 it is "12人购买".
            if (share_amount != 0 && subscribe_num != 0) {
                tv_SAS.text = "${share_amount}篇日记 / ${subscribe_num}人购买"
            } else if (share_amount != 0 && hospitalBean.subscribe_num == 0) {
                tv_SAS.text = "${share_amount}篇日记"
            } else if (share_amount == 0 && hospitalBean.subscribe_num != 0) {
                tv_SAS.text = "${hospitalBean.subscribe_num}人购买"
            }
        }

        // The distance string is shown as the bean gives it.
        beauty_card_detail_item_hospital_distance.text = hospitalBean.distance

        //映射case
        val caseList = hospitalBean.cases
        // Counts the tags added so far; the loop still visits every case but adds tags only for
        // the first three.
        var itemTagIndex = 0
        if (caseList == null || caseList.size == 0) {
            beauty_card_detail_item_case.visibility = View.GONE
        } else {
            beauty_card_detail_item_case.visibility = View.VISIBLE
            // Clearing first keeps tags from a previous binding from piling up when the view is
            // reused.
            beauty_card_detail_item_case.removeAllViews()
            for (cases in caseList) {
                if (itemTagIndex < 3) {
                    // The tag is inflated without a parent and added afterwards, so it takes the
                    // container's default layout params.
                    val tagView = View.inflate(context, R.layout.view_search_hospital_sug_tag, null)
                    val tagCase = tagView.findViewById<TextView>(R.id.search_keyword_tag_cases)
                    tagCase.text = cases.name
                    // The float setter takes scaled pixels, so tags use 12sp whatever size the tag
                    // layout sets.
                    tagCase.textSize = 12.0f
                    tagCase.setBackgroundResource(R.drawable.bg_common_stroke_btn_followed)
                    beauty_card_detail_item_case.addView(tagView)
                    itemTagIndex++
                }
            }
        }
    }
}
