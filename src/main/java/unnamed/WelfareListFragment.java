/*
 * Shows a paged list of hospitals or doctors for the welfare home, built on the search-result
 * fragment base. onCreate reads the arguments that choose the list type and whether the list sits
 * on the home page, and derives TAB_NAME and PAGE_NAME from them. Those names then go into the
 * adapter, the filter and every click event. requestSearch and parseItems choose the hospital or
 * doctor endpoint and bean by the same isHospital flag. A click on an ExpertItem opens its detail
 * screen and logs a card click, and the home-page variant hides the filter and drops the list's
 * top margin.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.common.statistics.presise.PreciseStatisticsHelper;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.common.view.CommonFilter;
import com.torlelia.zhensuo.module.expert.ui.ExpertDetailActivity;
import com.torlelia.zhensuo.module.expert.ui.OrganizationDetailActivity;
import com.torlelia.zhensuo.module.expert.ui.adapter.ExpertAdapter;
import com.torlelia.zhensuo.module.search.bean.WelfareResult;
import com.torlelia.zhensuo.module.search.ui.fragment.BaseSearchResultFragment;
import com.torlelia.zhensuo.module.topic.bean.ExpertItem;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeDoctorBean;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeHospitalBean;
import com.torlelia.zhensuo.module.welfare.ui.fragment.GrayWelfareHomeFragment;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class WelfareListFragment extends BaseSearchResultFragment {
    /**
     * Set from the is_hospital argument in onCreate; it picks the endpoint, the response bean, the
     * adapter's id key and the search type.
     */
    public boolean isHospital;
    /**
     * Built in onCreate and handed to the adapter; it is separate from the inherited
     * preciseStatisticsHelper that initPreciseStatistics creates.
     */
    public PreciseStatisticsHelper statisticsHelper;
    public boolean isFromHome = false;
    public String homeTabName = "";

    @Override
    public void initialize() {
        super.initialize();
        //setup trace view

        setTraceLineRecyclerView(getContentView());

        if (isFromHome) {
            // On the home page the list's top margin is set to zero pixels; the cast requires the
            // list to sit in a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) commonSearchList.getLayoutParams();
            params.topMargin = DensityUtils.dpToPx(0.0F);
        }

    }

    @Override
    public void setupFilter(String filterTag) {

        // Home-page lists show no filter: the view is hidden, the shared filter state is marked
        // invisible, and super.setupFilter is skipped.
        if (isFromHome) {
            filterView.setVisibility(View.GONE);
            getFilterState().filterVisible = false;
        } else {
            super.setupFilter(filterTag);
            filterView.setEventFrom(PAGE_NAME);
            filterView.setTabName(TAB_NAME);
            filterView.setOnCommonFilterChangeStatusListener(new CommonFilter.CommonFilterChangeStatusListener() {
                @Override
                public void onCommonFilterChangeStatusListener(boolean isFilter) {
                    // When the filter opens, the fragment tagged gray_welfare is told so. The cast
                    // requires that tag to hold a GrayWelfareHomeFragment, and a missing fragment
                    // or fragment manager is ignored.
                    if (isFilter && getFragmentManager() != null) {
                        GrayWelfareHomeFragment myFragment = (GrayWelfareHomeFragment) getFragmentManager().findFragmentByTag("gray_welfare");
                        if (myFragment != null) {
                            myFragment.onFilterExpanded();

                        }
                    }
                }
            });
        }

    }

    /**
     * Creates the inherited preciseStatisticsHelper and attaches it to the list;
     * refreshPreciseExposure relies on that helper, so this has to run first.
     */
    @Override
    public void initPreciseStatistics() {
        (preciseStatisticsHelper = new PreciseStatisticsHelper(this)).attachRecyclerView(contentView);
    }

    @Override
    public void refreshPreciseExposure() {
        preciseStatisticsHelper.updateData(contentView, contentAdapter.mBeans);

    }

    @Override
    public Call requestSearch() {
        if (isHospital) {
            // Both branches send the same offset, query and filters; only the first argument
            // differs, selecting hospital or doctor results.
            return ApiClient2.getService().getWelfareHomeHDList("hospital", startOffset, searchQuery, filterRegion, orderId, filterSubRegion, filterTagId, selectedTitle, 0, PAGE_NAME, lastQuery);
        } else {
            return ApiClient2.getService().getWelfareHomeHDList("doctor", startOffset, searchQuery, filterRegion, orderId, filterSubRegion, filterTagId, selectedTitle, 0, PAGE_NAME, lastQuery);
        }
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        Bundle args = getArguments();
        // Without arguments the flags keep their defaults, giving a doctor list that is not from
        // home, and usePreciseStatistics is left as the base sets it.
        if (args != null) {
            isHospital = args.getBoolean("is_hospital", false);
            usePreciseStatistics = true;
            isFromHome = args.getBoolean("isFromHome", false);
            homeTabName = args.getString("home_tab_name", "机构");
        }
        // Example: is_hospital true and isFromHome true with no home_tab_name gives TAB_NAME 机构,
        // the default, and PAGE_NAME home. is_hospital false and not from home gives 医生 and
        // welfare_home.
        if (isHospital) {
            TAB_NAME = "医院";
        } else {
            TAB_NAME = "医生";
        }
        if (isFromHome) {
            TAB_NAME = homeTabName;
        }
        if (isFromHome) {
            PAGE_NAME = "home";
        } else {
            PAGE_NAME = "welfare_home";
        }
        // createAdapter passes this helper to the adapter.
        statisticsHelper = new PreciseStatisticsHelper(this);

        // The starting query is kept as lastQuery, which every requestSearch sends along.
        lastQuery = getSearchQuery();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onItemClick(int postion, Bundle extras) {
        // Only ExpertItem beans react to clicks; any other bean at that position is ignored.
        Object bean = contentAdapter.mBeans.get(postion);
        if (bean instanceof ExpertItem) {
            ExpertItem expertItem = (ExpertItem) bean;
            openDetail(expertItem, postion);
            trackCardClick(expertItem, postion, extras);
        }
    }

    @Override
    public void onItemViewed(int position) {
    }

    public void openDetail(ExpertItem item, int position) {
        // Hospital cards open the organization screen with cpc_referer 2, and doctor cards open
        // the expert screen with cpc_referer 1. Both pass is_cpc as a string taken from the parsed
        // exposure.
        if (item.is_hospital) {
            Intent in = new Intent(getActivity(), OrganizationDetailActivity.class);
            in.putExtra("organization_id", item.hospital_id)
                    .putExtra("cpc_referer", "2")
                    .putExtra("is_cpc", String.valueOf(item.parseExposure().getIs_cpc()));
            startActivity(in);
        } else {
            Intent in = new Intent(getActivity(), ExpertDetailActivity.class);
            in.putExtra("expert_id", item.doctor_id)
                    .putExtra("cpc_referer", "1")
                    .putExtra("is_cpc", String.valueOf(item.parseExposure().getIs_cpc()));
            startActivity(in);
        }
    }

    @Override
    public GMRecyclerAdapter<ExpertItem> createAdapter(List list) {
        // The id key is hospital_id for hospitals and did for doctors, and TAB_NAME is the value
        // fixed in onCreate.
        return new ExpertAdapter(getActivity(), list, isHospital ? "hospital_id" : "did", isHospital, statisticsHelper, TAB_NAME);
    }

    /** The welfare home sets the list's area filter ("all": every area). */
    public void isHospital(String region) {
        filterRegion = region;
    }

    /** The welfare home sets the list's search word ("" for none). */
    public void isFromHome(String query) {
        searchQuery = query;
    }

    public void scrollToTop() {
        // contentView is null before the view exists, so a call at that point does nothing.
        if (contentView != null) {
            contentView.scrollToPosition(0);
        }
    }

    @Override
    public String getSearchType() {
        return isHospital ? "hospital" : "expert";
    }

    /**
     * This list has no welfare result, header items or recommended keywords, and the base's
     * page-view event is turned off.
     */
    @Override
    public WelfareResult getWelfareResult() {
        return null;
    }

    @Override
    public List getHeaderItems() {
        return null;
    }

    @Override
    public List<String> getRecommendKeywords() {
        return null;
    }

    @Override
    public boolean needStatisticsPVEvent() {
        return false;
    }

    public final void trackCardClick(ExpertItem item, int position, Bundle extras) {
        // Card type and transaction type come from the item's exposure JSON. Card id and content
        // type follow the item's own is_hospital flag, not the fragment's.
        JsonObjectWrapper exposure = JsonUtils.parseObject(item.getExposure());
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_name", PAGE_NAME);
        params.put("tab_name", TAB_NAME);
        params.put("business_id", BUSINESS_ID);
        params.put("referrer", REFERRER);
        params.put("referrer_id", REFERRER_ID);
        params.put("position", position);
        params.put("card_type", exposure.getString("card_type"));
        params.put("transaction_type", exposure.getString("transaction_type"));

        if (item.is_hospital) {
            params.put("card_id", item.hospital_id);
            params.put("card_content_type", "hospital");
        } else {
            params.put("card_id", item.doctor_id);
            params.put("card_content_type", "doctor");
        }

        // referrer_entry is sent only when the click carried extras, using their name string.
        if (null != extras) {
            params.put("referrer_entry", extras.getString("name"));
        }

        StatisticsSDK.onEvent("on_click_card", params);
    }

    @Override
    public List parseItems(String response) {
        // The bean type follows isHospital, so it matches the endpoint chosen in requestSearch.
        if (isHospital) {
            WelfareHomeHospitalBean hospitalBean = JsonUtils.parseBean(response, WelfareHomeHospitalBean.class);
            return hospitalBean.hospitals;
        } else {
            WelfareHomeDoctorBean doctorBean = JsonUtils.parseBean(response, WelfareHomeDoctorBean.class);
            return doctorBean.doctors;
        }
    }

}
