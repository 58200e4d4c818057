/*
 * Binds a search-result wiki card, always reading the first bean of mBeans whatever the bound
 * position. Text fields are set, empty optional fields are hidden, and the price view may be
 * hidden again by two length limits. The three bottom icons and the whole card each open the first
 * bean's url with an ACTION_VIEW intent; icon clicks report a button event through trackWikiClick,
 * while a card click reports a card event with page data, query and wiki source.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.selledex.base.recycler.GMRecyclerAdapter
import com.google.gson.Gson
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.common.view.HighlightTextView
import com.torlelia.zhensuo.module.newsearch.ui.activity.SearchResultActivity
import com.torlelia.zhensuo.module.search.bean.SearchWikiV6Bean

import java.util.ArrayList
import java.util.HashMap

class WikiContentAdapter(context: Context, beans: ArrayList<SearchWikiV6Bean>) : GMRecyclerAdapter<SearchWikiV6Bean>(context, beans) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every position shows mBeans[0], so several beans render identical cards; an empty list
        // throws IndexOutOfBoundsException here.
        holder.itemView.findViewById<HighlightTextView>(R.id.tv_show_title).text = mBeans[0].name
        holder.itemView.findViewById<HighlightTextView>(R.id.tv_show_des).text = mBeans[0].effect
        // An empty field hides its view; a non-empty field shows it.
        if (!TextUtils.isEmpty(mBeans[0].treatment_method)) {
            holder.itemView.findViewById<TextView>(R.id.tv_show_method).text = mBeans[0].treatment_method
            holder.itemView.findViewById<TextView>(R.id.tv_show_method).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_show_method).visibility = View.GONE
        }
        if (!TextUtils.isEmpty(mBeans[0].maintain_time)) {
            holder.itemView.findViewById<TextView>(R.id.tv_show_time).text = mBeans[0].maintain_time
            holder.itemView.findViewById<TextView>(R.id.tv_show_time).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_show_time).visibility = View.GONE
        }
        if (!TextUtils.isEmpty(mBeans[0].price)) {
            holder.itemView.findViewById<TextView>(R.id.tv_show_price).text = mBeans[0].price
            holder.itemView.findViewById<TextView>(R.id.tv_show_price).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_show_price).visibility = View.GONE
        }

        // Runs after the visibility checks so it can override them: when method plus time exceed
        // 40 characters, price is hidden even if it is non-empty.
        if (mBeans[0].treatment_method.orEmpty().length + mBeans[0].maintain_time.orEmpty().length > 40) {
            holder.itemView.findViewById<TextView>(R.id.tv_show_price).visibility = View.GONE
        }
        // Counts price as well: for example, method 12, time 8 and price 6 characters total 26,
        // above 25, so price is hidden although the check above passed.
        if (mBeans[0].treatment_method.orEmpty().length + mBeans[0].maintain_time.orEmpty().length + mBeans[0].price.orEmpty().length > 25) {
            holder.itemView.findViewById<TextView>(R.id.tv_show_price).visibility = View.GONE
        }
        // Each of the three icons opens the same url and differs only in the button name it
        // reports.
        holder.itemView.findViewById<ImageView>(R.id.tv_bottom_show_notice).setOnClickListener {
            if (mBeans != null && mBeans.size > 0) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(mBeans[0].url)))
                trackWikiClick("术前须知", holder)
            }
        }

        holder.itemView.findViewById<ImageView>(R.id.tv_bottom_show_notice_two).setOnClickListener {
            if (mBeans != null && mBeans.size > 0) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(mBeans[0].url)))
                trackWikiClick("术后锦囊", holder)
            }
        }

        holder.itemView.findViewById<ImageView>(R.id.tv_bottom_show_notice_three).setOnClickListener {
            if (mBeans != null && mBeans.size > 0) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(mBeans[0].url)))
                trackWikiClick("适用范围", holder)
            }
        }

        // A click anywhere on the card opens the url and sends one card event built from the page
        // data of the item view.
        holder.itemView.findViewById<ConstraintLayout>(R.id.cl_show).setOnClickListener {
            if (mBeans != null && mBeans.size != 0) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(mBeans[0].url)))
                val data = ActivityLauncher.getPageData(holder.itemView)
                val dataMap = HashMap<String, Any>()
                dataMap["position"] = position
                dataMap["tab_name"] = data.tabName
                // toString on a null keyword gives the text "null", not an empty string, unlike
                // referrer_entry below, which uses orEmpty.
                dataMap["query"] = (context as? SearchResultActivity)?.keyword.toString()
                dataMap["referrer_entry"] = (context as? SearchResultActivity)?.extras2?.getString("name").orEmpty()
                val detail = HashMap<String, Any>()
                detail["wiki_source"] = mBeans[0].wiki_source
                // wiki_source is sent as a JSON object string under extra_param rather than as a
                // flat map entry.
                val extraParam = Gson().toJson(detail)
                dataMap["extra_param"] = extraParam
                // exposure reads mBeans[position], not mBeans[0], so the list needs at least
                // position + 1 beans for this call.
                reportClickCard(
                        data.pageName,
                        data.businessId,
                        data.referrer,
                        data.referrerId,
                        extraMap = dataMap,
                        exposure = mBeans[position].getExposure(),
                        isCardClick = true)
            }
        }
    }

    /**
     * Reports a button click on page "question_answer_detail" named by clickName, with the first
     * bean's wiki_source as its only extra field.
     */
    fun trackWikiClick(clickName: String, holder: RecyclerView.ViewHolder) {
        val data = ActivityLauncher.getPageData(holder.itemView)
        val map = HashMap<String, Any>()
        map["wiki_source"] = mBeans[0].wiki_source
        reportClickButton(
                "question_answer_detail",
                clickName,
                data.businessId,
                data.referrer,
                data.referrerId,
                extraMap = map)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SearchWikiAdapter.WikiViewHolder(View.inflate(mContext, R.layout.item_search_result_wiki_content_740, null))
    }

}
