/*
 * Diary tab of the search results. It fills in BaseSearchResultFragment's hooks with the diary
 * request, JSON parsing, a card adapter, and item clicks that open the diary detail screen. The
 * header items, welfare result and recommend keywords all return null.
 */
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
import com.selledex.base.recycler.GMRecyclerAdapter;
import unnamed.JsonObject;

//搜索日记Fragment
public class SearchDiaryFragment extends BaseSearchResultFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAB_NAME = "日记";
        PAGE_NAME = "search_result_diary";
    }

    @Override
    protected void initialize() {
        super.initialize();
    }

    @Override
    public void onItemViewed(int page) {

    }

    @Override
    public void onItemClick(int position, Bundle eventParams) {
        // position indexes the adapter's beans directly. Only diary cards react: the click is
        // logged with query, page, position and diary id, then the diary opens.
        Object item = contentAdapter.mBeans.get(position);
        if (item instanceof DiaryCardBean) {
            DiaryCardBean bean = (DiaryCardBean) item;
            HashMap<String, Object> event = new HashMap<>();
            event.put("query", searchQuery);
            event.put("page_name", PAGE_NAME);
            event.put("position", position);
            event.put("business_id", bean.diary_id);
            StatisticsSDK.onEvent("search_result_more_diary_click_item", event);
            openDiaryDetail(bean);
        }
    }

    @Override
    public List parseItems(String data) {
        // Parses the response text into DiaryListData and returns its diary list.
        DiaryListData list = JsonObject.fromJson(data, DiaryListData.class);
        return list.diaries;
    }

    @Override
    public List getHeaderItems() {
        return null;
    }

    @Override
    protected WelfareResult getWelfareResult() {
        return null;
    }

    @Override
    protected GMRecyclerAdapter createAdapter(List beans) {
        return new CardAdapter(mContext, beans);
    }

    @Override
    protected Call requestSearch() {
        // The content-search config flag is sent as 1 or 0. Paging, query and filter values come
        // from fields of the base class.
        return ApiService.getInstance().getSearchDiary(startOffset, searchQuery, filterRegion, orderId, filterTagId, selectedTitle, inputType, AppConfig.getConfig().is_content_search ? 1 : 0, PAGE_NAME, lastQuery, REFERRER);
    }


    protected void openDiaryDetail(DiaryCardBean item) {
        // Nothing opens when the item or its diary_id is missing or empty. The id travels to the
        // detail screen as the "diary_id" extra.
        if (item != null && !TextUtils.isEmpty(item.diary_id)) {
            Bundle mBundle = new Bundle();
            mBundle.putString("diary_id", item.diary_id);
            Intent intent = new Intent(mContext, DiaryDetailActivity.class).putExtras(mBundle);
            startActivity(intent);
        }
    }

    @Override
    protected String getSearchType() {
        return "diary";
    }

    @Override
    protected List<String> getRecommendKeywords() {
        return null;
    }
}
