package com.torlelia.zhensuo.common.cards;

import android.view.View;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.common.cards.bean.ArticleCardBean;

import java.util.HashMap;

// 搜索结果中的文章卡片
public class SearchArticleCardProvider extends ArticleCardProvider {

    private String keyword;

    public SearchArticleCardProvider(String keyword) {
        super("search_result_more", null, null, false);
        this.keyword = keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /** Reports the tap with the words searched, then opens the article. */
    @Override
    public void onCardItemClick(View view, ArticleCardBean item, int position) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("query", keyword);
        params.put("position", position);
        params.put("article_id", item.article_id);
        StatisticsSDK.onEvent("search_result_click_article_item", params);
        super.onCardItemClick(view, item, position);
    }
}
