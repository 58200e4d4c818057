/*
 * Coupon picker with two tabs: coupons that can be used and coupons that cannot. intentWithNormal
 * copies the order context from the intent into fields: item id, cart info, price id, group-buy
 * code, selected coupon and flags. createArguments packs these fields into a Bundle for each
 * lazily created fragment, so they must be set before setupViewPager first builds the fragments.
 * The title bar's right button toggles a popup; its exchange-success callback reloads the
 * available tab, or switches to it. Tab taps are reported to StatisticsSDK.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.base.webview.CommonWebViewActivity;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.coupon.DisableCouponsFragment;
import com.torlelia.zhensuo.module.personal.ui.view.MyCouponListActionMorePopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AvailableCouponFragment;
import unnamed.TagPagerAdapter;
import unnamed.UrlConfig;

/**
 * 选择优惠券页面
 * 包含可用和不可用的优惠券列表
 */
public class MyAvailableCouponsActivity extends BaseActivity implements View.OnClickListener, MyCouponListActionMorePopupWindow.OnActionListener {

    @BindView(R.id.viewpager)
    public ViewPager mViewPager;

    @BindView(R.id.tab_coupon)
    public SlidingTabLayout mTabLayout;

    @BindView(R.id.titlebarNormal_iv_rightBtn)
    public ImageView titlebarNormal_iv_rightBtn;

    public TextView titleView;
    public String cartItemInfo;

    public String priceId;

    public String groupbuyCode; // 拼团code
    public String selectedCoupon;
    public int welfareCount;
    public int serviceItemId;
    public int couponType;
    public boolean couponNonuse;
    public AvailableCouponFragment availableFragment;
    public DisableCouponsFragment disabledFragment;
    public boolean isFromBeautyCard = false;
    public MyCouponListActionMorePopupWindow actionPopup;
    public int times;
    public int isGroupBy;

    @NonNull
    public final Bundle createArguments() {
        Bundle bundle = new Bundle();
        bundle.putInt("service_item_id", serviceItemId);
        bundle.putInt("welfare_count", welfareCount);
        bundle.putString("cart_item_info", cartItemInfo);
        bundle.putInt("coupon_type", couponType);
        bundle.putString("price_id", priceId);
        bundle.putString("groupbuy_code", groupbuyCode);
        bundle.putString("selected_coupon", selectedCoupon);
        bundle.putBoolean("coupon_nonuse", couponNonuse);
        bundle.putInt("IS_GROUPBY", isGroupBy);
        bundle.putBoolean("is_from_beauty_card", isFromBeautyCard);
        bundle.putString("referrer_page_name", REFERRER);

        bundle.putInt("times", times);
        return bundle;
    }


    /**
     * Built once and cached; later calls return the same instance with its first arguments.
     */
    public final Fragment getDisabledFragment() {
        if (disabledFragment == null) {
            disabledFragment = new DisableCouponsFragment();
            disabledFragment.setArguments(createArguments());
        }
        return disabledFragment;
    }


    /**
     * Built once and cached, like the disabled fragment; onExchangeCouponSuccess reads this field
     * directly.
     */
    public final Fragment getAvailableFragment() {
        if (availableFragment == null) {
            availableFragment = new AvailableCouponFragment();
            availableFragment.setArguments(createArguments());
        }
        return availableFragment;
    }

    @Override
    public void initialize() {
        PAGE_NAME = "my_coupon_available";
        // Example: with isFromBeautyCard true this yields {"coupon_type":"service_self"},
        // otherwise {"coupon_type":"service"}.
        EXTRA_PARAM = "{\"coupon_type\":\"" + (isFromBeautyCard ? "service_self" : "service") + "\"}";
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        titlebarNormal_iv_rightBtn.setVisibility(View.VISIBLE);
        titlebarNormal_iv_rightBtn.setImageResource(R.drawable.icon_my_coupon_action_more);
        titlebarNormal_iv_rightBtn.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.titlebarNormal_tv_new_title);
        titleView.setTextSize(16.0f);
        titleView.setText("选择优惠券");
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        setupViewPager();

    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);

        selectedCoupon = intent.getStringExtra("selected_coupon");
        cartItemInfo = intent.getStringExtra("cart_item_info");
        serviceItemId = intent.getIntExtra("service_item_id", 0);
        welfareCount = intent.getIntExtra("welfare_count", 0);
        couponType = intent.getIntExtra("coupon_type", 0);
        couponNonuse = intent.getBooleanExtra("coupon_nonuse", false);
        isFromBeautyCard = intent.getBooleanExtra("is_from_beauty_card", false);
        priceId = intent.getStringExtra("price_id");
        groupbuyCode = intent.getStringExtra("groupbuy_code");
        isGroupBy = intent.getIntExtra("IS_GROUPBY", 0);
        times = intent.getIntExtra("times", 0);
    }

    public final void reportTabClick(String tabName) {
        HashMap<String, Object> params = getBaseStatisticsParams();
        params.put("page_name", PAGE_NAME);
        params.put("tab_name", tabName);
        StatisticsSDK.onEvent("on_click_tab", params);
    }


    /**
     * The order of adding fixes the tab positions: 0 is the available list and 1 the unavailable
     * one, which onTabSelect and onExchangeCouponSuccess rely on.
     */
    public final void setupViewPager() {
        //填充各个页面
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        fragments.add(getAvailableFragment());
        titles.add("可用优惠券");
        fragments.add(getDisabledFragment());
        titles.add("不可用优惠券");
        TagPagerAdapter adapter = new TagPagerAdapter(getSupportFragmentManager(),
                fragments, titles);
        mViewPager.setAdapter(adapter);
        mTabLayout.setViewPager(mViewPager);
        // Marks the first tab as selected when the screen opens.
        mTabLayout.onPageSelected(0);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Only positions 0 and 1 exist; each updates TAB_NAME together with its click
                // event.
                switch (position) {
                    case 0:
                        reportTabClick("可用优惠券");
                        TAB_NAME = "可用优惠券";
                        break;
                    case 1:
                        reportTabClick("不可用优惠券");
                        TAB_NAME = "不可用优惠券";
                        break;
                }
            }

            @Override
            public void onTabReselect(int i) {

            }
        });

    }


    /**
     * The popup is created on the first tap and reused; a tap while it is showing dismisses it.
     */
    public final void toggleActionPopup() {
        if (actionPopup == null) {
            actionPopup = new MyCouponListActionMorePopupWindow(this, this);
        }
        if (actionPopup.isShowing()) {
            actionPopup.dismiss();
        } else {
            actionPopup.showAtAnchor(titlebarNormal_iv_rightBtn);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personalMyCoupons_tv_instructions:
                openCouponRules();
                break;
            case R.id.titlebarNormal_iv_leftBtn:
                if (!isFinishing())
                    finish();
                break;
            case R.id.titlebarNormal_iv_rightBtn:
                toggleActionPopup();
                break;
        }
    }

    @Override
    public void onExchangeCouponSuccess() {
        // If the available tab is already showing and its fragment exists, its list is reloaded in
        // place; otherwise the tab layout switches to tab 0.
        if (mViewPager.getCurrentItem() == 0) {
            if (null != availableFragment) {
                availableFragment.refreshData();
                return;
            }
        }
        mTabLayout.setCurrentTab(0);

    }

    public final void openCouponRules() {
        // The rules page URL is the configured base URL with a fixed path appended.
        startActivity(new Intent(this, CommonWebViewActivity.class).putExtra("url", UrlConfig.getBaseUrl() + "/csc/coupon"));
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_available_mycoupons;
    }
}
