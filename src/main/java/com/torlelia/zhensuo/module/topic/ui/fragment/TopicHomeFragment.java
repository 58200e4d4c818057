/*
 * Shows the topic home feed: a header of slides, channels, a diary guide and specials, above a
 * paged list of diaries. requestIndex sends the current startNum to ApiClient, and the parsed
 * Index comes back through deliverIndex into showIndex. When startNum is 0, a response rebuilds
 * the header and replaces the diary list. Any other offset appends to the list the adapter already
 * holds. The static methods let outside listener classes reach private state and behaviour.
 * reloadOnStart links onActivityResult to onStart so that one return from a canceled diary screen
 * skips the refetch.
 */
package com.torlelia.zhensuo.module.topic.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.common.view.LoadingStatusView.LoadingCallback;
import com.torlelia.zhensuo.common.view.TopicHomeHeaderView;
import com.torlelia.zhensuo.common.view.TopicHomeHeaderView.OnClickChannelListener;
import com.torlelia.zhensuo.common.view.TopicHomeHeaderView.OnClickDiaryGuideListener;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.SearchActivity;
import com.torlelia.zhensuo.module.diary.DiaryActivity;
import com.torlelia.zhensuo.module.expert.ui.ExpertDetailActivity;
import com.torlelia.zhensuo.module.expert.ui.ExpertListFragmentActivity;
import com.torlelia.zhensuo.module.topic.bean.DiaryItem;
import com.torlelia.zhensuo.module.topic.bean.Index;
import com.torlelia.zhensuo.module.topic.bean.TopicSpecial;
import com.torlelia.zhensuo.module.topic.bean.TopicSpecialDataItem;
import com.torlelia.zhensuo.module.topic.ui.DiaryDetailActivity;
import com.torlelia.zhensuo.module.topic.ui.DiaryListActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateSelectTypeActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicSpecialListActivity;
import com.torlelia.zhensuo.module.topic.ui.adapter.DiaryListAdapter;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivity;
import com.torlelia.zhensuo.module.welfare.ui.WelfareSpecialActivity;
import com.torlelia.zhensuo.module.consult.ui.AllWikiActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.SlideAdapter;
import unnamed.TopicSpecialAdapter;
import unnamed.TopicSpecialCallback;
import unnamed.HomeRefreshListener;
import unnamed.HomeItemClickListener;
import unnamed.IndexResponseHandler;
import unnamed.TopicSpecialItemClickListener;
import unnamed.DensityUtil;
import unnamed.ApiClient;
import unnamed.MainTab;

public class TopicHomeFragment extends BaseFragment implements TopicSpecialCallback,
		OnClickListener, OnScrollListener, LoadingCallback,
		OnClickChannelListener,
		OnClickDiaryGuideListener {
	/**
	 * Set only when the diary screen opened by openDiary returns RESULT_CANCELED; onStart clears
	 * it and skips one reload.
	 */
	private boolean reloadOnStart;
	private PullToRefreshListView listView;
	private LoadingStatusView loadingView;
	/**
	 * Replaced by index.specials on every first-page response and handed to the specials adapter
	 * in the header.
	 */
	private List<TopicSpecial> specials = new ArrayList<TopicSpecial>();
	/**
	 * The same list object the adapter displays; a first page swaps in the response list with a
	 * new adapter, later pages are added into it in place.
	 */
	private List<DiaryItem> diaries = new ArrayList<DiaryItem>();
	private TopicHomeHeaderView headerView;
	/**
	 * Offset sent as start_num; 0 marks a first page, which rebinds the header and replaces the
	 * diary list instead of appending.
	 */
	private int startNum;
	/**
	 * Created only by a non-empty first page; appending later pages calls notifyDataSetChanged on
	 * it.
	 */
	private DiaryListAdapter diaryAdapter;

	/** The index page that IndexResponseHandler read; null: the request failed. */
	public static void deliverIndex(TopicHomeFragment fragment, Index index) {
		fragment.showIndex(index);
	}

	/**
	 * Only stores the offset; the next requestIndex call is what sends it.
	 */
	public static void setStartNum(TopicHomeFragment fragment, int startNum) {
		fragment.startNum = startNum;
	}

	/**
	 * Returns the live list held by the adapter, not a copy.
	 */
	public static List<DiaryItem> getDiaries(TopicHomeFragment fragment) {
		return fragment.diaries;
	}

	/** A diary that HomeItemClickListener found tapped. */
	public static void openDiaryOf(TopicHomeFragment fragment, DiaryItem diary) {
		fragment.openDiary(diary);
	}

	@Override
	protected int loadLayoutId() {
		return R.layout.fragment_topic_home;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mRootView is kept across view recreation, so layout inflation and listener setup run only
		// the first time.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_topic_home, null);
			initViews();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Every start refetches the first index page, except the single start after a canceled
		// diary screen.
		if (reloadOnStart) {
			reloadOnStart = false;
		} else {
			startNum = 0;
			requestIndex();
		}
	}

	private void initViews() {
		findViewById(R.id.search).setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.lv_data);
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(new HomeRefreshListener(this));
		listView.getRefreshableView().setOnScrollListener(this);
		listView.setOnItemClickListener(new HomeItemClickListener(this));

		// add foot padding
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				DensityUtil.dpToPx(mContext, 30.0F));
		View view = new View(mContext);
		view.setLayoutParams(params);
		view.setBackgroundColor(Color.TRANSPARENT);
		// The 30dp transparent spacer is added only while the list has fewer than two footer
		// views, so it is not stacked again.
		if (listView.getRefreshableView().getFooterViewsCount() < 2) {
			listView.getRefreshableView().addFooterView(view);
		}
		loadingView = (LoadingStatusView) findViewById(R.id.loading);
		// Stays visible until a response calls loadSuccess or loadFailed; its retry goes to
		// clickReLoading.
		loadingView.setVisibility(View.VISIBLE);
		loadingView.setCallback(this);
		findViewById(R.id.go_top).setOnClickListener(this);
	}

	/**
	 * The response arrives asynchronously, so startNum must not change between this call and
	 * showIndex, which reads it to decide replace or append.
	 */
	private void requestIndex() {
		RequestParams params = new RequestParams();
		params.put("start_num", String.valueOf(startNum));
		ApiClient.getTopicIndex(mContext, params,
				new IndexResponseHandler(this));
	}

	private void showIndex(Index index) {
		// A null index is a failed request: show the failed state and end any running pull
		// animation.
		if (index == null) {
			loadingView.loadFailed();
			listView.onRefreshComplete();
		} else {
			// header view
			if (listView.getRefreshableView().getHeaderViewsCount() < 2) {
				headerView = new TopicHomeHeaderView(mContext);
				listView.getRefreshableView().addHeaderView(headerView);
			}

			// Only a first page rebinds the header; later pages leave slides, guide and specials
			// as they are.
			if (startNum == 0) {
				headerView.setSlideAdapter(new SlideAdapter(getActivity(),
						index.slides));
				headerView.setOnClickChannelListener(this);
				headerView.setOnClickDiaryGuideListener(this);
				headerView.setDiaryGuide(index.alert);
				specials = index.specials;
				headerView.setTopicSpecialAdapter(new TopicSpecialAdapter(
						getActivity(), specials, this));
				headerView
						.setTopicSpecialOnItemClickListener(new TopicSpecialItemClickListener(
								this));
			}

			// onRefreshComplete runs after the list update and ends a pull in either direction,
			// since the list uses Mode.BOTH.
			showDiaries(index.diaries);
			loadingView.loadSuccess();
			listView.onRefreshComplete();
		}
	}

	private void showDiaries(List<DiaryItem> diaries) {
		// A null or empty page changes nothing; e.g. 20 diaries loaded and an empty page at
		// startNum 20 keeps all 20, and an empty first page keeps the previous list too.
		if (diaries != null && diaries.size() != 0) {
			if (startNum == 0) {
				// The response list becomes the backing list and a new adapter is set, dropping
				// earlier pages.
				this.diaries = diaries;
				diaryAdapter = new DiaryListAdapter(getActivity(), this.diaries);
				listView.getRefreshableView().setAdapter(diaryAdapter);
			} else {
				// Appends into the list the adapter holds, so a refresh of the adapter is enough
				// to show them.
				this.diaries.addAll(diaries);
				diaryAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search:
			startActivity(new Intent(getActivity(), SearchActivity.class));
			break;
		case R.id.go_top:
			listView.getRefreshableView().setSelection(0);
			break;
		default:
			break;
		}
	}

	@Override
	public void clickReLoading() {
		requestIndex();
	}

	// when click diary
	private void openDiary(DiaryItem topic) {
		// A null item or empty diary_id does nothing; request code 999 is what onActivityResult
		// matches.
		if (topic == null || TextUtils.isEmpty(topic.diary_id)) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("diary_id", topic.diary_id);
		Intent intent = new Intent(getActivity(), DiaryActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, 999);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The go-to-top button appears once the first visible position is above 2 (e.g. 3); header
		// views count as list positions here.
		if (firstVisibleItem > 2) {
			findViewById(R.id.go_top).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.go_top).setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results of the diary screen started by openDiary are checked; a canceled return
		// keeps the current list on the next start.
		if (requestCode == 999) {
			if (resultCode == getActivity().RESULT_CANCELED) {
				reloadOnStart = true;
			}
		}
	}

	@Override
	public void onSpecialClick(TopicSpecial special) {
		openSpecial(special);
	}

	@Override
	public void onServiceItemClick(TopicSpecialDataItem item, int position,
			String requestSource) {
		// The service id is passed as is under "service_id".
		startActivity(new Intent(getActivity(), WelfareDetailActivity.class)
				.putExtra("service_id", item.service_id));
	}

	@Override
	public void onDoctorItemClick(TopicSpecialDataItem item, int position,
			String requestSource) {
		// The doctor id is sent as a string under "info".
		startActivity(new Intent(getActivity(), ExpertDetailActivity.class)
				.putExtra("info", String.valueOf(item.doctor_id)));
	}

	@Override
	public void onTopicItemClick(TopicSpecialDataItem item, int position,
			String requestSource) {
		// Topic items and diary items (below) open the same detail screen with topic_id as a
		// string.
		Bundle bundle = new Bundle();
		bundle.putString("topic_id", String.valueOf(item.topic_id));
		startActivity(new Intent(getActivity(), DiaryDetailActivity.class)
				.putExtras(bundle));
	}

	@Override
	public void onDiaryItemClick(TopicSpecialDataItem item) {
		Bundle bundle = new Bundle();
		bundle.putString("topic_id", String.valueOf(item.topic_id));
		startActivity(new Intent(getActivity(), DiaryDetailActivity.class)
				.putExtras(bundle));
	}

	@Override
	public void onRefresh() {
		// Sends the current startNum without resetting it; whether a refresh replaces or appends
		// depends on that value, which setStartNum can change.
		requestIndex();
	}

	private void openSpecial(TopicSpecial special) {
		// An empty type opens nothing. "service" opens the welfare special screen with special_id
		// as a string under "service_id"; any other type opens the special list with the type and
		// special_id as an int.
		if (!TextUtils.isEmpty(special.type)) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			if (special.type.equals("service")) {
				intent.setClass(getActivity(), WelfareSpecialActivity.class);
				bundle.putString("service_id", String.valueOf(special.special_id)); // 福利特卖ID
			} else {
				intent.setClass(getActivity(), TopicSpecialListActivity.class);
				intent.putExtra("special_type", special.type); // 专题分类
				bundle.putInt("special_id", special.special_id); // 专题ID
			}
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onClickDiary() {
		Bundle bundle = new Bundle();
		// The diary list opens with filter "all".
		bundle.putString("filter_q", "all");
		startActivity(new Intent(getActivity(), DiaryListActivity.class)
				.putExtras(bundle));
	}

	@Override
	public void onClickZone() {
		// Switches tab only when hosted by MainActivity; any other host ignores the tap.
		if(getActivity() instanceof MainActivity){
			((MainActivity)getActivity()).switchTab(MainTab.ZONE);
		}
	}

	@Override
	public void onClickDoctor() {
		// Started through the host activity rather than the fragment, so the fragment's
		// onActivityResult is not involved.
		getActivity().startActivity(
				new Intent(getActivity(), ExpertListFragmentActivity.class));
	}

	@Override
	public void onClickProject() {
		getActivity().startActivity(
				new Intent(getActivity(), AllWikiActivity.class));
	}

	@Override
	public void onClickWrite() {
		startActivity(new Intent(getActivity(),
				TopicCreateSelectTypeActivity.class));
		// Replaces the default transition with a slide in from the bottom, so it must follow
		// startActivity.
		getActivity().overridePendingTransition(R.anim.pull_in_from_bottom,
				R.anim.push_out_to_top);
	}

}
