/*
 * Runs one search-result tab: it reads the keyword from the hosting SearchResultActivity, sends
 * search requests built from that query, the paging fields and the filter and sort picks, and
 * reloads when any of these change. initData sets up either the three sort tabs, the
 * CommonFilterPopup, or both, depending on filterType. A popup pick or a tab click stores the
 * choice, resets pageState and pageOffset to 0 and calls requestData. For tabType 0, a pageOffset
 * of 1 marks the first page of a new query until extractTotal clears it. Exposure parameters go to
 * preciseHelper on the first initialize, on page start and on every sort selection.
 */
package unnamed

import io.reactivex.Flowable
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.selledex.base.bean.CardBean
import com.selledex.base.recycler.CardAdapter
import com.selledex.networking.response.GMResponse
import com.selledex.statistics.StatisticsSDK
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.common.view.CommonFilterPopup
import com.torlelia.zhensuo.module.newsearch.bean.SearchResponseBean
import com.torlelia.zhensuo.module.newsearch.ui.activity.SearchResultActivity

/**
 * 搜索基类Fragment
 */
abstract class BaseSearchTabFragment(
    var tabType: Int = 0 //Tab 标记
) : BaseSearchListFragment<SearchResponseBean, CardBean>() {
    /**
     * Passed as the final argument of both search requests.
     */
    var sortType = 0
    /**
     * Set only by the service_filter listener, so that for tabType 0 isFirstPage stays true for
     * that reload even though pageOffset is 0; extractTotal clears it once a response arrives.
     */
    var needsReload = false
    /**
     * Also gates sendPageStartStatistics, which re-reports exposure only after initialize has made
     * the first report.
     */
    private var firstLoad = true //第一次加载数据，发送精准曝光埋点
    /**
     * 0 for non-zero tabs; for tabType 0 it is set to 1 for each fresh query and reset to 0 by the
     * first response, a filter pick or a sort click.
     */
    var pageOffset = 0
    /**
     * Empty skips all filter setup. "filter_search_qa" gives sort tabs only, "share_topics_filter"
     * gives a narrowed popup plus sort tabs, "service_filter" uses the welfare listener with a
     * price range, and any other value gives the popup alone.
     */
    var filterType = ""
    var filterParam = ""
    /**
     * Set by selectSortType to "recommend", "hottest" or "newest", and reported as "filter" in
     * exposure parameters; stays empty until a sort is chosen.
     */
    var sortParam = ""
        private set
    /**
     * The host activity's keyword, or empty if the host is not a SearchResultActivity or has no
     * keyword; onQueryChanged compares against it to detect a new search.
     */
    var query = ""
        private set
    /**
     * These three codes are the only types selectSortType acts on; any other value leaves the tabs
     * and sortParam untouched.
     */
    val recommendType = 1
    val hotType = 2
    val newType = 3
    /** The filter popup's picks, sent with each request (null until the popup reports a pick). */
    var tagId: String? = null
    var areaId: String? = null
    var orderId: String? = null
    var advancedFilters: String? = null
    var tagType: String? = null
    var filterExtra = 0

    /**
     * Every lookup uses view!!, so this must run after the view has been created.
     */
    override fun initData() {
        super.initData()
        // With no filterType no listener is attached, so tagId, areaId, orderId and
        // advancedFilters stay null in every request.
        if (TextUtils.isEmpty(filterType)) return
        view!!.findViewById<RelativeLayout>(R.id.filterLayout).visibility = View.VISIBLE
        // Q&A search hides the popup and offers only the sort tabs, starting on recommend;
        // selectSortType also refreshes the exposure parameters.
        if (filterType == "filter_search_qa") {
            view!!.findViewById<CommonFilterPopup>(R.id.commonFilter).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tvRecommend).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tvHot).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tvNew).visibility = View.VISIBLE
            selectSortType(recommendType)
            bindTabClicks()
        } else {
            view!!.findViewById<CommonFilterPopup>(R.id.commonFilter).visibility = View.VISIBLE
            view!!.findViewById<CommonFilterPopup>(R.id.commonFilter).setFilterType(filterType).setFrom("search")
            view!!.findViewById<CommonFilterPopup>(R.id.commonFilter).setShowCategory(false)
            view!!.findViewById<CommonFilterPopup>(R.id.commonFilter).setHideExtra()
            view!!.findViewById<CommonFilterPopup>(R.id.commonFilter).setTabName(TAB_NAME)
            // The popup's query is null when the host is not a SearchResultActivity.
            val activity = context as? SearchResultActivity
            view!!.findViewById<CommonFilterPopup>(R.id.commonFilter).setQuery(activity?.keyword)
            // Topic search shrinks the popup to 80dp, drops its advanced tab and ordering, and
            // adds the sort tabs beside it.
            if (filterType == "share_topics_filter") {
                val layoutParams = view!!.findViewById<CommonFilterPopup>(R.id.commonFilter).layoutParams as RelativeLayout.LayoutParams
                layoutParams.width = DensityUtil.dip2px(80f)
                view!!.findViewById<CommonFilterPopup>(R.id.commonFilter).layoutParams = layoutParams
                view!!.findViewById<CommonFilterPopup>(R.id.commonFilter).setHideAdvancedTab()
                view!!.findViewById<CommonFilterPopup>(R.id.commonFilter).isShowOrder(false)
                view!!.findViewById<TextView>(R.id.tvRecommend).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tvHot).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tvNew).visibility = View.VISIBLE
                selectSortType(recommendType)
                bindTabClicks()
            } else {
                view!!.findViewById<TextView>(R.id.tvRecommend).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tvHot).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tvNew).visibility = View.GONE
            }
            // The welfare listener also carries a price range; needsReload keeps tabType 0
            // treating this reload as a first page after pageOffset drops to 0.
            if (filterType == "service_filter") {
                view!!.findViewById<CommonFilterPopup>(R.id.commonFilter)
                    .setOnWelfareTabItemSelectedListener { tagId, areaId, _, orderId, advancedFilters, minPrice, maxPrice, _, _ ->
                        this.areaId = areaId
                        this.tagId = tagId
                        this.orderId = orderId
                        this.advancedFilters = advancedFilters
                        this.maxPrice = maxPrice
                        this.minPrice = minPrice
                        needsReload = true
                        // Paging restarts from zero before onPrepareData and the new request.
                        pageState = 0
                        pageOffset = 0
                        onPrepareData()
                        requestData()
                    }.fetchData()
            } else {
                // On each pick, precise statistics are stopped and reset before reloading.
                // needsReload is not set, so for tabType 0 isFirstPage is false for this request
                // (pageState 0, pageOffset 0).
                view!!.findViewById<CommonFilterPopup>(R.id.commonFilter)
                    .setOnTabItemSelectedListener { tagId, areaId, _, orderId, _, advancedFilters ->
                        this.areaId = areaId
                        this.tagId = tagId
                        this.orderId = orderId
                        this.advancedFilters = advancedFilters
                        pageState = 0
                        pageOffset = 0
                        endPreciseStatistics()
                        onPrepareData()
                        requestData()
                    }.fetchData()
            }

        }
    }

    /**
     * Each sort tab goes through selectTab, which restarts paging and reports the click.
     */
    fun bindTabClicks() {
        view!!.findViewById<TextView>(R.id.tvRecommend).setOnClickListener { v -> onRecommendClicked(v) }
        view!!.findViewById<TextView>(R.id.tvNew).setOnClickListener { v -> onNewClicked(v) }
        view!!.findViewById<TextView>(R.id.tvHot).setOnClickListener { v -> onHotClicked(v) }
    }

    /**
     * For tabType 0 the first page is marked by pageOffset 1, set in initialize and onQueryChanged
     * and cleared in extractTotal.
     */
    override fun isFirstPage(): Boolean {
        // Example for tabType 0: a fresh query gives pageState 0 and pageOffset 1, so true; after
        // extractTotal clears pageOffset it is false, unless needsReload is still set.
        return if (tabType == 0) {
            pageState == 0 && (pageOffset == 1 || needsReload)
        } else {
            pageState == 0
        }
    }

    /**
     * Called by selectSortType after sortParam is updated, for both known and unknown types; does
     * nothing by default.
     */
    open fun onSortTypeChanged(type: Int) {}

    /**
     * The click is reported with the sort string and a one-element JSON list holding it, after the
     * request has been issued.
     */
    fun selectTab(type: Int) {
        beginPreciseStatistics()
        val sort = selectSortType(type)
        val filterParams = ArrayList<String>()
        filterParams.clear()
        filterParams.add(sort)
        pageState = 0 //重置状态
        pageOffset = 0
        requestData()
        reportClickFilter(PAGE_NAME, BUSINESS_ID, TAB_NAME, REFERRER, REFERRER_ID, sort, JsonUtils.toJson(filterParams), query)
    }

    /**
     * Non-zero tabs call getSearchContent. Tab 0 calls getSearchContentV7, whose first argument is
     * 2 for double-column layout and 1 otherwise. Both pass the same query, paging, filter and
     * sortType values.
     */
    override fun createRequestObservable(): Flowable<GMResponse<SearchResponseBean>> {
        return if (tabType != 0) {
            RxServiceHolder.getApi().getSearchContent(
                query, tabType, pageOffset, pageState, pageSize, tagId, areaId, orderId,
                advancedFilters, minPrice, maxPrice, tagType, filterExtra, 1, sortType
            )
        } else {
            RxServiceHolder.getApi().getSearchContentV7(
                if (doubleColumn) 2 else 1, query, tabType, pageOffset, pageState, pageSize, tagId, areaId,
                orderId, advancedFilters, minPrice, maxPrice, tagType, filterExtra, 1, sortType
            )
        }
    }

    /**
     * pageOffset starts at 1 only for tabType 0, so that isFirstPage holds for its first request.
     * Exposure is reported on the first call only, and displayMode follows tabType.
     */
    override fun initialize() {
        preciseEnabled = true
        pageOffset = if (tabType != 0) 0 else 1
        val activity = context as? SearchResultActivity
        query = activity?.keyword ?: ""
        if (firstLoad) {
            reportPreciseExposure()
            firstLoad = false
        }
        displayMode = tabType
    }

    /**
     * Does nothing when the view or its popup is absent.
     */
    fun closeFilterPopup() {
        if (view?.findViewById<CommonFilterPopup>(R.id.commonFilter) != null)
            view!!.findViewById<CommonFilterPopup>(R.id.commonFilter).closeFilter()
    }

    /**
     * Reloads only when the host has a non-empty keyword that differs from query, so an empty
     * keyword never clears results. onPrepareData runs before query is replaced, and only tabType
     * 0 gets its first-page marker back.
     */
    fun onQueryChanged() {
        val activity = context as? SearchResultActivity
        val currentKey = activity?.keyword ?: ""
        if (!TextUtils.isEmpty(currentKey) && query != currentKey) {
            onPrepareData()
            query = currentKey
            pageState = 0
            if (tabType == 0) pageOffset = 1
            requestData()
        }
    }

    /**
     * Before initialization, query is filled before super.onResume runs. Once initialized, each
     * resume calls onQueryChanged, which reloads only if the keyword changed.
     */
    override fun onResume() {
        if (!initialized) {
            val activity = context as? SearchResultActivity
            query = activity?.keyword ?: ""
        }
        super.onResume()
        if (initialized) {
            onQueryChanged()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pull-to-refresh is turned off for every tab.
        this.view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        if (tabType == 0) {
            this.view!!.findViewById<RecyclerView>(R.id.recyclerView).setBackgroundResource(com.selledex.cindy.R.color.white)
        } else {
            this.view!!.findViewById<RecyclerView>(R.id.recyclerView).setBackgroundResource(R.color.c_F7F6FA)
        }
    }

    /** The server's paging offset, sent back as the next page's state. */
    override fun extractTotal(data: SearchResponseBean?): Int {
        // A null response returns the current pageState and leaves pageOffset and needsReload as
        // they were, so the first-page state does not change.
        if (data == null) return pageState
        // Example: first response of a tabType 0 query with pageState 0 and pageOffset 1 sets
        // pageOffset to 0, then returns data.offset, e.g. 20, so later pages are not first pages.
        if (pageState == 0 && pageOffset == 1) {
            pageOffset = 0
        }
        if (needsReload) {
            needsReload = false
        }
        return data.offset
    }

    /**
     * Page start is sent only when needStatisticsPVEvent allows it. Exposure is re-reported only
     * after initialize has made the first report.
     */
    fun sendPageStartStatistics() {
        if (needStatisticsPVEvent()) {
            StatisticsSDK.onPageStart(PAGE_NAME, BUSINESS_ID, REFERRER, REFERRER_ID, EXTRA_PARAM, REFERRER_TAB_NAME, FORM_PUSH, MESSAGE_ID, IS_FIRST)
        }
        if (!firstLoad) {
            reportPreciseExposure()
        }
    }

    /**
     * Rebuilds the map on each call from the current query and sortParam, with is_exposure always
     * "1"; nothing is sent when preciseHelper is null.
     */
    fun reportPreciseExposure() {
        val extraPreciseParams = HashMap<String, Any>()
        extraPreciseParams["page_name"] = PAGE_NAME
        extraPreciseParams["business_id"] = BUSINESS_ID
        extraPreciseParams["referrer"] = REFERRER
        extraPreciseParams["referrer_id"] = REFERRER_ID
        extraPreciseParams["tab_name"] = TAB_NAME
        extraPreciseParams["query"] = query
        extraPreciseParams["is_exposure"] = "1"
        extraPreciseParams["filter"] = sortParam
        preciseHelper?.setExtraParams(extraPreciseParams)
    }

    /**
     * Stops, then resets; each call is skipped when preciseHelper is null.
     */
    fun endPreciseStatistics() {
        preciseHelper?.stop()
        preciseHelper?.reset()
    }

    /**
     * The chosen tab is marked selected and bold, the other two normal. An unknown type changes no
     * tab and returns the previous sortParam, but still reports exposure and calls
     * onSortTypeChanged.
     */
    fun selectSortType(type: Int): String {
        if (type == recommendType) {
            view!!.findViewById<TextView>(R.id.tvRecommend).isSelected = true
            view!!.findViewById<TextView>(R.id.tvHot).isSelected = false
            view!!.findViewById<TextView>(R.id.tvNew).isSelected = false
            view!!.findViewById<TextView>(R.id.tvRecommend).setTypeface(null, Typeface.BOLD)
            view!!.findViewById<TextView>(R.id.tvHot).setTypeface(null, Typeface.NORMAL)
            view!!.findViewById<TextView>(R.id.tvNew).setTypeface(null, Typeface.NORMAL)
            sortParam = "recommend"
        } else if (type == hotType) {
            view!!.findViewById<TextView>(R.id.tvRecommend).isSelected = false
            view!!.findViewById<TextView>(R.id.tvHot).isSelected = true
            view!!.findViewById<TextView>(R.id.tvNew).isSelected = false
            view!!.findViewById<TextView>(R.id.tvRecommend).setTypeface(null, Typeface.NORMAL)
            view!!.findViewById<TextView>(R.id.tvHot).setTypeface(null, Typeface.BOLD)
            view!!.findViewById<TextView>(R.id.tvNew).setTypeface(null, Typeface.NORMAL)
            sortParam = "hottest"
        } else if (type == newType) {
            view!!.findViewById<TextView>(R.id.tvRecommend).isSelected = false
            view!!.findViewById<TextView>(R.id.tvHot).isSelected = false
            view!!.findViewById<TextView>(R.id.tvNew).isSelected = true
            view!!.findViewById<TextView>(R.id.tvRecommend).setTypeface(null, Typeface.NORMAL)
            view!!.findViewById<TextView>(R.id.tvHot).setTypeface(null, Typeface.NORMAL)
            view!!.findViewById<TextView>(R.id.tvNew).setTypeface(null, Typeface.BOLD)
            sortParam = "newest"
        }
        reportPreciseExposure()
        onSortTypeChanged(type)
        return sortParam
    }

    fun onRecommendClicked(v: View) {
        selectTab(recommendType)
    }

    fun onNewClicked(v: View) {
        selectTab(newType)
    }

    fun onHotClicked(v: View) {
        selectTab(hotType)
    }

    override fun createAdapter(): BaseQuickAdapter<CardBean, BaseViewHolder>? {
        return null
    }

    override fun createMulTypeAdapter(): CardAdapter? {
        return null
    }

    /**
     * Started by selectTab before a sort change; filter picks instead call endPreciseStatistics.
     */
    fun beginPreciseStatistics() {
        preciseHelper?.start()
    }

}
