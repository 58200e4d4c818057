/*
 * Search results tab for doctors, set up in init with its page name, tab label, tab type 4 and
 * filter type, and filled from the doctors list of the search response. newInstance puts the tab
 * name and input type into the arguments; initialize then copies the input type into filterParam,
 * using an empty string when it is missing.
 */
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

class DoctorSearchFragment: BaseSearchTabFragment() {
    companion object Factory {
        fun newInstance(tabName:String, inputType:String): DoctorSearchFragment {
            val f = DoctorSearchFragment()
            val b = Bundle()
            b.putString("tab_name", tabName)
            b.putString("search_input_type", inputType)
            f.arguments = b;
            return f
        }
    }

    init {
        PAGE_NAME = "search_result_doctor"
        TAB_NAME = "医生"
        tabType = 4
        filterType = "experts_filter"
        hasMoreData = true
    }
    override fun initialize() {
        super.initialize()
        arguments?.let {
            val inputType = it.getString("search_input_type")
            filterParam = inputType ?: ""
        }

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Replaces the base empty-state text with a doctor-specific message; the !! throws if the
        // layout has no empty_content view.
        view?.findViewById<TextView>(R.id.empty_content)!!.text = "暂时没有相关医生"
    }
    override fun createAdapter(): BaseQuickAdapter<CardBean, BaseViewHolder> {
        return HospitalCardAdapter.HospitalItemAdapter(R.layout.item_search_hospital, false, query, preciseHelper = preciseHelper)
    }

    override fun extractList(baseResponse: GMResponse<SearchResponseBean>?): List<CardBean>? {
        // A null response or missing data yields null rather than an empty list.
        return baseResponse?.data?.doctors
    }
}
