/*
 * Builds a city chooser whose buttons retarget the expert list held by MainActivity. The layout is
 * inflated once and cached, and the city list is requested on that first build; CityListCallback
 * returns it through setCities. The "all" and "nearby" buttons write the shared AppConstants
 * filters, reset the list fragment's pageOffset, call its loadExperts and show its progress bar,
 * so the host must be MainActivity with expertListFragment set.
 */
package com.torlelia.zhensuo.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.bean.CityInfoBean;
import com.torlelia.zhensuo.module.search.ui.CommonSearchActivity;
import com.torlelia.zhensuo.ui.MainActivity;
import com.torlelia.zhensuo.common.view.FlowLayout;

import java.util.List;

import unnamed.AppConstants;
import unnamed.ApiClient;
import unnamed.CityClickListener;
import unnamed.CityListCallback;

public class ExpertCityFragment extends BaseFragment implements View.OnClickListener {
    private FlowLayout flowLayout;
    /**
     * Kept across onCreateView calls so the cities and listeners survive the view being recreated.
     */
    public View contentView = null;

    private void loadCities() {
        CityListCallback callback = new CityListCallback(this);
        ApiClient.getCities(callback);
    }

    /**
     * Elements must be CityInfoBean: the loop's implicit cast sits outside the try block.
     */
    public static void setCities(ExpertCityFragment fragment, List cities) {
        fragment.renderCities(cities);
    }

    private void renderCities(List<CityInfoBean> cities) {
        // Clearing first makes a second delivery replace the cities rather than append to them.
        flowLayout.removeAllViews();
        for (CityInfoBean city : cities) {
            try {
                TextView cityTxt = (TextView) View.inflate(getActivity(), R.layout.city_list_item_layout, null);
                cityTxt.setText(city.name);
                // An invisible view still takes up space, so each city is followed by a 12-pixel
                // gap on top of the layout spacing; five cities add ten children.
                TextView garbageTextView = new TextView(getActivity());
                garbageTextView.setWidth(12);
                garbageTextView.setVisibility(View.INVISIBLE);
                flowLayout.addView(cityTxt);
                flowLayout.addView(garbageTextView);
                // Each listener holds its own CityInfoBean, so a tap knows which city was chosen.
                cityTxt.setOnClickListener(new CityClickListener(this, city));
            } catch (Exception e) {
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = View.inflate(getActivity(), R.layout.fragment_expert_city, null);
            contentView.findViewById(R.id.fl_all_experts).setOnClickListener(this);
            contentView.findViewById(R.id.fl_expert_location).setOnClickListener(this);
            contentView.findViewById(R.id.llyt_expert_btn_search).setOnClickListener(this);
            flowLayout = (FlowLayout) contentView.findViewById(R.id.city_layout);
            flowLayout.setHorizontalSpacing(20);
            flowLayout.setVerticalSpacing(20);
            loadCities();
        }
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned again.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llyt_expert_btn_search:
                MobclickAgent.onEvent(appContext, "AFFAIR_EXPERT_SEARCH_SEARCH");
                ((MainActivity) getActivity()).collapseMenu();
                getActivity().startActivity(new Intent(getActivity(), CommonSearchActivity.class));
                break;
            case R.id.fl_all_experts:
                ((MainActivity) getActivity()).expertListFragment.filterText.setText(R.string.expert_filter_all);
                ((MainActivity) getActivity()).collapseMenu();
                // 全部大专家
                AppConstants.categoryId = "0";
                AppConstants.provinceId = "all";
                ((MainActivity) getActivity()).expertListFragment.pageOffset = 0;
                ((MainActivity) getActivity()).expertListFragment.loadExperts();
                ((MainActivity) getActivity()).expertListFragment.progressBar.setVisibility(View.VISIBLE);
                break;
            case R.id.fl_expert_location:
                ((MainActivity) getActivity()).collapseMenu();
                // 附近大专家
                AppConstants.provinceId = "nearby";
                ((MainActivity) getActivity()).expertListFragment.filterText.setText(getString(R.string.expert_filter_near) + " " + getString(R.string.expert_filter_all));
                ((MainActivity) getActivity()).expertListFragment.pageOffset = 0;
                ((MainActivity) getActivity()).expertListFragment.loadExperts();
                ((MainActivity) getActivity()).expertListFragment.progressBar.setVisibility(View.VISIBLE);
                break;
        }
    }
}
