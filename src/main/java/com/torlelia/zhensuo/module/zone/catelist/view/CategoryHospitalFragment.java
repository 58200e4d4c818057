/*
 * Category-page variant of the expert search list, used for hospitals. When the tab becomes
 * visible, it compares the city manager's current city with the last one recorded. On a change, it
 * switches the search location to the new city and district, resets the data and refreshes.
 * Tapping a hospital card logs a click with the category details and opens the organization detail
 * screen.
 */
package com.torlelia.zhensuo.module.zone.catelist.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.module.expert.ui.OrganizationDetailActivity;
import com.torlelia.zhensuo.module.search.ui.fragment.SearchExpertFragment;
import com.torlelia.zhensuo.module.topic.bean.ExpertItem;

import java.util.HashMap;

import unnamed.CityManager;

public class CategoryHospitalFragment extends SearchExpertFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PAGE_NAME = "category";
        TAB_NAME = "hospital";
    }

    @Override
    protected void initialize() {
        super.initialize();
    }

    /**
     * Empty until the tab is first shown. It then tracks the city seen at each visible pass.
     */
    private String lastCity;
    private String currentCity;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            currentCity = CityManager.getCity();
            String currentDistrict = CityManager.getDistrict();
            // The reload runs only when both cities are non-empty and differ. On the first visible
            // pass lastCity is empty, so the block is skipped and the check below records the city
            // instead.
            if (!TextUtils.isEmpty(currentCity) && !TextUtils.isEmpty(lastCity) && !TextUtils.equals(currentCity, lastCity)) {
                lastCity = currentCity;
                setLocation(currentCity, currentDistrict);
                resetData();
                onRefresh();
            }
            if (TextUtils.isEmpty(lastCity)) {
                lastCity = currentCity;
            }
        }
    }

    @Override
    protected void onItemClick(int position) {
        Object itemData = listAdapter.mBeans.get(position);
        if (itemData instanceof ExpertItem) {  //点击医院
            ExpertItem mHospital = (ExpertItem) itemData;
            //埋点，医院卡片点击
            HashMap<String, Object> hospitalClick = new HashMap<>();
            hospitalClick.put("page_name", PAGE_NAME);
            hospitalClick.put("tab_name", TAB_NAME);

            // Category name and id come from the params' categoryName and categoryId, as in the
            // doctor tab.
            hospitalClick.put("category_name", getCategoryParams().categoryName);
            hospitalClick.put("category_id", getCategoryParams().categoryId);

            hospitalClick.put("position", position);
            // The card's hospital id is used both as the business id here and as the organization
            // id passed to the detail screen.
            hospitalClick.put("business_id", mHospital.hospital_id);
            StatisticsSDK.onEvent("on_click_hospital_card", hospitalClick);
            // 打开医院详情页
            startActivity(new Intent(getActivity(), OrganizationDetailActivity.class).putExtra("organization_id", mHospital.hospital_id));
        }
    }

    @Override
    protected boolean needStatisticsPVEvent() {
        return false;
    }
}
