/*
 * Renders one search suggestion row for either a hospital or a doctor from a TipKeysBean, using a
 * single inflated layout that holds both variants. setData is the only public entry. It sets the
 * shared name, certification badge and rating, and clears old tags. It then picks the variant from
 * type_flag: setTypeVisibility toggles the two containers, and setHospital or setDoctor fills that
 * variant's views. Every view's visibility is set on each call, so a reused row does not keep
 * state from an earlier bean.
 */
package com.torlelia.zhensuo.module.newsearch.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.module.search.bean.TipKeysBean

import kotlinx.android.synthetic.main.view_search_hospital_sug.view.*

import unnamed.ActivityUtils
import unnamed.RoundBorderTransform
import unnamed.GlideRequests

/**
 * Inflation in init attaches the layout to this view, so the synthetic view references below
 * resolve against this instance.
 */
class SearchHospitalSugView : RelativeLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    init {
        View.inflate(context, R.layout.view_search_hospital_sug, this)
    }
    @SuppressLint("SetTextI18n")
    private fun setDoctor(bean: TipKeysBean) {
        // The destroyed-context check guards only the image load chained below it; the text
        // bindings that follow always run.
        if (!ActivityUtils.isActivityDestroyed(context))
        GlideRequests.with(this)
                .load(bean.portrait)
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .circleCrop()
                .into(search_keyword_portrait)
        // The doctor variant shows the purchase count in the share_amount view, because
        // setTypeVisibility(false) has already hidden the separate subscribe_num view.
        if (bean.subscribe_num > 0) {
            search_keyword_share_amount.visibility = View.VISIBLE
            search_keyword_share_amount.text = bean.subscribe_num.toString() + "购买"
        } else {
            search_keyword_share_amount.visibility = View.GONE
        }
        if (TextUtils.isEmpty(bean.good_at)) {
            search_keyword_layout_good_at.visibility = View.GONE
        } else {
            search_keyword_layout_good_at.visibility = View.VISIBLE
            search_keyword_good_at.text = bean.good_at
        }
        if (TextUtils.isEmpty(bean.hospital)) {
            search_keyword_hospital.visibility = View.GONE
        } else {
            search_keyword_hospital.visibility = View.VISIBLE
            search_keyword_hospital.text = bean.hospital
        }
        // The divider between good_at and hospital shows only when both are non-empty; if either
        // is missing it would separate nothing.
        if (!(TextUtils.isEmpty(bean.good_at) || TextUtils.isEmpty(bean.hospital))) {
            search_keyword_hospital_line.visibility = View.VISIBLE
        } else {
            search_keyword_hospital_line.visibility = View.GONE
        }
    }
    @SuppressLint("SetTextI18n")
    private fun setHospital(bean: TipKeysBean) {
        // As in setDoctor, this condition controls only the Glide chain after the blank line.
        if (!ActivityUtils.isActivityDestroyed(context))

        GlideRequests.with(this)
            .load(bean.portrait)
            .placeholder(R.drawable.image_placeholder)
            .error(R.drawable.image_placeholder)
            .transform(RoundBorderTransform(0.5F, Color.parseColor("#52CBE1")))
            .into(search_keyword_portrait)
        if (bean.share_amount > 0) {
            search_keyword_share_amount.visibility = View.VISIBLE
            search_keyword_share_amount.text = bean.share_amount.toString() + "日记"
        } else {
            search_keyword_share_amount.visibility = View.GONE
        }
        if (bean.subscribe_num > 0) {
            search_keyword_subscribe_num.visibility = View.VISIBLE
            search_keyword_subscribe_num.text = bean.subscribe_num.toString() + "购买"
        } else {
            search_keyword_subscribe_num.visibility = View.GONE
        }
        // The divider between diary and purchase counts needs both counts above zero. For example,
        // share_amount 3 and subscribe_num 0 hides both the purchase text and the divider.
        if (bean.share_amount > 0 && bean.subscribe_num > 0) {
            search_keyword_subscribe_num_line.visibility = View.VISIBLE
        } else {
            search_keyword_subscribe_num_line.visibility = View.GONE
        }
        // This may hide the hospital container that setTypeVisibility just showed, so a hospital
        // with no cases shows no case block.
        if (bean.cases != null && bean.cases!!.isNotEmpty()) {
            search_keyword_cl_type_hospital.visibility = View.VISIBLE
            setTag(bean.cases)
            search_keyword_tv_instance.text = bean.instance
        } else {
            search_keyword_cl_type_hospital.visibility = View.GONE
        }
    }

    // Shows at most three case tags
    private fun setTag(list: List<TipKeysBean.CasesBean>?) {
        var i = 0
        list?.let {
            for (bean in it) {
                // return@let leaves the whole let block, so the loop stops after the third tag. A
                // list of five adds three views; null or empty adds none.
                if (i >= 3) return@let
                val view = View.inflate(context, R.layout.view_search_hospital_sug_tag, null);
                view.findViewById<TextView>(R.id.search_keyword_tag_cases).text = bean.name
                search_keyword_tag.addView(view)
                i++
            }
        }
    }

    /**
     * true shows the hospital container and hides the doctor one; false does the reverse and also
     * hides the hospital-only purchase count and its divider.
     */
    private fun setTypeVisibility(boolean: Boolean) {
        search_keyword_cl_type_hospital.visibility = if (boolean) View.VISIBLE else View.GONE
        search_keyword_cl_type_doctor.visibility = if (boolean) View.GONE else View.VISIBLE
        if (!boolean) {
            search_keyword_subscribe_num.visibility = View.GONE
            search_keyword_subscribe_num_line.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    fun setData(bean: TipKeysBean?) {
        // A null bean hides the whole row and leaves all child views as they were.
        if(bean == null){
            this.visibility = View.GONE
            return
        }
        this.visibility = View.VISIBLE
        search_keyword_tv_name_hospital.text = bean.highlight_name
        search_keyword_has_v_certification.visibility = if (bean.has_v_certification) View.VISIBLE else View.GONE
        search_keyword_tag.removeAllViews()
        // A null rate leaves the rating bar at its previous value.
        if (bean.rate != null) {
            welfare_detail_new_hospital_br_rating.rating = bean.rate!!.toFloat()
        }
        // Only the exact string "hospital" selects the hospital variant; any other value,
        // including null, is shown as a doctor.
        if ("hospital" == bean.type_flag) {
            setTypeVisibility(true)
            setHospital(bean)
        } else {
            setTypeVisibility(false)
            setDoctor(bean)
        }
    }
}
