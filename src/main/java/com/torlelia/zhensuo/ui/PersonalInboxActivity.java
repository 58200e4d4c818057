package com.torlelia.zhensuo.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.PersonalInputInviteCodeActivity;
import com.torlelia.zhensuo.bean.RemindBean;
import com.torlelia.zhensuo.ui.fragment.InboxMsgFragment;
import com.torlelia.zhensuo.ui.fragment.InboxPointsFragment;
import com.torlelia.zhensuo.ui.fragment.InboxReplyFragment;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.AppConstants;
import unnamed.BasePagerAdapter;
import unnamed.ScreenUtils;
import unnamed.InboxPagerAdapter;
import unnamed.PageChangeListener;
import unnamed.RemindCallback;
import unnamed.RequestParams;

/**
 * Inbox screen with three pages (points 0, reply 1, private 2) in a ViewPager. Each tab shows a
 * badge for unread items on pages that are not in view.
 */
public class PersonalInboxActivity extends FragmentActivity implements View.OnClickListener, PageChangeListener {

	//points
	private final int pagePoints = 0;
	private ImageView pointsBadge;
	private InboxPointsFragment pointsFragment;
	private FrameLayout pointsContainer;

	//reply
	private final int pageReply = 1;
	private ImageView replyBadge;
	private FrameLayout replyContainer;
	private InboxReplyFragment replyFragment;

	//private
	private final int pagePrivate = 2;
	private final int pageNone = 3;
	private FrameLayout privateContainer;
	private InboxMsgFragment privateFragment;
	private ImageView privateBadge;
	/**
	 * True only between onResume and onPause. It is static, so all instances share it.
	 */
	public static boolean inForeground = false;
	private PersonalInboxActivity$MessageReceiver messageReceiver;

	// other variable
	private TextView privateTabLabel;
	private TextView pointsTabLabel;
	private TextView replyTabLabel;
	private RelativeLayout privateTab;
	private RelativeLayout replyTab;
	private RelativeLayout pointsTab;
	public TextView inviteCodeButton;
	private BasePagerAdapter pagerAdapter = new InboxPagerAdapter(this);
	private ViewPager viewPager;
	private Drawable privateIconNormal;
	private Drawable privateIconSelected;
	private Drawable replyIconNormal;
	private Drawable replyIconSelected;
	private Drawable pointsIconNormal;
	private Drawable pointsIconSelected;

	public static FrameLayout getPointsContainer(PersonalInboxActivity activity) {
		return activity.pointsContainer;
	}

	public static FrameLayout getReplyContainer(PersonalInboxActivity activity) {
		return activity.replyContainer;
	}

	public static FrameLayout getPrivateContainer(PersonalInboxActivity activity) {
		return activity.privateContainer;
	}

	public static void onRemindLoaded(PersonalInboxActivity activity, RemindBean remindBean) {
		activity.refreshBadges(remindBean);
	}

	static void showPage(PersonalInboxActivity activity, int tag) {
		activity.selectPage(tag);
	}

	/**
	 * A null bean does nothing. For each page, a positive count on a page not in view shows its
	 * badge. Otherwise the badge is hidden, and a positive count on the page in view reloads that
	 * page instead, since its list is on screen.
	 */
	private void refreshBadges(RemindBean remindBean) {
		if (remindBean != null) {
			if (remindBean.reply_msg_num > 0 && viewPager.getCurrentItem() != pageReply) {
				replyBadge.setVisibility(View.VISIBLE);
			} else {
				replyBadge.setVisibility(View.GONE);

				if (remindBean.reply_msg_num > 0) {
					replyFragment.listView.setRefreshing();
					replyFragment.onPullDownToRefresh(replyFragment.listView);
				}
			}
			if (remindBean.private_num > 0 && viewPager.getCurrentItem() != pagePrivate) {
				privateBadge.setVisibility(View.VISIBLE);
			} else {
				privateBadge.setVisibility(View.GONE);
				if (remindBean.private_num > 0) {
					privateFragment.listView.setRefreshing();
					privateFragment.onPullDownToRefresh(replyFragment.listView);
				}
			}
			if (remindBean.points_num > 0 && viewPager.getCurrentItem() != pagePoints) {
				pointsBadge.setVisibility(View.VISIBLE);
			} else {
				pointsBadge.setVisibility(View.GONE);
				if (remindBean.points_num > 0) {
					pointsFragment.loadPoints();
				}
			}
		}
	}

	// tag is the message type passed in the "info" intent extra
	private void selectPage(int tag) {
		// Tag 3 opens reply and 2 opens private. Tag 6, or any other value, opens points; that
		// includes 0 when the extra is absent.
		if (tag == 3) {
			viewPager.setCurrentItem(pageReply);
		} else if (tag == 6) {
			viewPager.setCurrentItem(pagePoints);
		} else if (tag == 2) {
			viewPager.setCurrentItem(pagePrivate);
		} else {
			viewPager.setCurrentItem(pagePoints);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_persional_my_inbox);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerMessageReceiver, which runs once from initViews, so each instance
		// registers and unregisters exactly once.
		unregisterReceiver(messageReceiver);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// FragmentActivity's default back handling pops the back stack first. That would remove
		// the fragments committed in initViews and leave the pages empty, so back closes the
		// screen here in one press. isFinishing keeps finish from running twice.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isFinishing()) finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		inForeground = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume so the badges reflect messages that arrived while the screen was
		// hidden.
		requestRemind();
		inForeground = true;
		// Read on every resume, so a change to hasInviteCode made while this screen was hidden
		// shows on return.
		if (AppConstants.hasVerified) {
			inviteCodeButton.setVisibility(View.GONE);
		} else {
			inviteCodeButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Resets all three tabs to the normal look, then highlights only currentPage and hides its
	 * badge. A value outside 0..2 leaves every tab normal.
	 */
	private void updateTabs(int currentPage) {
		privateTabLabel.setCompoundDrawables(null, privateIconNormal, null, null);
		replyTabLabel.setCompoundDrawables(null, replyIconNormal, null, null);
		pointsTabLabel.setCompoundDrawables(null, pointsIconNormal, null, null);
		privateTab.setBackgroundResource(R.drawable.bg_inbox_tab_pressed);
		pointsTab.setBackgroundResource(R.drawable.bg_inbox_tab_pressed);
		replyTab.setBackgroundResource(R.drawable.bg_inbox_tab_pressed);
		privateTabLabel.setTextColor(Color.parseColor("#5E5E5E"));
		pointsTabLabel.setTextColor(Color.parseColor("#5E5E5E"));
		replyTabLabel.setTextColor(Color.parseColor("#5E5E5E"));
		// The page fields are final ints set from constants, so Java accepts them as case labels.
		switch (currentPage) {
			case pagePoints:
				pointsTabLabel.setCompoundDrawables(null, pointsIconSelected, null, null);
				pointsTabLabel.setTextColor(Color.WHITE);
				pointsBadge.setVisibility(View.GONE);
				break;
			case pageReply:
				replyTabLabel.setTextColor(Color.WHITE);
				replyTabLabel.setCompoundDrawables(null, replyIconSelected, null, null);
				replyBadge.setVisibility(View.GONE);
				break;
			case pagePrivate:
				privateTabLabel.setCompoundDrawables(null, privateIconSelected, null, null);
				privateTabLabel.setTextColor(Color.WHITE);
				privateBadge.setVisibility(View.GONE);
				break;
		}
	}

	private void initViews() {
		((TextView) findViewById(R.id.tv_actionbar_title)).setText(R.string.inbox_page_title);
		//invite button
		inviteCodeButton = (TextView) findViewById(R.id.tv_actionbar_last);
		inviteCodeButton.setText(R.string.txt_input_invite_code);

		//tabs icons
		privateBadge = (ImageView) findViewById(R.id.iv_inbox_private_tab_badge);
		pointsBadge = (ImageView) findViewById(R.id.iv_inbox_points_tab_badge);
		replyBadge = (ImageView) findViewById(R.id.iv_inbox_reply_tab_badge);

		//tabs container
		privateTab = (RelativeLayout) findViewById(R.id.rl_inbox_private_tab);
		pointsTab = (RelativeLayout) findViewById(R.id.rl_inbox_points_tab);
		replyTab = (RelativeLayout) findViewById(R.id.rl_inbox_reply_tab);

		//tabs labels
		privateTabLabel = (TextView) findViewById(R.id.tv_inbox_private_tab);
		pointsTabLabel = (TextView) findViewById(R.id.tv_inbox_points_tab);
		replyTabLabel = (TextView) findViewById(R.id.tv_inbox_reply_tab);

		//fragment page
		viewPager = (ViewPager) findViewById(R.id.vp_inbox);

		//icons
		privateIconNormal = getResources().getDrawable(R.drawable.icon_inbox);
		// setCompoundDrawables draws with the drawable's own bounds. Each icon needs bounds here,
		// or it would be drawn at zero size.
		privateIconNormal.setBounds(0, 0, privateIconNormal.getMinimumWidth(), privateIconNormal.getMinimumHeight());
		privateIconSelected = getResources().getDrawable(R.drawable.icon_inbox_tab_pressed);
		privateIconSelected.setBounds(0, 0, privateIconSelected.getMinimumWidth(), privateIconSelected.getMinimumHeight());
		replyIconNormal = getResources().getDrawable(R.drawable.icon_msg);
		replyIconNormal.setBounds(0, 0, replyIconNormal.getMinimumWidth(), replyIconNormal.getMinimumHeight());
		replyIconSelected = getResources().getDrawable(R.drawable.icon_msg_tab_pressed);
		replyIconSelected.setBounds(0, 0, replyIconSelected.getMinimumWidth(), replyIconSelected.getMinimumHeight());
		pointsIconNormal = getResources().getDrawable(R.drawable.icon_points);
		pointsIconNormal.setBounds(0, 0, pointsIconNormal.getMinimumWidth(), pointsIconNormal.getMinimumHeight());
		pointsIconSelected = getResources().getDrawable(R.drawable.icon_points_tab_pressed);
		pointsIconSelected.setBounds(0, 0, pointsIconSelected.getMinimumWidth(), pointsIconSelected.getMinimumHeight());

		pointsContainer = new FrameLayout(this);
		privateContainer = new FrameLayout(this);
		replyContainer = new FrameLayout(this);

		// Fragments are placed by container id. Each container needs its id and must be in the
		// view tree before the transaction below commits.
		privateContainer.setId(R.id.fl_inbox_private);
		pointsContainer.setId(R.id.fl_inbox_points);
		replyContainer.setId(R.id.fl_inbox_msg);

		pointsContainer.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		privateContainer.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		replyContainer.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		viewPager.addView(privateContainer);
		viewPager.addView(pointsContainer);
		viewPager.addView(replyContainer);

		pointsFragment = new InboxPointsFragment();
		privateFragment = new InboxMsgFragment();
		replyFragment = new InboxReplyFragment();

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.fl_inbox_private, privateFragment);
		transaction.add(R.id.fl_inbox_points, pointsFragment);
		transaction.add(R.id.fl_inbox_msg, replyFragment);
		// Because this goes on the back stack, onKeyDown finishes on back instead of letting the
		// default handling pop it.
		transaction.addToBackStack(null);
		transaction.commit();

		viewPager.setAdapter(pagerAdapter);
		// Set before selectPage, so moving to another page fires onPageSelected and updates the
		// tabs.
		viewPager.setOnPageChangeListener(this);

		findViewById(R.id.tv_actionbar_back).setOnClickListener(this);
		findViewById(R.id.tv_actionbar_last).setOnClickListener(this);
		privateTab.setOnClickListener(this);
		replyTab.setOnClickListener(this);
		pointsTab.setOnClickListener(this);

		int type = getIntent().getIntExtra("info", 0);

		//update layout
		updateTabs(pagePoints);
		//select pager
		selectPage(type);

		registerMessageReceiver();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_actionbar_back:
				if (!isFinishing()) finish();
				break;
			case R.id.tv_actionbar_last:
				MobclickAgent.onEvent(this, "AFFAIR_ME_INVITECODE");
				startActivity(new Intent(this, PersonalInputInviteCodeActivity.class));
				break;
			case R.id.rl_inbox_private_tab:
				if (viewPager.getCurrentItem() != pagePrivate) viewPager.setCurrentItem(pagePrivate);
				break;
			case R.id.rl_inbox_points_tab:
				if (viewPager.getCurrentItem() != pagePoints) viewPager.setCurrentItem(pagePoints);
				break;
			case R.id.rl_inbox_reply_tab:
				if (viewPager.getCurrentItem() != pageReply) viewPager.setCurrentItem(pageReply);
				break;
		}
	}

	@Override
	public void onPageSelected(int page) {
		updateTabs(page);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	private void requestRemind() {
		RequestParams params = new RequestParams();
		params.put("device_id", ScreenUtils.deviceId);
		ApiClient.fetchRemind(params, (ApiCallback) new RemindCallback(this));
	}

	private void registerMessageReceiver() {
		messageReceiver = new PersonalInboxActivity$MessageReceiver(this);
		IntentFilter filter = new IntentFilter();
		// Priority only orders delivery of ordered broadcasts.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction("com.torlelia.zhensuo.InboxActivity.MESSAGE_RECEIVED_ACTION");
		registerReceiver(messageReceiver, filter);
	}
}
