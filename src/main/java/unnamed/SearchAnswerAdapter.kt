/*
 * Adapter for answer cards in search results. Each row inflates item_search_qa_answer and binds
 * its card into the SearchAnswerItem. A click opens the card's gm_url through the hosting
 * SearchResultActivity and then reports the click with the view's page data, the position, the
 * search keyword and the referrer entry.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selledex.base.recycler.GMRecyclerAdapter
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.common.cards.bean.AnswerCardBean7230
import com.torlelia.zhensuo.module.newsearch.ui.activity.SearchResultActivity
import com.torlelia.zhensuo.module.newsearch.ui.view.SearchAnswerItem
import java.util.HashMap

class SearchAnswerAdapter(val context: Context, val fragment: BaseFragment3) : BaseCardAdapter<AnswerCardBean7230, SearchAnswerAdapter.AnswerViewHolder>() {

    inner class AnswerViewHolder(itemView: View) : GMRecyclerAdapter.GMViewHolder(itemView)

    override fun onBindViewHolder(holder: AnswerViewHolder, itemData: AnswerCardBean7230, position: Int) {
        val answerItem = holder.itemView.findViewById<SearchAnswerItem>(R.id.answerItem)
        answerItem.bindAnswer(itemData)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): AnswerViewHolder {
        val itemView: View = inflater.inflate(R.layout.item_search_qa_answer, parent, false)
        return AnswerViewHolder(itemView)
    }

    override fun onCardItemClick(view: View?, itemData: AnswerCardBean7230?, position: Int) {
        (this.context as SearchResultActivity).startActivityWithUri(Uri.parse(itemData?.gm_url))
        val pageData = ActivityLauncher.getPageData(view)
        val params = HashMap<String, Any>()
        params.put("position", position)
        params.put("query", (context as SearchResultActivity).keyword)
        // The tab name and sort parameter are added only for BaseSearchTabFragment. Other
        // fragments report without them.
        if (fragment is BaseSearchTabFragment) {
            params.put("tab_name", fragment.TAB_NAME)
            params.put("in_page_position", fragment.sortParam)
        }
        // Falls back to an empty string when extras2 or its name entry is missing.
        val name = (this.context as? SearchResultActivity)?.extras2?.getString("name") ?: ""
        params.put("referrer_entry", name)
        // Unlike SearchOperationAdapter, this report passes isNow = true.
        reportClickCard(pageData.pageName, pageData.businessId, pageData.referrer, pageData.referrerId, exposure = itemData?.exposure, map = params, isNow = true)
    }
}
