/*
 * Binds question cards in the search results, each built from the item_search_qa_question layout
 * and filled with the bean, its position and the search keyword. A card click opens the card's
 * gm_url and reports a click event with position, query, tab data and referrer entry. Both paths
 * cast context to SearchResultActivity, so any other context throws ClassCastException.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selledex.base.recycler.GMRecyclerAdapter
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.common.cards.bean.QuestionCardBean7230
import com.torlelia.zhensuo.module.newsearch.ui.activity.SearchResultActivity
import com.torlelia.zhensuo.module.newsearch.ui.view.SearchQuestionItem

class QuestionCardAdapter(val context: Context, val fragment: BaseFragment3) : BaseCardAdapter<QuestionCardBean7230, QuestionCardAdapter.QuestionViewHolder>() {

    override fun onCardItemClick(view: View?, cardBean: QuestionCardBean7230?, position: Int) {
        (context as SearchResultActivity).startActivityWithUri(Uri.parse(cardBean?.gm_url))

        // The page data found for the clicked view supplies the page name, business id and
        // referrers for the report.
        val pageData = ActivityLauncher.getPageData(view)
        val event = hashMapOf<String, Any>()
        event["position"] = position
        event["query"] = context.keyword
        // Tab name and sort parameter are added only when the fragment is a BaseSearchTabFragment.
        if (fragment is BaseSearchTabFragment) {
            event["tab_name"] = fragment.TAB_NAME
            event["in_page_position"] = fragment.sortParam
        }
        // A missing extras bundle or name value is sent as an empty string.
        event["referrer_entry"] = (context as? SearchResultActivity)?.extras2?.getString("name") ?: ""
        with(pageData) {
            reportClickCard(pageName = pageName,
                businessId = businessId,
                referrer = referrer,
                referrerId = referrerId,
                exposure = cardBean?.getExposure(),
                map = event,
                isNow = true)
        }
    }

    override fun onBindViewHolder(holder: QuestionViewHolder, bean: QuestionCardBean7230, position: Int) {
        holder.itemView.findViewById<SearchQuestionItem>(R.id.questionItem).bind(bean)
            .withPosition(position)
            .withQuery((context as SearchResultActivity).keyword)
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the item view itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): QuestionViewHolder {
        val view = inflater.inflate(R.layout.item_search_qa_question, parent, false)
        return QuestionViewHolder(view)
    }

    inner class QuestionViewHolder(itemView: View) : GMRecyclerAdapter.BaseViewHolder(itemView)
}
