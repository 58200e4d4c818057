package com.torlelia.zhensuo.common.cards;

import android.view.View;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.common.cards.bean.AnswerCardBean;

import java.util.HashMap;

// 搜索结果中的回答卡片
public class SearchAnswerCardProvider extends AnswerCardProvider {

    private String keyword;

    public SearchAnswerCardProvider(String keyword) {
        this.keyword = keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /** Reports the tap with the words searched, then opens the answer. */
    @Override
    public void onCardItemClick(View view, AnswerCardBean data, int position) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("query", keyword);
        params.put("position", position);
        params.put("answer_id", data.answer_id);
        StatisticsSDK.onEvent("search_result_click_answer_item", params);
        super.onCardItemClick(view, data, position);
    }
}
