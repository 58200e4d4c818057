/*
 * Shows the user's orders as five swipeable list pages (all, not paid, not used, used, refund),
 * with a tab row that marks the selected tab by a bold label and a visible indicator, per-status
 * count badges and a customer-service button. tabIndex, read from a deep-link query or an intent
 * extra, picks the starting tab when restoreTabSelection runs at the end of initialize and again
 * in onNewIntent. Two index schemes meet here: tabIndex runs from -1 to 3 and the pager position
 * is tabIndex + 1, which setTabSelected converts. A tab check goes through onTabChecked to
 * setTabSelected, and a swipe checks the matching button in onPageSelected, which reaches the same
 * path. Badges are refreshed from a status request on every onResume and on each list's
 * pull-to-refresh.
 */
package com.torlelia.zhensuo.module.order.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseUiActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.FlowRadioGroup;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.BadgeView;
import com.torlelia.zhensuo.module.msg.bean.MsgChatBean;
import com.torlelia.zhensuo.module.msg.ui.CustomerServiceActivity;
import com.torlelia.zhensuo.module.msg.ui.CustomerServiceWebViewActivity;
import com.torlelia.zhensuo.module.welfare.bean.MyOrderStatusAmount;
import com.torlelia.zhensuo.module.order.ui.fragment.OrderListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import unnamed.DensityUtils;
import unnamed.ResponseCallback;
import unnamed.UrlConfig;
import unnamed.BaseFragmentPagerAdapter;
import unnamed.ApiClient2;

/**
 * 我的订单
 */
@Route(path = "/selledex/order_list")
public class PersonalMyOrderActivity extends BaseUiActivity implements View.OnClickListener,
        FlowRadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener,
        OrderListFragment.OnPullToRefreshListener {

    /**
     * Held apart from the other buttons because updateTabTexts never rewrites its label.
     */
    public RadioButton allRadioButton;
    public RadioButton notPaidRadioButton, notUsedRadioButton, usedRadioButton, refundOrderRadioButton;
    public ViewPager contentViewPager;

    /**
     * One list per tab; fragments holds them in page order.
     */
    public OrderListFragment allFragment, notPaidFragment, notUsedFragment, usedFragment, refundFragment;
    public List<OrderListFragment> fragments;

    /**
     * setTabSelected makes exactly one of these VISIBLE and hides the other four.
     */
    public View allIndicator, notPaidIndicator, notUsedIndicator, usedIndicator, refundIndicator;

    /**
     * Starting tab: -1 for all, 0 to 3 for not paid, not used, used and refund;
     * restoreTabSelection sends any other value to the not-paid page.
     */
    public int tabIndex = -1;

    /**
     * Badge views bound by resource id; updateBadges dereferences all five, so they must be bound
     * before the first status response arrives.
     */
    @BindView(6042)
    public BadgeView badgeViewAll;
    @BindView(6043)
    public BadgeView badgeViewNotPaid;
    @BindView(6044)
    public BadgeView badgeViewNotUsed;
    @BindView(6046)
    public BadgeView badgeViewUsed;
    @BindView(6045)
    public BadgeView badgeViewRefund;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_personal_myorder;
    }

    @Override
    public void initialize() {
        PAGE_NAME = "my_order";
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        findViewById(R.id.titlebarNormal_view_divider).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.titlebarNormal_tv_new_title)).setText(R.string.order_title_name);
        ((TextView) findViewById(R.id.titlebarNormal_tv_new_title)).setTypeface(Typeface.DEFAULT_BOLD);
        ImageView customerServiceBtn = (ImageView)findViewById(R.id.titlebarNormal_iv_rightBtn);
        customerServiceBtn.setVisibility(View.VISIBLE);
        customerServiceBtn.setImageResource(R.drawable.ic_customer_service);
        // 13 dp of padding on every side, converted to pixels by DensityUtils.dp2px.
        customerServiceBtn.setPadding(DensityUtils.dp2px(13.0F),DensityUtils.dp2px(13.0F),DensityUtils.dp2px(13.0F),DensityUtils.dp2px(13.0F));
        customerServiceBtn.setOnClickListener(this);

        ((FlowRadioGroup)findViewById(R.id.personalMyOrder_rg_tabs)).setOnCheckedChangeListener(this);

        allRadioButton = (RadioButton)findViewById(R.id.personalMyOrder_rb_all);
        notPaidRadioButton = (RadioButton)findViewById(R.id.personalMyOrder_rb_notPaid);
        notUsedRadioButton = (RadioButton)findViewById(R.id.personalMyOrder_rb_notUsed);
        usedRadioButton = (RadioButton)findViewById(R.id.personalMyOrder_rb_used);
        refundOrderRadioButton = (RadioButton)findViewById(R.id.personalMyOrder_rb_refundOrder);

        allIndicator = findViewById(R.id.personalMyOrder_rb_all_indicator);
        notPaidIndicator = findViewById(R.id.personalMyOrder_rb_notPaid_indicator);
        notUsedIndicator = findViewById(R.id.personalMyOrder_rb_notUsed_indicator);
        usedIndicator = findViewById(R.id.personalMyOrder_rb_used_indicator);
        refundIndicator = findViewById(R.id.personalMyOrder_rb_refund_indicator);

        allFragment = new OrderListFragment();
        notPaidFragment = new OrderListFragment();
        notUsedFragment = new OrderListFragment();
        usedFragment = new OrderListFragment();
        refundFragment = new OrderListFragment();

        // handleArguments is applied to every fragment before its tab type is set.
        handleArguments(allFragment);
        handleArguments(notPaidFragment);
        handleArguments(notUsedFragment);
        handleArguments(usedFragment);
        handleArguments(refundFragment);

        // Tab types equal tabIndex values, -1 all, 0 not paid, 1 not used, 2 used, 3 refund; each
        // page position is one higher.
        allFragment.setTabType(-1);//-1为全部订单
        notPaidFragment.setTabType(0);
        notUsedFragment.setTabType(1);
        usedFragment.setTabType(2);
        refundFragment.setTabType(3);

        allFragment.setPullToRefreshListener(this);
        notPaidFragment.setPullToRefreshListener(this);
        notUsedFragment.setPullToRefreshListener(this);
        usedFragment.setPullToRefreshListener(this);
        refundFragment.setPullToRefreshListener(this);

        // This order fixes page positions 0 to 4, which onPageSelected and setTabSelected rely on.
        fragments = new ArrayList<>();
        fragments.add(allFragment);
        fragments.add(notPaidFragment);//未付款
        fragments.add(notUsedFragment);//待使用
        fragments.add(usedFragment);//已使用
        fragments.add(refundFragment);

        contentViewPager = (ViewPager)findViewById(R.id.personalMyOrder_vp_content);
        OrderPagerAdapter adapter = new OrderPagerAdapter(getSupportFragmentManager());
        contentViewPager.setAdapter(adapter);
        contentViewPager.setOnPageChangeListener(this);
        // Must follow setAdapter, because setTabSelected moves the pager; tabIndex must already
        // hold the value taken from the intent.
        restoreTabSelection();
    }

    public final void refreshOrderStatus() {
        ApiClient2.getService().getOrdersMyStatus().enqueue(new ResponseCallback<MyOrderStatusAmount>(0) {
            @Override
            public void onSuccess(int actionId, MyOrderStatusAmount data, GMResponse response) {
                updateTabTexts(data);
            }

            @Override
            public void onError(int actionId, int rCode, String msg) {
                // Null makes updateTabTexts return before touching badges or labels, so a failed
                // request keeps what is shown.
                updateTabTexts(null);
            }
        });
    }

    @Override
    public void intentWithActionView(Uri data) {
        super.intentWithActionView(data);
        // The query value is 1-based and the field 0-based: tab_type=2 gives 1, the not-used tab,
        // and tab_type=0 gives -1, all orders. An empty or absent value gives -1; a non-numeric
        // value makes Integer.valueOf throw NumberFormatException.
        tabIndex = TextUtils.isEmpty(data.getQueryParameter("tab_type")) ? -1 : Integer.valueOf(data.getQueryParameter("tab_type")) - 1;
    }

    @Override
    public void intentWithNormal(Intent data) {
        super.intentWithNormal(data);
        // Unlike the deep link, the extra is already 0-based and is used unchanged, defaulting to
        // -1.
        tabIndex = data.getIntExtra("tab_type", -1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                goBack();
                break;
            case R.id.titlebarNormal_iv_rightBtn:
                contactCustomerService();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes through goBack, and the key event is still handed to the superclass.
            goBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-applies whatever tabIndex holds after super.onNewIntent returns.
        restoreTabSelection();
    }

    @Override
    public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
        onTabChecked(checkedId);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Checking a button fires onCheckedChanged, so a swipe also updates the indicator, bold
        // label and tab-click event through onTabChecked.
        switch (position) {
            case 0:
                ((RadioButton)findViewById(R.id.personalMyOrder_rb_all)).setChecked(true);
                break;
            case 1:
                ((RadioButton)findViewById(R.id.personalMyOrder_rb_notPaid)).setChecked(true);
                break;
            case 2:
                ((RadioButton)findViewById(R.id.personalMyOrder_rb_notUsed)).setChecked(true);
                break;
            case 3:
                ((RadioButton)findViewById(R.id.personalMyOrder_rb_used)).setChecked(true);
                break;
            case 4:
                ((RadioButton)findViewById(R.id.personalMyOrder_rb_refundOrder)).setChecked(true);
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
        // Any of the five lists triggers a new status request.
        refreshOrderStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshOrderStatus();
    }

    public final void updateTabTexts(MyOrderStatusAmount data) {
        if(data ==null){
            return;
        }
        // Counts are shown by the badges, so the labels below are reset to plain text with no
        // numbers.
        updateBadges(data);
        notPaidRadioButton.setText(getString(R.string.personal_myorder_tab_not_paid));
        notUsedRadioButton.setText(getString(R.string.personal_myorder_tab_not_used));
        usedRadioButton.setText(getString(R.string.personal_myorder_tab_used));
        refundOrderRadioButton.setText(getString(R.string.personal_myorder_tab_refund_order));
    }

    /**
     * Takes a tabIndex, not a page position: 0 shows page 1, 3 shows page 4, and -1 or any
     * unlisted value falls to default and shows page 0. Each case sets all five indicators and
     * typefaces, so no earlier tab stays highlighted.
     */
    public final void setTabSelected(int tabIndex) {
        switch (tabIndex) {
            case 0://未付款
                contentViewPager.setCurrentItem(1);
                allIndicator.setVisibility(View.GONE);
                notPaidIndicator.setVisibility(View.VISIBLE);
                notUsedIndicator.setVisibility(View.GONE);
                usedIndicator.setVisibility(View.GONE);
                refundIndicator.setVisibility(View.GONE);
                allRadioButton.setTypeface(Typeface.DEFAULT);
                notPaidRadioButton.setTypeface(Typeface.DEFAULT_BOLD);
                notUsedRadioButton.setTypeface(Typeface.DEFAULT);
                usedRadioButton.setTypeface(Typeface.DEFAULT);
                refundOrderRadioButton.setTypeface(Typeface.DEFAULT);
                break;
            case 1://待使用
                contentViewPager.setCurrentItem(2);
                allIndicator.setVisibility(View.GONE);
                notPaidIndicator.setVisibility(View.GONE);
                notUsedIndicator.setVisibility(View.VISIBLE);
                usedIndicator.setVisibility(View.GONE);
                refundIndicator.setVisibility(View.GONE);
                allRadioButton.setTypeface(Typeface.DEFAULT);
                notPaidRadioButton.setTypeface(Typeface.DEFAULT);
                notUsedRadioButton.setTypeface(Typeface.DEFAULT_BOLD);
                usedRadioButton.setTypeface(Typeface.DEFAULT);
                refundOrderRadioButton.setTypeface(Typeface.DEFAULT);
                break;
            case 2://已使用
                contentViewPager.setCurrentItem(3);
                allIndicator.setVisibility(View.GONE);
                notPaidIndicator.setVisibility(View.GONE);
                notUsedIndicator.setVisibility(View.GONE);
                usedIndicator.setVisibility(View.VISIBLE);
                refundIndicator.setVisibility(View.GONE);
                allRadioButton.setTypeface(Typeface.DEFAULT);
                notPaidRadioButton.setTypeface(Typeface.DEFAULT);
                notUsedRadioButton.setTypeface(Typeface.DEFAULT);
                usedRadioButton.setTypeface(Typeface.DEFAULT_BOLD);
                refundOrderRadioButton.setTypeface(Typeface.DEFAULT);
                break;
            case 3://退款单
                contentViewPager.setCurrentItem(4);
                allIndicator.setVisibility(View.GONE);
                notPaidIndicator.setVisibility(View.GONE);
                notUsedIndicator.setVisibility(View.GONE);
                usedIndicator.setVisibility(View.GONE);
                refundIndicator.setVisibility(View.VISIBLE);
                allRadioButton.setTypeface(Typeface.DEFAULT);
                notPaidRadioButton.setTypeface(Typeface.DEFAULT);
                notUsedRadioButton.setTypeface(Typeface.DEFAULT);
                usedRadioButton.setTypeface(Typeface.DEFAULT);
                refundOrderRadioButton.setTypeface(Typeface.DEFAULT_BOLD);
                break;
            default:
                contentViewPager.setCurrentItem(0);
                allIndicator.setVisibility(View.VISIBLE);
                notPaidIndicator.setVisibility(View.GONE);
                notUsedIndicator.setVisibility(View.GONE);
                usedIndicator.setVisibility(View.GONE);
                refundIndicator.setVisibility(View.GONE);
                allRadioButton.setTypeface(Typeface.DEFAULT_BOLD);
                notPaidRadioButton.setTypeface(Typeface.DEFAULT);
                notUsedRadioButton.setTypeface(Typeface.DEFAULT);
                usedRadioButton.setTypeface(Typeface.DEFAULT);
                refundOrderRadioButton.setTypeface(Typeface.DEFAULT);
                break;
        }
    }

    public final void restoreTabSelection() {
        switch (tabIndex) {
            // Each case styles the tab and then checks its button; the check fires
            // onCheckedChanged, which runs setTabSelected again and logs a tab click.
            case -1:
                setTabSelected(-1);
                ((RadioButton)findViewById(R.id.personalMyOrder_rb_all)).setChecked(true);
                break;
            case 0:
                setTabSelected(0);
                ((RadioButton)findViewById(R.id.personalMyOrder_rb_notPaid)).setChecked(true);
                break;
            case 1:
                setTabSelected(1);
                ((RadioButton)findViewById(R.id.personalMyOrder_rb_notUsed)).setChecked(true);
                break;
            case 2:
                setTabSelected(2);
                ((RadioButton)findViewById(R.id.personalMyOrder_rb_used)).setChecked(true);
                break;
            case 3:
                setTabSelected(3);
                ((RadioButton)findViewById(R.id.personalMyOrder_rb_refundOrder)).setChecked(true);
                break;
            // An out-of-range value selects the not-paid page and styling without checking any
            // button.
            default:
                setTabSelected(0);
                break;
        }
    }

    public final void onTabChecked(int checkedId) {
        // position values given to trackTabClick are page positions 0 to 4, while setTabSelected
        // gets tabIndex values -1 to 3.
        switch (checkedId) {
            case R.id.personalMyOrder_rb_all:
                setTabSelected(-1);
                trackTabClick("all", 0);
                break;
            case R.id.personalMyOrder_rb_notPaid:
                trackTabClick("not_paid", 1);
                setTabSelected(0);
                break;
            case R.id.personalMyOrder_rb_notUsed:
                trackTabClick("not_used", 2);
                setTabSelected(1);
                break;
            case R.id.personalMyOrder_rb_used:
                trackTabClick("used", 3);
                setTabSelected(2);
                break;
            case R.id.personalMyOrder_rb_refundOrder:
                trackTabClick("refund_order", 4);
                setTabSelected(3);
                break;
            default:
                break;
        }
    }

    public final void trackTabClick(String tabName, int eventType) {
        // The base statistics params are added last, so a matching key among them replaces
        // page_name, tab_name or position.
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_name", PAGE_NAME);
        map.put("tab_name", tabName);
        map.put("position", eventType);
        map.putAll(getBaseStatisticsParams());
        StatisticsSDK.onEvent("on_click_tab", map);
    }

    public class OrderPagerAdapter extends BaseFragmentPagerAdapter {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm, 1);
        }

        @Override
        public Fragment getFragment(int i) {
            // Returns the instances built in initialize; getCount is 5 while that list is
            // unchanged.
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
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
                // direct_talk true opens the native chat with the response's user_key; otherwise a
                // web view opens the base URL plus "/csc/group", with no hide_share extra.
                if (data.direct_talk) {
                    startActivity(new Intent(PersonalMyOrderActivity.this, CustomerServiceActivity.class)
                            .putExtra("user_key", data.user_key));
                } else {
                    startActivity(new Intent(PersonalMyOrderActivity.this, CustomerServiceWebViewActivity.class).putExtra("url", UrlConfig.getBaseUrl() + "/csc/group"));
                }
            }

            @Override
            public void onError(int actionId, int retCode, String msg) {
                // Shows the server's message as a toast and opens no page.
                ToastUtils2.showToast(msg);
            }
        });
    }

    public final void updateBadges(MyOrderStatusAmount data){
        // Every badge, badgeViewAll included, gets the same 10 dp offset, but badgeViewAll gets no
        // count and is not made visible here.
        badgeViewAll.setBadgeLocation(DensityUtils.dp2px(10.0F),DensityUtils.dp2px(10.0F));
        badgeViewNotPaid.setBadgeLocation(DensityUtils.dp2px(10.0F),DensityUtils.dp2px(10.0F));
        badgeViewNotUsed.setBadgeLocation(DensityUtils.dp2px(10.0F),DensityUtils.dp2px(10.0F));
        badgeViewUsed.setBadgeLocation(DensityUtils.dp2px(10.0F),DensityUtils.dp2px(10.0F));
        badgeViewRefund.setBadgeLocation(DensityUtils.dp2px(10.0F),DensityUtils.dp2px(10.0F));
        //未使用
        badgeViewNotUsed.setBadgeNum(data.paid);
        badgeViewNotUsed.setVisibility(View.VISIBLE);
        badgeViewNotUsed.redraw();
        //已使用
        badgeViewUsed.setBadgeNum(data.used);
        badgeViewUsed.setVisibility(View.VISIBLE);
        badgeViewUsed.redraw();
        //未付款
        badgeViewNotPaid.setBadgeNum(data.not_paid);
        badgeViewNotPaid.setVisibility(View.VISIBLE);
        badgeViewNotPaid.redraw();
        //退款单
        badgeViewRefund.setBadgeNum(data.refunded);
        badgeViewRefund.setVisibility(View.VISIBLE);
        badgeViewRefund.redraw();
    }

    public final void goBack(){
        // Only finishes the activity; the title back button and the back key both use it.
        finish();
    }
}
