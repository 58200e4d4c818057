/*
 * Shows two pull-to-refresh topic lists in a ViewPager, one per tab, each paged by its own start
 * offset. onCreate builds both lists, loads the normal and selected tab images, wires listeners,
 * picks the starting page from the "zan" extra and then requests both lists. loadFirstPage sends
 * subtype "0" and loadSecondPage subtype "1"; their callbacks return through showFirstList and
 * showSecondList, which replace the list when the offset is 0 and append otherwise. Outside
 * helpers change the offsets and trigger reloads through the static setters and load bridges.
 */
package com.torlelia.zhensuo.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.bean.ExpertTopicBean;
import com.torlelia.zhensuo.view.LoadingStatusView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiClient;
import unnamed.ExpertTopicAdapter;
import unnamed.ExpertTopicPagerAdapter;
import unnamed.FirstListItemClickListener;
import unnamed.FirstListRefreshListener;
import unnamed.FirstPageLoadCallback;
import unnamed.LoadingRetryCallback;
import unnamed.RequestParams;
import unnamed.SecondListItemClickListener;
import unnamed.SecondListRefreshListener;
import unnamed.SecondPageLoadCallback;
import unnamed.TabPageChangeListener;

/**
 * 专家专区-专家讨论区
 */
public class ExpertTopicActivity extends BaseActivity implements
		OnClickListener {

	private PullToRefreshListView firstListView;
	private PullToRefreshListView secondListView;

	private List<ExpertTopicBean> firstList;
	private List<ExpertTopicBean> secondList;

	private ExpertTopicAdapter firstAdapter;
	private ExpertTopicAdapter secondAdapter;

	private TextView tabLeft, tabRight;
	private ViewPager viewPager;

	private LoadingStatusView loadingStatusView;

	/**
	 * Holds the two list pages in pager order: the first list at index 0, the second at index 1.
	 */
	private List<PullToRefreshListView> listViews = new ArrayList<PullToRefreshListView>();

	/**
	 * Offsets sent as "start_num"; 0 means a fresh load, and other values are set through the
	 * static setters before a reload.
	 */
	private int firstStartNum = 0;
	private int secondStartNum = 0;

	/**
	 * One and Two are the normal images for the two tabs, Three and Four the selected images, all
	 * sized in initViews.
	 */
	private Drawable drawableOne;
	private Drawable drawableTwo;
	private Drawable drawableThree;
	private Drawable drawableFour;
	private String info;
	

	protected void initViews() {
		// The layout is inflated and set here, so onCreate does not call setContentView itself.
		setContentView(View.inflate(this, R.layout.activity_expert_topic, null));
		loadingStatusView = (LoadingStatusView) findViewById(R.id.loadingStatusView);
		tabLeft = (TextView) findViewById(R.id.tabLeft);
		tabRight = (TextView) findViewById(R.id.tabRight);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		((TextView) findViewById(R.id.title)).setText(R.string.expert_topic);
		// Both list pages are inflated from the same layout and are not yet part of the view tree;
		// the pager shows them.
		firstListView = (PullToRefreshListView) View.inflate(this,
				R.layout.listview, null);
		secondListView = (PullToRefreshListView) View.inflate(this,
				R.layout.listview, null);

		listViews.add(firstListView);
		listViews.add(secondListView);

		drawableOne = ExpertTopicActivity.this.getResources().getDrawable(
				R.drawable.tab_title1_normal);
		// 设置图片尺寸
		drawableOne.setBounds(0, 0, drawableOne.getMinimumWidth(),
				drawableOne.getMinimumHeight());

		drawableTwo = ExpertTopicActivity.this.getResources().getDrawable(
				R.drawable.tab_title2_normal);
		// 设置图片尺寸
		drawableTwo.setBounds(0, 0, drawableTwo.getMinimumWidth(),
				drawableTwo.getMinimumHeight());

		drawableThree = ExpertTopicActivity.this.getResources().getDrawable(
				R.drawable.tab_title1_selected);
		// 设置图片尺寸
		drawableThree.setBounds(0, 0, drawableThree.getMinimumWidth(),
				drawableThree.getMinimumHeight());

		drawableFour = ExpertTopicActivity.this.getResources().getDrawable(
				R.drawable.tab_title2_selected);
		// 设置图片尺寸
		drawableFour.setBounds(0, 0, drawableFour.getMinimumWidth(),
				drawableFour.getMinimumHeight());

		viewPager.setAdapter(new ExpertTopicPagerAdapter(this));

		tabLeft.setOnClickListener(this);
		tabRight.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);

		secondListView.setOnRefreshListener(new SecondListRefreshListener(this));
		firstListView.setOnRefreshListener(new FirstListRefreshListener(this));

		secondListView
				.setOnItemClickListener(new SecondListItemClickListener(this));
		firstListView
				.setOnItemClickListener(new FirstListItemClickListener(this));

		// Retry is handled by a separate callback object rather than by this activity.
		loadingStatusView.setCallback(new LoadingRetryCallback(this));

		
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));

		// The launching intent must carry extras; "info" is passed to every topic request.
		Bundle extras = getIntent().getExtras();
		info = extras.getString("info");
		String zan = extras.getString("zan");
		// 先切到另一页，再切到目标页
		if (!TextUtils.isEmpty(zan)) {
			// ViewPager does not report a page change when set to the page it already shows, so
			// the last call here is a real change and the page-change listener sees the target
			// page: with "zan" the pager ends on page 1, otherwise on page 0.
			viewPager.setCurrentItem(0);
			viewPager.setCurrentItem(1);
		}else{
			viewPager.setCurrentItem(1);	
			viewPager.setCurrentItem(0);	
		}
		
		// Both requests are in flight at once; each callback shows only its own list, so the order
		// of replies does not matter.
		loadSecondPage();
		loadFirstPage();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void loadSecondPage() {
		RequestParams params = new RequestParams();
		params.put("start_num", secondStartNum + "");
		// Subtype "1" selects the second list's topics and "0" the first's.
		params.put("subtype", "1");
		ApiClient.getExpertTopics(info, params, new SecondPageLoadCallback(this));
	}

	private void showSecondList(List<ExpertTopicBean> data) {
		// A null reply is handled as an empty list, so the first load still sets up an adapter.
		if (data == null) {
			data = new ArrayList<ExpertTopicBean>();
		}
		// Either list's reply hides the shared loading view.
		loadingStatusView.loadSuccess();
		if (secondStartNum == 0) {
			secondList = data;
			secondAdapter = new ExpertTopicAdapter(this, secondList);
			secondListView
					.getRefreshableView()
					.setAdapter(ExpertTopicActivity.this.secondAdapter);
			// Pulling at both ends is turned on only after the first load, and the footer proxy
			// gets the loading icon for pull-up paging.
			secondListView.setMode(Mode.BOTH);
			secondListView.getLoadingLayoutProxy(false, true).setLoadingDrawable(
					getResources().getDrawable(R.drawable.loading_icon));

		} else {
			// Appends to the list the adapter already holds; for example, 10 shown topics plus a
			// page of 10 make 20 rows.
			secondList.addAll(data);
			secondAdapter.notifyDataSetChanged();
		}
		secondListView.onRefreshComplete();
	}

	private void loadFirstPage() {
		RequestParams params = new RequestParams();
		params.put("start_num", firstStartNum + "");
		params.put("subtype", "0");
		ApiClient.getExpertTopics(info, params, new FirstPageLoadCallback(this));
	}

	private void showFirstList(List<ExpertTopicBean> data) {
		if (data == null) {
			data = new ArrayList<ExpertTopicBean>();
		}
		loadingStatusView.loadSuccess();
		if (firstStartNum == 0) {
			firstList = data;
			firstAdapter = new ExpertTopicAdapter(this, firstList);
			firstListView
					.getRefreshableView()
					.setAdapter(ExpertTopicActivity.this.firstAdapter);
			firstListView.setMode(Mode.BOTH);
			firstListView.getLoadingLayoutProxy(false, true).setLoadingDrawable(
					getResources().getDrawable(R.drawable.loading_icon));

		} else {
			firstList.addAll(data);
			firstAdapter.notifyDataSetChanged();
		}
		// Ends the refresh animation whichever branch ran.
		firstListView.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The left tab maps to page 1 and the right tab to page 0, the reverse of their positions.
		case R.id.tabLeft:
			viewPager.setCurrentItem(1);
			break;
		case R.id.tabRight:
			viewPager.setCurrentItem(0);
			break;
		case R.id.back:
			if (!this.isFinishing()) {
				finish();
			}
			break;
		}
	}

	public static ViewPager getViewPager(ExpertTopicActivity expertTopicActivity) {
		return expertTopicActivity.viewPager;
	}

	public static LoadingStatusView getLoadingStatusView(
			ExpertTopicActivity expertTopicActivity) {
		return expertTopicActivity.loadingStatusView;
	}

	public static List<ExpertTopicBean> getFirstList(
			ExpertTopicActivity expertTopicActivity) {
		return expertTopicActivity.firstList;
	}

	public static List<ExpertTopicBean> getSecondList(
			ExpertTopicActivity expertTopicActivity) {
		return expertTopicActivity.secondList;
	}

	public static void showFirstList(ExpertTopicActivity expertTopicActivity,
			List<ExpertTopicBean> data) {
		expertTopicActivity.showFirstList(data);
	}

	public static void showSecondList(ExpertTopicActivity expertTopicActivity,
			List<ExpertTopicBean> data) {
		expertTopicActivity.showSecondList(data);
	}

	/**
	 * Raw List of the two list pages, in the order they were added.
	 */
	public static List getPageViews(ExpertTopicActivity expertTopicActivity) {
		return expertTopicActivity.listViews;
	}

	/**
	 * Static load bridges let outside listeners fetch a page after setting its offset.
	 */
	public static void loadFirstPageStatic(
			ExpertTopicActivity expertTopicActivity) {
		expertTopicActivity.loadFirstPage();
	}

	public static void loadSecondPageStatic(
			ExpertTopicActivity expertTopicActivity) {
		expertTopicActivity.loadSecondPage();
	}

	public static void setFirstStartNum(ExpertTopicActivity expertTopicActivity,
			int firstStartNum) {
		expertTopicActivity.firstStartNum = firstStartNum;
	}

	public static void setSecondStartNum(ExpertTopicActivity expertTopicActivity,
			int secondStartNum) {
		expertTopicActivity.secondStartNum = secondStartNum;
	}

	public static TextView getTabLeft(ExpertTopicActivity expertTopicActivity) {
		return expertTopicActivity.tabLeft;
	}

	public static TextView getTabRight(ExpertTopicActivity expertTopicActivity) {
		return expertTopicActivity.tabRight;
	}

	public static Drawable getDrawableOne(ExpertTopicActivity expertTopicActivity) {
		return expertTopicActivity.drawableOne;
	}

	public static Drawable getDrawableTwo(ExpertTopicActivity expertTopicActivity) {
		return expertTopicActivity.drawableTwo;
	}

	public static Drawable getDrawableThree(
			ExpertTopicActivity expertTopicActivity) {
		return expertTopicActivity.drawableThree;
	}

	public static Drawable getDrawableFour(
			ExpertTopicActivity expertTopicActivity) {
		return expertTopicActivity.drawableFour;
	}
}
