/*
 * Implements the search landing screen: it shows recent history, hot words, a ranked top list, a
 * banner carousel and an optional two-part suggested keyword, and sends any chosen keyword to the
 * result page or a mapped URL. initialize runs the setup in a fixed order. The statistics helper
 * comes first because the history and hot-word code call it with `!!`. The three network loads
 * start last and fill their sections when replies arrive. historyList is shared by the history
 * grid, its click handler and startSearch, and onResume refreshes it when the user returns.
 */
package com.torlelia.zhensuo.module.newsearch.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.selledex.base.bean.CardBean
import com.selledex.common.base.BaseUiActivity
import com.selledex.common.bean.ExposureSearchHomeHistoryBean
import com.selledex.common.statistics.presise.PreciseStatisticsHelper
import com.selledex.networking.response.GMResponse
import com.selledex.statistics.StatisticsSDK
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.common.view.CommonSearchLayout
import com.torlelia.zhensuo.common.view.decoration.SpaceItemDecoration
import com.torlelia.zhensuo.module.newsearch.bean.TopListBean
import com.torlelia.zhensuo.module.newsearch.ui.adapter.SearchHomeHistoryAdapter
import com.torlelia.zhensuo.module.search.bean.SearchBannerBean
import com.torlelia.zhensuo.module.search.bean.SearchHistoryBean
import com.torlelia.zhensuo.module.search.bean.SearchHotWordsBean
import com.torlelia.zhensuo.module.search.bean.SearchKeyWordBean
import com.torlelia.zhensuo.module.search.bean.TipKeysBean
import com.torlelia.zhensuo.module.search.ui.adapter.CommonSearchHotGrayAdapter
import com.torlelia.zhensuo.utils.AppConfigFetchUtils
import kotlinx.android.synthetic.main.activity_search_home_gray.*
import unnamed.ActivityLauncher
import unnamed.ApiClient2
import unnamed.DensityUtil
import unnamed.DensityUtils
import unnamed.DensityUtils4
import unnamed.ErrorObserver
import unnamed.GridSpacingItemDecoration
import unnamed.IoScheduler
import unnamed.JsonUtils
import unnamed.KeywordUrlMapper
import unnamed.MainScheduler
import unnamed.ResponseCallback
import unnamed.ResponseObserver
import unnamed.RxServiceHolder
import unnamed.ScreenUtils
import unnamed.SearchBannerPagerAdapter
import unnamed.SearchHistoryHelper
import unnamed.TopListAdapter
import unnamed.addToCompositeDisposable
import unnamed.reportClickCard
import unnamed.reportClickButtonWithReferrer
import unnamed.reportSearch

@Route(name = "新搜索首页", path = "/selledex/new_search_home")
class SearchHomeActivity : BaseUiActivity(), CommonSearchLayout.OnActionListener, CommonSearchLayout.StatisticsParamCreater {
    /**
     * Read from the launch intent and passed on only by startSearch, not by onKeywordConfirmed.
     */
    private var searchFrom: String? = null
    private var defaultKeyWords: String? = null
    private var showPopContent: String? = null

    /**
     * The word reported in onResume's explicit-view event. setupSearchLayout sets it first, and
     * setupBeforehandLayout may then replace it with the left part of a split default word.
     */
    private var explicitWord: String? = null
    private var beforeWordLeft: String? = null
    /**
     * Starts as "", so onResume sends an empty sub word when no split default word was parsed.
     */
    private var beforeWordRight: String? = ""
    private var beforeWordExposure: String? = ""
    /**
     * The history shown in the grid, capped at 8 entries. It is refilled in place so the adapter
     * set up in refreshHistory keeps seeing the same list.
     */
    private val historyList = ArrayList<String>()
    private var historyAdapter: SearchHomeHistoryAdapter? = null
    /**
     * Assigned in setupStatisticsHelper. Every later use dereferences it with `!!`, so that setup
     * must run before any history or hot-word code.
     */
    private var statisticsHelper: PreciseStatisticsHelper? = null

    /**
     * Stays null until the banner request returns items. Until then onBannerChanged does nothing.
     */
    private var bannerItems: List<SearchBannerBean.BannerListItem>? = null

    /**
     * Its onError is empty, so a failed top-list request changes nothing on screen.
     */
    class TopListErrorHandler : ErrorObserver() {
        override fun onError(e: Throwable?) {}
    }

    override fun onResume() {
        super.onResume()
        // Resets the carousel to its first page and re-attaches the page-change listener, which
        // reports banner exposure.
        bv_slides.setPosition(0)
        bv_slides.setOnChangeListener { tag, initPos, pos -> onBannerChanged(tag, initPos, pos); }
        // initialize clears firstLaunch after its own refreshHistory call, so this reload applies
        // once initialize has run.
        if (!firstLaunch) {
            // Reload history when coming back to this page
            refreshHistory()
        }

        val map = HashMap<String, Any>()
        map.put("page_name", PAGE_NAME)
        // The explicit and sub words are added only when a hint or default word exists. Otherwise
        // the view event carries just the page name.
        if (explicitWord != null) {
            map.put("explicit_word", explicitWord as Any)
            map.put("sub_explicit_word", beforeWordRight as Any)
        }
        StatisticsSDK.onEvent("search_explicit_view", map)
    }

    override fun getStatisticsPageName(): String {
        return PAGE_NAME
    }

    private var firstLaunch = true

    override fun loadLayoutId(): Int {
        return R.layout.activity_search_home_gray;
    }

    /**
     * Stores the launch extras. setupSearchLayout and setupBeforehandLayout read defaultKeyWords
     * and showPopContent, so these must be set before initialize.
     */
    override fun intentWithNormal(intent: Intent?) {
        super.intentWithNormal(intent)
        intent?.let {
            searchFrom = it.getStringExtra("search_from")
            defaultKeyWords = it.getStringExtra("search_default_key_words")
            showPopContent = it.getStringExtra("search_show_pop_content")
            beforeWordExposure = it.getStringExtra("search_before_word_exposure")
        }
    }

    override fun initialize() {
        super.initialize()
        // Set here rather than in a field initializer. getStatisticsPageName and every report in
        // this class read it.
        PAGE_NAME = "search_home"
        setupStatisticsHelper()
        setupSearchLayout()
        refreshHistory()
        // Runs after setupSearchLayout, so a split default word overrides explicitWord after the
        // hint has already been applied.
        setupBeforehandLayout()
        firstLaunch = false

        loadHotSearch()
        loadTopList()

        loadBanner()
    }

    private fun loadBanner() {
        ApiClient2.getInstance()
                .searchBanner.enqueue(
                        object : ResponseCallback<SearchBannerBean>(0) {
                            // A null body or a null banner_list reaches setupBanner as null, and
                            // setupBanner then hides the carousel.
                            override fun onSuccess(requestCode: Int, bean: SearchBannerBean?, gmResponse: GMResponse<SearchBannerBean>?) {
                                setupBanner(this@SearchHomeActivity, bean?.banner_list)
                            }

                            override fun onError(requestCode: Int, errorCode: Int, message: String?) {

                            }

                        })

    }

    override fun onClickBtnBack(inputType: String?) {
        reportClickButtonWithReferrer(
            PAGE_NAME, "return", BUSINESS_ID, REFERRER, REFERRER_ID)
        finish()
    }

    /**
     * inputType codes map to report labels: 1 hot, 2 history, 3 suggestion, 4 typed, 5 default
     * word, 6 aggregate module. Any other code leaves the label empty. keyword is dereferenced
     * with `!!`, so a null keyword throws before any navigation happens.
     */
    override fun onKeywordConfirmed(keyword: String?, inputType: String?, sugType: String?, position: Int, sugKey: String?, sugUrl: String?) {
        var label = ""
        when (inputType) {
            "1" -> label = "热门"
            "2" -> label = "历史"
            "3" -> label = "联想"
            "4" -> label = "输入"
            "5" -> label = "默认词"
            "6" -> label = "聚合模块"
        }
        // Suggestions and aggregate-module words go out as plain search events. Every other type
        // is reported as a card click whose card id is a JSON description of the query.
        if (inputType != "3" && inputType != "6") {
            val abstractlyPos = HashMap<String, Any>()
            abstractlyPos.put("card_id", "")
            abstractlyPos.put("card_name", keyword!!)
            abstractlyPos.put("card_type", "search_word")
            abstractlyPos.put("card_content_type", "search_query")
            abstractlyPos.put("transaction_type", -1)
            val card_pos = JsonUtils.toJSONString(abstractlyPos)
            reportSearchClick(card_pos, keyword, label, position)

        } else {
            reportSearch(PAGE_NAME, "", REFERRER, REFERRER_ID, keyword!!, "", label)
        }

        SearchHistoryHelper.addHistory(mContext, keyword)
        // A default-word search leaves the input box as it is, and every other type writes the
        // keyword into it.
        if (inputType != "5") {
            searchLayout.initContent(keyword)
        }

        if (TipKeysBean.isSkipUrl(sugType) && !TextUtils.isEmpty(sugUrl)) {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            val uriBuilder = Uri.parse(sugUrl).buildUpon()
            uriBuilder.appendQueryParameter("extra_param", "{\"referrer_type\":\"search_sug\"}")
            intent.data = uriBuilder.build()
            ActivityLauncher.launch(mContext, intent, searchLayout)
        } else {
            val bundle = Bundle()
            bundle.putString("search_content", keyword)
            bundle.putString("search_input_type", inputType)
            startActivityWithPath("/selledex/new_search_result", bundle)
        }


    }

    private fun setupSearchLayout() {
        // 输入框的hint
        if (TextUtils.isEmpty(defaultKeyWords)) {
            var fromCategory = false
            if ("category" == REFERRER) {
                fromCategory = true
            }
            if (!fromCategory) {
                explicitWord = AppConfigFetchUtils.getSearchHint(mContext)
            }
        } else {
            explicitWord = defaultKeyWords
        }


        // Pop content takes priority over the hint, so explicitWord is not shown in that case.
        if (!TextUtils.isEmpty(showPopContent)) {
            searchLayout.initEditContentShowPop(showPopContent)
        } else {
            searchLayout.setHint(explicitWord)
        }

        searchLayout.apply {
            setStatisticsParamCreater(this@SearchHomeActivity)
            setSearchCallback(this@SearchHomeActivity)
            setBottomLineVisibility(true)
            setStatisticsReferer(REFERRER)
            setStatisticsRefererId(REFERRER_ID)
        }
    }

    private fun setupStatisticsHelper() {
        statisticsHelper = PreciseStatisticsHelper(this)
        statisticsHelper!!.attachView(hotFlowLayout)
        statisticsHelper!!.attachView(historyRecyclerView)
        statisticsHelper!!.attachView(bv_slides.viewPager)
    }

    private fun setupBeforehandLayout() {
        // Splits at the first "|". For example, "red dress | summer" becomes left "red dress" and
        // right "summer", and both appear as tappable chips. With "abc|", the right part is empty,
        // so the layout is hidden while explicitWord stays "abc".
        if (!TextUtils.isEmpty(defaultKeyWords) && defaultKeyWords!!.contains("|")) {
            beforeWordLeft = defaultKeyWords!!.substring(0, defaultKeyWords!!.indexOf("|")) + ""
            beforeWordLeft = beforeWordLeft!!.trim()

            beforeWordRight = defaultKeyWords!!.substring(defaultKeyWords!!.indexOf("|") + 1) + ""
            beforeWordRight = beforeWordRight!!.trim()

            explicitWord = beforeWordLeft
            if (TextUtils.isEmpty(explicitWord) || TextUtils.isEmpty(beforeWordRight)) {
                beforehandLayout.visibility = View.GONE
                return
            }
            tv_left.text = beforeWordLeft
            tv_right.text = beforeWordRight
            beforehandLayout.visibility = View.VISIBLE
            tv_left.setOnClickListener ({ onBeforeLeftClick(it) })
            tv_right.setOnClickListener ({ onBeforeRightClick(it) })
        }
    }

    /**
     * Both chips search with input type "6" and no type flag, then send a do_search event for the
     * word.
     */
    private fun onBeforeLeftClick(view: View) {
        startSearch(beforeWordLeft, "6", "")
        reportDoSearch(beforeWordLeft!!)
    }

    private fun onBeforeRightClick(view: View) {
        startSearch(beforeWordRight, "6", "")
        reportDoSearch(beforeWordRight!!)
    }

    /**
     * Sent with onEventNow rather than onEvent, with input_type fixed to the "回显" label and an
     * empty tab.
     */
    fun reportDoSearch(keyword: String) {
        val params = HashMap<String, Any>()
        params["page_name"] = PAGE_NAME
        params["query"] = keyword
        params["input_type"] = "回显"
        params["tab"] = ""
        params["referrer"] = REFERRER
        params["referrer_id"] = REFERRER_ID
        StatisticsSDK.onEventNow("do_search", params)
    }

    private fun loadHotSearch() {
        ApiClient2.getInstance().getHotSearch(0, 0, 0).enqueue(
                object : ResponseCallback<SearchKeyWordBean>(0) {
                    override fun onSuccess(requestCode: Int, bean: SearchKeyWordBean?, response: GMResponse<SearchKeyWordBean>?) {
                        // A successful response with a null body leaves the hot-word section hidden.
                        bean?.let { showHotWords(it) }
                    }

                    override fun onError(requestCode: Int, errorCode: Int, message: String?) {

                    }
                }
        )
    }

    /**
     * The section is shown only for a non-empty result, so a missing or empty list leaves it as
     * the layout defines it. Exposure data is registered before the adapter is attached, and the
     * flow layout is limited to 3 lines.
     */
    private fun showHotWords(bean: SearchKeyWordBean) {
        val result = bean.result
        if (result == null || result.isEmpty()) {
            return
        }
        hotLayout.visibility = View.VISIBLE
        reportHotWordsExposure(bean.result)
        hotFlowLayout.setLines(3)
        hotFlowLayout.setAdapter(CommonSearchHotGrayAdapter(mContext, bean.result))
        hotFlowLayout.setOnItemClickListener { parent, view, position, id ->
            onHotWordClick(bean, parent, view, position, id)
        }

    }

    /**
     * Fetches on the IO scheduler and delivers on the main thread. The subscription is added to
     * compositeDisposable, and errors go to TopListErrorHandler.
     */
    private fun loadTopList() {
        addToCompositeDisposable(RxServiceHolder.getOrCreateRxApi().searchTopList
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(object : ResponseObserver<List<TopListBean>>() {
                    override fun onSuccess(response: GMResponse<List<TopListBean>>?) {
                        showTopList(response?.data as List<TopListBean>?)
                    }
                }, TopListErrorHandler()), compositeDisposable)
    }

    private fun showTopList(list: List<TopListBean>?) {
        // Fewer than 3 entries, or a null list, hides the whole top-list section.
        if (list == null || list.isEmpty() || list.size < 3) {
            topListLayout.visibility = View.GONE
            return
        }

        // The adapter receives the search box's current content at the moment the list arrives.
        val adapter = TopListAdapter(this, searchLayout.content)
        adapter.setNewData(list)
        topRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val space = DensityUtil.dp2px(25f)
        // Each call adds another 25dp spacing decoration. This is only safe because initialize
        // calls loadTopList once.
        topRecyclerView.addItemDecoration(SpaceItemDecoration(0, space, false))
        topRecyclerView.adapter = adapter
        topListLayout.visibility = View.VISIBLE
    }

    /**
     * Registers the hot words with the helper and then checks exposure right away. The history
     * path only registers its data.
     */
    private fun reportHotWordsExposure(list: List<SearchHotWordsBean>) {
        statisticsHelper!!.setExposureData(hotFlowLayout, list)
        statisticsHelper!!.checkExposure()
    }

    private fun reportHistoryExposure(list: List<String>) {
        statisticsHelper!!.setExposureData(historyRecyclerView, toHistoryBeans(list))
    }

    private fun reportBannerExposure(bannerItem: CardBean, initPos: Int, pos: Int) {
        statisticsHelper!!.exposeBannerItem(bannerItem, initPos, pos)
    }

    /**
     * An index of -1 is reported as position 0, and an empty keyword leaves query out. For
     * example, a hot-word click passes "" as the keyword, so its event has no query and uses the
     * word's exposure string as the card id.
     */
    private fun reportSearchClick(cardId: String?, keyword: String?, inPagePos: String, index: Int) {
        val params = HashMap<String, Any?>()
        params["cpc_referer"] = ""
        params["in_page_pos"] = inPagePos
        if (!TextUtils.isEmpty(keyword)) {
            params["query"] = keyword!!
        }
        params["position"] = if (index == -1) 0 else index
        reportClickCard(PAGE_NAME, BUSINESS_ID, REFERRER, REFERRER_ID,
                0, cardId, null, params.filterValues { it != null }.mapValues { it.value!! })
    }


    /**
     * The height follows a 690:160 ratio over the screen width minus 30dp. For a 1080px screen
     * where 30dp is 90px, that is (1080 - 90) / 690 * 160 ≈ 229.6, which is truncated to 229px.
     * The pages rotate every 3000 ms in infinite carousel mode.
     */
    private fun setupBanner(context: Context, items: List<SearchBannerBean.BannerListItem>?) {
        if (items != null && items.size > 0) {
            bv_slides.visibility = View.VISIBLE
            bannerItems = items
            val bannerPagerAdapter = SearchBannerPagerAdapter(context, items, DensityUtils4.dp2px(this, 5f).toFloat())

            bannerPagerAdapter.setBannerTag("banner")
            val screenWidth = ScreenUtils.getScreenWidth()
            val height = (screenWidth - (DensityUtils.dp2px(30f))) / 690f * 160
            bv_slides.setBannerHeight(height.toInt())
            bv_slides.setViewPagerAdapter(bannerPagerAdapter, items.size)
            bv_slides.bannerListItemsList = items
            bv_slides.setPageMargin(DensityUtils.dp2px(8f))
            bv_slides.setTimeInterval(3000)
            bv_slides.setInfiniteCarousel(true, true)
        } else {
            bv_slides.visibility = View.GONE
        }
    }

    /**
     * Looks up the item by initPos in the stored banner list and reports it through the statistics
     * helper.
     */
    private fun onBannerChanged(tag: String?, initPos: Int, pos: Int) {
        bannerItems?.let {
            val bannerItem: SearchBannerBean.BannerListItem? = it[initPos]
            if (bannerItem != null) {
                reportBannerExposure(bannerItem, initPos, initPos)
            }
        }
    }

    /**
     * A hot word is always added to history. A word with its own URL opens that URL through
     * ACTION_VIEW, and any other word searches with input type "1" and its type flag.
     */
    private fun onHotWordClick(bean: SearchKeyWordBean, parent: ViewGroup, view: View, position: Int, o: Any?) {
        val hotWord = bean.result.get(position)
        val keyword = hotWord.keyword
        val type_flag = hotWord.type_flag
        SearchHistoryHelper.addHistory(mContext, keyword)
        if (!TextUtils.isEmpty(hotWord.url)) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(hotWord.url)))
        } else {
            startSearch(keyword, "1", type_flag)
        }

        val exposure = hotWord.exposure
        reportSearchClick(exposure, "", "热门", position)
    }

    /**
     * Wraps each keyword in an exposure bean for the history grid. The keyword string itself is
     * used as absolute_position and as card_name.
     */
    fun toHistoryBeans(lists: List<String>): ArrayList<SearchHistoryBean> {
        val beans = ArrayList<SearchHistoryBean>()
        for (keyword in lists) {
            val bean = SearchHistoryBean()
            val exposure = ExposureSearchHomeHistoryBean()
            exposure.absolute_position = keyword
            exposure.card_type = "search_word"
            exposure.card_id = ""
            exposure.card_name = keyword
            exposure.in_page_pos = "历史"
            exposure.card_content_type = ""
            exposure.transaction_type = ""
            bean.exposure = exposure
            beans.add(bean)
        }
        return beans
    }

    /**
     * An empty or null stored history changes nothing here: the section keeps its visibility, and
     * only the trash listener is set.
     */
    private fun refreshHistory() {
        val list = SearchHistoryHelper.getHistoryList()
        if (list != null && !list.isEmpty()) {
            historyList.clear()
            // At most the first 8 stored entries are kept, which fills two rows of the 4-column
            // grid.
            if (list.size > 8) {
                historyList.addAll(list.subList(0, 8))
            } else {
                historyList.addAll(list)
            }

            reportHistoryExposure(historyList)

            // The grid is configured only once. Later calls mutate historyList and notify the
            // existing adapter, which avoids stacking a new spacing decoration on each refresh.
            if (historyAdapter == null) {
                historyAdapter = SearchHomeHistoryAdapter(this, R.layout.item_search_history)

                val gridLayoutManager = GridLayoutManager(this, 4)
                historyRecyclerView.layoutManager = gridLayoutManager
                historyRecyclerView.adapter = historyAdapter
                val space = DensityUtil.dp2px(10f)
                historyRecyclerView.addItemDecoration(GridSpacingItemDecoration(4, space, false))
                historyAdapter?.setNewData(historyList)
            } else {
                historyAdapter?.notifyDataSetChanged()
            }

            // The listener is replaced on every refresh. It reads historyList at click time, and
            // the bounds check drops clicks on positions no longer in the list.
            historyAdapter?.itemClickListener = object : SearchHomeHistoryAdapter.OnItemClickListener {
                override fun onItemClick(position: Int, view: View) {
                    if (position >= 0 && position < historyList.size) {
                        startSearch(historyList[position], "2", "")

                        val map = HashMap<String, Any>()
                        map["card_id"] = ""
                        map["card_name"] = historyList[position]
                        map["card_type"] = "search_word"
                        map["card_content_type"] = "search_query"
                        map["transaction_type"] = -1
                        reportSearchClick(JsonUtils.toJSONString(map), historyList[position],
                                "历史", position)
                    }
                }
            }

            historyLayout.visibility = View.VISIBLE
        }
        ivTrash.setOnClickListener {
            onClearHistoryClick(it)
        }
    }

    /**
     * Clears both the stored and the in-memory history, hides the section, then reports a "delete"
     * click with in_page_pos "最近".
     */
    private fun onClearHistoryClick(view: View) {
        SearchHistoryHelper.clearHistory()
        historyList.clear()
        historyAdapter?.notifyDataSetChanged()
        historyLayout.visibility = View.GONE

        val params = HashMap<String, Any>()
        params.put("in_page_pos", "最近")
        reportClickButtonWithReferrer(PAGE_NAME,
                "delete", BUSINESS_ID, REFERRER, REFERRER_ID, params)
    }

    /**
     * Refreshes history before leaving, so a keyword just added by the caller is already in the
     * grid on return. If KeywordUrlMapper has a URL for the keyword, that URL opens instead of the
     * result page, and in that case searchFrom, the input type and the type flag are not passed
     * on.
     */
    private fun startSearch(keyword: String?, inputType: String?, typeFlag: String?) {
        refreshHistory()

        val url = KeywordUrlMapper.getInstance().getUrl(keyword)

        if (TextUtils.isEmpty(url)) {
            val bundle = Bundle()
            bundle.putString("search_content", keyword)
            bundle.putString("search_from", searchFrom)
            bundle.putString("search_input_type", inputType)
            bundle.putString("type_flag", typeFlag)
            startActivityWithPath("/selledex/new_search_result", bundle)
        } else {
            val uri = Uri.parse(url)
            startActivityWithUri(uri)
        }

    }


}
