/*
 * Search-results tab for knowledge content: answer and article cards in the main list, plus wiki
 * entries in a header list. parseItems parses each response, keeps the raw JSON in a field and
 * takes the next-page key from it. getHeaderItems later re-parses that stored JSON to get the wiki
 * header entries. Clicking a card opens the answer or article detail screen, and the header
 * handler opens a wiki detail screen. Both routes log through one shared click event.
 */
package com.torlelia.zhensuo.module.search.ui.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.module.consult.ui.WikiDetailActivity;
import com.torlelia.zhensuo.module.search.bean.KnowledgeCardBean;
import com.torlelia.zhensuo.module.search.bean.SearchKnowledgeBean;
import com.torlelia.zhensuo.module.search.bean.WelfareResult;
import com.torlelia.zhensuo.module.search.ui.adapter.SearchResultKnowledgeAdapter;
import com.torlelia.zhensuo.module.topic.ui.ArticleDetailActivity;
import com.torlelia.zhensuo.module.zone.ui.AnswerDetailActivity;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import com.selledex.base.recycler.GMRecyclerAdapter;
import unnamed.JsonObject;
import unnamed.ApiService;

public class SearchKnowledgeFragment extends BaseSearchResultFragment {

    /**
     * Despite its name, this holds the raw JSON of the latest response, not a search word.
     * getHeaderItems depends on parseItems having stored it first.
     */
    private String keyword;

    @Override
    protected void initialize() {
        // PAGE_NAME is assigned before super.initialize(), so any base setup that reads it already
        // sees the knowledge page name.
        PAGE_NAME = "search_result_knowledge";
        super.initialize();
    }

    @Override
    public void onItemViewed(int position) {
        // Looks the position up in the inherited header adapter (the wiki list), not in the
        // content list. It logs the item as "wiki" and then opens the wiki detail screen with the
        // id as a string.
        String id = String.valueOf(knowledgeHeaderAdapter.mBeans.get(position).wiki_id);
        trackClick(position, "wiki", id);
        startActivity(new Intent(getActivity(), WikiDetailActivity.class).putExtra("wiki_id",id));
    }


    /**
     * Every knowledge click uses the same event name; item_type and business_id tell the kinds of
     * item apart.
     */
    private void trackClick(int position, String type, String boundId) {
        HashMap<String, Object> statistics = new HashMap<>();
        statistics.put("query", searchQuery);
        statistics.put("page_name", PAGE_NAME);
        statistics.put("position", position);
        statistics.put("item_type", type);
        statistics.put("business_id", boundId);
        StatisticsSDK.onEvent("search_result_click_knowledge_item", statistics);
    }

    @Override
    public void onItemClick(int position, Bundle eventParams) {
        Object object = contentAdapter.mBeans.get(position);
        // Both stay null when the bean is not a KnowledgeCardBean or its content_type is neither
        // "answer" nor "article". trackClick is still called with those nulls.
        String businessId = null;
        String type = null;
        if (object instanceof KnowledgeCardBean) {
            KnowledgeCardBean bean = (KnowledgeCardBean) object;
            type = bean.content_type;
            // Switching on a String requires content_type to be non-null, since a null switch key
            // throws.
            switch (bean.content_type) {
                case "answer":
                    KnowledgeCardBean.AnswerBean answer = bean.answer;
                    businessId = answer.id;
                    // A failure to start the activity is printed and swallowed, so the click is
                    // still tracked below.
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("answer_id", String.valueOf(answer.id));
                        startActivity(new Intent(mContext, AnswerDetailActivity.class).putExtras(bundle));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "article":
                    KnowledgeCardBean.ArticleBean article = bean.article;
                    businessId = String.valueOf(article.id);

                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("article_id", String.valueOf(article.id));
                        startActivity(new Intent(mContext, ArticleDetailActivity.class).putExtras(bundle));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        trackClick(position, type, businessId);
    }


    @Override
    public List getHeaderItems() {
        // Re-parses the raw JSON saved by parseItems, so it needs a prior parseItems call with a
        // parseable response.
        SearchKnowledgeBean bean = JsonObject.parseObject(keyword, SearchKnowledgeBean.class);
        return bean.wiki;
    }

    @Override
    protected List<String> getRecommendKeywords() {
        return null;
    }

    @Override
    public List parseItems(String rawData) {
        SearchKnowledgeBean searchKnowledgeBean = JsonObject.parseObject(rawData, SearchKnowledgeBean.class);
        // The raw JSON is saved for getHeaderItems before any null check, so it reflects even a
        // response that failed to parse.
        this.keyword = rawData;
        // nextPageKey changes only when parsing succeeds, so a bad response keeps the previous key
        // for the next request.
        if(searchKnowledgeBean != null) {
            nextPageKey = searchKnowledgeBean.offset;
        }

        // A second parse of the same JSON supplies the returned list, which is null when parsing
        // fails.
        SearchKnowledgeBean knowledgeBean = JsonObject.parseObject(rawData, SearchKnowledgeBean.class);
        return knowledgeBean == null ? null : knowledgeBean.knowledge;
    }


    @Override
    protected GMRecyclerAdapter createAdapter(List list) {
        // The adapter gets "knowledge_id" as its id key and the current query.
        return new SearchResultKnowledgeAdapter(getActivity(), list, "knowledge_id", searchQuery);
    }

    @Override
    protected Call requestSearch() {
        // Paging uses the server-supplied nextPageKey rather than a numeric offset.
        return ApiService.getInstance().getSearchKnowledge(searchQuery, nextPageKey, inputType);
    }

    @Override
    protected String getSearchType() {
        return "knowledge";
    }

    @Override
    protected WelfareResult getWelfareResult() {
        return null;
    }
}
