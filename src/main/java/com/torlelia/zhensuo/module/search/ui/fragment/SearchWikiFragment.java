/*
 * Shows the wiki tab of search results. requestSearch asks for wikis from startOffset, and
 * parseItems keeps the decoded SearchWikiListBean and returns its new_wikis list.
 * getRecommendKeywords reads from that same kept bean, so it returns null until a response has
 * been parsed. A tap on a wiki item logs one of two events, chosen by hasMoreResults, and then
 * opens the item's url if it has one.
 */
package com.torlelia.zhensuo.module.search.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.module.search.bean.SearchWikiBean;
import com.torlelia.zhensuo.module.search.bean.SearchWikiListBean;
import com.torlelia.zhensuo.module.search.bean.WelfareResult;
import com.torlelia.zhensuo.module.search.ui.adapter.SearchResultWikiAdapter;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import unnamed.JsonUtils;
import com.selledex.base.recycler.GMRecyclerAdapter;
import unnamed.ApiService;

public class SearchWikiFragment extends BaseSearchResultFragment {

    /**
     * Replaced on every parse; the only source of the recommended keywords.
     */
    private SearchWikiListBean listBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PAGE_NAME = "search_result_wiki";
        TAB_NAME = "百科";
        // Sent with every wiki request as its area_ref.
        lastQuery = getSearchQuery();
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    public void onItemClick(int position, Bundle eventParams) {
        Object item = this.contentAdapter.mBeans.get(position);
        if (item instanceof SearchWikiBean) {
            SearchWikiBean searchWikiBean = (SearchWikiBean) item;
            HashMap params = new HashMap();
            // With hasMoreResults set, the tap counts as a result click carrying query and
            // position; otherwise it is logged as a recommended wiki click carrying only the wiki
            // id and type.
            if (hasMoreResults) {
                params.put("query", this.searchQuery);
                params.put("position", position);
                params.put("business_type", searchWikiBean.getWikiType());
                params.put("business_id", searchWikiBean.wiki_id);
                StatisticsSDK.onEvent("search_result_wiki_click_item", params);
            } else {
                params.put("wiki_id", searchWikiBean.wiki_id);
                params.put("wiki_type", searchWikiBean.getWikiType());
                StatisticsSDK.onEvent("search_result_wiki_click_recommend_wiki", params);
            }
            // Items without a url are logged but not opened; a url no installed app can handle is
            // caught and only printed.
            if (!TextUtils.isEmpty(searchWikiBean.url)) {
                try {
                    this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(searchWikiBean.url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public List parseItems(String responseBody) {
        this.listBean = JsonUtils.fromJson(responseBody, SearchWikiListBean.class);
        return this.listBean.new_wikis;
    }

    @Override
    protected List<String> getRecommendKeywords() {
        return this.listBean != null && listBean.recommend_keywords != null ? this.listBean.recommend_keywords : null;
    }

    @Override
    protected GMRecyclerAdapter createAdapter(List beans) {
        // Unlike the service tab, the adapter is returned without being kept in a field.
        return new SearchResultWikiAdapter(this.getContext(), beans, "wiki_unique_key");
    }

    @Override
    public void onItemViewed(int since) {

    }

    @Override
    public List getHeaderItems() {
        return null;
    }

    @Override
    protected WelfareResult getWelfareResult() {
        // The wiki tab gives the base class no welfare result.
        return null;
    }

    @Override
    protected Call<GMResponse<String>> requestSearch() {
        // PAGE_NAME and lastQuery, both set in onCreate, go out with every page request along with
        // startOffset.
        return ApiService.getInstance().getSearchWiki(searchQuery, startOffset, AppConfig.getConfig().is_content_search ? 1 : 0, PAGE_NAME, lastQuery);
    }

    @Override
    protected String getSearchType() {
        return "wiki";
    }
}
