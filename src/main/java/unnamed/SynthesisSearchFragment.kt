package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.selledex.base.bean.CardBean
import com.selledex.base.recycler.CardAdapter
import com.selledex.base.recycler.GMRecyclerAdapter
import com.selledex.networking.response.GMResponse
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.module.newsearch.bean.SearchDiaryBean
import com.torlelia.zhensuo.module.newsearch.bean.SearchResponseBean
import com.torlelia.zhensuo.module.newsearch.ui.view.SearchAllDiaryItem
import com.torlelia.zhensuo.module.search.bean.SearchWikiV6Bean

/**
 * "综合" tab of the search results: the mixed cards of api/janus/search/v7/content, each card type
 * drawn by its own card adapter.
 */
class SynthesisSearchFragment : BaseSearchTabFragment() {
    companion object Factory {
        fun newInstance(tabName: String, inputType: String): SynthesisSearchFragment {
            val f = SynthesisSearchFragment()
            val b = Bundle()
            b.putString("tab_name", tabName)
            b.putString("search_input_type", inputType)
            f.arguments = b
            return f
        }
    }

    init {
        PAGE_NAME = "search_result_all"
        TAB_NAME = "综合"
        tabType = 0
        useMulTypeAdapter = true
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
        view.findViewById<TextView>(R.id.empty_content)?.text = "暂时没有相关内容"
    }

    override fun createAdapter(): BaseQuickAdapter<CardBean, BaseViewHolder>? {
        return null
    }

    override fun createMulTypeAdapter(): CardAdapter? {
        val adapter = CardAdapter(null)
        adapter.registerCard(2, SearchDoubleQueryAdapter(mContext, query, preciseHelper))
        adapter.registerCard(3, HospitalCardAdapter(mContext, preciseHelper, adapter))
        adapter.registerCard(4, SearchQaAdapter(mContext, preciseHelper))
        // the diaries and posts found: a SearchAllDiaryItem each, one under another
        adapter.registerCard(5, object : BaseCardAdapter<SearchDiaryBean, GMRecyclerAdapter.GMViewHolder>() {
            override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = GMRecyclerAdapter.GMViewHolder(
                    LinearLayout(mContext).apply { orientation = LinearLayout.VERTICAL; layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) })

            override fun onBindViewHolder(holder: GMRecyclerAdapter.GMViewHolder, data: SearchDiaryBean, position: Int) {
                val rows = holder.itemView as LinearLayout
                rows.removeAllViews()
                data.diaries.forEachIndexed { i, diary -> rows.addView(SearchAllDiaryItem(mContext).withQuery(query).withPosition(i).bind(diary)) }
            }
        })
        adapter.registerCard(6, SearchDoctorAdapter(mContext, preciseHelper, adapter))
        adapter.registerCard(9, SearchChoisesAdapter(mContext))
        adapter.registerCard(10, AiQueryAdapter(mContext, query, 0, preciseHelper))
        adapter.registerCard(11, SearchOperationAdapter(mContext, query))
        return adapter
    }

    /**
     * The wiki items of the reply are left to the "百科" tab.
     */
    override fun extractList(baseResponse: GMResponse<SearchResponseBean>?): List<CardBean>? {
        return baseResponse?.data?.convertDataV7(ArrayList<SearchWikiV6Bean>())
    }
}
