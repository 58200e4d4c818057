/*
 * Shows the user's MaiDan orders as three swipeable list pages (all, not paid, paid), driven by a
 * radio-button tab row, with a title-bar button that opens customer service. initialize builds one
 * MaiDanOrderListFragment per category and puts them in the fragments list, which the inner pager
 * adapter reads, so list order is page order and tab order. Checking a tab moves the pager through
 * selectTab, and a swipe checks the matching button in onPageSelected, so both paths must keep the
 * same index mapping. Tab labels get order counts from a status request sent on every onResume and
 * on each pull-to-refresh from a list.
 */
package com.torlelia.zhensuo.module.order.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.FlowRadioGroup;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.bean.MsgChatBean;
import com.torlelia.zhensuo.module.msg.ui.CustomerServiceActivity;
import com.torlelia.zhensuo.module.msg.ui.CustomerServiceWebViewActivity;
import com.torlelia.zhensuo.module.welfare.bean.MyOrderStatusAmount;
import com.torlelia.zhensuo.module.order.ui.fragment.MaiDanOrderListFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import unnamed.BaseFragmentPagerAdapter;
import unnamed.ResponseCallback;
import unnamed.UrlConfig;
import unnamed.ApiClient2;

/**
 * 我的订单
 */
@Route(path = "/selledex/my_maidan")
public class PersonalMyMaiDanOrderActivity extends BaseActivity implements View.OnClickListener, FlowRadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, MaiDanOrderListFragment.OnPullToRefreshListener {
    /**
     * Only these two tabs carry counts, so only their buttons are kept; updateTabCounts rewrites
     * their text.
     */
    public RadioButton notPaidRadioButton, paidRadioButton;
    public ViewPager contentViewPager;

    public MaiDanOrderListFragment allOrdersFragment, paidFragment,notPaidFragment;
    /**
     * Shared with MaiDanOrderPagerAdapter, which reads pages from it by index; indices 0, 1 and 2
     * must stay all, not paid and paid to match onPageSelected and selectTab.
     */
    public List<MaiDanOrderListFragment> fragments;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_personal_mymaidan_order;
    }

    @Override
    public void initialize() {
        PAGE_NAME = "my_maidan";
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        ((TextView)findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.maidan_order_title_name);

        ImageView customerServiceBtn = (ImageView)findViewById(R.id.titlebarNormal_iv_rightBtn);
        customerServiceBtn.setVisibility(View.VISIBLE);
        customerServiceBtn.setImageResource(R.drawable.ic_customer_service);
        customerServiceBtn.setOnClickListener(this);

        ((FlowRadioGroup)findViewById(R.id.personalMyMaiDan_rg_tabs)).setOnCheckedChangeListener(this);
        notPaidRadioButton = (RadioButton)findViewById(R.id.personalMyMaiDan_rb_notPaid);
        paidRadioButton = (RadioButton)findViewById(R.id.personalMyMaiDan_rb_paid);

        allOrdersFragment = new MaiDanOrderListFragment();
        notPaidFragment = new MaiDanOrderListFragment();
        paidFragment = new MaiDanOrderListFragment();

        // Category ids are one lower than page indices: page 0 uses -1, page 1 uses 0, page 2 uses
        // 1.
        allOrdersFragment.setCategoryId(-1);//-1为全部订单
        notPaidFragment.setCategoryId(0);
        paidFragment.setCategoryId(1);

        // Each list's pull-to-refresh calls back into onPullToRefresh, so refreshing any list also
        // refreshes the tab counts.
        allOrdersFragment.setPullToRefreshListener(this);
        notPaidFragment.setPullToRefreshListener(this);
        paidFragment.setPullToRefreshListener(this);

        fragments = new ArrayList<>();
        fragments.add(allOrdersFragment);
        fragments.add(notPaidFragment);
        fragments.add(paidFragment);

        contentViewPager = (ViewPager)findViewById(R.id.personalMyMaiDan_vp_content);
        // The adapter is created after fragments is filled, because getCount and getFragment read
        // that list.
        PersonalMyMaiDanOrderActivity.MaiDanOrderPagerAdapter adapter = new PersonalMyMaiDanOrderActivity.MaiDanOrderPagerAdapter(getSupportFragmentManager());
        contentViewPager.setAdapter(adapter);
        contentViewPager.setOnPageChangeListener(this);
    }

    public final void refreshOrderStatus() {
        // The request is asynchronous; labels change only when it answers with data.
        ApiClient2.getService().getMaiDanOrdersMyStatus().enqueue(new ResponseCallback<MyOrderStatusAmount>(0) {
            @Override
            public void onSuccess(int actionId, MyOrderStatusAmount data, GMResponse response) {
                updateTabCounts(data);
            }

            @Override
            public void onError(int actionId, int rCode, String msg) {
                // Passing null makes updateTabCounts return at once, so a failed request leaves
                // the last labels in place.
                updateTabCounts(null);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                // Skips the call when the activity is already finishing.
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.titlebarNormal_iv_rightBtn:
                StatisticsSDK.onEvent("mymaidan_customerservice_click");
                contactCustomerService();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
        selectTab(checkedId);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab row in step with a swipe; checking the button fires onCheckedChanged,
        // which calls selectTab for the page already shown.
        switch (position) {
            case 0:
                ((RadioButton)findViewById(R.id.personalMyMaiDan_rb_all)).setChecked(true);
                break;
            case 1:
                ((RadioButton)findViewById(R.id.personalMyMaiDan_rb_notPaid)).setChecked(true);
                break;
            case 2:
                ((RadioButton)findViewById(R.id.personalMyMaiDan_rb_paid)).setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPullToRefresh() {
        // Reached from any of the three list fragments.
        refreshOrderStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are requested again each time the page returns to the foreground.
        refreshOrderStatus();
    }

    public class MaiDanOrderPagerAdapter extends BaseFragmentPagerAdapter {

        public MaiDanOrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getFragment(int i) {
            // Returns the shared instances built in initialize rather than creating fragments.
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    public final void updateTabCounts(MyOrderStatusAmount data) {
        if(data ==null){
            return;
        }
        // Zero shows the plain label; otherwise the count is passed to the format string, so
        // not_paid = 3 fills personal_myorder_tab_not_paid_format with 3.
        int notPaidCount = data.not_paid;
        if (notPaidCount == 0) {
            notPaidRadioButton.setText(getString(R.string.personal_myorder_tab_not_paid));
        } else {
            notPaidRadioButton.setText(getString(R.string.personal_myorder_tab_not_paid_format, notPaidCount));
        }

        int paidCount = data.paid;
        if (paidCount == 0) {
            // The zero-paid label comes from the order-detail status string rather than a tab
            // string.
            paidRadioButton.setText(getString(R.string.order_detail_order_status_paid));
        } else {
            paidRadioButton.setText(getString(R.string.personal_myorder_tab_paid_format, paidCount));
        }
    }

    public final void selectTab(int checkedId) {
        // Maps a checked button id to page 0, 1 or 2; only the not-paid and paid tabs log a click
        // event.
        switch (checkedId) {
            case R.id.personalMyMaiDan_rb_all:
                contentViewPager.setCurrentItem(0);
                break;
            case R.id.personalMyMaiDan_rb_notPaid:
                StatisticsSDK.onEvent("mymaidan_nopay_click");
                contentViewPager.setCurrentItem(1);
                break;
            case R.id.personalMyMaiDan_rb_paid:
                StatisticsSDK.onEvent("mymaidan_pay_click");
                contentViewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    public final void contactCustomerService() {
        // Paired with dismissLD in the callback's onComplete.
        showLD();
        ApiClient2.getService().getCustomerSrvDirectTalk().enqueue(new ResponseCallback<MsgChatBean>(0) {
            @Override
            public void onComplete(int actionId, Call call) {
                super.onComplete(actionId, call);
                dismissLD();
            }

            @Override
            public void onSuccess(int actionId, MsgChatBean data, GMResponse response) {
                // direct_talk true opens the native chat with the user_key from the response;
                // otherwise a web view opens the base URL plus "/csc/groups" with hide_share set
                // to true.
                if (data.direct_talk) {
                    startActivity(new Intent(PersonalMyMaiDanOrderActivity.this, CustomerServiceActivity.class)
                            .putExtra("user_key", data.user_key));
                } else {
                    startActivity(new Intent(PersonalMyMaiDanOrderActivity.this, CustomerServiceWebViewActivity.class).putExtra("url", UrlConfig.getBaseUrl() + "/csc/groups")
                            .putExtra("hide_share", true));
                }
            }

            @Override
            public void onError(int actionId, int retCode, String msg) {
                // Shows the server's message as a toast and opens no page.
                ToastUtils2.showToast(msg);
            }
        });
    }
}
