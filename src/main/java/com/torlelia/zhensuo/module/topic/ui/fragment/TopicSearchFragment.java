/*
 * Searches diary topics by keyword and shows paged results, with hot words and saved search
 * history as tappable tags before a search. search stores the trimmed keyword in history, resets
 * the offset, clears any shown results and calls requestSearch. SearchResponseHandler returns each
 * page through deliverResults. A first page with no topics shows the empty state and drops the
 * keyword from history; otherwise the first page builds a new adapter and a header with a result
 * caption. Later pages append. keyword, startNum and topics are shared by search, the pull
 * handlers and showResults, and pull up uses the loaded count as the next offset.
 */
package com.torlelia.zhensuo.module.topic.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.common.view.LoadingStatusView.LoadingCallback;
import com.torlelia.zhensuo.module.topic.ui.DiaryDetailActivity;
import com.torlelia.zhensuo.module.topic.bean.TopicItem;
import com.torlelia.zhensuo.module.topic.bean.TopicSearch;
import com.torlelia.zhensuo.module.topic.ui.adapter.TopicCommonAdapter;
import com.torlelia.zhensuo.module.welfare.ui.WelfareByNameActivity;

import java.util.List;

import unnamed.HistoryTagClickListener;
import unnamed.HotWordClickListener;
import unnamed.HotWordsResponseHandler;
import unnamed.SearchResponseHandler;
import unnamed.SearchHistoryStore;
import unnamed.PreferenceHelper;
import unnamed.ScrollCallback;
import unnamed.ApiClient;

/**
 * 日记本搜索
 */
public class TopicSearchFragment extends BaseFragment implements
		OnClickListener,OnScrollListener, OnItemClickListener,
		OnRefreshListener2<ListView>, LoadingCallback {
	private PullToRefreshListView listView;
	private int startNum;
	/**
	 * Trimmed term of the last search; empty until then, and onResume forces a refresh only when
	 * it is not empty.
	 */
	private String keyword = "";
	/**
	 * Null until a first page with topics arrives; replaced on each first page, appended on later
	 * ones.
	 */
	private List<TopicItem> topics;
	private TopicCommonAdapter adapter;
	/**
	 * Inflated once and reused: added on a first result page, removed when a new search starts.
	 */
	private View headerView;
	private LoadingStatusView loadingView;
	/**
	 * Optional; receives only scroll-state changes.
	 */
	private ScrollCallback scrollCallback;

	/** The hot words that HotWordsResponseHandler read. */
	public static void deliverHotWords(TopicSearchFragment fragment, List<String> hotWords) {
		fragment.showHotWords(hotWords);
	}

	/** A page that SearchResponseHandler read; null: the request failed. */
	public static void deliverResults(TopicSearchFragment fragment, TopicSearch topicSearch) {
		// A null result with an attached activity ends the pull and shows the failed state;
		// showResults then ignores the null.
		if (topicSearch == null && fragment.getActivity() != null) {
			fragment.listView.onRefreshComplete();
			fragment.loadingView.loadFailed();
		}
		fragment.showResults(topicSearch);
	}

	@Override
	protected int loadLayoutId() {
		return R.layout.fragment_topic_search;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mRootView == null) {
			mRootView = View.inflate(mContext, R.layout.fragment_topic_search, null);
			initViews();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void initViews() {
		headerView = View.inflate(mContext, R.layout.view_search_header, null);
		loadingView = (LoadingStatusView) findViewById(R.id.loading);
		loadingView.setCallback(this);
		listView = (PullToRefreshListView) findViewById(R.id.lv_data);
		listView.setOnRefreshListener(this);
		listView.setMode(Mode.BOTH);
		listView.setOnItemClickListener(this);
		// The scroll listener is set on the pull-to-refresh view, so onScroll and state changes
		// reach this fragment.
		listView.setOnScrollListener(this);
		findViewById(R.id.go_top).setOnClickListener(this);
		// Hot words are requested and history shown once per root view, since initViews runs only
		// when mRootView is first built.
		loadHotWords();
		showHistory();
	}

	private void showHistory() {
		List<String> history = SearchHistoryStore.getHistory(mContext);
		// With no saved history the history section is left as the layout has it.
		if (history == null || history.size() == 0) {
			return;
		}
		findViewById(R.id.search_history).setVisibility(View.VISIBLE);
		FlowLayout flowLayout = (FlowLayout) findViewById(R.id.flowlayout_history);
		flowLayout.setVisibility(View.VISIBLE);
		flowLayout.setVerticalSpacing(10);
		flowLayout.setHorizontalSpacing(10);
		findViewById(R.id.delete_search_history).setOnClickListener(this);
		// Old tags are removed first so repeated calls (e.g. after a blank search) don't duplicate
		// them.
		flowLayout.removeAllViews();
		for (String historyItem : history) {
			TextView itemView = (TextView) View.inflate(mContext,
					R.layout.item_search_keyword, null);
			itemView.setText(historyItem);
			// Labels longer than 5 characters are cut, e.g. "abcdefgh" shows "abcde...", while the
			// click listener keeps the full term.
			if (historyItem.length() > 5) {
				itemView.setText(historyItem.substring(0, 5) + "...");
			}
			itemView.setOnClickListener(new HistoryTagClickListener(this, historyItem));
			// An empty entry still gets a view but is never added to the layout.
			if (!TextUtils.isEmpty(historyItem)) {
				flowLayout.addView(itemView);
			}
		}
	}

	private void showHotWords(List<String> hotWords) {
		FlowLayout flowLayout = (FlowLayout) findViewById(R.id.flowlayout);
		flowLayout.setVisibility(View.VISIBLE);
		flowLayout.setVerticalSpacing(30);
		flowLayout.setHorizontalSpacing(30);
		// Tags are appended without clearing the layout, so each call adds to the tags already
		// shown.
		for (String hotWord : hotWords) {
			TextView itemView = (TextView) View.inflate(mContext,
					R.layout.item_search_keyword, null);
			itemView.setText(hotWord);
			itemView.setOnClickListener(new HotWordClickListener(this, hotWord));
			flowLayout.addView(itemView);
		}
	}

	// hot words
	private void loadHotWords() {
		ApiClient.getHotWords(mContext, 
				new HotWordsResponseHandler(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		//force refresh
		if (!TextUtils.isEmpty(keyword)) {
			listView.setRefreshing();
		}
	}

	/**
	 * 切换搜索关键词
	 */
	public void search(String key) {
		// Null and "" are ignored outright.
		if (key == null || "".equals(key)) {
			return;
		}
		// Because "" was rejected above, this branch runs only for whitespace such as "  ":
		// history and the associated panel are shown, and the keyword becomes "" and is still
		// saved and searched.
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(key.trim())) {
			showHistory();
			findViewById(R.id.accocicated).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.accocicated).setVisibility(View.GONE);
		}
		keyword = key.trim();
		SearchHistoryStore.saveHistory(mContext, keyword);
		startNum = 0;
		// Existing results are cleared only after an earlier search loaded; the header is detached
		// so the next first page re-adds it with new data.
		if (adapter != null && topics != null) {
			topics.clear();
			adapter.notifyDataSetChanged();
			loadingView.loading();
			listView.getRefreshableView().removeHeaderView(headerView);
		}
		requestSearch();
	}

	// when search callback
	private void showResults(TopicSearch topicSearch) {
		// Responses are dropped once the activity is gone or finishing.
		if (topicSearch != null && getActivity() != null
				&& !getActivity().isFinishing()) {
			// An empty first page shows the empty state and removes the keyword from history, so
			// terms with no hits do not stay listed.
			if (startNum == 0
					&& (topicSearch.topics == null || topicSearch.topics.size() == 0)) {
				loadingView.loadEmptyData();
				listView.onRefreshComplete();
				SearchHistoryStore.removeHistory(mContext, keyword);
			} else {
				loadingView.loadSuccess();
				if (startNum == 0) {
					// A first page gets a new list and adapter; the header is attached only while
					// fewer than two header views exist.
					topics = topicSearch.topics;
					adapter = new TopicCommonAdapter(getActivity(), topics);
					if (listView.getRefreshableView().getHeaderViewsCount() < 2 && headerView != null) {
						listView.getRefreshableView().addHeaderView(headerView);
					}
					bindHeader(topicSearch, headerView);
					listView.setAdapter(adapter);
				} else if (topicSearch.topics != null) {
					topics.addAll(topicSearch.topics);
					adapter.notifyDataSetChanged();
				}
				listView.onRefreshComplete();
			}
		}
	}

	private void bindHeader(TopicSearch topicSearch, View headerView) {
		try {
			TextView tv_service_tag = (TextView) headerView
					.findViewById(R.id.tv_search_service_title);
			// The service banner is shown and clickable only when the result names a service.
			if (!TextUtils.isEmpty(topicSearch.service)) {
				tv_service_tag.setText(topicSearch.service);
				headerView.findViewById(R.id.layout_service).setOnClickListener(
						this);
				headerView.findViewById(R.id.layout_service).setVisibility(
						View.VISIBLE);
			} else {
				headerView.findViewById(R.id.layout_service).setVisibility(
						View.GONE);
			}
			TextView num_icon_tag = (TextView) headerView
					.findViewById(R.id.num_icon_tag);

			String words = getString(R.string.search_result_keywords);
			String keywords = keyword;
			// An empty keyword shows the "all" string in the caption, e.g. after a whitespace-only
			// search.
			if (TextUtils.isEmpty(keywords)) {
				keywords = getString(R.string.all);
			}
			String icons = getString(R.string.diary);

			// The caption format takes the keyword and the diary label as its two arguments.
			num_icon_tag.setText(String.format(words, keywords, icons));

		} catch (Exception e) {

		}
	}

	private void requestSearch() {
		RequestParams params = new RequestParams();
		params.put("start_num", String.valueOf(startNum));
		// The offset and trimmed keyword are read at call time, so callers set startNum and
		// keyword first.
		params.put("q", keyword.trim());
		ApiClient.searchTopics(mContext, params,
				new SearchResponseHandler(this));
	}

	@Override
	public void clickReLoading() {
		// Retries with the current keyword and offset.
		requestSearch();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to 0 makes the response replace the list and rebuild the header.
		startNum = 0;
		requestSearch();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The offset is the loaded count, e.g. 20 items loaded sends start_num=20. Nothing is
		// requested before any items have loaded, and the pull ends at once.
		if (topics != null && topics.size() > 0) {
			startNum = topics.size();
			requestSearch();
		} else {
			listView.onRefreshComplete();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_service:
			// The banner opens welfare results for the same keyword, passed as "info".
			startActivity(new Intent(getActivity(),
					WelfareByNameActivity.class).putExtra("info", keyword));
			break;
		case R.id.delete_search_history:
			// Hides the history section and writes an empty "search_history" preference; the tags
			// stay in the hidden layout.
			findViewById(R.id.search_history).setVisibility(View.GONE);
			findViewById(R.id.flowlayout_history).setVisibility(View.GONE);
			PreferenceHelper.getInstance(mContext).putString(
					"search_history", "");
			break;
		case R.id.go_top:
			listView.getRefreshableView().setSelection(0);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row id, not the position, picks the topic; an id outside the list throws inside the
		// try and the tap does nothing.
		if (topics != null && topics.size() > 0) {
			try {
				String topic_id = String.valueOf(topics.get((int) id).id);
				if (!TextUtils.isEmpty(topic_id)) {
					Bundle bundle = new Bundle();
					bundle.putString("topic_id", topic_id);
					startActivity(new Intent(getActivity(),
							DiaryDetailActivity.class).putExtras(bundle));
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Only scroll-state changes are forwarded; onScroll is handled here alone.
	 */
	public void setScrollCallback(ScrollCallback callback){
		this.scrollCallback = callback;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(scrollCallback != null){
			scrollCallback.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The go-to-top button appears once the first visible position is above 2, header rows
		// included.
		if (firstVisibleItem > 2) {
			findViewById(R.id.go_top).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.go_top).setVisibility(View.GONE);
		}
	}

}
