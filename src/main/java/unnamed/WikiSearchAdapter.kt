/*
 * Binds wiki search results to list rows that show a name, an effect, and an optional method, time
 * and price. Tapping a row opens the result's url and reports a click event. Every view is looked
 * up by id on each bind. The price goes through two length checks in a row, so the second check
 * can hide a price that the first one showed.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.selledex.base.recycler.GMRecyclerAdapter
import com.google.gson.Gson
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.common.view.HighlightTextView
import com.torlelia.zhensuo.module.newsearch.ui.activity.SearchResultActivity
import com.torlelia.zhensuo.module.search.bean.SearchWikiV6Bean

class WikiSearchAdapter(context: Context, beans: ArrayList<SearchWikiV6Bean>) : GMRecyclerAdapter<SearchWikiV6Bean>(context, beans) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position + 1 == itemCount) {
            // Only the last position sets 10dp left and right margins. The params are cast to
            // RelativeLayout.LayoutParams, so cl_show must sit inside a RelativeLayout.
            val l = holder.itemView.findViewById<ConstraintLayout>(R.id.cl_show).layoutParams as RelativeLayout.LayoutParams
            l.setMargins(DensityUtils.dip2px(10f), 0, DensityUtils.dip2px(10f), 0)
            holder.itemView.findViewById<ConstraintLayout>(R.id.cl_show).setLayoutParams(l)
        }
        holder.itemView.findViewById<HighlightTextView>(R.id.tv_show_title).setText(mBeans.get(position).name)
        holder.itemView.findViewById<TextView>(R.id.tv_show_des).setText(mBeans.get(position).effect)
        // The method and time rows each hide when their text is null or empty.
        if (!TextUtils.isEmpty(mBeans.get(position).treatment_method)) {
            holder.itemView.findViewById<TextView>(R.id.tv_show_method).setText(mBeans.get(position).treatment_method)
            holder.itemView.findViewById<TextView>(R.id.tv_show_method).setVisibility(View.VISIBLE)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_show_method).setVisibility(View.GONE)
        }
        if (!TextUtils.isEmpty(mBeans.get(position).maintain_time)) {
            holder.itemView.findViewById<TextView>(R.id.tv_show_time).setText(mBeans.get(position).maintain_time)
            holder.itemView.findViewById<TextView>(R.id.tv_show_time).setVisibility(View.VISIBLE)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_show_time).setVisibility(View.GONE)
        }
        // A long method plus time hides the price, e.g. 12 + 9 = 21 characters exceeds 20.
        if (mBeans.get(position).treatment_method.orEmpty().length + mBeans.get(position).maintain_time.orEmpty().length > 20) {
            holder.itemView.findViewById<TextView>(R.id.tv_show_price).setVisibility(View.GONE)
        } else {
            if (!TextUtils.isEmpty(mBeans.get(position).price)) {
                holder.itemView.findViewById<TextView>(R.id.tv_show_price).setText(mBeans.get(position).price)
                holder.itemView.findViewById<TextView>(R.id.tv_show_price).setVisibility(View.VISIBLE)
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_show_price).setVisibility(View.GONE)
            }
        }
        // Hides the price when method, time and price together are longer than 16 characters, even
        // if the first check showed it; for example 8 + 6 + 4 = 18. Otherwise the price is set
        // again only if the view already has text, and is hidden if it does not.
        if (mBeans.get(position).treatment_method.orEmpty().length + mBeans.get(position).maintain_time.orEmpty().length + mBeans.get(position).price.orEmpty().length > 16) {
            holder.itemView.findViewById<TextView>(R.id.tv_show_price).setVisibility(View.GONE)
        } else {
            if (!TextUtils.isEmpty(holder.itemView.findViewById<TextView>(R.id.tv_show_price).text)) {
                holder.itemView.findViewById<TextView>(R.id.tv_show_price).setText(mBeans.get(position).price)
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_show_price).setVisibility(View.GONE)
            }
        }

        // The click handler uses the position captured at bind time. It opens the url with a view
        // intent before it builds the tracking map.
        holder.itemView.findViewById<ConstraintLayout>(R.id.cl_show).setOnClickListener { view ->
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(mBeans.get(position).url)))

            val pageData = ActivityLauncher.getPageData(holder.itemView)
            val hashMap = hashMapOf<String, Any>("position" to position)
            hashMap["tab_name"] = pageData.tabName
            // Becomes the text null when the context is not a SearchResultActivity or its keyword
            // is null, because toString is called on a nullable value.
            hashMap["query"] = (context as? SearchResultActivity)?.keyword.toString()
            hashMap["referrer_entry"] = (context as? SearchResultActivity)?.extras2?.getString("name") ?: ""
            val hashMap1 = hashMapOf<String, String>()
            // wiki_source always comes from the first bean, not the clicked one, and is sent as a
            // JSON string inside extra_param.
            hashMap1["wiki_source"] = mBeans.get(0).wiki_source
            hashMap["extra_param"] = Gson().toJson(hashMap1)
            reportClickCard(pageData.pageName
                , pageData.businessId
                , pageData.referrer
                , pageData.referrerId
                , exposure = JsonUtils.toJson(mBeans.get(position).exposure)
                , map = hashMap)
        }
    }

    override fun getItemCount(): Int {
        return mBeans.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Rows are inflated with no parent, so the layout params of the XML root are not applied.
        return MyViewHolder(View.inflate(mContext, R.layout.item_search_result_wiki_content_740_more, null))
    }

    internal class MyViewHolder(itemView: View?) : GMRecyclerAdapter.ItemViewHolder(itemView)
}
