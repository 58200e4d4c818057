/*
 * The user's coupon list with three tabs: unused, used and expired. initialize sends a logged-out
 * user to login and closes. Otherwise it builds three CouponListFragment instances that differ
 * only in coupon type 0, 1 or 2, and all share the cpcReferer read in intentWithNormal.
 * CouponPagerAdapter serves the fragments from the fragments list. Page changes update TAB_NAME
 * and send a tab click event. The right title button toggles an action popup whose exchange
 * callback reloads the unused tab or returns to it.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.SlidingTabLayout;
import com.selledex.common.base.BaseActivity;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.view.MyCouponListActionMorePopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.BaseFragmentPagerAdapter;
import unnamed.CouponListFragment;

/**
 * 我的优惠券列表
 * 未使用 / 已使用 / 已过期
 */
@SuppressLint("NonConstantResourceId")
@Route(path = "/selledex/coupon_list")
public class MyCouponListActivity extends BaseActivity implements View.OnClickListener, MyCouponListActionMorePopupWindow.OnActionListener {

    @BindView(R.id.titlebarNormal_iv_leftBtn)
    public ImageView titlebarNormal_iv_leftBtn;
    @BindView(R.id.personal_tab_coupon)
    public SlidingTabLayout personal_tab_coupon;
    @BindView(R.id.personal_mycoupon_vp_content)
    public ViewPager vp_content;

    public CouponListFragment unusedFragment;
    public CouponListFragment usedFragment;
    public CouponListFragment expiredFragment;
    public List<CouponListFragment> fragments;

    public View rightButton;
    public MyCouponListActionMorePopupWindow actionPopup;

    public String cpcReferer;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_my_coupon_list;
    }

    @Override
    public void initialize() {
        PAGE_NAME = "my_coupon";

        // Returns before any view setup, so in this case the fragments and the adapter are never
        // created.
        if (!isLogin()) {
            startLogin();
            finish();
            return;
        }

        titlebarNormal_iv_leftBtn.setOnClickListener(this);
        titlebarNormal_iv_leftBtn.setImageResource(R.drawable.ic_analog_shaping_back);
        rightButton = findViewById(R.id.titlebarNormal_tv_right);
        rightButton.setOnClickListener(this);

        unusedFragment = new CouponListFragment();
        handleArguments(unusedFragment);
        usedFragment = new CouponListFragment();
        handleArguments(usedFragment);
        expiredFragment = new CouponListFragment();
        handleArguments(expiredFragment);

        // The type values match the tab positions: 0 unused, 1 used, 2 expired.
        unusedFragment.setCouponType(0);
        usedFragment.setCouponType(1);
        expiredFragment.setCouponType(2);

        unusedFragment.setCpcReferer(cpcReferer);
        usedFragment.setCpcReferer(cpcReferer);
        expiredFragment.setCpcReferer(cpcReferer);

        // The order of this list sets the tab order and must match the titles in getPageTitle.
        fragments = new ArrayList<>();
        fragments.add(unusedFragment);
        fragments.add(usedFragment);
        fragments.add(expiredFragment);
        // The adapter reads the fragments list, so the list has to be filled before this call.
        vp_content.setAdapter(new CouponPagerAdapter(getSupportFragmentManager()));
        personal_tab_coupon.setViewPager(vp_content);
        vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Runs whenever the pager's selected page changes, by swipe or by tab tap, and
                // sends the position along with the tab name.
                switch (i) {
                    case 0:
                        TAB_NAME = "未使用";
                        reportTabClick(TAB_NAME, 0);
                        break;
                    case 1:
                        TAB_NAME = "已使用";
                        reportTabClick(TAB_NAME, 1);
                        break;
                    case 2:
                        TAB_NAME = "已过期";
                        reportTabClick(TAB_NAME, 2);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Highlights the first tab at start. This call goes to the tab layout directly, not
        // through the pager listener above, so no tab click event is sent.
        personal_tab_coupon.onPageSelected(0);
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        cpcReferer = intent.getStringExtra("cpc_referer");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebarNormal_tv_right:
                showActionPopup();
                break;
            case R.id.titlebarNormal_iv_leftBtn:
                if (!isFinishing())
                    finish();
                break;
        }
    }

    public final void showActionPopup() {
        if (actionPopup == null) {
            actionPopup = new MyCouponListActionMorePopupWindow(this, this);
        }
        if (actionPopup.isShowing()) {
            actionPopup.dismiss();
        } else {
            actionPopup.showAtAnchor(rightButton);
        }
    }

    @Override
    public void onExchangeCouponSuccess() {
        // Same rule as the coupon picker: reload the unused list if it is showing, otherwise
        // switch to tab 0.
        if (vp_content.getCurrentItem() == 0) {
            if (null != unusedFragment) {
                unusedFragment.refreshData();
                return;
            }
        }
        personal_tab_coupon.setCurrentTab(0);
    }

    public void onPopupViewEvent(String popup_name) {
        HashMap<String, Object> params = buildStatisticsParams();
        params.put("popup_name", popup_name);
        StatisticsSDK.onEventNow("popup_view", params);
    }

    /**
     * Base statistics params plus this page's name; both event methods below start from it.
     */
    public final HashMap<String, Object> buildStatisticsParams() {
        HashMap<String, Object> params = getBaseStatisticsParams();
        params.put("page_name", PAGE_NAME);
        return params;
    }

    public final void reportTabClick(String tabName, int i) {
        HashMap<String, Object> params = buildStatisticsParams();
        params.put("tab_name", tabName);
        params.put("position", i);
        StatisticsSDK.onEvent("on_click_tab", params);
    }

    /**
     * Inner class so it can read the activity's fragments list, which gives both the page count
     * and the pages.
     */
    public class CouponPagerAdapter extends BaseFragmentPagerAdapter {

        public CouponPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getFragment(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @org.jetbrains.annotations.Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the fragment order; any other position falls back to the base adapter.
            switch (position) {
                case 0:
                    return "未使用";
                case 1:
                    return "已使用";
                case 2:
                    return "已过期";
            }
            return super.getPageTitle(position);
        }
    }
}
