package com.torlelia.zhensuo.module.search.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.cards.bean.DiaryCardBean;
import com.torlelia.zhensuo.module.search.bean.WelfareResult;
import com.torlelia.zhensuo.module.topic.bean.DiaryListData;
import com.torlelia.zhensuo.module.topic.ui.DiaryDetailActivity;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import unnamed.ApiService;
import unnamed.CardAdapter;
import unnamed.CardAdapterBase;
import unnamed.JsonObject;

//搜索日记Fragment
public class SearchDiaryFragment extends BaseSearchResultFragment {

    /**
     * searchType is read once, at creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAB_NAME = "日记";
        PAGE_NAME = "search_result_diary";
        searchType = getSearchParams().searchType;
    }

    @Override
    protected void initialize() {
        super.initialize();
    }

    @Override
    protected void onKeywordChanged(String keyword) {
        super.onKeywordChanged(keyword);
        // Set after the base class has handled the new keyword.
        contentAdapter.setEventFrom(PAGE_NAME);
    }

    @Override
    protected void onPageChanged(int page) {

    }

    /**
     * Only diary cards log a click and open details; other items are ignored.
     */
    @Override
    protected void onItemClick(int position) {
        Object item = adapter.mBeans.get(position);
        if (item instanceof DiaryCardBean) {
            DiaryCardBean bean = (DiaryCardBean) item;
            HashMap<String, Object> event = new HashMap<>();
            event.put("query", keyword);
            event.put("page_name", PAGE_NAME);
            event.put("position", position);
            event.put("business_id", bean.diary_id);
            StatisticsSDK.onEvent("search_result_more_diary_click_item", event);
            openDiaryDetail(bean);
        }
    }

    @Override
    protected List parseList(String data) {
        DiaryListData list = JsonObject.fromJson(data, DiaryListData.class);
        return list.diaries;
    }

    /**
     * This tab adds no extra items, welfare block or suggestions.
     */
    @Override
    protected List getExtraItems() {
        return null;
    }

    @Override
    protected WelfareResult getWelfareResult() {
        return null;
    }

    @Override
    protected CardAdapterBase createAdapter(List beans) {
        return new CardAdapter(mContext, beans);
    }

    @Override
    protected Call buildRequest() {
        // The content-search config flag is sent as 1 or 0.
        return ApiService.getInstance().searchDiary(offset, keyword, pageSize, sort, channel, page, filter, AppConfig.getConfig().is_content_search ? 1 : 0, PAGE_NAME, searchType,getSearchParams().extraParam);
    }


    /**
     * A missing item or an empty diary_id opens nothing.
     */
    protected void openDiaryDetail(DiaryCardBean item) {
        if (item != null && !TextUtils.isEmpty(item.diary_id)) {
            Bundle mBundle = new Bundle();
            mBundle.putString("diary_id", item.diary_id);
            Intent intent = new Intent(mContext, DiaryDetailActivity.class).putExtras(mBundle);
            startActivity(intent);
        }
    }

    @Override
    protected String getBusinessType() {
        return "diary";
    }

    @Override
    protected List<String> getSuggestions() {
        return null;
    }
}
