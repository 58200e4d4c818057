/*
 * Renders search-result cards that each hold a two-column grid of services, and reports analytics
 * for them. On bind, the outer card adapter builds a fresh DoubleServiceAdapter over the card's
 * doublequery list and attaches exposure tracking through the precise statistics helper. In the
 * grid, an item whose id is -1 shows a consult-chat view and any other item shows a service view.
 * The click handlers in the companion object open the item's gm_url through BaseActivity and then
 * send a click or exposure event; setTabInfo stores tab fields that these events read later.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.selledex.base.recycler.GMRecyclerAdapter
import com.selledex.common.base.BaseActivity
import com.selledex.common.statistics.presise.PreciseStatisticsHelper
import com.selledex.statistics.StatisticsSDK
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.module.newsearch.bean.DoubleQueryBean
import com.torlelia.zhensuo.module.newsearch.bean.SearchHorServiceBean
import com.torlelia.zhensuo.module.newsearch.ui.activity.SearchResultActivity
import com.torlelia.zhensuo.module.newsearch.ui.view.SearchDoubleMessageChatView
import com.torlelia.zhensuo.module.newsearch.ui.view.SearchDoubleServiceItem

class SearchDoubleQueryAdapter(
    private val context: Context,
    val query: String,
    val statisticsHelper: PreciseStatisticsHelper?
) : BaseCardAdapter<DoubleQueryBean, SearchDoubleQueryAdapter.ViewHolder>() {

    var serviceAdapter: DoubleServiceAdapter? = null

    override fun onBindViewHolder(holder: ViewHolder, t: DoubleQueryBean, position: Int) {
        val recyclerViewHot = holder.itemView.findViewById<RecyclerView>(R.id.recyclerView)
        val recyclerViewService =
            holder.itemView.findViewById<RecyclerView>(R.id.recyclerViewService)

        // A new grid layout manager and adapter are created on every bind, so nothing from a
        // recycled card's earlier data carries over.
        recyclerViewService.let { recyclerView ->
            recyclerView.layoutManager =
                GridLayoutManager(recyclerView.context, 2, GridLayoutManager.VERTICAL, false)
            serviceAdapter = DoubleServiceAdapter(
                R.layout.item_search_all_double_service,
                recyclerView.context,
                query
            )
            serviceAdapter!!.setNewData(t.doublequery)
            recyclerView.adapter = serviceAdapter
            // Nested scrolling is turned off so the inner grid does not scroll by itself inside
            // the outer list.
            recyclerView.isNestedScrollingEnabled = false
        }
        //埋点
        val jsonObject = HashMap<String, Any>()
        // The tracking map is rebuilt on each bind with fixed page, referrer and tab values; only
        // query can vary.
        jsonObject["page_name"] = "search_result_more"
        jsonObject["business_id"] = ""
        jsonObject["referrer"] = "search_home_more"
        jsonObject["referrer_id"] = ""
        jsonObject["tab_name"] = "综合"
        jsonObject["is_exposure"] = "1"
        // When the context is not a SearchResultActivity this becomes the string "null", because
        // Kotlin's toString on a null receiver returns "null".
        jsonObject["query"] = (recyclerViewService.context as? SearchResultActivity)?.keyword.toString()
        statisticsHelper?.setExtraParams(jsonObject)
        // The chain stops if the helper is null or attachView returns null; otherwise the whole
        // service list of the card is registered as exposure data.
        statisticsHelper?.attachView(holder.itemView as ViewGroup?)
            ?.setExposureData(holder.itemView as ViewGroup?,t.doublequery)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(
            inflater.inflate(
                R.layout.layout_search_hor_service_recycle,
                parent,
                false
            )
        )
    }

    override fun onCardItemClick(view: View?, t: DoubleQueryBean, position: Int) {

    }

    /**
     * 双列服务列表 adapter
     */
    class DoubleServiceAdapter(
        layoutResId: Int, val context: Context, private val query: String
    ) : BaseQuickAdapter<SearchHorServiceBean, BaseViewHolder>(layoutResId) {


        /**
         * subTabName, title and type stay empty until setTabInfo is called; click reporting reads
         * them from here.
         */
        var subTabName = ""
            private set
        var title = ""
            private set
        private var type = ""

        override fun convert(helper: BaseViewHolder?, item: SearchHorServiceBean) {
            val searchDoubleServiceItem =
                helper?.getView<SearchDoubleServiceItem>(R.id.doubleService)
            val searchDoubleMessageChatView =
                helper?.getView<SearchDoubleMessageChatView>(R.id.doubleMessageChat)
            // An id of -1 marks the consult entry instead of a real service, so the chat view is
            // shown and the service view is hidden.
            if (item.id == -1) {
                searchDoubleMessageChatView?.visibility = View.VISIBLE
                searchDoubleMessageChatView?.setOnClickListener {
                    // 一键咨询
                    startChat(
                        this@DoubleServiceAdapter,
                        item,
                        searchDoubleMessageChatView,
                        it
                    )
                }
                // INVISIBLE keeps the service view's layout space, while in the other branch the
                // chat view is GONE and takes up none.
                searchDoubleServiceItem?.visibility = View.INVISIBLE
            } else {
                searchDoubleMessageChatView?.visibility = View.GONE
                searchDoubleServiceItem?.visibility = View.VISIBLE
                searchDoubleServiceItem!!.bindData(item)


                searchDoubleServiceItem.setOnClickListener {
                    onServiceClick(item, this@DoubleServiceAdapter, helper, it)
                }
            }

        }

        fun setTabInfo(sub_tab_name: String, title: String, type: String) {
            subTabName = sub_tab_name
            this@DoubleServiceAdapter.title = title
            this@DoubleServiceAdapter.type = type
        }

        /**
         * Builds the analytics map for a service click and sends it through StatisticsSDK under
         * the stored type, or under on_click_card when type is empty.
         */
        fun reportExposure(
            sub_tab_name: String,
            title: String,
            exposure: String,
            position: Int
        ) {
            val propertyMap = HashMap<String, Any>()
            propertyMap["business_id"] = ""
            propertyMap["referrer_link"] = ""
            propertyMap["referrer"] = ""
            propertyMap["referrer_id"] = ""
            if (context is BaseSearchTabFragment) {
                val baseSearchTabFragment = context as BaseSearchTabFragment
                propertyMap["business_id"] = baseSearchTabFragment.BUSINESS_ID
                propertyMap["referrer_link"] = baseSearchTabFragment.REFERER_LINK
                propertyMap["referrer"] = baseSearchTabFragment.REFERRER
                propertyMap["referrer_id"] = baseSearchTabFragment.REFERRER_ID
            }
            propertyMap["page_name"] = "search_result_more"
            propertyMap["tab_name"] = "综合"
            propertyMap["sub_tab_name"] = sub_tab_name
            // A non-empty title from setTabInfo is used as the query; otherwise the activity
            // keyword is used, which becomes "null" outside a SearchResultActivity.
            propertyMap["query"] = if (title.isNotEmpty()) title else
                (context as? SearchResultActivity)?.keyword.toString()
            propertyMap["position"] = position
            // Fields parsed from the exposure string are merged after the base fields, so they
            // replace any keys they share with them.
            if (!TextUtils.isEmpty(exposure)) {
                propertyMap.putAll(ExposureParams.parseExposure(exposure))
            }
            propertyMap["cpc_referer"] = "88"
            // referrer is written last, so it overrides both the fragment value and anything taken
            // from the exposure data.
            propertyMap["referrer"] = (context as? SearchResultActivity)?.REFERRER.toString()
            StatisticsSDK.onEvent(
                if (type.isNullOrEmpty()) "on_click_card" else type,
                propertyMap
            )
        }

        /**
         * Returns the current login state and, when logged out, starts the login flow if the
         * context is a BaseActivity; callers go on only when it returns true.
         */
        fun checkLogin(): Boolean {
            val isLogin = BaseActivity.isLogin()
            if (!isLogin && context is BaseActivity) {
                (context as BaseActivity).startLogin()
            }
            return isLogin
        }

        companion object {

            /**
             * 双列 - 更多 - 咨询按钮点击事件
             */
            private fun startChat(
                adapter: DoubleServiceAdapter,
                item: SearchHorServiceBean,
                searchDoubleMessageChatView: SearchDoubleMessageChatView,
                it: View?
            ) {
                // The click is tracked before the login check, so it is counted even when the user
                // is sent to log in.
                ClickTracker.trackClick("1")
                if (adapter.checkLogin()) {
                    (adapter.context as BaseActivity).startActivityWithUri(Uri.parse(item.gm_url))
                }
                // The card click is reported whether or not the chat page was opened, using page
                // data looked up from the chat view.
                val pageData = ActivityLauncher.getPageData(searchDoubleMessageChatView)
                reportClickCard(
                    pageData.pageName,
                    pageData.businessId,
                    pageData.referrer,
                    pageData.referrerId,
                    map = ExposureParams.parseExposure(item.exposure)
                )
            }

            /**
             * 双列 - 更多 - 服务item点击事件
             */
            private fun onServiceClick(
                item: SearchHorServiceBean,
                adapter: DoubleServiceAdapter,
                helper: BaseViewHolder?,
                it: View?
            ) {
                // Adds cpc_referer=88 with & when gm_url already has a query string and with ?
                // otherwise; for example "x?a=1" becomes "x?a=1&cpc_referer=88" and "x" becomes
                // "x?cpc_referer=88".
                val url = if (item.gm_url.contains("?")) {
                    "${item.gm_url}&cpc_referer=88"
                } else {
                    "${item.gm_url}?cpc_referer=88"
                }
                val bundle = Bundle()
                // is_cpc is empty when the item has no exposure string; otherwise it is the is_cpc
                // value parsed from that string, turned into text.
                bundle.putString(
                    "is_cpc",
                    if (TextUtils.isEmpty(item.exposure)) "" else "${item.parseExposure().is_cpc}"
                )
                (adapter.context as BaseActivity).startActivityWithUri(Uri.parse(url), bundle)
                // The position is read from the row's holder at click time. helper is non-null
                // here because convert reaches the line that sets this listener only after getting
                // views from it.
                adapter.reportExposure(
                    sub_tab_name = adapter.subTabName,
                    title = adapter.title,
                    exposure = item.exposure,
                    position = helper!!.adapterPosition
                )
            }

        }

    }

    inner class ViewHolder(itemView: View) : GMRecyclerAdapter.ViewHolder(itemView)
}
