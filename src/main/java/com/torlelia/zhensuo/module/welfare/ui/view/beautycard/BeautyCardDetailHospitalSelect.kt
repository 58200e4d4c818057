/*
 * Fills a card that describes one hospital where a beauty card can be used, along with the total
 * number of such hospitals. The layout is inflated into this view in init. Every view field is a
 * getter that runs findViewById on each access, so the fields work only after that inflation and
 * throw if an id is missing. bindHospital is the single entry point: it hides the skeleton, then
 * writes name, rating, counts, address, distance and case tags from the bean, hiding rows whose
 * data is zero or empty.
 */
package com.torlelia.zhensuo.module.welfare.ui.view.beautycard

import android.annotation.SuppressLint
import android.content.Context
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

import kotlin.jvm.JvmOverloads

import unnamed.GlideRequests
import unnamed.ImageOptions
import unnamed.RoundedCornersTransform

/**
 * 选择医院信息
 */
class BeautyCardDetailHospitalSelect @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    // The views, looked up in the inflated layout.
    private val beauty_card_detail_iv_hospital_portrait: ImageView get() = findViewById<ImageView>(R.id.beauty_card_detail_iv_hospital_portrait)!!
    private val beauty_card_detail_tv_hospital_name: TextView get() = findViewById<TextView>(R.id.beauty_card_detail_tv_hospital_name)!!
    private val beauty_card_detail_hospital_address: TextView get() = findViewById<TextView>(R.id.beauty_card_detail_hospital_address)!!
    private val beauty_card_detail_hospital_address_icon: View get() = findViewById<View>(R.id.beauty_card_detail_hospital_address_icon)!!
    private val beauty_card_detail_hospital_br_star: RatingBar get() = findViewById<RatingBar>(R.id.beauty_card_detail_hospital_br_star)!!
    private val beauty_card_detail_hospital_cases: ViewGroup get() = findViewById<ViewGroup>(R.id.beauty_card_detail_hospital_cases)!!
    private val beauty_card_detail_hospital_distance: TextView get() = findViewById<TextView>(R.id.beauty_card_detail_hospital_distance)!!
    private val beauty_card_detail_hospital_share_amount: TextView get() = findViewById<TextView>(R.id.beauty_card_detail_hospital_share_amount)!!
    private val beauty_card_detail_hospital_skeleton_loading: View get() = findViewById<View>(R.id.beauty_card_detail_hospital_skeleton_loading)!!
    private val beauty_card_detail_hospital_subscribe_num: TextView get() = findViewById<TextView>(R.id.beauty_card_detail_hospital_subscribe_num)!!
    private val beauty_card_detail_hospital_tv_total_num: TextView get() = findViewById<TextView>(R.id.beauty_card_detail_hospital_tv_total_num)!!
    private val beauty_card_detail_subscribe_num_line: View get() = findViewById<View>(R.id.beauty_card_detail_subscribe_num_line)!!

    init {
        // This must run before any field getter is used, because the getters search this view's
        // children and the !! throws when a child is not found.
        View.inflate(context, R.layout.view_beauty_card_detail_hospital_select, this)
    }

    @SuppressLint("SetTextI18n")
    fun bindHospital(hospitalBean: BeautyCardHospitalListBean.HospitalBean, total: Int) {
        // The skeleton view fills the space until data arrives, and binding is where it is
        // removed.
        beauty_card_detail_hospital_skeleton_loading.visibility = View.GONE
        // With total 12 this reads "适用机构 共12家".
        beauty_card_detail_hospital_tv_total_num.text = "适用机构 共${total}家"

        // The portrait loads with rounded corners. The same drawable is used as placeholder and on
        // error, so a missing or broken URL still leaves an image in place.
        GlideRequests.with(context)
                .load(hospitalBean.hospital_portrait)
                .placeholder(R.drawable.bg_welfare_multiattribute_icon)
                .error(R.drawable.bg_welfare_multiattribute_icon)
                .apply(ImageOptions.transformOf(RoundedCornersTransform(10)))
                .into(beauty_card_detail_iv_hospital_portrait)

        beauty_card_detail_tv_hospital_name.text = hospitalBean.hospital_name
        beauty_card_detail_hospital_br_star.setRating(hospitalBean.star)
        // A zero count hides its own text and also the divider between the two counts, so the
        // divider stays shown only when both share_amount and subscribe_num are non-zero.
        if (hospitalBean.share_amount == 0) {
            beauty_card_detail_hospital_share_amount.visibility = View.GONE
            beauty_card_detail_subscribe_num_line.visibility = View.GONE
        }
        if (hospitalBean.subscribe_num == 0) {
            beauty_card_detail_hospital_subscribe_num.visibility = View.GONE
            beauty_card_detail_subscribe_num_line.visibility = View.GONE
        }

        // The texts are written even when the view was hidden above. For example, share_amount 5
        // and subscribe_num 0 show "5篇日记" and leave "0人购买" hidden.
        beauty_card_detail_hospital_share_amount.text = "${hospitalBean.share_amount}篇日记"
        beauty_card_detail_hospital_subscribe_num.text = "${hospitalBean.subscribe_num}人购买"

        // TextUtils.isEmpty is true for null as well as for "", and in either case both the
        // address text and its icon are hidden.
        if (TextUtils.isEmpty(hospitalBean.hospital_address)) {
            beauty_card_detail_hospital_address.visibility = View.GONE
            beauty_card_detail_hospital_address_icon.visibility = View.GONE
        } else {
            beauty_card_detail_hospital_address.text = hospitalBean.hospital_address
        }
        beauty_card_detail_hospital_distance.text = hospitalBean.distance
        // Only the first three cases get a tag, so a list of five cases yields three tags. Each
        // tag is inflated from its own layout with no parent and appended to the cases container
        // after any children already there.
        hospitalBean.cases.forEachIndexed { index, caseItem ->
            if (index < 3) {
                val view: View = View.inflate(context, R.layout.view_search_hospital_sug_tag, null)
                view.findViewById<TextView>(R.id.search_keyword_tag_cases).text = caseItem.name
                beauty_card_detail_hospital_cases.addView(view)
            }
        }
    }
}
