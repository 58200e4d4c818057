/*
 * Fills a home-page block from one entry bean: a hospital ranking card, a doctor ranking card and
 * up to three list cards. setData stores the bean and statistics helper, binds the two ranking
 * cards, then the list cards, then hands the block container and its items to the
 * precise-statistics helper. Every card gets the same kind of click handler. It opens the card's
 * link and, when the card has an exposure string, sends a click event tagged with the card's fixed
 * position.
 */
package com.torlelia.zhensuo.module.welfare.ui.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.selledex.common.statistics.presise.PreciseStatisticsHelper
import com.selledex.statistics.StatisticsSDK
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.common.view.CornerImageView
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeListInfo
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeMallListEnterBean
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeMallListRanks
import unnamed.ExposureParams
import unnamed.ImageLoader2
import unnamed.pageInfoOf
import unnamed.startActivity

class WelfareNewOrderListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var mallListEnter: WelfareHomeMallListEnterBean? = null
    private var exposureListener: WelfareSpecialItemView.OnExposureListener? = null
    private var preciseHelper: PreciseStatisticsHelper? = null

    init {
        View.inflate(context, R.layout.view_welfare_order_list, this)
    }

    /**
     * Both ranking icons load with corner radius 8; a null ranks object passes null icon, link and
     * exposure values on, so taps on those cards do nothing.
     */
    private fun setRankingList(data: WelfareHomeMallListRanks?) {
        ImageLoader2.getInstance().displayRoundImage(
            context,
            data?.hospital?.icon,
            findViewById<CornerImageView>(R.id.iv_ranking_hospital),
            8
        )
        findViewById<RelativeLayout>(R.id.rl_ranking_hospital).bindClickListener(
            0,
            data?.hospital?.gm_url,
            data?.hospital?.exposure
        )

        ImageLoader2.getInstance().displayRoundImage(
            context,
            data?.doctor?.icon,
            findViewById<CornerImageView>(R.id.iv_ranking_doctor),
            8
        )
        findViewById<RelativeLayout>(R.id.rl_ranking_doctor).bindClickListener(
            1,
            data?.doctor?.gm_url,
            data?.doctor?.exposure
        )
    }

    private fun setListInfos(listInfos: List<WelfareHomeListInfo>?) {
        // Each card slot is filled only when the list is long enough: one item fills card 1, two
        // fill cards 1 and 2, and items past the third are ignored. Slots without data keep their
        // earlier content and any earlier click handler.
        if (listInfos?.size!! > 0) {
            findViewById<TextView>(R.id.tv_welfare_order_main_title1).text =
                listInfos[0].main_title
            findViewById<TextView>(R.id.tv_welfare_order_sub_title1).text =
                listInfos[0].sub_title
            ImageLoader2.getInstance()
                .displayImage(
                    this.context,
                    listInfos[0].url,
                    findViewById<ImageView>(R.id.iv_welfare_order_image1)
                )
            findViewById<ConstraintLayout>(R.id.layout_welfare_order_list1).bindClickListener(
                2,
                listInfos[0].gm_url,
                listInfos[0].exposure
            )
        }
        if (listInfos.size > 1) {
            findViewById<TextView>(R.id.tv_welfare_order_main_title2).text = listInfos[1].main_title
            findViewById<TextView>(R.id.tv_welfare_order_sub_title2).text = listInfos[1].sub_title
            ImageLoader2.getInstance()
                .displayImage(
                    this.context,
                    listInfos[1].url,
                    findViewById<ImageView>(R.id.iv_welfare_order_image2)
                )
            findViewById<ConstraintLayout>(R.id.layout_welfare_order_list2).bindClickListener(
                3,
                listInfos[1].gm_url,
                listInfos[1].exposure
            )
        }
        if (listInfos.size > 2) {
            findViewById<TextView>(R.id.tv_welfare_order_main_title3).text = listInfos[2].main_title
            findViewById<TextView>(R.id.tv_welfare_order_sub_title3).text = listInfos[2].sub_title
            ImageLoader2.getInstance()
                .displayImage(
                    this.context,
                    listInfos[2].url,
                    findViewById<ImageView>(R.id.iv_welfare_order_image3)
                )
            findViewById<ConstraintLayout>(R.id.layout_welfare_order_list3).bindClickListener(
                4,
                listInfos[2].gm_url,
                listInfos[2].exposure
            )
        }
    }

    /**
     * Builds a plain view intent for the link and starts it through the startActivity helper,
     * which is also given this view.
     */
    fun openUrl(url: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(url)
        context.startActivity(intent, this)
    }

    fun setData(mallListEnter: WelfareHomeMallListEnterBean, preciseHelper: PreciseStatisticsHelper?) {
        this.mallListEnter = mallListEnter
        this.preciseHelper = preciseHelper
        setRankingList(mallListEnter.ranks)
        setListInfos(mallListEnter.mall_list_info)
        setPrecise(mallListEnter)
    }

    /**
     * Items are registered as hospital, doctor, then list cards, the same order as click positions
     * 0, 1 and 2 to 4; with two list cards the helper gets four items. A null helper skips
     * registration.
     */
    private fun setPrecise(data: WelfareHomeMallListEnterBean) {
        preciseHelper?.apply {
            attachView(findViewById<ConstraintLayout>(R.id.rl_ranking_home))
            val preciseItemList: ArrayList<Any> = arrayListOf()
            preciseItemList.add(data.ranks.hospital)
            preciseItemList.add(data.ranks.doctor)
            preciseItemList.addAll(data.mall_list_info)
            bindData(findViewById<ConstraintLayout>(R.id.rl_ranking_home), preciseItemList)
        }
    }

    fun setOnExposureListener(listener: WelfareSpecialItemView.OnExposureListener?) {
        exposureListener = listener
    }

    /**
     * position 0：医院榜单
     *          1：医生榜单
     *          2-4：列表卡片
     */
    fun View.bindClickListener(position: Int, url: String?, amid: String?) {
        // Replaces any earlier click handler on the card. A null url skips navigation and a null
        // exposure skips tracking, so each can happen without the other; for example, the second
        // list card reports position 3.
        setOnClickListener { view ->
            //点击跳转
            url?.let { openUrl(it) }
            //埋点
            amid?.also {
                trackClickEvent(view, position, "排行榜", it)
            }
        }
    }

    fun trackClickEvent(view: View?, position: Int, inPagePos: String, exposure: String) {
        // The exposure string is parsed into the base parameters, then page name, business id,
        // referrer, referrer id, position and in-page position are written over them, so those
        // keys always come from the clicked view's page info; the event is sent immediately as
        // on_click_card.
        val params: MutableMap<String, Any> = ExposureParams.parse(exposure)
        params["page_name"] = view.pageInfoOf().pageName
        params["business_id"] = view.pageInfoOf().businessId
        params["referrer"] = view.pageInfoOf().referrer
        params["referrer_id"] = view.pageInfoOf().referrerId
        params["position"] = position
        params["in_page_pos"] = inPagePos
        StatisticsSDK.onEventNow("on_click_card", params)
    }
}
