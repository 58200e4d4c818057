/*
 * Search-results tab that lists either hospitals or doctors, depending on an "is_hospital"
 * argument read in onCreate. That one flag picks the page and tab names, the search type string,
 * the request method, the JSON bean the response is parsed into and the id key given to the
 * adapter. A click on a result opens the hospital or doctor detail screen and logs a click event.
 * Advertised items also log a separate ad click first. The paging, filter and request fields used
 * here are inherited from BaseSearchResultFragment.
 */
package com.torlelia.zhensuo.module.search.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.module.expert.ui.ExpertDetailActivity;
import com.torlelia.zhensuo.module.expert.ui.OrganizationDetailActivity;
import com.torlelia.zhensuo.module.expert.ui.adapter.ExpertAdapter;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeDoctorBean;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeHospitalBean;
import com.torlelia.zhensuo.module.search.bean.WelfareResult;
import com.torlelia.zhensuo.module.topic.bean.ExpertItem;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import unnamed.JsonUtils;
import com.selledex.base.recycler.GMRecyclerAdapter;
import unnamed.JsonObject;
import unnamed.ApiService;

public class SearchExpertFragment extends BaseSearchResultFragment {

    /**
     * Set once in onCreate and read by nearly every other method, so those methods assume onCreate
     * has already run.
     */
    private boolean isHospital;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments, or no "is_hospital" key, the flag stays false and the fragment runs
        // in doctor mode.
        if (bundle != null) {
            isHospital = bundle.getBoolean("is_hospital", false);
        }
        // PAGE_NAME is reused below as the page_name and from values in click statistics, and it
        // is passed to the search request.
        if (isHospital) {
            PAGE_NAME = "search_result_hospital";
            TAB_NAME = "医院";
        } else {
            PAGE_NAME = "search_result_doctor";
            TAB_NAME = "医生";
        }
    }

    @Override
    protected void initialize() {

        super.initialize();
    }

    @Override
    public void onItemViewed(int position) {

    }


    @Override
    public void setupFilter(String query) {
        super.setupFilter(query);
        // Tags events raised by the inherited filter view with this tab's page name, so hospital
        // and doctor filter actions stay apart.
        filterView.setEventFrom(PAGE_NAME);
    }

    @Override
    protected List<String> getRecommendKeywords() {
        return null;
    }

    @Override
    public List getHeaderItems() {
        return null;
    }

    @Override
    protected String getSearchType() {
        // Sent to the base class as the search type: "hospital" in hospital mode, "expert"
        // otherwise.
        return isHospital ? "hospital" : "expert";
    }

    @Override
    protected WelfareResult getWelfareResult() {
        return null;
    }

    @Override
    public void onItemClick(int position, Bundle eventParams) {
        // Only ExpertItem entries react to clicks; any other bean at this position is ignored and
        // logs nothing.
        Object object = contentAdapter.mBeans.get(position);
        if (object instanceof ExpertItem) {

            ExpertItem item = (ExpertItem) object;
            // Navigation (and any ad event) happens before the click event is logged.
            openItemDetail(item, position);

            HashMap<String, Object> statistics = new HashMap<>();
            statistics.put("query", getSearchQuery());
            statistics.put("position", position);
            statistics.put("page_name", PAGE_NAME);
            // is_advertise carries the raw ad_str value, which is empty or null for ordinary
            // results.
            statistics.put("is_advertise", item.ad_str);
            // The event name and business_id follow the item's own is_hospital flag, not the
            // fragment's mode.
            if (item.is_hospital) {
                statistics.put("business_id", item.hospital_id);
                StatisticsSDK.onEvent("search_result_hospital_click_item", statistics);
            } else {
                statistics.put("business_id", item.doctor_id);
                StatisticsSDK.onEvent("search_result_doctor_click_item", statistics);
            }
        }
    }

    @Override
    protected GMRecyclerAdapter<ExpertItem> createAdapter(List list) {
        // The adapter receives "hospital_id" as its id key in hospital mode and "did" in doctor
        // mode.
        return new ExpertAdapter(getActivity(), list, isHospital ? "hospital_id" : "did", isHospital);
    }

    protected void openItemDetail(ExpertItem item, int position) {

        // The ad event fires only for items with a non-empty ad_str. Its exceptions are caught and
        // printed so that a logging failure cannot stop the detail screen from opening.
        if (!TextUtils.isEmpty(item.ad_str)) {
            try {
                HashMap<String, Object> statistics = new HashMap<>();
                statistics.put("expert_id", item.doctor_id);
                statistics.put("from", PAGE_NAME);
                statistics.put("position", position);
                StatisticsSDK.onEvent("click_adposition_expert_item", statistics);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The detail screen is chosen by the item's is_hospital flag and is given the matching id
        // extra.
        if(item.is_hospital) {
            startActivity(new Intent(getActivity(), OrganizationDetailActivity.class).putExtra("organization_id", item.hospital_id));
        } else {
            startActivity(new Intent(getActivity(), ExpertDetailActivity.class).putExtra("expert_id", item.doctor_id));
        }
    }

    @Override
    public List parseItems(String rawData) {
        List list = null;
        // Hospital mode reads the "hospitals" list through JsonObject; doctor mode reads "doctors"
        // through JsonUtils.
        if (isHospital) {
            list = JsonObject.parseObject(rawData, WelfareHomeHospitalBean.class).hospitals;
        } else {
            WelfareHomeDoctorBean expertSearchResult = JsonUtils.parseObject(rawData, WelfareHomeDoctorBean.class);
            list = expertSearchResult.doctors;
        }
        return list;
    }

    @Override
    protected Call requestSearch() {
        Call temp;
        if (isHospital) {
            // Both endpoints take the same arguments in the same order. The content-search config
            // flag is sent as 1 or 0, and PAGE_NAME and lastQuery go along with the paging and
            // filter fields.
            temp = ApiService.getInstance().getSearchHospital(startOffset, searchQuery, filterRegion, orderId, filterSubRegion, filterTagId, selectedTitle, AppConfig.getConfig().is_content_search ? 1 : 0, PAGE_NAME, lastQuery);
        } else {
            temp = ApiService.getInstance().getSearchDoctor(startOffset, searchQuery, filterRegion, orderId, filterSubRegion, filterTagId, selectedTitle, AppConfig.getConfig().is_content_search ? 1 : 0, PAGE_NAME, lastQuery);
        }
        return temp;
    }
}
