/*
 * Runs the question-and-answer tab of the search results, setting shared base-class fields at
 * construction and overriding its hooks. The hooks map sort choices to request codes, build the
 * card adapter and item spacing, and pull answer cards out of each response. Before the first-page
 * request is built, the recommended-words list is hidden, and building the request is then left to
 * the base class.
 */
package unnamed

import io.reactivex.Flowable
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.selledex.base.bean.CardBean
import com.selledex.base.recycler.CardAdapter
import com.selledex.networking.response.GMResponse
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.common.view.decoration.SpaceItemDecoration
import com.torlelia.zhensuo.module.newsearch.bean.SearchResponseBean

class SearchQaFragment : BaseSearchTabFragment() {
    /**
     * Maps the selected sort option to request codes: recommend to 0, hot to 3, new to 4; any
     * other value leaves sortType unchanged.
     */
    override fun onSortTypeChanged(sortType: Int) {
        when (sortType) {
            recommendType -> this.sortType = 0
            hotType -> this.sortType = 3
            newType -> this.sortType = 4
        }
    }

    override fun createMulTypeAdapter(): CardAdapter? {
        return QuestionAnswerAdapter(mContext, null, this)
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return SpaceItemDecoration(0, DensityUtil.dpToPx(5f), false)
    }

    override fun createRequestObservable(): Flowable<GMResponse<SearchResponseBean>> {
        // Only the first-page request hides the recommended-words list; later pages leave it as it
        // is.
        if (isFirstPage()) {
            val recyclerView = view?.findViewById<RecyclerView>(R.id.recommendWordsRecyleview)
            recyclerView?.visibility = View.GONE
        }
        return super.createRequestObservable()
    }

    init {
        PAGE_NAME = "search_result_question_answer"
        TAB_NAME = "问答"
        useMulTypeAdapter = true
        tabType = 2
        recommendShown = true
        filterType = "filter_search_qa"
    }

    companion object {
        /**
         * The tab name goes into the arguments bundle under "tab_name", which Android restores
         * when the fragment is recreated.
         */
        fun newInstance(tabName: String): SearchQaFragment {
            val fragment = SearchQaFragment()
            val args = Bundle()
            args.putString("tab_name", tabName)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Yields null when the response or its data is null.
     */
    override fun extractList(response: GMResponse<SearchResponseBean>?): List<CardBean>? {
        return response?.data?.answers
    }
}
