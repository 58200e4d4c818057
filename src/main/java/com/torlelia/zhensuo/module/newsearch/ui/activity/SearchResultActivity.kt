/*
 * Runs a search results screen: a pager of result fragments under a tab strip, with a search bar
 * above. The intent handlers set keyword, searchTabType and inputType. initialize then builds one
 * fragment per cached tab title and wires the bar and pager, so those fields must be set before it
 * runs. Switching tabs hands referrer statistics from the old fragment to the new one. A confirmed
 * keyword either opens a routed URL or refreshes the visible fragment, and onDestroy caches the
 * titles for the next launch.
 */
package com.torlelia.zhensuo.module.newsearch.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.selledex.base.PageFragment
import com.selledex.common.base.BaseUiActivity
import com.selledex.common.view.tablayout.GMTabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.common.view.CommonSearchLayout
import com.torlelia.zhensuo.constant.Constants
import com.torlelia.zhensuo.module.search.bean.TipKeysBean
import com.torlelia.zhensuo.module.search.ui.fragment.WikiV6SearchResultFragment
import kotlinx.android.synthetic.main.activity_search_result.*
import unnamed.ActivityLauncher
import unnamed.BaseFragment3
import unnamed.BaseSearchTabFragment
import unnamed.CacheManager
import unnamed.DoctorSearchFragment
import unnamed.ExperienceSearchFragment
import unnamed.HospitalSearchFragment
import unnamed.reportClickButtonWithReferrer
import unnamed.reportClickTab
import unnamed.reportClickTabName
import unnamed.SearchHistoryHelper
import unnamed.SearchPagerAdapter
import unnamed.SearchQaFragment
import unnamed.SynthesisSearchFragment
import unnamed.UrlRouter
import java.util.HashMap

/**
 * @des 搜索结果页
 **/
@Route(name = "新搜索结果页", path = "/selledex/new_search_result")
class SearchResultActivity : BaseUiActivity(), CommonSearchLayout.StatisticsParamCreater, CommonSearchLayout.OnActionListener, GMTabLayout.OnTabSelectedListener {
    /**
     * Kept index-aligned with tabTitles, so position N of the pager shows the fragment for title
     * N; addTab inserts into both at the same position.
     */
    val fragments: ArrayList<Fragment> = ArrayList()
    private var pagerAdapter: SearchPagerAdapter? = null
    /**
     * Default titles, replaced in initialize by the cached list when one exists.
     */
    var tabTitles = arrayListOf("综合", "经验", "百科", "问答")
        private set
    private var inputType: String = ""
    /**
     * Stays true until the first tab switch away from a BaseSearchTabFragment. On that switch, if
     * the page was opened with a nonzero searchTabType, the click report is skipped once.
     */
    var statsPending = true
    /**
     * Tab code from the intent; initViewPager converts it to a pager index through mapTabIndex.
     */
    var searchTabType = 0
    var selectedTab = 0
    var keyword = ""
        private set
    /**
     * Filled only on the ACTION_VIEW path, from the intent's extras.
     */
    var extras2: Bundle? = null
        private set

    /**
     * offscreenPageLimit is raised to the tab count so every page stays alive, and the pager then
     * jumps to the new tab.
     */
    fun addTab(position: Int, name: String, fragment: Fragment) {
        fragments.add(position, fragment)
        viewPager.adapter?.notifyDataSetChanged()
        tabTitles.add(position, name)
        viewPager.offscreenPageLimit = tabTitles.size
        tabLayout.refresh()
        viewPager.currentItem = position
    }

    /**
     * Expects 医院 to sit at index 3 ahead of 医生. With titles [综合, 经验, 百科, 问答, 医院], 医生 is inserted
     * at 4; without 医院 it goes to 3.
     */
    fun selectDoctorTab() {
        when (tabTitles.contains("医生")) {
            true -> when (tabTitles.contains("医院")) {
                true -> viewPager.currentItem = 4
                else -> viewPager.currentItem = 3
            }
            false -> when (tabTitles.contains("医院")) {
                true -> addTab(4, "医生", DoctorSearchFragment.newInstance("医生", inputType))
                else -> addTab(3, "医生", DoctorSearchFragment.newInstance("医生", inputType))
            }
        }
    }

    /**
     * The hospital tab always lives at index 3, and it is created on first request.
     */
    fun selectHospitalTab() {
        when (tabTitles.contains("医院")) {
            true -> viewPager.currentItem = 3
            else -> addTab(3, "医院", HospitalSearchFragment.newInstance("医院", inputType))
        }
    }

    /**
     * The wiki tab always lives at index 2, and a new one is configured the same way as in
     * initialize.
     */
    fun selectEncyclopediaTab() {
        when (tabTitles.contains("百科")) {
            true -> viewPager.currentItem = 2
            else -> {
                addTab(2, "百科", WikiV6SearchResultFragment().also {
                    it.setQuery(keyword)
                    it.lastQuery2 = keyword
                    it.setInputType(inputType)
                    it.setPrecise(false)
                })
            }
        }
    }

    /**
     * Uses its own numbering: 1 is hospital and 2 is doctor, whereas initViewPager treats 3 as
     * doctor and 4 as hospital. Code 4 here picks the last tab, and unlisted codes do nothing.
     */
    fun selectTab(tabType: Int) {
        when (tabType) {
            1 -> selectHospitalTab()
            2 -> selectDoctorTab()
            3 -> viewPager.currentItem = 1
            4 -> viewPager.currentItem = tabTitles.size - 1
            5 -> selectEncyclopediaTab()
        }
    }

    override fun initialize() {
        super.initialize()
        // A null or empty cache entry keeps the default titles; otherwise the stored JSON list
        // replaces them.
        tabTitles = when (val tabs = CacheManager.getCache(Constants.processCache).get("search_tabs", null)) {
            null, "" -> tabTitles
            else -> Gson().fromJson<ArrayList<String>>(tabs, object : TypeToken<List<String>>() {}.type)
        }
        // Titles outside this list get no fragment; "案例" builds the same fragment type as "经验".
        for (type in tabTitles) {
            when (type) {
                "综合" -> fragments.add(SynthesisSearchFragment.newInstance(type, inputType))
                "案例", "经验" -> fragments.add(ExperienceSearchFragment.newInstance(type, inputType))
                "百科" -> fragments.add(WikiV6SearchResultFragment().also {
                    it.setQuery(keyword)
                    it.lastQuery2 = keyword
                    it.setInputType(inputType)
                    it.setPrecise(false)
                })
                "医生" -> fragments.add(DoctorSearchFragment.newInstance(type, inputType))
                "医院" -> fragments.add(HospitalSearchFragment.newInstance(type, inputType))
                "问答" -> fragments.add(SearchQaFragment.newInstance(type))
            }
        }
        // Both steps need the fragments list already filled, because the adapter and tab strip
        // read it.
        initSearchLayout()
        initViewPager()
    }


    /**
     * A missing q becomes an empty keyword, and a non-numeric searchTabType falls back to 0.
     * inputType is not set on this path.
     */
    override fun intentWithActionView(data: Uri?) {
        super.intentWithActionView(data)
        extras2 = intent.extras
        data?.run {
            keyword = getQueryParameter("q") ?: ""
            searchTabType = try {
                getQueryParameter("searchTabType")?.toInt() ?: 0
            } catch (e: NumberFormatException) {
                0
            }
            SearchHistoryHelper.addHistory(this@SearchResultActivity, keyword)
        }
    }

    /**
     * Missing extras fall back to an empty string or tab 0, and the keyword is recorded in search
     * history.
     */
    override fun intentWithNormal(intent: Intent?) {
        super.intentWithNormal(intent)
        intent?.let {
            keyword = it.getStringExtra("search_content") ?: ""
            searchTabType = it.getIntExtra("search_tab", 0)
            inputType = it.getStringExtra("search_input_type") ?: ""
            SearchHistoryHelper.addHistory(this@SearchResultActivity, keyword)
        }
    }

    /**
     * Copies the activity's referrer fields into the fragment at that index and fires its
     * page-start statistics. The wiki branch runs only when the fragment is not a
     * BaseSearchTabFragment.
     */
    fun syncReferrer(newTabIndex: Int) {
        (fragments[newTabIndex] as? BaseSearchTabFragment)?.let {
            it.REFERRER = REFERRER
            it.REFERRER_ID = REFERRER_ID
            it.REFERRER_TAB_NAME = REFERRER_TAB_NAME
            it.sendPageStartStatistics()
        } ?: (fragments[newTabIndex] as? WikiV6SearchResultFragment)?.let {
            it.REFERRER = REFERRER
            it.REFERRER_ID = REFERRER_ID
            it.REFERRER_TAB_NAME = REFERRER_TAB_NAME
            it.trackPageView()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The size check guards only code 666; codes 888 and 777 are forwarded to the visible
        // fragment without it.
        if (requestCode == 888 || requestCode == 777 ||
                (requestCode == 666 && fragments.size > viewPager.currentItem)) {
            fragments[viewPager.currentItem].onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Resets the bar text to the current keyword. The return click is reported whether or not the
     * action was "back".
     */
    override fun onClickBtnBack(action: String?) {
        searchLayout.initContent(keyword)
        if ("back" == action)
            finish()
        val param = HashMap<String, String>()
        param["query"] = keyword
        reportClickButtonWithReferrer(statisticsPageName, "return", BUSINESS_ID, REFERRER, REFERRER_ID, param)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stores the titles, including doctor or hospital tabs added during this session, so the
        // next launch rebuilds them.
        CacheManager.getCache(Constants.processCache).put("search_tabs", Gson().toJson(tabTitles)).apply()
    }

    override fun onKeywordConfirmed(keyword: String?, inputType: String?, tipType: String?, position: Int, extra: String?, logId: String?) {
        // Both arguments are force-unwrapped, so a null keyword or inputType throws here.
        this.inputType = inputType!!
        this.keyword = keyword!!
        searchLayout.initContent(this.keyword)
        SearchHistoryHelper.addHistory(mContext, this.keyword)
        // A routed URL for the keyword wins and ends the method. Next, a skip-URL tip with a logId
        // is opened as a URI with extra_param appended. Otherwise the in-page fragments are
        // refreshed.
        UrlRouter.getInstance().getRouteUrl(keyword).let {
            if (!TextUtils.isEmpty(it)) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                return
            } else if (TipKeysBean.isSkipUrl(tipType) && !TextUtils.isEmpty(logId)) {
                val intent = Intent().apply {
                    action = Intent.ACTION_VIEW
                    val builder = Uri.parse(logId).buildUpon()
                    builder.appendQueryParameter("extra_param", "{\"referrer_type\":\"search_sug\"}")
                    data = builder.build()
                }
                ActivityLauncher.launch(mContext, intent, searchLayout)
                return
            }
        }
        (fragments[viewPager.currentItem] as? BaseSearchTabFragment)?.onQueryChanged()
        // An off-screen wiki tab at index 2 only gets the new query stored, while a visible one
        // applies it at once.
        if (viewPager.currentItem != 2) {
            (fragments[2] as? WikiV6SearchResultFragment)?.let {
                it.lastQuery2 = this.keyword
            }
        }
        (fragments[viewPager.currentItem] as? WikiV6SearchResultFragment)?.let {
            it.applyQuery(this.keyword)
        }
    }

    /**
     * Index 2 is treated as the wiki tab; every other index is cast to BaseSearchTabFragment, and
     * a failed cast yields null.
     */
    override fun onTabSelected(oldTabIndex: Int, newTabIndex: Int) {
        selectedTab = newTabIndex
        var checkedFragment: BaseFragment3? = when (oldTabIndex) {
            2 -> fragments[oldTabIndex] as? WikiV6SearchResultFragment
            else -> fragments[oldTabIndex] as? BaseSearchTabFragment
        }
        var newFragment: PageFragment? = when (newTabIndex) {
            2 -> fragments[newTabIndex] as? WikiV6SearchResultFragment
            else -> fragments[newTabIndex] as? BaseSearchTabFragment
        }
        // The incoming fragment is resumed directly, and the outgoing one has its filter popup
        // closed.
        newFragment?.onResume()
        (checkedFragment as? BaseSearchTabFragment)?.closeFilterPopup()
        newFragment?.let {
            TAB_NAME = it.TAB_NAME
            PAGE_NAME = statisticsPageName
        }
        (checkedFragment as? BaseSearchTabFragment)?.let {
            // The first switch after opening on a nonzero tab code only clears the flag. Later
            // switches report the click ("日记" uses reportClickTab), then make the old tab the
            // referrer of the new one.
            if (statsPending && searchTabType != 0) {
                statsPending = false
            } else {
                statsPending = false
                if (TAB_NAME == "日记") {
                    reportClickTab(it.PAGE_NAME, TAB_NAME, it.BUSINESS_ID, null, it.REFERRER, it.REFERRER_ID, it.REFERRER_TAB_NAME, this@SearchResultActivity.keyword)
                } else {
                    reportClickTabName(it.PAGE_NAME, TAB_NAME, it.BUSINESS_ID, it.REFERRER, it.REFERRER_ID, it.REFERRER_TAB_NAME, this@SearchResultActivity.keyword)
                }
                REFERRER = it.PAGE_NAME
                REFERRER_ID = it.BUSINESS_ID
                REFERRER_TAB_NAME = it.TAB_NAME
                syncReferrer(newTabIndex)
                it.endPreciseStatistics()
            }
        }
        (checkedFragment as? WikiV6SearchResultFragment)?.let {
            reportClickTabName(it.PAGE_NAME, TAB_NAME, it.BUSINESS_ID, it.REFERRER, it.REFERRER_ID, it.REFERRER_TAB_NAME, this@SearchResultActivity.keyword)
            REFERRER = it.PAGE_NAME
            REFERRER_ID = it.BUSINESS_ID
            REFERRER_TAB_NAME = it.TAB_NAME
            syncReferrer(newTabIndex)
        }
    }

    fun initSearchLayout() {
        // Registers this activity both as the source of statistics parameters and as the listener
        // for search actions.
        searchLayout.setStatisticsParamCreater(this)
        searchLayout.setSearchCallback(this)
        searchLayout.initContent(keyword)
        searchLayout.setBottomLineVisibility(true)
    }

    fun initViewPager() {
        pagerAdapter = SearchPagerAdapter(supportFragmentManager, fragments)
        viewPager.offscreenPageLimit = tabTitles.size
        viewPager.adapter = pagerAdapter
        tabLayout.apply {
            setTitleColor("#333333", "#121212")
            setIndicatorColor(context, "#3bc6dc")
            setTitleList(tabTitles)
            setViewPager(this@SearchResultActivity.viewPager)
            setAdjustMode(true)
            setOnTabSelectedListener(this@SearchResultActivity)
        }
        // Codes 3 and 4 go through the doctor/hospital helpers, which may add the tab, so
        // selectedTab can stay 3 while the doctor tab lands at 4.
        selectedTab = mapTabIndex(searchTabType)
        when (searchTabType) {
            3 -> selectDoctorTab()
            4 -> selectHospitalTab()
            else -> viewPager.currentItem = selectedTab
        }
        syncReferrer(selectedTab)
        PAGE_NAME = (fragments[selectedTab] as BaseSearchTabFragment).PAGE_NAME
        TAB_NAME = (fragments[selectedTab] as BaseSearchTabFragment).TAB_NAME
    }

    /**
     * Falls back to an empty name when the visible fragment is not a BaseSearchTabFragment.
     */
    override fun getStatisticsPageName(): String =
        when (fragments.let { it[viewPager.currentItem] is BaseSearchTabFragment }) {
            true -> (fragments[viewPager.currentItem] as BaseSearchTabFragment).PAGE_NAME ?: ""
            else -> ""
        }

    /**
     * Exposes statsPending so callers can check whether the first tab-click report is still due.
     */
    fun isStatsPending(): Boolean = statsPending

    override fun loadLayoutId(): Int = R.layout.activity_search_result

    /**
     * Converts an intent tab code to a pager index. Code 8 picks by tab count: 4 titles give 3, 5
     * give 4, anything else gives 2. Unlisted codes give 0.
     */
    fun mapTabIndex(currentTab: Int): Int = when (currentTab) {
        2 -> 1
        3 -> 3
        4 -> 3
        6 -> 6
        8 -> when (tabTitles.size) {
            4 -> 3
            5 -> 4
            else -> 2
        }
        else -> 0
    }

}
