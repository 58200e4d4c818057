/*
 * Shows the user's orders as five tabs (all, not paid, paid, used, refunded): a ViewPager of
 * OrderListFragments kept in step with a RadioGroup both ways. initViews builds five fragments
 * with status filters -1 to 3, each reporting to this activity, and picks the starting tab from
 * the "info" intent extra. onResume and the fragments' reloadAmounts callback fetch per-status
 * order counts; the result arrives through the static updateAmounts and showAmounts writes the
 * counts into the tab labels. onNewIntent rebuilds the fragments and pager from the new intent.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.module.welfare.bean.MyOrderStatusAmount;
import com.torlelia.zhensuo.module.welfare.ui.fragment.OrderListFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.OrderAmountHandler;
import unnamed.OrderPagerAdapter;
import unnamed.OrderListCallback;
import unnamed.ApiClient;

/**
 * 我的订单
 * 
 */
public class PersonalMyOrderActivity extends BaseActivity implements OnClickListener,
		OnCheckedChangeListener, OrderListCallback, ViewPager.OnPageChangeListener {

	/**
	 * Labels of these four tabs carry counts; the "all" button has no field and is looked up by id
	 * when needed.
	 */
	private RadioButton radioNotPaid;
	private RadioButton radioPaid;
	private RadioButton radioUsed;
	private RadioButton radioRefunded;

	private ViewPager viewPager;
	private OrderListFragment fragmentAll;
	private OrderListFragment fragmentNotPaid;
	private OrderListFragment fragmentPaid;
	private OrderListFragment fragmentUsed;
	private OrderListFragment fragmentRefunded;
	/**
	 * List order equals pager position: all, not paid, paid, used, refunded.
	 */
	private List<OrderListFragment> fragments;

	/**
	 * Final ints set from constants, so onPageSelected can use them as case labels.
	 */
	private final int tabAll = 0;
	private final int tabNotPaid = 1;
	private final int tabPaid = 2;
	private final int tabUsed = 3;
	private final int tabRefunded = 4;

	public static Context getContext(PersonalMyOrderActivity activity) {
		// Returns the context field, not mContext.
		return activity.context;
	}

	/**
	 * Lets code outside the class pass the fetched counts to showAmounts.
	 */
	public static void updateAmounts(PersonalMyOrderActivity activity, MyOrderStatusAmount statusAmount) {
		activity.showAmounts(statusAmount);
	}

	public static List<OrderListFragment> getFragments(PersonalMyOrderActivity activity) {
		return activity.fragments;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_my_order);
		initViews();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadAmounts();
	}

	private void initViews() {
		findViewById(R.id.top_back).setOnClickListener(this);
		((TextView) findViewById(R.id.top_title_text)).setText(R.string.my_order);

		((RadioGroup) findViewById(R.id.radio_group)).setOnCheckedChangeListener(PersonalMyOrderActivity.this);
		radioNotPaid = (RadioButton) findViewById(R.id.not_paid);
		radioPaid = (RadioButton) findViewById(R.id.paid);
		radioUsed = (RadioButton) findViewById(R.id.used);
		radioRefunded = (RadioButton) findViewById(R.id.refunded);

		fragmentAll = new OrderListFragment();
		fragmentNotPaid = new OrderListFragment();
		fragmentPaid = new OrderListFragment();
		fragmentUsed = new OrderListFragment();
		fragmentRefunded = new OrderListFragment();

		// Filter values match the "info" extra, so extra v opens tab v+1; for example, info 2
		// opens the used tab.
		fragmentAll.setStatusFilter(-1);
		fragmentNotPaid.setStatusFilter(0);
		fragmentPaid.setStatusFilter(1);
		fragmentUsed.setStatusFilter(2);
		fragmentRefunded.setStatusFilter(3);

		// Each fragment reports back through OrderListCallback, which leads to reloadAmounts.
		fragmentAll.setOrderListListener(this);
		fragmentNotPaid.setOrderListListener(this);
		fragmentPaid.setOrderListListener(this);
		fragmentUsed.setOrderListListener(this);
		fragmentRefunded.setOrderListListener(this);

		fragments = new ArrayList<>();
		fragments.add(fragmentAll);
		fragments.add(fragmentNotPaid);
		fragments.add(fragmentPaid);
		fragments.add(fragmentUsed);
		fragments.add(fragmentRefunded);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setAdapter(new OrderPagerAdapter(PersonalMyOrderActivity.this, getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(this);
		// A missing extra gives -1, which opens the all tab.
		int tab = getIntent().getIntExtra("info", -1);
		switch (tab) {
		case -1:
			viewPager.setCurrentItem(tabAll);
			((RadioButton) findViewById(R.id.all)).setChecked(true);
			break;
		case 0:
			viewPager.setCurrentItem(tabNotPaid);
			((RadioButton) findViewById(R.id.not_paid)).setChecked(true);
			break;
		case 1:
			viewPager.setCurrentItem(tabPaid);
			((RadioButton) findViewById(R.id.paid)).setChecked(true);
			break;
		case 2:
			viewPager.setCurrentItem(tabUsed);
			((RadioButton) findViewById(R.id.used)).setChecked(true);
			break;
		case 3:
			viewPager.setCurrentItem(tabRefunded);
			((RadioButton) findViewById(R.id.refunded)).setChecked(true);
			break;

		default:
			// An unknown value only moves the pager; no radio is checked here.
			viewPager.setCurrentItem(tabAll);
			break;
		}
	}

	private void loadAmounts() {
		RequestParams params = new RequestParams();
		// Sends no parameters; the reply goes to OrderAmountHandler.
		ApiClient.getOrderStatusAmount(context, params, new OrderAmountHandler(this));
	}

	private void showAmounts(MyOrderStatusAmount statusAmount) {
		// A null result leaves the labels as they are.
		if (statusAmount != null) {
			// A zero count shows the plain label; otherwise the count is formatted in, for example
			// not_paid 3 fills the with-amount string with 3.
			if (statusAmount.not_paid == 0) {
				radioNotPaid.setText(getString(R.string.tab_order_not_paid));
			} else {
				radioNotPaid.setText(getString(R.string.tab_order_not_paid_with_amount, statusAmount.not_paid));
			}
			if (statusAmount.paid == 0) {
				radioPaid.setText(getString(R.string.tab_order_paid));
			} else {
				radioPaid.setText(getString(R.string.tab_order_paid_with_amount, statusAmount.paid));
			}
			if (statusAmount.used == 0) {
				radioUsed.setText(getString(R.string.tab_order_used));
			} else {
				radioUsed.setText(getString(R.string.tab_order_used_with_amount, statusAmount.used));
			}
			if (statusAmount.refunded == 0) {
				radioRefunded.setText(getString(R.string.tab_order_refunded));
			} else {
				radioRefunded.setText(getString(R.string.tab_order_refunded_with_amount, statusAmount.refunded));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		selectTab(checkedId);
	}

	private void selectTab(int checkedId) {
		// Maps radio ids to pages; other ids are ignored.
		switch (checkedId) {
		case R.id.all:
			viewPager.setCurrentItem(tabAll);
			break;
		case R.id.not_paid:
			viewPager.setCurrentItem(tabNotPaid);
			break;
		case R.id.paid:
			viewPager.setCurrentItem(tabPaid);
			break;
		case R.id.used:
			viewPager.setCurrentItem(tabUsed);
			break;
		case R.id.refunded:
			viewPager.setCurrentItem(tabRefunded);
			break;

		default:
			break;
		}
	}

	@Override
	public void reloadAmounts() {
		loadAmounts();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case tabAll:
			((RadioButton) findViewById(R.id.all)).setChecked(true);
			break;
		case tabNotPaid:
			((RadioButton) findViewById(R.id.not_paid)).setChecked(true);
			break;
		case tabPaid:
			((RadioButton) findViewById(R.id.paid)).setChecked(true);
			break;
		case tabUsed:
			((RadioButton) findViewById(R.id.used)).setChecked(true);
			break;
		case tabRefunded:
			((RadioButton) findViewById(R.id.refunded)).setChecked(true);
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on back, then still passes the event to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isFinishing()) {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
