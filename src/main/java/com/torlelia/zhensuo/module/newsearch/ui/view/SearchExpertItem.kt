/*
 * Shows one expert or hospital search result as a list row, filled from an ExpertItem, and sends
 * taps to detail, service or welfare pages while reporting click statistics. The constructor
 * inflates the layout once, and bind then sets every child view, mostly setting visibility in both
 * branches so a reused row keeps no earlier state. The withSearchAll and withPreciseHelper setters
 * must run before bind because bindViews and bindServices read them then. Position and query are
 * only read when a tap happens, and every bind rebuilds the service sub-rows along with their own
 * tap handlers and exposure tracking.
 */
package com.torlelia.zhensuo.module.newsearch.ui.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.selledex.common.base.BaseActivity
import com.selledex.common.statistics.presise.PreciseStatisticsHelper
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.common.view.CommonRatingBar
import com.torlelia.zhensuo.common.view.FlowLayout
import com.torlelia.zhensuo.common.view.HighlightTextView
import com.torlelia.zhensuo.common.view.PortraitImageView
import com.torlelia.zhensuo.module.expert.ui.adapter.ExpertDisplayTagAdapter
import com.torlelia.zhensuo.module.newsearch.ui.activity.SearchResultActivity
import com.torlelia.zhensuo.module.topic.bean.CommonTag
import com.torlelia.zhensuo.module.topic.bean.ExpertItem

import unnamed.DensityUtils
import unnamed.ActivityLauncher
import unnamed.reportClickCard

class SearchExpertItem @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Set by bind; bindServices and the click listeners read it, so touching them before bind
     * throws UninitializedPropertyAccessException.
     */
    lateinit var bean: ExpertItem
    /**
     * Created in initView; the same instance is given to every case tag TextView.
     */
    lateinit var mLayoutParams: LayoutParams
    /**
     * Horizontal and vertical tag padding in pixels, converted from 4dp and 3dp in initView; both
     * stay 0 until then.
     */
    private var paddingH = 0
    private var paddingV = 0
    /**
     * Copy of bind's isHospital flag, read later by the service tap handler to pick cpc_referer
     * "97" (hospital) or "96" (expert).
     */
    private var is_hospital = false
    /**
     * When true, bindViews hides the services block and the top divider and never calls
     * bindServices.
     */
    private var isSearchAll = false //针对搜索tab为全部的
    /**
     * Optional; when null, service rows get no exposure tracking.
     */
    var preciseHelper: PreciseStatisticsHelper? = null
    /**
     * -1 means unset, and in that case absolute_position is left out of the card click report.
     */
    private var position = -1
    /**
     * When empty, the card click report leaves out query, but the service click report always
     * includes it.
     */
    private var query = ""


    /**
     * Clears the flow layout and then adds one single-line, 12sp, end-ellipsized TextView per tag.
     * An empty list simply leaves the layout empty.
     */
    private fun addCaseTags(layout: FlowLayout, list: List<CommonTag>, params: LayoutParams) {
        // The row is reused across binds, so without this tags from earlier items would pile up.
        layout.removeAllViews()
        for (i in list.indices) {
            val tv = TextView(context)
            tv.setBackgroundResource(R.drawable.bg_common_stroke_btn_followed)
            tv.text = list[i].name
            tv.setTextColor(context.resources.getColor(R.color.f_assist_dark))
            tv.textSize = 12f
            tv.ellipsize = TextUtils.TruncateAt.END
            tv.layoutParams = params
            tv.isSingleLine = true
            tv.setPadding(paddingH, paddingV, paddingH, paddingV)
            layout.addView(tv)
        }
    }


    /**
     * Inflates listitem_expert into this view, which lets every later findViewById call run
     * directly on the row.
     */
    private fun initView() {
        View.inflate(context, R.layout.listitem_expert, this)
        mLayoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        paddingH = DensityUtils.dp2px(4f)
        paddingV = DensityUtils.dp2px(3f)
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order; this block comes
     * after paddingH/paddingV = 0, so the values that initView sets are not reset.
     */
    init {
        initView()
    }

    /**
     * Returns this so it can follow the with* setters in one chain.
     */
    fun bind(
        bean: ExpertItem,
        isHospital: Boolean,
    ): SearchExpertItem {
        // Must be assigned before bindViews, because bindServices reads this.bean instead of the
        // parameter.
        this.bean = bean
        this.is_hospital = isHospital
        bindViews(bean, isHospital)

        return this

    }

    private fun bindViews(mItem: ExpertItem, isHospital: Boolean) {
        findViewById<PortraitImageView>(R.id.expertItem_iv_avatar).setPortrait(
            mItem.portrait,
            mItem.show_v
        )
        findViewById<HighlightTextView>(R.id.expertItem_tv_name).text = "" + mItem.name


        if (isHospital) {
            //是医院的话，不显示医生的等级
            findViewById<TextView>(R.id.expertItem_tv_doctor_title).visibility = GONE
        } else {
            findViewById<TextView>(R.id.expertItem_tv_doctor_title).visibility =
                VISIBLE
            findViewById<TextView>(R.id.expertItem_tv_doctor_title).text =
                mItem.title
        }
        if (mItem.has_v_certification) {
            findViewById<ImageView>(R.id.expertItem_iv_v_certification).visibility =
                VISIBLE
        } else {
            findViewById<ImageView>(R.id.expertItem_iv_v_certification).visibility =
                GONE
        }
        // The public-hospital badge is shown only when hospital_type equals "0"; a null value or
        // any other value hides it.
        if (TextUtils.equals(mItem.hospital_type, "0")) {
            findViewById<ImageView>(R.id.expertItem_iv_public_hospital).visibility =
                VISIBLE
        } else {
            findViewById<ImageView>(R.id.expertItem_iv_public_hospital).visibility =
                GONE
        }
        // The hospital name is hidden on hospital rows and when the field is null or empty.
        if (isHospital || TextUtils.isEmpty(mItem.hospital)) {
            findViewById<HighlightTextView>(R.id.expertItem_tv_hospital).visibility =
                GONE
        } else {
            findViewById<HighlightTextView>(R.id.expertItem_tv_hospital).visibility =
                VISIBLE
            findViewById<HighlightTextView>(R.id.expertItem_tv_hospital).text =
                mItem.hospital
        }
        findViewById<CommonRatingBar>(R.id.expertItem_rb_rating).setRating(mItem.rate)
        // Made non-clickable so it does not take taps from the row.
        findViewById<CommonRatingBar>(R.id.expertItem_rb_rating).setClickable(false)
        val shareAmount = mItem.share_amount
        // Picks one of three strings for the counts. For example, share_amount 5 with
        // subscribe_num 0 uses expert_item_topic with 5, and if both are 0 the label is hidden.
        if (shareAmount != 0 && mItem.subscribe_num != 0) {
            findViewById<TextView>(R.id.expertItem_tv_topicAmount).text = context.getString(
                R.string.expert_item_diary_reservation,
                mItem.share_amount,
                mItem.subscribe_num
            )
            findViewById<TextView>(R.id.expertItem_tv_topicAmount).visibility = VISIBLE
        } else if (shareAmount != 0) {
            findViewById<TextView>(R.id.expertItem_tv_topicAmount).text = context.getString(
                R.string.expert_item_topic,
                mItem.share_amount
            )
            findViewById<TextView>(R.id.expertItem_tv_topicAmount).visibility = VISIBLE
        } else if (mItem.subscribe_num != 0) {
            findViewById<TextView>(R.id.expertItem_tv_topicAmount).text = context.getString(
                R.string.expert_item_reservation,
                mItem.subscribe_num
            )
            findViewById<TextView>(R.id.expertItem_tv_topicAmount).visibility = VISIBLE
        } else {
            findViewById<TextView>(R.id.expertItem_tv_topicAmount).visibility = GONE
        }

        findViewById<TextView>(R.id.expertItem_tv_distance).text = mItem.distance

        // Null or empty cases hide the tag layout; otherwise setLines(1) keeps the tags to a
        // single line.
        if (mItem.cases != null && mItem.cases.size > 0) {
            addCaseTags(findViewById(R.id.expertItem_fl_caseTags), mItem.cases, mLayoutParams);
            findViewById<FlowLayout>(R.id.expertItem_fl_caseTags).visibility =
                VISIBLE
            findViewById<FlowLayout>(R.id.expertItem_fl_caseTags).setLines(1)
        } else {
            findViewById<FlowLayout>(R.id.expertItem_fl_caseTags).visibility =
                GONE
        }

        if (mItem.display_tags.isEmpty()) {
            findViewById<FlowLayout>(R.id.expertItem_fl_display_tags).visibility =
                GONE
        } else {
            findViewById<FlowLayout>(R.id.expertItem_fl_display_tags).visibility =
                VISIBLE
            findViewById<FlowLayout>(R.id.expertItem_fl_display_tags).setLines(1)
            findViewById<FlowLayout>(R.id.expertItem_fl_display_tags).setAdapter(
                ExpertDisplayTagAdapter(context, mItem.display_tags)
            )
        }
        // Only the value 1 gives the highlighted background and name colour. Any other value
        // restores the selector background and opaque dark grey text, which undoes a highlight
        // left from a reused row.
        if (mItem.is_special_appearance == 1) {
            findViewById<RelativeLayout>(R.id.expertItem_rl_root).setBackgroundColor(
                context.resources.getColor(
                    R.color.c_F0F8FF
                )
            )
            findViewById<HighlightTextView>(R.id.expertItem_tv_name).setTextColor(
                context.resources.getColor(R.color.c_203264)
            )
        } else {
            findViewById<RelativeLayout>(R.id.expertItem_rl_root).setBackgroundResource(R.drawable.sel_common_item_bg)
            findViewById<HighlightTextView>(R.id.expertItem_tv_name).setTextColor(
                0xff333333.toInt()
            )
        }

        // On the all tab the bottom divider becomes INVISIBLE, so it keeps its space, while the
        // top divider becomes GONE.
        if (isSearchAll) {
            findViewById<LinearLayout>(R.id.expertItem_ll_services).visibility =
                GONE
            findViewById<TextView>(R.id.expertItem_tv_check_all_service).visibility =
                GONE
            findViewById<View>(R.id.expertItem_view_split_bottom).visibility = INVISIBLE
            findViewById<View>(R.id.expertItem_view_split_top).visibility = GONE
        } else {
            findViewById<View>(R.id.expertItem_view_split_bottom).visibility = VISIBLE
            findViewById<View>(R.id.expertItem_view_split_top).visibility = VISIBLE
            bindServices()
        }

        // mItem and isHospital are captured from this bind, but isSearchAll, position and query
        // are read from the fields when the tap happens.
        findViewById<RelativeLayout>(R.id.expertItem_rl_root).setOnClickListener {
            if (isHospital) {
                // Hospital rows open the organization page with request code 888 and cpc_referer
                // "97", and expert rows open the expert page with 777 and "96". The hard cast
                // throws ClassCastException if the context is not a BaseActivity.
                val b = Bundle()
                b.putString("organization_id", mItem.hospital_id)
                b.putString("cpc_referer", "97")
                //是否CPC埋点
                b.putString("is_cpc", mItem.parseExposure().getIs_cpc().toString())
                (context as BaseActivity).startActivityForResultWithPath(
                    "/selledex/organization_detail",
                    888, b
                )
            } else {
                val b = Bundle()
                b.putString("expert_id", mItem.doctor_id)
                b.putString("cpc_referer", "96")
                //是否CPC埋点
                b.putString("is_cpc", mItem.parseExposure().getIs_cpc().toString())
                (context as BaseActivity).startActivityForResultWithPath(
                    "/selledex/expert",
                    777, b
                )
            }

            // Page name, business id and referrer values are read from the row's view hierarchy
            // for the click report.
            val ids = ActivityLauncher.getPageData(findViewById<RelativeLayout>(R.id.expertItem_rl_root))
            val map: MutableMap<String, Any> = HashMap()
            if (!TextUtils.isEmpty(query)) {
                map["query"] = query
            }
            if (position != -1) {
                map["absolute_position"] = position
            }
            // in_page_pos is added only on the all tab, and marks the row as a recommended
            // hospital or a recommended doctor.
            if (isSearchAll) {
                if (isHospital) {
                    map["in_page_pos"] = "推荐医院"
                } else {
                    map["in_page_pos"] = "推荐医生"
                }
            }
            // Set to the "name" extra when the row sits in a SearchResultActivity, and otherwise
            // left as an empty string; either way it is always put in the map.
            var referrer_entry = ""
            if (context is SearchResultActivity) {
                referrer_entry = ((context as SearchResultActivity).extras2?.getString("name") ?:"")
            }

            map["referrer_entry"] = referrer_entry
            // Reports the card click using the item's own exposure data together with the extra
            // fields collected above.
            reportClickCard(
                ids.pageName,
                ids.businessId,
                ids.referrer,
                ids.referrerId,
                exposure = mItem.getExposure(),
                map = map
            )
        }
    }

    /**
     * Reads bean.services. A null or empty list hides both the services block and the check-all
     * link; otherwise each service is added as a new sub-row.
     */
    private fun bindServices() {
        if (bean.services == null || bean.services.size == 0) {
            findViewById<LinearLayout>(R.id.expertItem_ll_services).visibility = GONE
            findViewById<TextView>(R.id.expertItem_tv_check_all_service).visibility = GONE
        } else {
            findViewById<LinearLayout>(R.id.expertItem_ll_services).visibility =
                VISIBLE
            findViewById<TextView>(R.id.expertItem_tv_check_all_service).visibility =
                VISIBLE
            val services_ll = findViewById<LinearLayout>(R.id.expertItem_ll_services)
            services_ll.removeAllViews()
            for (i in bean.services.indices) {
                // Inflated with a null parent and added below with addView.
                val service_item_view =
                    inflate(context, R.layout.listitem_expert_service, null)
                val tv_title =
                    service_item_view.findViewById<HighlightTextView>(R.id.expert_service_tv_title)
                val tv_price = service_item_view.findViewById<TextView>(R.id.expert_service_tv_price)
                val tv_start = service_item_view.findViewById<TextView>(R.id.expert_service_tv_start)
                tv_title.text = bean.services[i].name
                tv_price.text = bean.services[i].price
                tv_start.visibility =
                    if (bean.services[i].is_price_range) VISIBLE else GONE
                val gmUrl: String = bean.services[i].gm_url
                //跳转地址不为空且为gengmei协议才跳转
                if (!TextUtils.isEmpty(gmUrl) && gmUrl.contains("selledex://", false)) {
                    service_item_view.setOnClickListener({
                        // Any exception from building the URL, starting the activity or reporting
                        // is caught and printed instead of being thrown from the tap.
                        try {
                            val urlFinal: String = if (gmUrl.contains("?", false)) {
                                "$gmUrl&cpc_referer=" + (if (is_hospital) "97" else "96")
                            } else {
                                "$gmUrl?cpc_referer=" + (if (is_hospital) "97" else "96")
                            }
                            // The launch uses as?, so a context that is not a BaseActivity skips
                            // it without throwing, and reporting still runs.
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse(urlFinal)
                            (context as? BaseActivity)?.startActivity(intent)


                            val ids = ActivityLauncher.getPageData(service_item_view)
                            val map: MutableMap<String, Any> = HashMap()
                            // position is the service's index within this row, not the row's
                            // absolute position.
                            map["position"] = i
                            map["query"] = query
                            map["tab_name"] =
                                if (is_hospital) "医院" else "医生"
                            map["cpc_referer"] =
                                if (is_hospital) "97" else "96"
                            reportClickCard(
                                ids.pageName,
                                ids.businessId,
                                ids.referrer,
                                ids.referrerId,
                                exposure = bean.services[i].getExposure(),
                                map = map
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    })
                }
                findViewById<LinearLayout>(R.id.expertItem_ll_services).addView(service_item_view)
            }
            //设置曝光监听
            preciseHelper?.attachView(findViewById(R.id.expertItem_ll_services))?.let {
                // Runs only when preciseHelper is set and attachView returns a value. It binds the
                // service list to the layout and checks exposure right away.
                val exposure = it.bindData(
                    findViewById<LinearLayout>(R.id.expertItem_ll_services),
                    bean.services
                )
                exposure?.checkExposure()
            }
        }
        // Set even when the link is hidden. It branches on bean.is_hospital rather than bind's
        // isHospital, and both branches open the same path, sending either organization_id or
        // expert_id.
        findViewById<TextView>(R.id.expertItem_tv_check_all_service).setOnClickListener({
            if (bean.is_hospital) {
                val bundle = Bundle()
                bundle.putString("organization_id", bean.hospital_id)
                bundle.putString("show_tag_distribution", "1")
                (context as? BaseActivity)?.startActivityWithPath(
                    "/selledex/welfare_related",
                    bundle
                )
            } else {
                val bundle = Bundle()
                bundle.putString("expert_id", bean.doctor_id)
                bundle.putString("show_tag_distribution", "1")
                (context as? BaseActivity)?.startActivityWithPath(
                    "/selledex/welfare_related",
                    bundle
                )
            }
        })
    }


    /**
     * Must be called before bind, since the flag is read during binding.
     */
    fun withSearchAll(isSearchAll: Boolean): SearchExpertItem {
        this.isSearchAll = isSearchAll
        return this
    }

    /**
     * Read only when the row is tapped, so calling it after bind still takes effect.
     */
    fun withPosition(position: Int): SearchExpertItem {
        this.position = position
        return this
    }

    /**
     * Read inside bindServices, so it must be set before bind for service exposure to be tracked.
     */
    fun withPreciseHelper(preciseHelper: PreciseStatisticsHelper?): SearchExpertItem {
        this.preciseHelper = preciseHelper
        return this
    }

    /**
     * Read when tapped; used by both the card click report and the service click report.
     */
    fun withQuery(query: String): SearchExpertItem {
        this.query = query
        return this
    }
}
