/*
 * Shows a paged list of hospitals for one SKU, with sort tabs, and logs tab and card clicks to
 * statistics. The SKU id comes from the launching URI or intent extra. initialize wires the views
 * and starts the first load. Each tab change resets the offset and reloads with the tab as the
 * page argument. HospitalListCallback appends the results, stores the server's next offset and
 * settles the loading and load-more states.
 */
package com.torlelia.zhensuo.module.welfare.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.selledex.base.recycler.GMRecyclerAdapter
import com.selledex.common.base.BaseUiActivity
import com.selledex.common.statistics.presise.PreciseStatisticsHelper
import com.selledex.networking.response.GMResponse
import com.selledex.statistics.StatisticsSDK
import com.selledex.uikit.view.LoadingStatusView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.module.welfare.bean.beautycard.BeautyCardHospitalListBean
import com.torlelia.zhensuo.module.welfare.ui.view.beautycard.BeautyCardDetailHospitalFilter
import unnamed.BeautyCardHospitalAdapter
import unnamed.ExposureParams
import unnamed.ApiClient2
import unnamed.ResponseCallback

@Route(path = "/selledex/beauty_card_hospital_list")
class BeautyCardDetailHospitalActivity : BaseUiActivity() {

    // The page's views, looked up in its layout.
    private val beauty_card_detail_hospital_refresh: SmartRefreshLayout get() = findViewById<SmartRefreshLayout>(R.id.beauty_card_detail_hospital_refresh)!!
    private val beauty_card_detail_hospital_rv: RecyclerView get() = findViewById<RecyclerView>(R.id.beauty_card_detail_hospital_rv)!!
    private val beauty_card_detail_hospital_filter: BeautyCardDetailHospitalFilter get() = findViewById<BeautyCardDetailHospitalFilter>(R.id.beauty_card_detail_hospital_filter)!!
    private val beauty_card_detail_hospital_iv_back: View get() = findViewById<View>(R.id.beauty_card_detail_hospital_iv_back)!!
    private val loadingView: LoadingStatusView get() = findViewById<LoadingStatusView>(R.id.loadingView)!!

    /**
     * Read as a URI query parameter by intentWithActionView and as a string extra by
     * intentWithNormal.
     */
    private val skuIdKey = "sku_id"

    /**
     * Created on first use; rows reach it through addData in showHospitals and are cleared by
     * refresh in loadHospitals.
     */
    private val adapter by lazy {
        BeautyCardHospitalAdapter(mContext, hospitalList)
    }

    private val statisticsHelper: PreciseStatisticsHelper by lazy { PreciseStatisticsHelper(this) }

    private var hospitalList: List<BeautyCardHospitalListBean.HospitalBean>? = null

    /**
     * Paging cursor: set from each successful response and reset to 0 on a tab change, so a new
     * sort starts from the first row.
     */
    private var offset = 0
    private var skuId = 0

    // the selected sort tab, sent again with every load-more request
    private var page = 1

    /**
     * Tabs 1 to 3 each pick a tab name, and any other value falls back to the tab 1 name.
     */
    private fun changeSortTab(tab: Int) {
        offset = 0
        TAB_NAME = when(tab) {
            1 -> {
                "智能排序"
            }
            2 -> {
                "离我最近"
            }
            3 -> {
                "好评优先"
            }
            else -> {
                "智能排序"
            }
        }
        // The tab name is written into the statistics helper's base params so later statistics
        // carry the new tab.
        val map = statisticsHelper.getBaseParams()
        map["tab_name"] = TAB_NAME
        statisticsHelper.setBaseParams(map as HashMap<String, Any>)
        // Logged as position tab - 1, so tab 3 is reported as position 2.
        reportTabClick(tab)

        if(beauty_card_detail_hospital_rv.childCount > 0) {
            beauty_card_detail_hospital_rv.scrollToPosition(0)
        }
        // An empty load-more page turns load-more off, so a new tab turns it back on.
        beauty_card_detail_hospital_refresh.setEnableLoadMore(true)
        loadHospitals(isRefresh = true, page = tab)
    }

    override fun initialize() {
        PAGE_NAME = "hospital_list"
        TAB_NAME = "智能排序"
        beauty_card_detail_hospital_refresh.setEnableRefresh(false)
        // Pull-to-refresh is off; only load-more pages, and it repeats the last sort tab through
        // page.
        beauty_card_detail_hospital_refresh.setOnLoadMoreListener {
            loadHospitals(isRefresh = false, page = page)
        }
        beauty_card_detail_hospital_filter.setFilterListener { changeSortTab(it) }
        beauty_card_detail_hospital_iv_back.setOnClickListener { finish() }
        beauty_card_detail_hospital_rv.adapter = adapter
        adapter.setOnItemClickListener(beauty_card_detail_hospital_rv, onItemClickListener)
        statisticsHelper.attachRecyclerView(beauty_card_detail_hospital_rv)
        loadingView.loading()

        // The first load uses sort 1, which matches the tab name set above.
        loadHospitals(isRefresh = true, page = 1)
    }

    override fun loadLayoutId(): Int {
        return R.layout.activity_beauty_card_detail_hospital
    }

    /**
     * Logs the click with its adapter position, then opens the row's gm_url.
     */
    private val onItemClickListener = GMRecyclerAdapter.OnItemClickListener { position, _ ->
        val hospitalBean = adapter.mBeans[position]
        reportCardClick(hospitalBean, position)
        startActivityWithUri(Uri.parse(hospitalBean.gm_url))
    }

    private fun reportCardClick(bean: BeautyCardHospitalListBean.HospitalBean, position: Int) {
        // Card fields come from the row's exposure data; a missing key becomes the string "null"
        // through toString.
        val helperMap = ExposureParams.toMap(bean.exposure)
        val map = HashMap<String, Any?>()
        map["position"] = position
        map["page_name"] = PAGE_NAME
        map["business_id"] = BUSINESS_ID
        map["referrer"] = REFERRER
        map["referrer_id"] = REFERRER_ID
        map["referrer_link"] = REFERER_LINK
        map["tab_name"] = TAB_NAME
        map["transaction_type"] = "-1"

        map["card_name"] = helperMap["card_name"].toString()
        map["card_id"] = helperMap["card_id"].toString()
        map["card_id"] = helperMap["card_id"].toString()
        map["card_type"] = helperMap["card_type"].toString()
        map["card_type"] = helperMap["card_type"].toString()
        map["card_content_type"] = helperMap["card_content_type"].toString()
        StatisticsSDK.onEventNow("on_click_card", map)
    }

    private fun reportTabClick(tab: Int) {
        val map = HashMap<String, Any?>()
        map["page_name"] = PAGE_NAME
        map["business_id"] = BUSINESS_ID
        map["referrer"] = REFERRER
        map["referrer_id"] = REFERRER_ID
        map["referrer_link"] = REFERER_LINK
        map["tab_name"] = TAB_NAME
        map["position"] = tab - 1
        StatisticsSDK.onEventNow("on_click_tab", map)
    }

    override fun intentWithActionView(uri: Uri?) {
        super.intentWithActionView(uri)
        uri?.apply {
            val skuIdStr = getQueryParameter(skuIdKey)
            // A missing parameter leaves the SKU id at 0; a non-numeric value makes parseInt throw
            // NumberFormatException.
            skuId = if (skuIdStr == null) 0 else Integer.parseInt(skuIdStr)
        }
    }

    override fun intentWithNormal(intent: Intent?) {
        super.intentWithNormal(intent)
        intent?.apply {
            val skuIdStr = getStringExtra(skuIdKey)
            skuId = if (skuIdStr == null) 0 else Integer.parseInt(skuIdStr)
        }
    }

    /**
     * A refresh clears the adapter before the request, so results for a new tab replace the old
     * rows instead of being appended.
     */
    private fun loadHospitals(isRefresh: Boolean, page: Int) {
        if (isRefresh) {
            adapter.refresh()
        }
        this.page = page
        // Requests 20 rows from the current offset for this SKU and sort.
        ApiClient2.getService().getBeautyCardHospital(offset, 20, skuId, page)
                .enqueue(HospitalListCallback(isRefresh, this))
    }

    /**
     * Hides the loading view, appends the rows, then passes the full row list to the statistics
     * helper.
     */
    private fun showHospitals(list: List<BeautyCardHospitalListBean.HospitalBean>) {
        loadingView.loadSuccess()
        adapter.addData(list)
        statisticsHelper.onDataLoaded(beauty_card_detail_hospital_rv, adapter.mBeans)
    }

    /**
     * The isRefresh flag chooses the feedback: the full-page loading view for a first or tab load,
     * or just ending the load-more spinner for later pages.
     */
    class HospitalListCallback(private val isRefresh: Boolean, private val activity: BeautyCardDetailHospitalActivity) : ResponseCallback<BeautyCardHospitalListBean>(0) {
        override fun onError(code: Int, errorCode: Int, message: String?) {
            if (isRefresh) {
                activity.findViewById<LoadingStatusView>(R.id.loadingView).loadFailed()
            } else {
                activity.beauty_card_detail_hospital_refresh.finishLoadMore()
            }
        }

        override fun onSuccess(code: Int, bean: BeautyCardHospitalListBean?, response: GMResponse<BeautyCardHospitalListBean>?) {
            if (bean?.service_hospital_list == null || bean.service_hospital_list.size == 0) {
                if (isRefresh) {
                    activity.findViewById<LoadingStatusView>(R.id.loadingView).loadEmptyData()
                } else {
                    activity.beauty_card_detail_hospital_refresh.finishLoadMore()
                }
                // After an empty load-more page, load-more is switched off, so paging stops until
                // changeSortTab turns it on again.
                activity.beauty_card_detail_hospital_refresh.setEnableLoadMore(isRefresh)
                return
            }

            activity.showHospitals(bean.service_hospital_list)
            // The next load-more request continues from the offset the server returned.
            activity.offset = bean.offset
            activity.beauty_card_detail_hospital_refresh.finishLoadMore()
        }

    }
}
