/*
 * Category-page variant of the expert search list, used for doctors. Each time the tab becomes
 * visible, it compares the city reported by the city manager with the one recorded last time. If
 * the city has changed, it moves the search to the new city and district, resets and refreshes.
 * Tapping a doctor card logs a click with the category details and opens the expert detail screen.
 */
package com.torlelia.zhensuo.module.zone.catelist.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.module.expert.ui.ExpertDetailActivity;
import com.torlelia.zhensuo.module.search.ui.fragment.SearchExpertFragment;
import com.torlelia.zhensuo.module.topic.bean.ExpertItem;

import java.util.HashMap;

import unnamed.CityManager;

public class CategoryDoctorFragment extends SearchExpertFragment{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PAGE_NAME = "category";
        TAB_NAME = "doctor";
    }

    @Override
    protected void initialize() {
        super.initialize();
    }

    /**
     * Empty until the tab is first visible. After that it holds the city recorded at the last
     * visible pass.
     */
    private String lastCity;
    private String currentCity;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            currentCity = CityManager.getCity();
            String currentDistrict = CityManager.getDistrict();
            // A reload needs both cities non-empty and different, e.g. last "A" and now "B". On
            // the first visit lastCity is empty, so nothing reloads and the check below just
            // records the city.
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
        if (itemData instanceof ExpertItem) {   //点击医生
            ExpertItem mDoctor = (ExpertItem) itemData;

            //埋点，医生卡片点击
            HashMap<String, Object> doctorClick = new HashMap<>();
            doctorClick.put("page_name", PAGE_NAME);
            doctorClick.put("tab_name", TAB_NAME);

            // Unlike the diary tab, the category name and id come from the params' categoryName
            // and categoryId fields.
            doctorClick.put("category_name", getCategoryParams().categoryName);
            doctorClick.put("category_id", getCategoryParams().categoryId);

            doctorClick.put("position", position);
            doctorClick.put("business_id", mDoctor.doctor_id);
            StatisticsSDK.onEvent("on_click_doctor_card", doctorClick);

            // 打开专家详情页
            startActivity(new Intent(getActivity(), ExpertDetailActivity.class).putExtra("expert_id", mDoctor.doctor_id));
        }
    }

    @Override
    protected boolean needStatisticsPVEvent() {
        return false;
    }
}
