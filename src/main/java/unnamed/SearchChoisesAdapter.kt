/*
 * Shows search-result cards, each holding a title and a two-column grid of choice items, and
 * reports exposures and clicks to statistics. The outer adapter builds a new ChoisesItemAdapter on
 * every bind. When a precise statistics helper has been set through setPreciseHelper, it also
 * binds the grid and its items to that helper. Tapping an inner item builds an event map from the
 * hosting activity's page and referrer fields, then opens the item's URL. The outer context must
 * be a SearchResultActivity, because the keyword is read from it through a cast.
 */
package unnamed

import android.content.Context
import android.net.Uri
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
import com.torlelia.zhensuo.common.view.HighlightTextView
import com.torlelia.zhensuo.module.newsearch.bean.Choises
import com.torlelia.zhensuo.module.newsearch.bean.ChoisesBean
import com.torlelia.zhensuo.module.newsearch.ui.activity.SearchResultActivity
import com.torlelia.zhensuo.module.newsearch.ui.view.SearchChoisesItem

class SearchChoisesAdapter(val context: Context) : BaseCardAdapter<Choises, SearchChoisesAdapter.ChoisesViewHolder>() {

    /**
     * Stays null until setPreciseHelper is called, and while it is null, binding skips all
     * exposure tracking.
     */
    var statisticsHelper: PreciseStatisticsHelper? = null
        private set

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChoisesViewHolder {
        val view = inflater.inflate(R.layout.layout_search_choises, parent, false)
        return ChoisesViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChoisesViewHolder, item: Choises, position: Int) {
        holder.itemView.findViewById<HighlightTextView>(R.id.title).setText(item.title)
        // This cast throws if the adapter was built with any other kind of context.
        val query = (context as SearchResultActivity).keyword
        val recyclerView = holder.itemView.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
        // isV6Mode is always true here, so clicks from these cards send on_click_card with the
        // item's exposure parameters.
        val choisesAdapter = ChoisesItemAdapter(R.layout.item_search_all_choises_double, recyclerView.context, item.countdown_status, query, true, item.choises)
        // A fresh inner adapter per bind means a recycled holder never shows the previous card's
        // items.
        choisesAdapter.setNewData(item.choises)
        recyclerView.adapter = choisesAdapter
        val extras = hashMapOf<String, Any?>()
        extras["in_page_pos"] = "recommend"
        // Each step is null-checked, so without a helper none of the three binds run.
        val fieldAdapter = statisticsHelper?.bindRecyclerView(recyclerView)
        val productAdapter = fieldAdapter?.bindData(recyclerView, item.choises)
        productAdapter?.bindExtras(recyclerView, extras)
    }

    override fun onCardItemClick(view: View?, bean: Choises, position: Int) {
    }

    /**
     * Returns the adapter itself so the call can be chained after construction. It has to run
     * before binding, because binding reads the field.
     */
    fun setPreciseHelper(preciseHelper: PreciseStatisticsHelper?): SearchChoisesAdapter {
        statisticsHelper = preciseHelper
        return this
    }

    inner class ChoisesViewHolder(view: View) : GMRecyclerAdapter.ViewHolder(view)

    class ChoisesItemAdapter(private val layoutId: Int, val context: Context, private val countdown_status: Int, val mSearchContent: String, val isV6Mode: Boolean, private val beans: List<ChoisesBean>) :
            BaseQuickAdapter<ChoisesBean, BaseViewHolder>(layoutId) {

        override fun convert(holder: BaseViewHolder, choises: ChoisesBean) {
            val choisesItem = holder.getView<SearchChoisesItem>(R.id.chooisesItem)
            choisesItem?.countdown_status = countdown_status
            choisesItem?.bind(choises)
            // indexOf compares with equals and returns the first match. Equal beans therefore
            // share a position, and an item missing from beans gets -1.
            val position = beans.indexOf(choises)
            choisesItem?.setOnClickListener {
                // In V6 mode the map starts from the item's exposure parameters, so the keys set
                // below replace any matching ones.
                val extras: HashMap<String, Any?> = if (isV6Mode) HashMap(ExposureParams.toMap(choises.exposure))
                                          else hashMapOf()
                // If the context is not a BaseActivity, a click does nothing: no event is sent and
                // no page opens.
                if (context is BaseActivity){
                    extras["page_name"] = (context as BaseActivity).PAGE_NAME
                    extras["business_id"] = choises.service_id
                    extras["referrer_id"] = (context as BaseActivity).REFERRER_ID
                    extras["referrer"] = (context as BaseActivity).REFERRER
                    extras["referrer_link"] = (context as BaseActivity).REFERER_LINK
                    extras["tab_name"] = "综合"
                    extras["query"] = mSearchContent
                    extras["position"] = position
                    extras["transaction_type"] = -1
                    // This second put replaces the PAGE_NAME written above, so the event always
                    // reports search_result_more.
                    extras["page_name"] = "search_result_more"
                    extras["in_page_pos"] = "recommend"
                    // cpc_referer is sent only outside V6 mode, and card_name only inside it.
                    if (!isV6Mode)
                        extras["cpc_referer"] = "2"
                    else
                        extras["card_name"] = choises.service_item_name
                    val activity: SearchResultActivity? = context as? SearchResultActivity
                    // Falls back to an empty string when the context is not a SearchResultActivity
                    // or no name is found.
                    extras["referrer_entry"] = activity?.extras2?.getString("name") ?: ""
                    // The event name follows the same mode flag as the extras.
                    val eventName = if (isV6Mode) "on_click_card"
                                    else "search_result_click_recommend_item"
                    StatisticsSDK.onEvent(eventName, extras)
                    (context as BaseActivity).startActivityWithUri(Uri.parse(choises.gm_url))
                }
            }
        }
    }
}
