/*
 * Renders a search-result card with a keyword-highlighted title, a row of up to six tabs, and a
 * list of service cards below the tabs. onBindViewHolder styles each tab from its query's
 * is_select flag and calls bindCards for the selected one. A tab click rewrites those flags,
 * rebinds the cards and reports the click. bindCards fills either a two-column grid or a single
 * list, picked through selectRecycler from is_double, and sets up exposure tracking on it. The
 * inner adapters and the needsRebind flag live on this adapter, so every holder shares them.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.selledex.base.recycler.GMRecyclerAdapter
import com.selledex.common.statistics.presise.PreciseStatisticsHelper
import com.selledex.statistics.StatisticsSDK
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.common.view.HighlightTextView
import com.torlelia.zhensuo.module.newsearch.bean.AiQuery
import com.torlelia.zhensuo.module.newsearch.bean.SearchHorServiceBean
import com.torlelia.zhensuo.module.newsearch.ui.activity.SearchResultActivity
import com.torlelia.zhensuo.module.search.bean.AiTab737Bean

import java.util.ArrayList
import java.util.HashMap

class AiQueryAdapter(
    private val context: Context,
    val searchWord: String,
    val is_double: Int,
    private val preciseHelper: PreciseStatisticsHelper?,
) :
    BaseCardAdapter<AiQuery, AiQueryAdapter.AiQueryViewHolder>() {
    /**
     * Kept across binds so a tab switch only swaps data; bindCards builds a new one when this is
     * null or needsRebind is true.
     */
    var doubleAdapter: SearchDoubleQueryAdapter.DoubleServiceAdapter? =
        null//双列rv的adapter,用变量持有

    // 单列rv的adapter
    var serviceAdapter: BaseQuickAdapter<SearchHorServiceBean, BaseViewHolder>? = null

    // 单列当前选中的tab名称
    private var singleTabName = ""

    // 双列卡片的间距
    var spaceDecoration: GridSpacingDecoration? = null

    /**
     * Set true by onCreateViewHolder and false by a tab click. While it is true, bindCards builds
     * new inner adapters for the current RecyclerView instead of reusing ones that may be attached
     * to another holder's view.
     */
    var needsRebind = true

    override fun onBindViewHolder(viewHolder: AiQueryViewHolder, t: AiQuery, i: Int) {
        val title = viewHolder.titleView
        // An empty title gives a fixed fallback heading. Otherwise the activity's keyword goes
        // inside ems tags ahead of the title: keyword "nose" and title "X" give "<ems>nose</ems> -
        // X".
        val titleStr =
            if (TextUtils.isEmpty(t.title)) "ai测脸-大家都在看" else "<ems>" + (context as? SearchResultActivity)?.keyword + "</ems> - " + t.title

        title.text = titleStr
        val aiTabs = ArrayList<TextView>()
        aiTabs.add(viewHolder.ai1)
        aiTabs.add(viewHolder.ai2)
        aiTabs.add(viewHolder.ai3)
        aiTabs.add(viewHolder.ai4)
        aiTabs.add(viewHolder.ai5)
        aiTabs.add(viewHolder.ai6)
        // Tabs are counted from 1 and indexed with i - 1. With 4 queries, tabs 5 and 6 are hidden,
        // and only the first six queries ever get a tab.
        for (i in 1..6) {
            val position = i - 1
            if (i > t.aiquery.size)
                aiTabs[position].visibility = View.GONE
            else {
                aiTabs[position].visibility = View.VISIBLE
                aiTabs[position].text = t.aiquery[position].ai_name
                setTabStyle(t.aiquery[position].is_select, aiTabs[position])

                // Only the tab flagged is_select == 1 loads its cards during bind; if no query is
                // flagged, bindCards is not called.
                if (t.aiquery[position].is_select == 1) {
                    val recyclerView = selectRecycler(is_double, viewHolder)
                    bindCards(recyclerView, is_double, t.aiquery[position] as AiTab737Bean, t.aiquery[position].ai_name, t.title)
                }

                // The click walks every query, selecting the tapped one and clearing the rest, so
                // the model's flags match the styles and a later rebind restores the same tab.
                aiTabs[position].setOnClickListener {
                    for (j in 0..t.aiquery.lastIndex) {
                        if (j == position) {
                            setTabStyle(1, aiTabs[j])
                            t.aiquery[j].is_select = 1

                            // Cleared before bindCards so the existing inner adapter is reused and
                            // only its data is replaced.
                            needsRebind = false
                            val recyclerView = selectRecycler(is_double, viewHolder)
                            bindCards(recyclerView, is_double, t.aiquery[position] as AiTab737Bean, t.aiquery[position].ai_name, t.title)
                            reportTabClick(t.aiquery[j].ai_name)
                        } else {
                            setTabStyle(0, aiTabs[j])
                            t.aiquery[j].is_select = 0
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): AiQueryViewHolder {
        // A new holder brings fresh RecyclerViews, so the next bindCards must create adapters for
        // them rather than reuse adapters attached elsewhere.
        needsRebind = true
        return AiQueryViewHolder(layoutInflater.inflate(R.layout.layout_search_ai, parent, false))
    }

    override fun onCardItemClick(view: View?, query: AiQuery?, i: Int) {}

    /**
     * Any value other than 1 gets the unselected style.
     */
    fun setTabStyle(isSelect: Int, view: TextView) {
        if (isSelect == 1) {
            view.setBackgroundResource(R.drawable.bg_51cdc7_corner_50_all)
            view.setTextColor(ColorUtil.getColor(context, R.color.white))
        } else {
            view.setBackgroundResource(R.drawable.bg_f7f6fa_corner_50)
            view.setTextColor(ColorUtil.getColor(context, R.color.c_282828))
        }
    }

    fun bindCards(
        recyclerView: RecyclerView,
        layoutType: Int,
        t: AiTab737Bean,
        tabName: String,
        title: String
    ) {
        // Layout type 1 means the two-column grid; every other value takes the single-column list
        // branch.
        if (layoutType == 1) {
            if (doubleAdapter == null || needsRebind) {
                recyclerView.layoutManager = GridLayoutManager(context, 2)
                doubleAdapter =
                    SearchDoubleQueryAdapter.DoubleServiceAdapter(
                        R.layout.item_search_all_double_service,
                        context, searchWord
                    )
                recyclerView.adapter = doubleAdapter
                // The decoration is created once with 8 dp spacing, then removed before it is
                // added, so repeated rebuilds on the same RecyclerView never stack it twice.
                if (spaceDecoration == null) {
                    val spacing = DensityUtils.dp(8f)
                    spaceDecoration = GridSpacingDecoration(spacing)
                }
                recyclerView.removeItemDecoration(spaceDecoration!!)
                recyclerView.addItemDecoration(spaceDecoration!!)
                doubleAdapter!!.setTabInfo(tabName, searchWord, "on_click_card")
            }
            doubleAdapter!!.setTabInfo(tabName, searchWord, "on_click_card")
            doubleAdapter!!.setNewData(t.query)

            val exposureExtraParams = HashMap<String, Any>()
            exposureExtraParams["in_page_pos"] = "everyone_watch"
            exposureExtraParams["cpc_referer"] = ""

            // Both branches build the same page parameters, with sub_tab_name set to the current
            // tab. They are set on the helper before it binds the RecyclerView and receives
            // t.query as the exposed items.
            val preParams = HashMap<String, Any>()
            preParams["page_name"] = "search_result_more"
            preParams["business_id"] = ""
            preParams["referrer"] = "search_home_more"
            preParams["referrer_id"] = "referrer_id"
            preParams["tab_name"] = "综合"
            preParams["query"] = searchWord
            preParams["is_exposure"] = "1"
            preParams["sub_tab_name"] = tabName
            //设置页面的预埋通用参数
            preciseHelper?.setExtraParams(preParams)
            preciseHelper?.bindView(recyclerView)?.let {
                //卡片的曝光上报
                val exposureTrace = it.setExposureData(
                    recyclerView, t.query
                )
                exposureTrace?.setExtraParams(recyclerView, exposureExtraParams)
            }
        } else {
            // Stored in a field because the single-list click listener is created only once.
            // Reading singleTabName at click time reports the tab shown now, not the tab that was
            // active when the listener was made.
            singleTabName = tabName
            if (serviceAdapter == null || needsRebind) {
                recyclerView.layoutManager = LinearLayoutManager(context)
                val adapter = SearchSingleQueryAdapter.ServiceAdapter(R.layout.layout_search_service)
                adapter.setNewData(t.query)
                adapter.setOnItemClickListener { _, view, index ->
                    val item = adapter.data[index]
                    val intent = Intent("android.intent.action.VIEW", Uri.parse(item.gm_url))
                    ActivityLauncher.startActivity(context, intent, view)

                    reportCardClick(singleTabName, searchWord, item.exposure, index)
                }
                serviceAdapter = adapter
                recyclerView.adapter = adapter
            } else {
                // In the reuse path the existing adapter and its click listener stay in place;
                // only the card data changes.
                serviceAdapter!!.setNewData(t.query)
            }

            val exposureExtraParams = HashMap<String, Any>()
            exposureExtraParams["in_page_pos"] = "everyone_watch"
            exposureExtraParams["cpc_referer"] = ""

            val preParams = HashMap<String, Any>()
            preParams["page_name"] = "search_result_more"
            preParams["business_id"] = ""
            preParams["referrer"] = "search_home_more"
            preParams["referrer_id"] = "referrer_id"
            preParams["tab_name"] = "综合"
            preParams["query"] = searchWord
            preParams["is_exposure"] = "1"
            preParams["sub_tab_name"] = tabName
            //设置页面的预埋通用参数
            preciseHelper?.setExtraParams(preParams)
            val helper = preciseHelper
            if (helper != null) {
                //卡片的曝光上报
                val exposureTrace =
                    helper.bindView(recyclerView)
                        ?.setExposureData(
                            recyclerView, t.query
                        )
                exposureTrace?.setExtraParams(recyclerView, exposureExtraParams)
            }
        }
    }

    fun reportCardClick(subTabName: String, query: String, exposure: String, position: Int) {
        val param = HashMap<String, Any>()
        param["business_id"] = ""
        param["referrer_link"] = ""
        param["referrer"] = ""
        param["referrer_id"] = ""

        // context is typed as Context, so this branch runs only when it is also a
        // BaseSearchTabFragment. Otherwise the four referral fields stay empty strings.
        if (context is BaseSearchTabFragment) {
            param["business_id"] = context.BUSINESS_ID
            param["referrer_link"] = context.REFERER_LINK
            param["referrer"] = context.REFERRER
            param["referrer_id"] = context.REFERRER_ID
        }

        param["page_name"] = "search_result_more"
        param["tab_name"] = "综合"
        param["sub_tab_name"] = subTabName
        param["query"] = query
        param["position"] = position

        // Parsed exposure pairs are merged before cpc_referer and in_page_pos are set, so those
        // two values override any same keys from the exposure string.
        if (!TextUtils.isEmpty(exposure)) {
            param.putAll(ExposureParams.parse(exposure))
        }

        param["cpc_referer"] = "88"
        param["in_page_pos"] = "everyone_watch"
        StatisticsSDK.onEvent("on_click_card", param)
    }

    fun reportTabClick(subTabName: String) {
        val param = HashMap<String, Any>()
        param["business_id"] = ""
        param["referrer_link"] = ""
        param["referrer"] = ""
        param["referrer_id"] = ""

        if (context is BaseSearchTabFragment) {
            param["business_id"] = context.BUSINESS_ID
            param["referrer_link"] = context.REFERER_LINK
            param["referrer"] = context.REFERRER
            param["referrer_id"] = context.REFERRER_ID
        }

        param["page_name"] = "search_result_more"
        // Unlike reportCardClick, tab_name here holds the sub-tab name rather than a fixed value.
        param["tab_name"] = subTabName

        StatisticsSDK.onEvent("on_click_tab", param)
    }

    /**
     * Exactly one of the two RecyclerViews stays visible: is_double 1 picks recycleView, and any
     * other value picks recycleView1.
     */
    fun selectRecycler(is_double: Int, viewHolder: AiQueryViewHolder): RecyclerView {
        return if (is_double == 1) {
            viewHolder.recycleView.visibility = View.VISIBLE
            viewHolder.recycleView1.visibility = View.GONE
            viewHolder.recycleView
        } else {
            viewHolder.recycleView1.visibility = View.VISIBLE
            viewHolder.recycleView.visibility = View.GONE
            viewHolder.recycleView1
        }
    }

    /**
     * Looks up the title, both lists and the six tab views once for each inflated layout_search_ai
     * view.
     */
    inner class AiQueryViewHolder(convertView: View) : GMRecyclerAdapter.ViewHolder(convertView) {
        val titleView: HighlightTextView = convertView.findViewById(R.id.title)
        val recycleView: RecyclerView = convertView.findViewById(R.id.recycleView)
        val recycleView1: RecyclerView = convertView.findViewById(R.id.recycleView1)
        val ai1: TextView = convertView.findViewById(R.id.ai_1)
        val ai2: TextView = convertView.findViewById(R.id.ai_2)
        val ai3: TextView = convertView.findViewById(R.id.ai_3)
        val ai4: TextView = convertView.findViewById(R.id.ai_4)
        val ai5: TextView = convertView.findViewById(R.id.ai_5)
        val ai6: TextView = convertView.findViewById(R.id.ai_6)
    }
}
