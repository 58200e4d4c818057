/*
 * Shows the user's orders as two swipeable pages, each a FrameLayout holding an OrderFragment, and
 * keeps them in step with a two-button radio tab bar. onCreate binds the title and tab views, then
 * initViews builds both containers, attaches the fragments in one transaction, sets the pager
 * adapter and picks the start page from the "info" extra. A swipe checks the matching radio button
 * through onPageSelected, and a tab check moves the pager through onCheckedChanged. Each side
 * first compares the current state, so the two listeners stop after one round trip. The containers
 * are read back through static getters that take the activity.
 */
package com.torlelia.zhensuo.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.ui.fragment.OrderFragment;

import unnamed.OrderPagerAdapter;

public class OrderActivity extends FragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
	private final int pageOne = 0;
	private final int pageTwo = 1;
	private final int pageThree = 2;

	private ImageView backButton = null;
	private TextView titleView = null;
	private ViewPager viewPager = null;
	private RadioGroup tabGroup = null;
	private RadioButton tabOneButton = null;
	private RadioButton tabTwoButton = null;

	private FrameLayout firstContainer;
	private OrderFragment pendingFragment;
	private FrameLayout secondContainer;
	private OrderFragment completedFragment;

    /**
     * Built with this activity when the fields are initialised, but attached to the pager only in
     * initViews, after both containers exist.
     */
    private PagerAdapter pagerAdapter = new OrderPagerAdapter(this);

	public static FrameLayout getFirstContainer(OrderActivity activity) {
		return activity.firstContainer;
	}

	public static FrameLayout getSecondContainer(OrderActivity activity) {
		return activity.secondContainer;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		backButton = (ImageView) findViewById(R.id.title_back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText(R.string.page_name_orders);

		tabGroup = (RadioGroup) findViewById(R.id.rg_order_tab);
		tabOneButton = (RadioButton) findViewById(R.id.rb_order_first);
		tabTwoButton = (RadioButton) findViewById(R.id.rb_order_second);
		tabGroup.setOnCheckedChangeListener(this);
		viewPager = (ViewPager) findViewById(R.id.viewpager_order);

		initViews();
	}

	private void initViews() {
		firstContainer = new FrameLayout(this);
		firstContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		firstContainer.setId(R.id.order_first);
		secondContainer = new FrameLayout(this);
		secondContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		secondContainer.setId(R.id.order_second);
		// The containers get their ids and are added to the pager before the transaction, so the
		// fragment manager can find R.id.order_first and R.id.order_second when the commit runs.
		viewPager.addView(firstContainer);
		viewPager.addView(secondContainer);
		// The fragment set with setPurchased(true) goes into the second container and the one set
		// with false into the first, so page 0 holds completedFragment and page 1 holds
		// pendingFragment.
		pendingFragment = new OrderFragment();
		pendingFragment.setPurchased(true);
		completedFragment = new OrderFragment();
		completedFragment.setPurchased(false);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.order_first, completedFragment);
		transaction.add(R.id.order_second, pendingFragment);
		transaction.addToBackStack(null);
		transaction.commit();

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		// An absent "info" extra defaults to 0 and opens page 0; any other value, for example 1 or
		// 5, opens page 1.
		int type = getIntent().getIntExtra("info", 0);
		if (0 == type) {
			viewPager.setCurrentItem(pageOne);
		} else {
			viewPager.setCurrentItem(pageTwo);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Only pages 0 and 1 are mapped. The isChecked test stops setChecked from firing
		// onCheckedChanged for a tab that is already selected.
		if (position == pageOne && !tabOneButton.isChecked()) {
			tabOneButton.setChecked(true);
		} else if (position == pageTwo && !tabTwoButton.isChecked()) {
			tabTwoButton.setChecked(true);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Mirrors onPageSelected: the pager moves only when it is not already on the chosen page,
		// so a check caused by a swipe does not set the item again.
		int currentPage = viewPager.getCurrentItem();
		switch (checkedId) {
		case R.id.rb_order_first:
			if (currentPage != pageOne) {
				viewPager.setCurrentItem(pageOne);
			}
			break;
		case R.id.rb_order_second:
			if (currentPage != pageTwo) {
				viewPager.setCurrentItem(pageTwo);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and still passes the key to the superclass; the isFinishing
		// check keeps finish from being called twice.
		if (keyCode == KeyEvent.KEYCODE_BACK && !isFinishing()) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		default:
			break;
		}
	}

}
