/*
 * Adapter for operation cards at the top of search results, built with the current query. Binding
 * switches between two views in item_search_operation: operation_class 1 shows
 * SearchOperationsView and any other value shows SearchSpecialWordsView, and each is bound with
 * the query. A click reports the card with a fixed tab name and top position, then opens its
 * gm_url.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selledex.base.recycler.GMRecyclerAdapter
import com.selledex.common.base.BaseActivity
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.module.newsearch.bean.SearchOperationBean
import com.torlelia.zhensuo.module.newsearch.ui.activity.SearchResultActivity
import com.torlelia.zhensuo.module.newsearch.ui.view.SearchOperationsView
import com.torlelia.zhensuo.module.newsearch.ui.view.SearchSpecialWordsView
import java.util.HashMap

class SearchOperationAdapter(val context: Context, val query: String) :
        BaseCardAdapter<SearchOperationBean, SearchOperationAdapter.OperationViewHolder>() {

    /**
     * Overrides the reported page name when it is non-empty. The empty default falls back to the
     * page name from the clicked view's page data.
     */
    var pageName: String = ""

    inner class OperationViewHolder(itemView: View) : GMRecyclerAdapter.GMViewHolder(itemView)

    override fun onBindViewHolder(holder: OperationViewHolder, itemData: SearchOperationBean, position: Int) {
        val specialWordView: SearchSpecialWordsView = holder.getView(R.id.specialWordView)
        val searchAgencyView: SearchOperationsView = holder.getView(R.id.searchOperationView)
        /**
         * Both visibilities are set on every bind so that a reused holder never shows both views.
         * For example, class 1 hides the special-word view, while class 0 or 2 hides the
         * operations view.
         */
        if (itemData.operation_class == 1) {
            specialWordView.visibility = View.GONE
            searchAgencyView.visibility = View.VISIBLE
            searchAgencyView.bindOperation(itemData).withQuery(query)
        } else {
            specialWordView.visibility = View.VISIBLE
            searchAgencyView.visibility = View.GONE
            specialWordView.bind(itemData).withQuery(query)
        }
    }

    override fun onCardItemClick(view: View?, itemData: SearchOperationBean?, position: Int) {
        val pageData = ActivityLauncher.getPageData(view)
        val params = HashMap<String, Any>()
        params.put("tab_name", "综合")
        params.put("query", query)
        params.put("in_page_pos", "top")
        // The referrer entry is added only for a SearchResultActivity context, and it is empty
        // when extras2 lacks a name.
        if (context is SearchResultActivity) {
            val referEntryName = (context as? SearchResultActivity)?.extras2?.getString("name") ?: ""
            params.put("referrer_entry", referEntryName)
        }
        val referName = if (TextUtils.isEmpty(pageName)) pageData.pageName else pageName
        // Reporting comes before navigation here, the reverse order of SearchAnswerAdapter.
        reportClickCard(referName, pageData.businessId, pageData.referrer, pageData.referrerId, exposure = itemData?.getExposure(), map = params)
        (context as BaseActivity).startActivityWithUri(Uri.parse(itemData?.gm_url))
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): OperationViewHolder {
        val itemView = inflater.inflate(R.layout.item_search_operation, parent, false)
        return OperationViewHolder(itemView)
    }
}
