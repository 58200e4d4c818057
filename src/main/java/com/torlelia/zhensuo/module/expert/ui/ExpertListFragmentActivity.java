/*
 * Lists experts and organizations under two tabs, each backed by its own ExpertListFragment
 * instance. Checking a radio button sets tabIndex, and switchTabFragment puts the matching
 * fragment into the content container and logs the tab. A shared filter bar pushes each selection
 * into both fragments and tells each whether it is the visible one. The search button opens search
 * home with a tab code chosen by tabIndex.
 */
package com.torlelia.zhensuo.module.expert.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.FlowRadioGroup;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CommonFilter;

import java.util.HashMap;
import java.util.List;

import com.torlelia.zhensuo.module.expert.ui.fragment.ExpertListFragment;

/**
 * 专家列表页
 */
@Route(path = "/selledex/find_expert")
public class ExpertListFragmentActivity extends BaseActivity implements View.OnClickListener, FlowRadioGroup.OnCheckedChangeListener {
    public CommonFilter filterView;    // 屏幕顶部的过滤器
    public ImageView searchButton;
    /**
     * Both fragments are created up front and reused on every switch; switchTabFragment sets type
     * 0 on this one and type 1 on hospitalFragment before showing it.
     */
    public ExpertListFragment doctorFragment = new ExpertListFragment();
    public ExpertListFragment hospitalFragment = new ExpertListFragment();
    public int tabIndex = 0;    //记录当前tab
    /**
     * Picks the starting tab in initialize: "expert" gives tab 0, "organization" (the default)
     * gives tab 1, and an empty value checks the doctor button while keeping tabIndex at 0.
     */
    public String tab = "organization";  //入口，默认机构

    @Override
    public int loadLayoutId() {
        return R.layout.activity_expert_list;
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
    }

    /**
     * 标题栏的切换
     */
    @Override
    public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
        // An unknown id leaves tabIndex unchanged, but the current tab is still switched in and
        // logged again.
        switch (checkedId) {
            case R.id.titlebarExpert_rb_doctor:
                tabIndex = 0;
                break;
            case R.id.titlebarExpert_rb_hospital:
                tabIndex = 1;
                break;
            default:
        }
        switchTabFragment();
    }

    public final void switchTabFragment() {
        switch (tabIndex) {
            case 0:
                trackTabClick("expert");
                doctorFragment.setType(0);
                // The tag is the tab index as a string, "0" or "1".
                replaceFragmentByTag(R.id.expert_list_fl_content, doctorFragment, String.valueOf(tabIndex));
                break;
            case 1:
                trackTabClick("organization");
                hospitalFragment.setType(1);
                replaceFragmentByTag(R.id.expert_list_fl_content, hospitalFragment, String.valueOf(tabIndex));
                break;
            default: break;
        }
    }

    public final void trackTabClick(String tab) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("tab", tab);
        StatisticsSDK.onEvent("find_expert_click_tab",map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                // Avoids calling finish again while the activity is already closing.
                if (!isFinishing()) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void initialize() {
        PAGE_NAME = "expert_list";

        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        searchButton = findViewById(R.id.titlebarExpert_iv_btnSearch);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setImageResource(R.drawable.sel_titlebar_btn_search_white_style);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("page_name", PAGE_NAME);
                StatisticsSDK.onEvent("on_click_navbar_search", map);
                //全站搜索
                if (tabIndex == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("search_tab", 3);
                    bundle.putString("search_from", PAGE_NAME);
                    startActivityWithPath("/selledex/search_home", bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("search_tab", 4);
                    bundle.putString("search_from", PAGE_NAME);
                    startActivityWithPath("/selledex/search_home", bundle);
                }

            }
        });

        FlowRadioGroup titleRg = findViewById(R.id.titlebarExpert_rg_tabs);
        titleRg.setOnCheckedChangeListener(this);

        if (TextUtils.isEmpty(tab)) {
            RadioButton titleRb = findViewById(R.id.titlebarExpert_rb_doctor);
            titleRb.setChecked(true);
        } else if (tab.equals("expert")) {
            tabIndex = 0;
            RadioButton titleRb = findViewById(R.id.titlebarExpert_rb_doctor);
            titleRb.setChecked(true);
        } else if (tab.equals("organization")) {
            tabIndex = 1;
            RadioButton titleRb = findViewById(R.id.titlebarExpert_rb_hospital);
            titleRb.setChecked(true);
        }

        filterView = (CommonFilter) findViewById(R.id.expert_list_filter);
        filterView.setEventFrom(PAGE_NAME);
        // Shows the fragment for the starting tab chosen above.
        switchTabFragment();

        //按类型加载屏幕顶部的过滤器
        filterView.setFilterType("experts_filter");
        // The selection listener is registered before fetchData is chained on, so it is in place
        // before the filter data is requested.
        filterView.setOnTabItemSelectedListener(new CommonFilter.OnTabItemSelectedListener() {
            @Override
            public void onItemSelected(String category, String area, String order, String value, List<String> sub_values, String welfareTags) {
                if (doctorFragment != null) {
                    // Both fragments receive every filter change; the last argument is true only
                    // for the one currently shown.
                    doctorFragment.updateFilter(area, order, value, welfareTags, tabIndex == 0);
                }
                if (hospitalFragment != null) {
                    hospitalFragment.updateFilter(area, order, value, welfareTags, tabIndex == 1);
                }
            }
        }).fetchData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back closes the screen directly and consumes the event; other keys take the default
            // handling.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
