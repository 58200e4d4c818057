/*
 * Two-tab page listing the reservations of one order: the diagnose tab holds a
 * ReservationListFragment of type 0 and the operation tab one of type 1, both given the same order
 * id. Tabs and pager stay in step both ways: checking a radio button moves the pager, and
 * selecting a page checks the matching radio button. Clicks on the surrounding row layouts are
 * forwarded to the radio buttons. The order id comes from the order_id query parameter or extra,
 * and the page closes when it is empty; a RESULT_OK with request code 401 is passed on as
 * RESULT_OK and closes this page too.
 */
package com.torlelia.zhensuo.module.order.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.uikit.view.FlowRadioGroup;
import com.torlelia.zhensuo.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseFragmentPagerAdapter;
import unnamed.ReservationListFragment;

@Route(path = "/selledex/reservation_info")
public class ReservationInfoActivity extends BaseActivity implements View.OnClickListener, FlowRadioGroup
        .OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    public RadioButton diagnoseRadio;
    public RadioButton operationRadio;
    public ViewPager viewPager;
    public String orderId;
    /**
     * List index equals pager position: 0 is the diagnose fragment, 1 the operation fragment,
     * matching selectTab and onPageSelected.
     */
    public List<ReservationListFragment> fragments;
    public ReservationListFragment diagnoseFragment;
    public ReservationListFragment operationFragment;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_reservation_info;
    }

    @Override
    public void initialize() {
        // Without an order id neither list can load, so the page closes before building the tabs.
        if (TextUtils.isEmpty(orderId)) {
            finish();
            return;
        }

        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.reservation_info_title);

        FlowRadioGroup tabGroup = (FlowRadioGroup) findViewById(R.id.reservationInfo_rg_tabs);
        tabGroup.setOnCheckedChangeListener(this);
        diagnoseRadio = (RadioButton) findViewById(R.id.reservationInfo_rb_diagnose);
        operationRadio = (RadioButton) findViewById(R.id.reservationInfo_rb_operation);

        diagnoseFragment = new ReservationListFragment();
        operationFragment = new ReservationListFragment();
        // Type 0 lists diagnose reservations and type 1 operation reservations for the same order.
        diagnoseFragment.setReservationType(0);
        operationFragment.setReservationType(1);
        diagnoseFragment.setOrderId(orderId);
        operationFragment.setOrderId(orderId);

        fragments = new ArrayList<>();
        fragments.add(diagnoseFragment);
        fragments.add(operationFragment);

        findViewById(R.id.reservationInfo_rl_diagnose).setOnClickListener(this);
        findViewById(R.id.reservationInfo_rl_operation).setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.reservationInfo_vp_content);
        // The adapter reads the fragments list, so the list must be filled before this line.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        orderId = uri.getQueryParameter("order_id");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        orderId = intent.getStringExtra("order_id");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK returns here, before the super call.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 401:
                // Passes success back to this page's own caller and closes it.
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                finish();
                break;
            case R.id.reservationInfo_rl_diagnose:
                // performClick checks the radio button, which triggers onCheckedChanged and moves
                // the pager.
                diagnoseRadio.performClick();
                break;
            case R.id.reservationInfo_rl_operation:
                operationRadio.performClick();
                break;
        }
    }

    @Override
    public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
        // Each check of a tab radio button is turned into a pager move.
        selectTab(checkedId);
    }

    public final void selectTab(int tabId) {
        switch (tabId) {
            case R.id.reservationInfo_rb_diagnose:
                // Ids other than the two tab buttons leave the pager where it is.
                viewPager.setCurrentItem(0);
                break;
            case R.id.reservationInfo_rb_operation:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Checking the radio button calls selectTab again, which moves the pager to the page it
        // already shows.
        switch (position) {
            case 0:
                ((RadioButton) findViewById(R.id.reservationInfo_rb_diagnose)).setChecked(true);
                break;
            case 1:
                ((RadioButton) findViewById(R.id.reservationInfo_rb_operation)).setChecked(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public class TabPagerAdapter extends BaseFragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getFragment(int position) {
            // Position 0 returns diagnoseFragment and 1 returns operationFragment.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Two pages, one per tab.
            return fragments.size();
        }
    }
}
