/*
 * Binds search result cards into a layout that holds both a diary view and a post view, and shows
 * one of them according to data_type. Only SearchDiaryItemBean cards are bound. The fragment must
 * be a BaseSearchTabFragment, because its sortParam is read through a cast that throws otherwise.
 */
package unnamed

import android.text.TextUtils
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.selledex.base.bean.CardBean
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.module.newsearch.bean.SearchDiaryItemBean
import com.torlelia.zhensuo.module.newsearch.ui.view.SearchDiaryItem
import com.torlelia.zhensuo.module.newsearch.ui.view.SearchPostItem

class SearchResultAdapter2(layoutResId: Int, private val query: String, private val fragment: BaseFragment3) : BaseQuickAdapter<CardBean, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder?, item: CardBean?) {
        if (item != null && item is SearchDiaryItemBean) {
            val diaryItem = holder?.getView<SearchDiaryItem>(R.id.diaryItem)
            val postItem = holder?.getView<SearchPostItem>(R.id.postItem)

            // "0" shows the diary view and "19" the post view; any other type leaves both views as
            // the recycled holder had them.
            if (!TextUtils.isEmpty(item.data_type) && "0" == item.data_type) {
                // holder!! is reached only when diaryItem is non-null, and that requires a
                // non-null holder.
                diaryItem?.withPosition(holder!!.adapterPosition)
                        ?.withQuery(query)
                        ?.bindBean(item)
                        ?.withFilterName((fragment as BaseSearchTabFragment).sortParam)
                diaryItem?.visibility = View.VISIBLE
                postItem?.visibility = View.GONE
            } else if ("19" == item.data_type) {
                postItem?.withPosition(holder!!.adapterPosition)
                        ?.withQuery(query)
                        ?.bindBean(item)
                        ?.withFilterName((fragment as BaseSearchTabFragment).sortParam)
                postItem?.visibility = View.VISIBLE
                diaryItem?.visibility = View.GONE
            }


        }
    }
}
