package unnamed

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.selledex.base.bean.CardBean
import com.selledex.networking.response.GMResponse
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.module.newsearch.bean.SearchResponseBean

/**
 * Case ("案例"/"经验") tab of the search results: diaries and posts, sortable by
 * recommended, hot and new.
 */
class ExperienceSearchFragment : BaseSearchTabFragment() {
    companion object Factory {
        fun newInstance(tabName: String, inputType: String): ExperienceSearchFragment {
            val f = ExperienceSearchFragment()
            val b = Bundle()
            b.putString("tab_name", tabName)
            b.putString("search_input_type", inputType)
            f.arguments = b
            return f
        }
    }

    init {
        PAGE_NAME = "search_result_diary"
        TAB_NAME = "经验"
        tabType = 1
        filterType = "share_topics_filter"
        hasMoreData = true
    }

    override fun initialize() {
        super.initialize()
        arguments?.let {
            TAB_NAME = it.getString("tab_name") ?: TAB_NAME
            filterParam = it.getString("search_input_type") ?: ""
        }
    }

    override fun onSortTypeChanged(type: Int) {
        when (type) {
            recommendType -> sortType = 0
            hotType -> sortType = 3
            newType -> sortType = 4
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.empty_content)?.text = "暂时没有相关内容"
    }

    override fun createAdapter(): BaseQuickAdapter<CardBean, BaseViewHolder> {
        return SearchResultAdapter2(R.layout.item_search_diary, query, this)
    }

    override fun extractList(baseResponse: GMResponse<SearchResponseBean>?): List<CardBean>? {
        return baseResponse?.data?.diaries
    }
}
