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
 * Hospital tab of the search results.
 */
class HospitalSearchFragment : BaseSearchTabFragment() {
    companion object Factory {
        fun newInstance(tabName: String, inputType: String): HospitalSearchFragment {
            val f = HospitalSearchFragment()
            val b = Bundle()
            b.putString("tab_name", tabName)
            b.putString("search_input_type", inputType)
            f.arguments = b
            return f
        }
    }

    init {
        PAGE_NAME = "search_result_hospital"
        TAB_NAME = "医院"
        tabType = 5
        filterType = "experts_filter"
        hasMoreData = true
    }

    override fun initialize() {
        super.initialize()
        arguments?.let {
            filterParam = it.getString("search_input_type") ?: ""
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.empty_content)?.text = "暂时没有相关医院"
    }

    override fun createAdapter(): BaseQuickAdapter<CardBean, BaseViewHolder> {
        return HospitalCardAdapter.HospitalItemAdapter(R.layout.item_search_hospital, true, query, preciseHelper = preciseHelper)
    }

    override fun extractList(baseResponse: GMResponse<SearchResponseBean>?): List<CardBean>? {
        return baseResponse?.data?.hospitals
    }
}
