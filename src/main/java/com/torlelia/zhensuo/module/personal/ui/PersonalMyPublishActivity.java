/*
 * Hosts two tabs, diary books at index 0 and topics at index 1, in a ViewPager kept in step with a
 * radio group. A deep link's type query parameter picks the starting tab: "topic" opens index 1
 * and anything else, a missing value included, opens index 0. A swipe checks the matching radio
 * button, and checking a radio button moves the pager. Each side acts only when the other is out
 * of step, so the two listeners do not keep triggering each other. Static accessors expose the
 * fragment list and a stored diaries list to other classes.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.net.Uri;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selledex.uikit.view.FlowRadioGroup;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.module.personal.ui.fragment.PersonalMyPublishDiaryBookFragment;
import com.torlelia.zhensuo.module.personal.ui.fragment.PersonalMyPublishTopicFragment;
import com.torlelia.zhensuo.module.topic.bean.DiaryItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.PublishPagerAdapter;
import unnamed.Logger;

/**
 * 我的发布
 */
public class PersonalMyPublishActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, FlowRadioGroup.OnCheckedChangeListener {

	private FlowRadioGroup radioGroup;
	private RadioButton topicRadio, diaryRadio;
	private ViewPager viewPager;

	private List<Fragment> fragments;
	private Fragment diaryListFragment;
	private Fragment topicFragment;
	private String type;
	/**
	 * The list is set and read only through the static accessors below.
	 */
	private List<DiaryItem> diaries;

	/**
	 * The adapter is given the activity, which exposes its fragment list through getFragments.
	 */
	private FragmentPagerAdapter pagerAdapter = new PublishPagerAdapter(this, getSupportFragmentManager());

	@Override
	protected void intentWithActionView(Uri data) {
		super.intentWithActionView(data);
		// type stays null when the link has no type parameter, and that selects the diary tab.
		type = data.getQueryParameter("type");
	}

	@Override
	protected int loadLayoutId() {
		return R.layout.activity_personal_my_publish;
	}

	@Override
	protected void initialize() {
		((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.personal_item_my_publish);
		radioGroup = (FlowRadioGroup) findViewById(R.id.personalMyPublish_radioGroup);
		topicRadio = (RadioButton) findViewById(R.id.personalMyPublish_rb_topic);
		diaryRadio = (RadioButton) findViewById(R.id.personalMyPublish_rb_diarybook);
		viewPager = (ViewPager) findViewById(R.id.personalMyPublish_vp_content);

		radioGroup.setOnCheckedChangeListener(this);
		findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);

		// The fragment list is filled before the adapter is attached to the pager.
		initFragments();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		if ("topic".equals(type)) {
			topicRadio.setChecked(true);
			viewPager.setCurrentItem(1);
		} else {
			diaryRadio.setChecked(true);
			viewPager.setCurrentItem(0);
		}
	}

	private void initFragments() {
		// An existing diary fragment is kept. The topic fragment is created again on every call.
		if (diaryListFragment == null) {
			diaryListFragment = new PersonalMyPublishDiaryBookFragment();
		}
		// Each call creates a new topic fragment, while an existing diary fragment is kept.
		topicFragment = new PersonalMyPublishTopicFragment();

		fragments = new ArrayList<>();
		fragments.add(diaryListFragment);
		fragments.add(topicFragment);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titlebarNormal_iv_leftBtn:
				if (!isFinishing()) {
					finish();
				}
				break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// A radio button is checked only when it does not already match the page. Otherwise, and
		// for any position other than 0 or 1, the code just logs "click".
		if (position == 0 && !diaryRadio.isChecked()) {
			diaryRadio.setChecked(true);
		} else if (position == 1 && !topicRadio.isChecked()) {
			topicRadio.setChecked(true);
		} else {
			Logger.log("click");
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
		// The current item is compared first, so a radio check caused by a swipe does not set the
		// page again.
		int currentItem = viewPager.getCurrentItem();
		switch (checkedId) {
			case R.id.personalMyPublish_rb_diarybook:
				if (currentItem != 0) {
					viewPager.setCurrentItem(0);
				}
				break;
			case R.id.personalMyPublish_rb_topic:
				if (currentItem != 1) {
					viewPager.setCurrentItem(1);
				}
				break;
		}
	}

	public static List getDiaries(PersonalMyPublishActivity a) {
		return a.diaries;
	}

	public static List setDiaries(PersonalMyPublishActivity a, List d) {
		// Assigns the list and returns the same list.
		return a.diaries = d;
	}

	public static List getFragments(PersonalMyPublishActivity a) {
		return a.fragments;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the event still goes to the base handler, whose result
		// is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isFinishing()) {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
