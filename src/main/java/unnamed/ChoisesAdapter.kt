/*
 * Renders a search-result card made of a title and a nested vertical list of choice entries, and
 * reports clicks on those entries. The outer adapter inflates the card, sets the title and builds
 * a new ChoisesCardAdapter on each bind, passing it the bean's entries and the keyword of the
 * hosting SearchResultActivity. A PreciseStatisticsHelper, if one was set through
 * withStatisticsHelper, is attached to each nested list. The nested adapter builds an event map on
 * click, sends it through StatisticsSDK and opens the entry's gm_url.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.selledex.base.recycler.GMRecyclerAdapter
import com.selledex.common.base.BaseActivity
import com.selledex.common.statistics.presise.PreciseStatisticsHelper
import com.selledex.statistics.StatisticsSDK
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.common.view.HighlightTextView
import com.torlelia.zhensuo.module.newsearch.bean.Choises
import com.torlelia.zhensuo.module.newsearch.bean.ChoisesBean
import com.torlelia.zhensuo.module.newsearch.ui.activity.SearchResultActivity
import com.torlelia.zhensuo.module.newsearch.ui.view.SearchChoisesItem

import java.util.HashMap

class ChoisesAdapter(val context: Context) : BaseCardAdapter<Choises, ChoisesAdapter.ChoisesViewHolder>() {

    /**
     * Null until withStatisticsHelper is called; while it is null, the safe-call chain in
     * onBindViewHolder skips all exposure tracking.
     */
    var statisticsHelper: PreciseStatisticsHelper? = null
        private set

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): ChoisesViewHolder {
        val view = layoutInflater.inflate(R.layout.layout_search_choises, parent, false)
        return ChoisesViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChoisesViewHolder, bean: Choises, position: Int) {
        holder.itemView.findViewById<HighlightTextView>(R.id.title).text = bean.title
        // The cast throws ClassCastException when the adapter was created with any other Context.
        val keyword = (context as SearchResultActivity).keyword
        val recyclerView = holder.itemView.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
        // A new nested adapter is made on every bind, so a recycled view never keeps the previous
        // card's entries; isV6 is passed as true, so clicks send "on_click_card".
        val choisesAdapter = ChoisesCardAdapter(
                R.layout.item_search_all_choises,
                recyclerView.context, bean.countdown_status, keyword, true, bean.choises)
        choisesAdapter.setNewData(bean.choises)
        recyclerView.adapter = choisesAdapter
        val trackExtraMap = HashMap<String, Any>()
        trackExtraMap["in_page_pos"] = "recommend"
        statisticsHelper?.attachRecyclerView(recyclerView)?.bindData(recyclerView, bean.choises)?.bindExtraParams(recyclerView, trackExtraMap)
    }

    override fun onCardItemClick(view: View?, bean: Choises, position: Int) {
    }

    /**
     * Returns this adapter, so the helper can be set in the same expression that creates it.
     */
    fun withStatisticsHelper(preciseHelper: PreciseStatisticsHelper?) = apply {
        this.statisticsHelper = preciseHelper
    }

    class ChoisesCardAdapter(
            private val layout: Int,
            val context: Context,
            private val countdownStatus: Int,
            val mSearchContent: String,
            val isV6: Boolean,
            private val beans: List<ChoisesBean>
    ) : BaseQuickAdapter<ChoisesBean, BaseViewHolder>(layout) {

        override fun convert(holder: BaseViewHolder, choises: ChoisesBean) {
            val view = holder.getView<SearchChoisesItem>(R.id.chooisesItem)
            view?.countdown_status = countdownStatus
            view?.bind(choises)
            // indexOf returns the first equal element, so duplicate entries report the first one's
            // position, and an entry not in beans gives -1.
            val position = beans.indexOf(choises)
            view?.setOnClickListener {
                val map = when {
                    isV6 -> HashMap(choises.exposure.toExposureMap())
                    else -> HashMap<String, Any>()
                }
                // When the context is not a BaseActivity, a click neither tracks nor opens
                // anything.
                if (context is BaseActivity) {
                    map["page_name"] = (context as BaseActivity).PAGE_NAME
                    map["business_id"] = choises.service_id
                    map["referrer_id"] = (context as BaseActivity).REFERRER_ID
                    map["referrer"] = (context as BaseActivity).REFERRER
                    map["referrer_link"] = (context as BaseActivity).REFERER_LINK
                    map["tab_name"] = "综合"
                    map["query"] = mSearchContent
                    map["position"] = position
                    map["transaction_type"] = -1
                    // Overwrites the page_name taken from the activity above, so the event always
                    // carries "search_result_more".
                    map["page_name"] = "search_result_more"
                    map["in_page_pos"] = "recommend"
                    when {
                        !isV6 -> map["cpc_referer"] = "2"
                        else -> map["card_name"] = choises.service_item_name
                    }
                    // Empty when the context is not a SearchResultActivity or extras2 is null or
                    // has no "name".
                    map["referrer_entry"] = when (context) {
                        is SearchResultActivity -> ((context as? SearchResultActivity)?.extras2?.getString("name")).orEmpty()
                        else -> ""
                    }
                    StatisticsSDK.onEvent(if (isV6) "on_click_card" else "search_result_click_recommend_item", map)
                    (context as BaseActivity).startActivityWithUri(Uri.parse(choises.gm_url))
                }
            }
        }
    }

    inner class ChoisesViewHolder(itemView: View) : GMRecyclerAdapter.ItemViewHolder(itemView)

}
