/*
 * A card adapter renders a search-results block that lists question items under the current query.
 * Each bind reads the keyword from the hosting SearchResultActivity and fills the header texts. It
 * then builds a fresh QaItemAdapter in a two-row horizontal grid and registers that grid with the
 * optional statistics helper. The header's more button reports a check_more click and switches the
 * activity to tab 4. Both paths cast context to SearchResultActivity, so any other context throws
 * ClassCastException.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.selledex.base.bean.CardBean
import com.selledex.base.recycler.GMRecyclerAdapter
import com.selledex.common.statistics.presise.PreciseStatisticsHelper
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.common.cards.bean.AnswerCardBean7230
import com.torlelia.zhensuo.module.newsearch.bean.SearchProblemReplyBean
import com.torlelia.zhensuo.module.newsearch.ui.activity.SearchResultActivity
import com.torlelia.zhensuo.module.newsearch.ui.view.SearchQAItem

import java.util.HashMap

class SearchQaAdapter(
        val context: Context,
        val mPreciseStatisticsHelper: PreciseStatisticsHelper?
) : BaseCardAdapter<SearchProblemReplyBean, SearchQaAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, bean: SearchProblemReplyBean, position: Int) {
        val queryWord = (context as SearchResultActivity).keyword
        holder.itemView.findViewById<TextView>(R.id.tvQueryWord).text = queryWord
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = "-大家都在问"
        holder.itemView.findViewById<TextView>(R.id.tvWatchMore).text = "全部"
        holder.itemView.findViewById<TextView>(R.id.tvWatchMore)
                .setOnClickListener(onWatchMoreClick(holder, queryWord, this))

        val recyclerView = holder.itemView.findViewById<RecyclerView>(R.id.recyclerView)
        // Keeps the inner list out of nested scrolling with the enclosing list.
        recyclerView.isNestedScrollingEnabled = false
        // Two spans in horizontal orientation give two rows filled column by column, so five
        // problems take three columns.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2, GridLayoutManager.HORIZONTAL, false)
        val recyclerAdapter = QaItemAdapter(R.layout.item_search_all_question, queryWord)
        recyclerAdapter.setNewData(bean.problems)
        recyclerView.adapter = recyclerAdapter
        //上报
        val etmMap = hashMapOf<String, Any?>()
        // Uses the same in_page_pos as the click report in onWatchMoreClick. If
        // mPreciseStatisticsHelper is null, the whole chain below is skipped and nothing is
        // registered.
        etmMap["in_page_pos"] = "大家都在问"
        (mPreciseStatisticsHelper
                ?.attach(holder.itemView.findViewById(R.id.recyclerView))
                ?.setData(holder.itemView.findViewById(R.id.recyclerView), bean.problems)
                ?.setExtraParams(holder.itemView.findViewById(R.id.recyclerView), etmMap))
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.layout_search_qa, parent, false)
        return ViewHolder(view)
    }

    /**
     * Clicks on the card as a whole are ignored.
     */
    override fun onCardItemClick(itemView: View?, bean: SearchProblemReplyBean?, position: Int) {
    }

    private fun onWatchMoreClick(holder: ViewHolder, queryWord: String, adapter: SearchQaAdapter): (View) -> Unit {
        return {
            // Page data is looked up from the holder's view when the click happens, not when the
            // listener is built.
            val data = ActivityLauncher.getPageData(holder.itemView)
            val lastExtendedData = HashMap<String, String>()
            lastExtendedData["query"] = queryWord
            lastExtendedData["in_page_pos"] = "大家都在问"
            reportClickButtonWithReferrer(data.pageName, "check_more",
                    data.businessId,
                    (adapter.context as SearchResultActivity).REFERRER,
                    (adapter.context as SearchResultActivity).REFERRER_ID,
                    lastExtendedData)
            (adapter.context as SearchResultActivity).selectTab(4)
        }
    }

    inner class ViewHolder(itemView: View) : GMRecyclerAdapter.GMViewHolder(itemView)

    class QaItemAdapter(layoutResId: Int, private val query: String) : BaseQuickAdapter<CardBean, BaseViewHolder>(layoutResId) {

        override fun convert(helper: BaseViewHolder?, item: CardBean?) {
            val qaItem = helper?.getView<SearchQAItem>(R.id.qaItem)
            // Only AnswerCardBean7230 items are bound; an item of any other type leaves the
            // inflated view as it is.
            if (item != null && item is AnswerCardBean7230) {
                // helper!! is reached only when qaItem is non-null, which already requires a
                // non-null helper. A null receiver with ?. skips evaluating the arguments.
                qaItem?.bindData(item, helper!!.adapterPosition, query)
            }
        }

    }
}
