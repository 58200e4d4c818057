/*
 * Collections screen with three tabs, service, expert and topic, shown as pages of a ViewPager.
 * Each page is a FrameLayout built in code with a fixed id, and one fragment is added into each
 * container in a single transaction; the static getters expose the containers. The radio group and
 * the pager keep each other in sync: a checked tab moves the pager, and a page change checks the
 * matching radio. Each side skips the update when it already agrees, which stops the two listeners
 * from calling each other forever. The screen opens on the expert page.
 */
package com.torlelia.zhensuo.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.ui.fragment.PersonalStoreExpertFragment;
import com.torlelia.zhensuo.ui.fragment.PersonalStoreServiceFragment;
import com.torlelia.zhensuo.ui.fragment.PersonalStoreTopicFragment;

import unnamed.BasePagerAdapter;
import unnamed.PageChangeListener;
import unnamed.StorePagerAdapter;

public class PersonalMyStoreActivity extends FragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, PageChangeListener {
	// service
	private final int pageService = 0;
	private FrameLayout serviceContainer;
	private Fragment serviceFragment;
	// expert
	private final int pageExpert = 1;
	private FrameLayout expertContainer;
	private Fragment expertFragment;

	//topic
	private final int pageTopic = 2;
	private final int pageNone = 3;
	private FrameLayout topicContainer;
	private Fragment topicFragment;

	private RadioGroup tabGroup;

	private RadioButton expertRadio;
	private RadioButton serviceRadio;
	private RadioButton topicRadio;
	/**
	 * Built with this activity during construction, before onCreate has created any container.
	 */
	private BasePagerAdapter pagerAdapter = new StorePagerAdapter(this);
	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_persional_my_store);
		initViews();
	}

	private void initViews() {
		((TextView)findViewById(R.id.tv_actionbar_title)).setText(R.string.my_collections_page_title);
		tabGroup = (RadioGroup)findViewById(R.id.rg_mystore_tabs);
		expertRadio = (RadioButton)findViewById(R.id.rb_mystore_expert_tabs);
		serviceRadio = (RadioButton)findViewById(R.id.rb_mystore_service_tabs);
		topicRadio = (RadioButton)findViewById(R.id.rb_mystore_topic_tabs);
		pager = (ViewPager)findViewById(R.id.vp_my_store);

		// Each container gets the id that its transaction.add call names later; without it the
		// fragment manager could not find where to place the fragment.
		serviceContainer = new FrameLayout(this);
		serviceContainer.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		serviceContainer.setId(R.id.fl_my_store_service);
		expertContainer = new FrameLayout(this);
		expertContainer.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		expertContainer.setId(R.id.fl_my_store_expert);
		topicContainer = new FrameLayout(this);
		topicContainer.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		topicContainer.setId(R.id.fl_my_store_topic);

		// Added in page order, service, expert, topic, matching the page constants 0, 1 and 2.
		pager.addView(serviceContainer);
		pager.addView(expertContainer);
		pager.addView(topicContainer);

		serviceFragment = new PersonalStoreServiceFragment();
		expertFragment = new PersonalStoreExpertFragment();
		topicFragment = new PersonalStoreTopicFragment();

		// Committed only after the containers are attached to the pager, because each fragment's
		// container id is looked up in the view hierarchy.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.fl_my_store_service, serviceFragment);
		transaction.add(R.id.fl_my_store_expert, expertFragment);
		transaction.add(R.id.fl_my_store_topic, topicFragment);
		// Recorded on the back stack, so the default back handling would pop this transaction and
		// remove the three fragments; onKeyDown finishes the activity on back.
		transaction.addToBackStack(null);
		transaction.commit();

		tabGroup.setOnCheckedChangeListener(this);

		findViewById(R.id.tv_actionbar_back).setOnClickListener(this);

		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		// Moving from page 0 to 1 fires onPageSelected(1), which checks the expert radio, so the
		// tabs match the page on open.
		pager.setCurrentItem(pageExpert);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The current-page check breaks the loop between the listeners. Example: tapping topic
		// while on page 1 calls setCurrentItem(2), and onPageSelected(2) finds topicRadio already
		// checked, so nothing calls back here.
		int currentPage = pager.getCurrentItem();
		switch (checkedId) {
			case R.id.rb_mystore_service_tabs:
				if (!(currentPage == pageService)) pager.setCurrentItem(pageService);
				break;
			case R.id.rb_mystore_expert_tabs:
				if (!(currentPage == pageExpert)) pager.setCurrentItem(pageExpert);
				break;
			case R.id.rb_mystore_topic_tabs:
				if (!(currentPage == pageTopic)) pager.setCurrentItem(pageTopic);
				break;
		}
	}

	@Override
	public void onPageSelected(int arg0) {
		// A radio is checked only if it is not checked already, so a page change caused by a tab
		// tap does not fire onCheckedChanged again.
		if (arg0 == pageService && !serviceRadio.isChecked()) {
			serviceRadio.setChecked(true);
		} else if (arg0 == pageExpert && !expertRadio.isChecked()) {
			expertRadio.setChecked(true);
		} else if (arg0 == pageTopic && !topicRadio.isChecked()) {
			topicRadio.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_actionbar_back:
				if (!isFinishing())
					finish();
				break;
		}
	}

	public static FrameLayout getServiceContainer(PersonalMyStoreActivity personalMyStoreActivity) {
		return personalMyStoreActivity.serviceContainer;
	}

	public static FrameLayout getExpertContainer(PersonalMyStoreActivity personalMyStoreActivity) {
		return personalMyStoreActivity.expertContainer;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The isFinishing check stops a second finish when back arrives again; super.onKeyDown
		// still runs after it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isFinishing()) finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public static FrameLayout getTopicContainer(PersonalMyStoreActivity personalMyStoreActivity) {
		return personalMyStoreActivity.topicContainer;
	}

}
