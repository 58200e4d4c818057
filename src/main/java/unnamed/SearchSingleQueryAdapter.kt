package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.module.newsearch.bean.SearchHorServiceBean
import com.torlelia.zhensuo.module.search.view.SearchContentServiceDefaultItem

/**
 * The one-column form of SearchDoubleQueryAdapter's service grid: one service card a row.
 */
class SearchSingleQueryAdapter {

    /** Rows of services; the host handles their taps through setOnItemClickListener. */
    class ServiceAdapter(layoutResId: Int) : BaseQuickAdapter<SearchHorServiceBean, BaseViewHolder>(layoutResId) {
        override fun convert(helper: BaseViewHolder?, item: SearchHorServiceBean) {
            helper?.getView<SearchContentServiceDefaultItem>(R.id.singleService)?.setData(item)
        }
    }
}
