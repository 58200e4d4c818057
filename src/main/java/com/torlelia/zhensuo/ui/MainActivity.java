/*
 * Hosts four bottom tabs (dial, expert, personal, service) and an ask button inside a sliding-menu
 * activity. onCreate builds the sliding menu and content view, registers the message receiver and
 * opens the dial tab. Every tab change goes through switchTab, which recolors the tab bar, lazily
 * creates and reuses the tab's fragment, and swaps it into main_container. The dial and expert
 * tabs also enable sliding and put a search or city fragment into right_menu, chosen by the shared
 * expertSelected flag. Each resume sends the device id to the remind endpoint, and applyRemindOf
 * lets outside code apply a RemindBean as a rating dialog, a badge image on the topic fragment, or
 * a toast.
 */
package com.torlelia.zhensuo.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.bean.RemindBean;
import com.torlelia.zhensuo.ui.fragment.ExpertCityFragment;
import com.torlelia.zhensuo.ui.fragment.ExpertListFragment;
import com.torlelia.zhensuo.ui.fragment.PersonalFragment;
import com.torlelia.zhensuo.ui.fragment.ServiceFragment;
import com.torlelia.zhensuo.ui.fragment.TopicFragment;
import com.torlelia.zhensuo.ui.fragment.TopicSearchFragment;
import com.selledex.uikit.view.WMDialog;
import com.torlelia.zhensuo.module.personal.ui.LoginActivity;

import unnamed.RatingHelper;
import unnamed.ToastUtil;
import unnamed.ApiCallback;
import unnamed.RequestParams;
import unnamed.DensityUtil;
import unnamed.ExitHelper;
import unnamed.ScreenUtils;
import unnamed.UserSession;
import unnamed.AppConstants;
import unnamed.ApiClient;
import unnamed.SlidingMenuClosedListener;
import unnamed.SlidingMenuOpenListener;
import unnamed.SlidingMenuOpenedListener;
import unnamed.TabDialogItemListener;
import unnamed.DeviceIdCallback;

public class MainActivity extends SlidingFragmentActivity implements
		View.OnClickListener {
	/**
	 * Tab label views, recolored together by updateTabColors.
	 */
	public TextView expertTabText, personalTabText, serviceTabText,
			dialTabText;
	private MainActivity$MessageReceiver messageReceiver;
	public Fragment serviceFragment, personalFragment;
	public TopicFragment topicFragment;
	public ExpertListFragment expertListFragment;
	public TopicSearchFragment topicSearchFragment;
	/**
	 * True only while the expert tab is current; showSearchFragment reads it to pick the
	 * right_menu fragment, and showExpertTab uses it to skip re-switching.
	 */
	public boolean expertSelected;
	/**
	 * Static, so it reflects whichever MainActivity instance last resumed or paused; onResume sets
	 * it and onPause clears it.
	 */
	public static boolean isResumed;
	public SlidingMenu slidingMenu;
	private ExpertCityFragment expertCityFragment;

	/**
	 * Configures the menu and also sets the content view and binds the tab views, so it must run
	 * before switchTab or anything that touches the tab text views or slidingMenu.
	 */
	private void initSlidingMenu() {
		slidingMenu = getSlidingMenu();
		// Sliding starts disabled; switchTab enables it only for the dial and expert tabs.
		slidingMenu.setSlidingEnabled(false);
		slidingMenu.setMode(SlidingMenu.LEFT);
		// Sizes scale with screen width: on a 1080-pixel-wide screen the shadow is 1080 / 40 = 27
		// px and the behind offset is 1080 / 5 = 216 px.
		slidingMenu.setShadowWidth(DensityUtil.screenWidth / 40);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffset(DensityUtil.screenWidth / 5);
		slidingMenu.setFadeEnabled(true);
		slidingMenu.setFadeDegree(0.4f);
		slidingMenu.setBehindScrollScale(0.0f);
		slidingMenu.setSecondaryMenu(R.layout.menu_frame_two);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		setBehindContentView(R.layout.menu_frame_two);

		setContentView(R.layout.activity_main);
		expertTabText = (TextView) findViewById(R.id.tv_expert_tab);
		personalTabText = (TextView) findViewById(R.id.tv_personal_tab);
		serviceTabText = (TextView) findViewById(R.id.tv_service_tab);
		dialTabText = (TextView) findViewById(R.id.tv_dial_tab);
		findViewById(R.id.tab_dial).setOnClickListener(this);
		findViewById(R.id.tab_expert).setOnClickListener(this);
		findViewById(R.id.tab_personal).setOnClickListener(this);
		findViewById(R.id.tab_service).setOnClickListener(this);
		findViewById(R.id.tab_ask).setOnClickListener(this);
		slidingMenu
				.setOnClosedListener(new SlidingMenuClosedListener(MainActivity.this));
		slidingMenu
				.setOnOpenListener(new SlidingMenuOpenListener(MainActivity.this));
		slidingMenu
				.setOnOpenedListener(new SlidingMenuOpenedListener(MainActivity.this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The setup screen is started on top while this activity still completes its own setup
		// below it.
		if (UserSession.getInstance().isNewUser && !UserSession.getInstance().expert) {
			startActivity(new Intent(this, PersonalSetupActivity.class));
		}
		UmengUpdateAgent.forceUpdate(this);
		ShareSDK.initSDK(MainActivity.this);// 初始化分享SDK
		initSlidingMenu();
		registerMessageReceiver();
		// Dial is the start tab; showDialTab also clears expertSelected.
		showDialTab();
	}

	final void showDialTab() {
		expertSelected = false;
		switchTab("dial");
	}

	/**
	 * Resets all four backgrounds to GONE and all labels to color_2bc495, then marks only the
	 * chosen tab; any value other than dial, expert or personal highlights service.
	 */
	public void updateTabColors(String tab) {
		findViewById(R.id.tv_dial_tab_background).setVisibility(View.GONE);
		findViewById(R.id.tv_expert_tab_background).setVisibility(View.GONE);
		findViewById(R.id.tv_service_tab_background).setVisibility(View.GONE);
		findViewById(R.id.tv_personal_tab_background).setVisibility(View.GONE);
		expertTabText.setTextColor(getResources().getColor(
				R.color.color_2bc495));
		personalTabText.setTextColor(getResources()
				.getColor(R.color.color_2bc495));
		serviceTabText
				.setTextColor(getResources().getColor(R.color.color_2bc495));
		dialTabText.setTextColor(getResources().getColor(R.color.color_2bc495));
		if ("dial".equals(tab)) {
			findViewById(R.id.tv_dial_tab_background).setVisibility(
					View.VISIBLE);
			dialTabText.setTextColor(getResources().getColor(
					R.color.color_1cd29d));
		} else if ("expert".equals(tab)) {
			findViewById(R.id.tv_expert_tab_background).setVisibility(
					View.VISIBLE);
			expertTabText.setTextColor(getResources().getColor(
					R.color.color_1cd29d));
		} else if ("personal".equals(tab)) {
			findViewById(R.id.tv_personal_tab_background).setVisibility(
					View.VISIBLE);
			personalTabText.setTextColor(getResources().getColor(
					R.color.color_1cd29d));
		} else {
			findViewById(R.id.tv_service_tab_background).setVisibility(
					View.VISIBLE);
			serviceTabText.setTextColor(getResources().getColor(
					R.color.color_1cd29d));
		}
	}

	public void switchTab(String tab) {
		updateTabColors(tab);
		// Disabled first so the personal and service tabs end up non-slidable; only dial and
		// expert turn it back on.
		slidingMenu.setSlidingEnabled(false);
		if ("dial".equals(tab)) {
			// Fragments are created once and reused on later switches, so a tab keeps the same
			// instance until the field is cleared.
			if (topicFragment == null) {
				topicFragment = new TopicFragment();
			}
			expertSelected = false;
			slidingMenu.setSlidingEnabled(true);
			// expertSelected is already false here, so showSearchFragment puts a
			// TopicSearchFragment into right_menu.
			switchFragment(topicFragment, "dial");
			showSearchFragment();
		} else if ("expert".equals(tab)) {
			if (expertListFragment == null) {
				expertListFragment = new ExpertListFragment();
			}
			// expertSelected must be true before showSearchFragment runs, so that the city
			// fragment is chosen.
			expertSelected = true;
			slidingMenu.setSlidingEnabled(true);
			showSearchFragment();
			switchFragment(expertListFragment, "expert");
		} else if ("personal".equals(tab)) {
			expertSelected = false;
			if (personalFragment == null) {
				personalFragment = new PersonalFragment();
			}
			switchFragment(personalFragment, "personal");
		} else {
			expertSelected = false;
			if (serviceFragment == null) {
				serviceFragment = new ServiceFragment();
			}
			switchFragment(serviceFragment, "service");
		}
	}

	/**
	 * Replaces whatever is in main_container with the given fragment, tagged with the tab name.
	 */
	public void switchFragment(Fragment fragment, String tag) {
		FragmentManager manager = getSupportFragmentManager();

		FragmentTransaction trx = manager.beginTransaction();
		trx.replace(R.id.main_container, fragment, tag);
		trx.commit();
		// Runs the replace at once so the fragment is attached when this returns.
		manager.executePendingTransactions();
	}

	public void collapseMenu() {
		slidingMenu.showContent();
	}

	public View getMenuContainer() {
		return findViewById(R.id.menu_container);
	}

	@Override
	protected void onPause() {
		super.onPause();
		isResumed = false;
		MobclickAgent.onPause(this); // 统计时长
	}

	@Override
	protected void onResume() {
		super.onResume();
		isResumed = true;
		MobclickAgent.onResume(this); // 统计时长
		// showService is a one-shot flag: the first resume that sees it opens the service tab and
		// clears it, so later resumes stay on the current tab.
		if (AppConstants.showService == true) {
			switchTab("service");
			AppConstants.showService = false;
		}
		// Runs on every resume, not only the first, so the device id is sent again each time the
		// screen returns.
		uploadDeviceId();
	}

	@Override
	protected void onDestroy() {
		ShareSDK.stopSDK(MainActivity.this);
		// Pairs with registerMessageReceiver in onCreate; the receiver holds a reference to this
		// activity.
		unregisterReceiver(messageReceiver);
		topicFragment = null;
		super.onDestroy();
	}

	/**
	 * Used for logged-in experts from the ask button: the dialog has an empty title, the ask_doc
	 * message and one item, ask_other, whose click TabDialogItemListener handles.
	 */
	public void showAskDialog() {
		WMDialog dialog = new WMDialog(this, "", getString(R.string.ask_doc));
		dialog.setItemStrings(new int[] { R.string.ask_other });
		dialog.setOnItemClickListener(new TabDialogItemListener(this, dialog));
		dialog.show();
	}

	public void registerMessageReceiver() {
		messageReceiver = new MainActivity$MessageReceiver(this);
		IntentFilter filter = new IntentFilter();
		// Priority 1000 orders this receiver among others for ordered broadcasts of the action;
		// the action string must match the one MessageReceiver checks.
		filter.setPriority(1000);
		filter.addAction("com.torlelia.zhensuo.MainActivity.MESSAGE_RECEIVED_ACTION");
		registerReceiver(messageReceiver, filter);
	}

	/**
	 * Puts a fresh instance into right_menu on every call in place of the previous one, and
	 * does not execute pending transactions.
	 */
	public void showSearchFragment() {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction trx = manager.beginTransaction();
		if (expertSelected) {
			expertCityFragment = new ExpertCityFragment();
			trx.replace(R.id.right_menu, expertCityFragment);
		} else {
			topicSearchFragment = new TopicSearchFragment();
			trx.replace(R.id.right_menu, topicSearchFragment);
		}
		trx.commit();
	}

	/**
	 * Three independent checks: a rating dialog when alert_rating is set; the topic fragment's top
	 * image shown when any reply, points or private count is above zero (0, 0, 1 shows it; all
	 * zero hides it); and a toast when message is non-empty. It dereferences topicFragment, which
	 * showDialTab creates in onCreate.
	 */
	private void applyRemind(RemindBean remindBean) {
		if (remindBean.alert_rating) {
			RatingHelper.showRatingDialog(this);
		}
		if (remindBean.reply_msg_num > 0 || remindBean.points_num > 0
				|| remindBean.private_num > 0) {
			topicFragment.topImage.setVisibility(View.VISIBLE);
		} else {
			topicFragment.topImage.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(remindBean.message)) {
			ToastUtil.show(this, remindBean.message);
		}
	}

	/**
	 * Static entry so other classes can apply a RemindBean through the private applyRemind.
	 */
	public static void applyRemindOf(MainActivity mainActivity,
			RemindBean remindBean) {
		mainActivity.applyRemind(remindBean);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Dial always rebuilds its tab, while expert switches only when it is not already
		// selected.
		case R.id.tab_dial:
			showDialTab();
			break;
		case R.id.tab_expert:
			showExpertTab();
			break;
		// Routes by session: users who are not logged in go to login, logged-in experts get the
		// ask dialog, and other users open the topic creation screen.
		case R.id.tab_ask:
			MobclickAgent.onEvent(this, "EVENT_ASK_NEWASK_CLICK");
			if (UserSession.getInstance().loggedIn) {
				if (UserSession.getInstance().expert) {
					showAskDialog();
				} else {
					startActivity(new Intent(this, TopicCreateTypeActivity.class));
				}
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		case R.id.tab_personal:
			switchTab("personal");
			break;
		case R.id.tab_service:
			MobclickAgent.onEvent(this, "AFFAIR_SERVICE_BUY");
			switchTab("service");
			break;
		}
	}

	/**
	 * Sends the device id as device_id to the remind endpoint, with DeviceIdCallback bound to this
	 * activity handling the reply.
	 */
	private void uploadDeviceId() {
		RequestParams params = new RequestParams();
		params.put("device_id", ScreenUtils.deviceId);

		ApiClient.getRemind(params, (ApiCallback) new DeviceIdCallback(this));
	}

	private void showExpertTab() {
		// Skips the switch when the expert tab is already current, so repeated taps don't replace
		// its fragment or the right_menu fragment.
		if (!expertSelected) {
			expertSelected = true;
			switchTab("expert");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and handed to ExitHelper rather than finishing the activity
		// directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ExitHelper.confirmExit(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
