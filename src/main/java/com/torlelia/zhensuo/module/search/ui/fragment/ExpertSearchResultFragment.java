/*
 * Search results tab that lists either doctors or hospitals, chosen once in onCreate from the
 * "is_hospital" argument and then used to pick the request, the parser, the adapter key and the
 * page and tab names. Each request returns JSON that is parsed into hospital or doctor items for
 * the base fragment's adapter. A click opens the matching detail page for a result code, and when
 * that page returns, the consult helper is refreshed. That helper is built in initialize, so
 * initialize must run before requestSearch, scrolling or a returning detail page touch it.
 */
package com.torlelia.zhensuo.module.search.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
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

import unnamed.ApiClient2;
import unnamed.JsonUtils;
import unnamed.StatisticsUtils2;

/**
 * 医生-搜索结果-医生/医院Tab页
 */
public class ExpertSearchResultFragment extends BaseSearchResultFragment {

    /**
     * Set only in onCreate from the arguments and false when none are given; every other method
     * reads it, so it must not change after creation.
     */
    public boolean isHospital;
    /**
     * Created in initialize and then used by the scroll listener, requestSearch and
     * onActivityResult.
     */
    public StatisticsUtils2 askHelper;

    /**
     * The ad click event is sent only when ad_str is non-empty, and any failure while sending it
     * is caught, so navigation always goes ahead. The detail page is chosen by the item's own
     * is_hospital flag, not by this tab's flag. Request code 888 is used for hospitals and 777 for
     * doctors, and onActivityResult matches both.
     */
    public void openExpertDetail(ExpertItem item, int position) {
        if (!TextUtils.isEmpty(item.ad_str)) {
            try {
                HashMap<String, Object> params = new HashMap<>();
                params.put("expert_id", item.doctor_id);
                params.put("from", PAGE_NAME);
                params.put("position", position);

                StatisticsSDK.onEvent("click_adposition_expert_item", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A hospital sends cpc_referer "2" with hospital_id, and a doctor sends "1" with
        // doctor_id.
        if (item.is_hospital) {
            // 医院
            startActivityForResult(
                    new Intent(getActivity(), OrganizationDetailActivity.class)
                            .putExtra("organization_id", item.hospital_id)
                            .putExtra("cpc_referer", "2")
                            .putExtra("is_cpc", String.valueOf(item.parseExposure().getIs_cpc())),
                    888
            );
        } else {
            // 专家（医生）
            startActivityForResult(
                    new Intent(getActivity(), ExpertDetailActivity.class)
                            .putExtra("expert_id", item.doctor_id)
                            .putExtra("cpc_referer", "1")
                            .putExtra("is_cpc", String.valueOf(item.parseExposure().getIs_cpc())),
                    777
            );

        }
    }

    @Override
    public List parseItems(String initialResponse) {
        // The same response text is read as a hospital bean or a doctor bean, and only that bean's
        // list is returned.
        if (isHospital) {
            return JsonUtils.parse(initialResponse, WelfareHomeHospitalBean.class).hospitals;
        } else {
            return JsonUtils.parse(initialResponse, WelfareHomeDoctorBean.class).doctors;
        }
    }

    @Override
    public String getSearchType() {
        return isHospital ? "hospital" : "expert";
    }

    @Override
    public WelfareResult getWelfareResult() {
        return  null;
    }
    @Override
    public void initialize() {
        super.initialize();
        HashMap<String, Object> askHelperParams = new HashMap<>();
        askHelperParams.put("page_name", PAGE_NAME);
        askHelperParams.put("referrer_id", REFERRER_ID);

        askHelperParams.put("referrer", REFERRER);
        askHelperParams.put("business_id", BUSINESS_ID);
        // Built here rather than in onCreate because it needs the fr_ask view from the layout.
        askHelper = new StatisticsUtils2(this, (FrameLayout) findViewById(R.id.fr_ask), askHelperParams);
        // The listener is added only when the list view exists.
        if (contentView != null) {
            contentView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Only vertical movement notifies the helper; a callback with dy of 0, such as
                    // after a layout pass, is ignored.
                    if (dy != 0) {
                        askHelper.onListScrolled();
                    }
                }
            });
        }
    }

    @Override
    public void setupFilter(String query) {
        super.setupFilter(query);
        filterView.setEventFrom(PAGE_NAME);
    }

    @Override
    public void onItemViewed(int position) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments leave the field at its default of false, so the tab shows doctors.
            isHospital = bundle.getBoolean("is_hospital", false);
        }

        if (isHospital) {
            PAGE_NAME = "search_result_hospital";
            TAB_NAME = "医院";
        } else {
            PAGE_NAME = "search_result_doctor";
            TAB_NAME = "医生";
        }

        // The query at creation is sent as lastQuery with every request.
        lastQuery = getSearchQuery();
    }

    @Override
    public void onItemClick(int pos, Bundle eventParams) {
        // Only ExpertItem entries are handled, and any other row type in the adapter is ignored.
        Object object = contentAdapter.mBeans.get(pos);
        if (object instanceof ExpertItem) {
            ExpertItem expertDate = (ExpertItem) object;

            // The detail page opens before the click event is built, so a failure in the event
            // code cannot stop navigation.
            openExpertDetail(expertDate, pos);

            // 搜索结果页-医生/医院Tab-医生/医院列表。
            HashMap<String, Object> params = new HashMap<>();
            params.put("query", getSearchQuery());
            params.put("position", pos);
            params.put("page_name", PAGE_NAME);
            params.put("is_advertise", expertDate.ad_str);

            // referrer_entry is added only when the caller passed event parameters.
            if (eventParams != null) {
                params.put("referrer_entry", eventParams.getString("name"));
            }

            // The event name and business_id follow the item's own type; for example, a hospital
            // item logs search_result_hospital_click_item with its hospital_id.
            if (expertDate.is_hospital) {
                // 搜索结果页-医院Tab-医院列表。
                params.put("business_id", expertDate.hospital_id);
                StatisticsSDK.onEvent("search_result_hospital_click_item", params);
            } else {
                // 搜索结果页-医生Tab-医生列表。
                params.put("business_id", expertDate.doctor_id);
                StatisticsSDK.onEvent("search_result_doctor_click_item", params);
            }
        }
    }


    @Override
    public Call requestSearch() {
        // A start offset of 0 means a first page or a new search, so the helper is reset before
        // loading.
        if (startOffset == 0) {
            askHelper.reset();
        }
        // Both calls take the same filter, sort, paging and lastQuery arguments and differ only in
        // the endpoint.
        return isHospital ?
                ApiClient2.getService().getSearchHospital(startOffset, searchQuery, filterRegion, orderId,
                        filterSubRegion, filterTagId, selectedTitle, 1, PAGE_NAME, lastQuery)
                : ApiClient2.getService().getSearchDoctor(startOffset, searchQuery, filterRegion, orderId,
                filterSubRegion, filterTagId, selectedTitle, 1, PAGE_NAME, lastQuery);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final int REQUEST_EXPERT_DETAIL = 777;
        final int REQUEST_ORG_DETAIL = 888;
        // The result code is not checked, so the consult area refreshes on any return from either
        // detail page.
        if (requestCode == REQUEST_ORG_DETAIL || requestCode == REQUEST_EXPERT_DETAIL) {  // 从医生详情页返回 则刷新咨询
            askHelper.setTabName(TAB_NAME);
            askHelper.refresh();
        }

    }

    @Override
    public GMRecyclerAdapter<ExpertItem> createAdapter(List items) {
        // The key name passed to the adapter matches the tab: "hospital_id" for hospitals and
        // "did" for doctors.
        return new ExpertAdapter(getActivity(), items, isHospital ? "hospital_id" : "did", isHospital);
    }

    @Override
    public List getHeaderItems() {
        return null;
    }

    @Override
    public List<String> getRecommendKeywords() {
        return null;
    }
}
