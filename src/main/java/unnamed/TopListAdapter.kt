package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.selledex.statistics.StatisticsSDK
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.module.newsearch.bean.TopListBean

/**
 * The most searched words on the search home page, numbered from 1; a tap opens the word's page.
 * content is the text in the search box, sent with the click.
 */
class TopListAdapter(val context: Context, val content: String?) :
        BaseQuickAdapter<TopListBean, BaseViewHolder>(R.layout.item_search_top_list) {

    override fun convert(helper: BaseViewHolder, item: TopListBean) {
        val position = helper.adapterPosition
        helper.setText(R.id.tv_top_rank, (position + 1).toString())
        helper.setText(R.id.tv_top_name, item.name ?: "")
        helper.itemView.setOnClickListener {
            val params = HashMap<String, Any>()
            params["query"] = content ?: ""
            params["word"] = item.name ?: ""
            params["position"] = position
            StatisticsSDK.onEvent("search_home_click_top_list", params)
            if (!TextUtils.isEmpty(item.gm_url)) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.gm_url)))
            }
        }
    }
}
