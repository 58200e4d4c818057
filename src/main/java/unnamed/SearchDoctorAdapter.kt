/*
 * Binds a search-result card that shows a list of doctors under a header with a "more" link. Each
 * bind fills the header texts and sets up the link to report a click and switch a tab in the
 * hosting activity. It then builds a new vertical inner list for the bean's doctors and, when a
 * statistics helper exists, registers that list for tracking.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selledex.base.recycler.CardAdapter
import com.selledex.base.recycler.GMRecyclerAdapter
import com.selledex.common.statistics.presise.PreciseStatisticsHelper
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.module.newsearch.bean.SearchDoctorBean
import com.torlelia.zhensuo.module.newsearch.ui.activity.SearchResultActivity
import java.util.HashMap

/**
 * The context must be a SearchResultActivity, because the click handler casts it; statisticsHelper
 * may be null, which skips all tracking.
 */
class SearchDoctorAdapter(val context: Context,val statisticsHelper: PreciseStatisticsHelper?,private val parentAdapter: CardAdapter) : BaseCardAdapter<SearchDoctorBean, SearchDoctorAdapter.DoctorViewHolder>() {
    override fun onBindViewHolder(holder: DoctorViewHolder, t: SearchDoctorBean, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = "医生"
        holder.itemView.findViewById<TextView>(R.id.tvWatchMore).text = "全部"
        // The listener is set again on every bind, so it always refers to the holder that was
        // bound last.
        holder.itemView.findViewById<TextView>(R.id.tvWatchMore).setOnClickListener {
            val pageData = holder.itemView.getPageData()
            val customData : MutableMap<String, Any> = HashMap()
            customData["query"] = (context as SearchResultActivity).keyword
            customData["in_page_pos"] = "推荐医生"
            // The click is reported before selectTab(2) switches the activity away from this
            // result view.
            reportClickButtonWithReferrer( pageData.pageName,"check_more", pageData.businessId, pageData.referrer, pageData.referrerId, customData)
            (context as SearchResultActivity).selectTab(2)
        }
        // A new layout manager and inner adapter are made on every bind; nothing is reused from
        // the recycled holder.
        val recyclerView = holder.itemView.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
        // Doctor rows use the hospital item adapter and layout, and pass along the activity's
        // search keyword.
        val adapter = HospitalCardAdapter.HospitalItemAdapter(R.layout.item_search_hospital,false,(recyclerView.context as SearchResultActivity).keyword,true,statisticsHelper)

        adapter.setNewData(t.doctors)
        recyclerView.adapter = adapter
        val customDataProperty : MutableMap<String, Any?> = HashMap()
        customDataProperty["in_page_pos"] = "推荐医生"
        // Each call in the chain is skipped if the helper or the previous result is null.
        statisticsHelper?.bindRecyclerView(holder.itemView.findViewById<RecyclerView>(R.id.recyclerView))?.bindData(holder.itemView.findViewById<RecyclerView>(R.id.recyclerView),t.doctors)?.bindExtraParams(holder.itemView.findViewById<RecyclerView>(R.id.recyclerView),customDataProperty)
    }

    /**
     * The view is inflated without attaching it, because the RecyclerView attaches it itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): DoctorViewHolder {
        return DoctorViewHolder(inflater.inflate(R.layout.layout_search_hospital,parent,false))
    }

    /**
     * Clicks on the card as a whole do nothing.
     */
    override fun onCardItemClick(view: View?, data: SearchDoctorBean?, position: Int) {
    }

    inner class DoctorViewHolder(view: View?) : GMRecyclerAdapter.ViewHolder(view)
}
