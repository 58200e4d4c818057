/*
 * Binds a search-result card listing hospitals: a header with a link to all results, a nested
 * vertical list of hospital rows, and exposure tracking through the optional
 * PreciseStatisticsHelper. The header link reports a click with the search keyword and switches
 * the hosting SearchResultActivity to tab 1. Each nested row is a SearchExpertItem filled by
 * HospitalItemAdapter from ExpertItem entries.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.selledex.base.bean.CardBean
import com.selledex.base.recycler.CardAdapter
import com.selledex.base.recycler.GMRecyclerAdapter
import com.selledex.common.statistics.presise.PreciseStatisticsHelper
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.constant.Constants
import com.torlelia.zhensuo.module.newsearch.bean.SearchHospitalBean
import com.torlelia.zhensuo.module.newsearch.ui.activity.SearchResultActivity
import com.torlelia.zhensuo.module.newsearch.ui.view.SearchExpertItem
import com.torlelia.zhensuo.module.topic.bean.ExpertItem

import kotlinx.android.synthetic.main.layout_search_hospital.view.*

class HospitalCardAdapter(
        val context: Context,
        val preciseHelper: PreciseStatisticsHelper?,
        private val parentAdapter: CardAdapter
) : BaseCardAdapter<SearchHospitalBean, HospitalCardAdapter.HospitalViewHolder>() {
    override fun onBindViewHolder(viewHolder: HospitalViewHolder, data: SearchHospitalBean, position: Int) {
        viewHolder.itemView.tvTitle.text = "医院"
        viewHolder.itemView.tvWatchMore.text = "全部"

        // Both branches set the visibility, so a reused holder never keeps the divider state from
        // an earlier bind.
        if (Constants.analyticsEnabled) {
            viewHolder.itemView.topDivider.visibility = View.GONE
        } else {
            viewHolder.itemView.topDivider.visibility = View.VISIBLE
        }

        viewHolder.itemView.tvWatchMore.setOnClickListener {
            val pageData = ActivityLauncher.getPageData(viewHolder.itemView)
            val exts = HashMap<String, Any>()
            // context is cast to SearchResultActivity here and below, so any other Context throws
            // ClassCastException.
            exts["query"] = (context as SearchResultActivity).keyword
            exts.put("in_page_pos", "推荐医院")
            // The event carries the page name and business id found from the item view, the
            // activity's referrer fields, and exts with the keyword and position label.
            reportClickButtonWithReferrer(pageData.pageName, "check_more", pageData.businessId, context.REFERRER, context.REFERRER_ID, exts)
            context.selectTab(1)
        }

        viewHolder.itemView.recyclerView.apply {
            // Nested scrolling is off so the inner list moves with the outer one rather than
            // scrolling on its own.
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this@apply.context, LinearLayoutManager.VERTICAL, false)
            // A new item adapter is made on every bind, with isHospital and isSearchAll true and
            // the activity's current keyword.
            val hospitalAdapter = HospitalItemAdapter(R.layout.item_search_hospital, true, (this.context as SearchResultActivity).keyword, true, preciseHelper)
            hospitalAdapter.setNewData(data.hospitals)
            adapter = hospitalAdapter
        }

        val map = HashMap<String, Any>()
        map.put("in_page_pos", "推荐医院")
        // Skipped when preciseHelper is null; otherwise the inner list and its hospitals are
        // registered with the same position label as the click event.
        preciseHelper?.registerView(viewHolder.itemView.recyclerView)?.setData(viewHolder.itemView.recyclerView, data.hospitals)?.setExtraParams(viewHolder.itemView.recyclerView, map)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HospitalViewHolder {
        val view = inflater.inflate(R.layout.layout_search_hospital, parent, false)
        return HospitalViewHolder(view)
    }

    override fun onCardItemClick(view: View?, data: SearchHospitalBean?, position: Int) {

    }

    inner class HospitalViewHolder(view: View?) : GMRecyclerAdapter.GMViewHolder(view)

    class HospitalItemAdapter(layoutResId: Int,
                              val isHospital: Boolean = false,
                              private val query: String = "",
                              private val isSearchAll: Boolean = false,
                              private val preciseHelper: PreciseStatisticsHelper?
                              ) : BaseQuickAdapter<CardBean, BaseViewHolder>(layoutResId) {

        override fun convert(helper: BaseViewHolder?, item: CardBean?) {
            val vh = helper?.getView<SearchExpertItem>(R.id.expertItem)
            // Rows whose item is null or not an ExpertItem, or that lack the expertItem view, are
            // left unbound.
            if (item != null && item is ExpertItem && vh != null) {
                vh.withSearchAll(isSearchAll).withPreciseHelper(preciseHelper).bind(item, isHospital).withPosition(helper!!.adapterPosition).withQuery(query)
            }

        }
    }
}
