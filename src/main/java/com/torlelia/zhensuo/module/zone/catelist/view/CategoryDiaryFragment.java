/*
 * Category-page variant of the diary search list. It sets the page and tab names used for
 * tracking. When a diary card is tapped, it logs a click event with the category and position,
 * then opens the diary.
 */
package com.torlelia.zhensuo.module.zone.catelist.view;

import android.os.Bundle;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.common.cards.bean.DiaryCardBean;
import com.torlelia.zhensuo.module.search.ui.fragment.SearchDiaryFragment;

import java.util.HashMap;

public class CategoryDiaryFragment extends SearchDiaryFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PAGE_NAME = "category";
        TAB_NAME = "diary";
    }

    @Override
    protected void initialize() {
        super.initialize();
    }

    /**
     * Only diary cards react. Any other bean at the position is ignored, so no event is sent and
     * nothing opens.
     */
    @Override
    public void onItemClick(int position, Bundle eventParams) {
        Object itemData = contentAdapter.mBeans.get(position);
        if (itemData instanceof DiaryCardBean) {   //点击病例日记
            DiaryCardBean data = (DiaryCardBean) itemData;
            //埋点，病例日记卡片点击
            HashMap<String, Object> diaryClick = new HashMap<>();
            diaryClick.put("page_name", PAGE_NAME);
            diaryClick.put("tab_name", TAB_NAME);

            // Category name and id come from the parent's category params, through their tagName
            // and businessId fields.
            diaryClick.put("category_name", getCategoryParams().tagName);
            diaryClick.put("category_id", getCategoryParams().businessId);

            diaryClick.put("position", position);
            // The business id sent with the event is the tapped card's diary id.
            diaryClick.put("business_id", data.diary_id);
            StatisticsSDK.onEvent("on_click_diary_card", diaryClick);

            openDiaryDetail(data);
        }
    }

    @Override
    protected boolean needStatisticsPVEvent() {
        return false;
    }
}
