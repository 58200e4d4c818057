/*
 * Search results tab for wiki entries, loaded a page at a time from the base fragment's
 * startOffset. Each parsed response is kept whole, so recommended keywords can be read from it
 * later. Clicks log one of two statistics events, depending on whether the base fragment still
 * reports more results, and then open the entry's URL.
 */
package com.torlelia.zhensuo.module.search.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.module.search.bean.SearchWikiBean;
import com.torlelia.zhensuo.module.search.bean.SearchWikiListBean;
import com.torlelia.zhensuo.module.search.bean.WelfareResult;
import com.torlelia.zhensuo.module.search.ui.adapter.SearchResultWikiAdapter;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.JsonUtils;

public class WikiSearchResultFragment extends BaseSearchResultFragment {

    /**
     * Replaced on every parse. It stays null until the first response arrives, and
     * getRecommendKeywords checks for that.
     */
    public SearchWikiListBean wikiListBean;

    @Override
    public List parseItems(String initialResponse) {
        // The whole bean is kept for getRecommendKeywords, but only new_wikis becomes list rows.
        wikiListBean = JsonUtils.parse(initialResponse, SearchWikiListBean.class);
        return wikiListBean.new_wikis;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PAGE_NAME = "search_result_wiki";
        TAB_NAME = "百科";
        lastQuery = getSearchQuery();
    }

    @Override
    public void onItemViewed(int position) {

    }

    @Override
    public void onItemClick(int pos, Bundle eventParams) {
        Object object = contentAdapter.mBeans.get(pos);
        if (object instanceof SearchWikiBean) {
            SearchWikiBean wikiDate = (SearchWikiBean) object;

            HashMap<String, Object> params = new HashMap<>();
            if (eventParams != null) {
                params.put("referrer_entry", eventParams.getString("name"));
            }

            // When hasMoreResults is false, the click is logged as a recommended wiki with wiki_id
            // and wiki_type, not as a list item with the query and position.
            if (this.hasMoreResults) {
                // 搜索结果页-百科Tab-百科列表
                params.put("query", this.searchQuery);
                params.put("position", pos);
                params.put("business_type", wikiDate.getWikiType());
                params.put("business_id", wikiDate.wiki_id);
                StatisticsSDK.onEvent("search_result_wiki_click_item", params);
            } else {
                // 搜索结果页-百科Tab-相关推荐
                params.put("wiki_id", wikiDate.wiki_id);
                params.put("wiki_type", wikiDate.getWikiType());
                StatisticsSDK.onEvent("search_result_wiki_click_recommend_wiki", params);
            }

            // An empty URL opens nothing. Any exception from startActivity, for example when no
            // app can handle the URI, is caught so the tab stays open.
            if (!TextUtils.isEmpty(wikiDate.url)) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(wikiDate.url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public GMRecyclerAdapter createAdapter(List items) {
        return new SearchResultWikiAdapter(getContext(), items, "wiki_unique_key");
    }

    @Override
    public String getSearchType() {
        return "wiki";
    }

    @Override
    public WelfareResult getWelfareResult() {
        return null;
    }

    @Override
    public List getHeaderItems() {
        return null;
    }

    @Override
    public List<String> getRecommendKeywords() {
        // Returns null until a response with keywords has been parsed.
        if (wikiListBean != null && wikiListBean.recommend_keywords != null) {
            return wikiListBean.recommend_keywords;
        }
        return null;
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    public Call<GMResponse<String>> requestSearch() {
        // Paging follows the base fragment's startOffset.
        return ApiClient2.getService().getSearchWiki(searchQuery, startOffset, 1, PAGE_NAME, lastQuery);
    }

}
