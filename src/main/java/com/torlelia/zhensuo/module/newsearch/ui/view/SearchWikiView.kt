/*
 * Shows wiki results for a search in one RecyclerView and hooks that list up to precise
 * statistics. bind picks an adapter and scroll direction from is_collect of the first entry. It
 * then attaches the statistics helper to rv_show_wiki with the full list and an extra_param value
 * built from that entry's wiki_source. An empty list returns before any of this.
 */
package com.torlelia.zhensuo.module.newsearch.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.selledex.common.statistics.presise.PreciseStatisticsHelper
import com.google.gson.Gson
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.module.search.bean.SearchWikiV6Bean
import kotlinx.android.synthetic.main.layout_search_wiki_740.view.*
import unnamed.WikiContentAdapter
import unnamed.WikiSearchAdapter

class SearchWikiView @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        initView()
    }

    fun initView() {
        View.inflate(context, com.torlelia.zhensuo.R.layout.layout_search_wiki_740, this)
    }

    fun bind(bean: ArrayList<SearchWikiV6Bean>, query: String, preciseStatisticsHelper: PreciseStatisticsHelper): SearchWikiView {
        if (bean.isEmpty()) {
            return this
        }

        // Only the first entry decides: 1 gives a horizontal list with WikiContentAdapter, and -1
        // gives a vertical one with WikiSearchAdapter. Any other value sets no new adapter, but
        // statistics are still attached.
        if (1 == bean[0].is_collect) {
            val collectedAdapter = WikiContentAdapter(context, bean)
            val layoutManager = LinearLayoutManager(context)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            rv_show_wiki.layoutManager = layoutManager
            rv_show_wiki.adapter = collectedAdapter
            collectedAdapter.notifyDataSetChanged()
        } else if (-1 == bean[0].is_collect) {
            val uncollectedAdapter = WikiSearchAdapter(context, bean)
            rv_show_wiki.layoutManager = LinearLayoutManager(context)
            rv_show_wiki.adapter = uncollectedAdapter
            uncollectedAdapter.notifyDataSetChanged()
        }

        // wiki_source is serialized to a JSON string and nested under "extra_param", so the helper
        // receives one string value that holds the JSON object.
        val extraParam: MutableMap<String, String> = HashMap()
        extraParam["wiki_source"] = bean[0].wiki_source
        val extraParamAs: MutableMap<String, Any> = HashMap()
        extraParamAs["extra_param"] = Gson().toJson(extraParam)

        // The three chained calls all key on rv_show_wiki.
        preciseStatisticsHelper.attachRecyclerView(rv_show_wiki)
                .setDataList(rv_show_wiki, bean)
                .setExtraParams(rv_show_wiki, extraParamAs)
        return this
    }

}
