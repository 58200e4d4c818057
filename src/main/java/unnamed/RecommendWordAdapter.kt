/*
 * Puts each non-null string item into the tv_recommend_word TextView of a row; a null item leaves
 * whatever text a recycled row already showed.
 */
package unnamed

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torlelia.zhensuo.R

class RecommendWordAdapter(layoutResId: Int) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        item?.let {
            helper?.getView<TextView>(R.id.tv_recommend_word)?.text = it
        }
    }
}
