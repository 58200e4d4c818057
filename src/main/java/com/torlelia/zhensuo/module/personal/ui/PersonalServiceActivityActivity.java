/*
 * Lists service activities with pull-down refresh and pull-up paging, dropping items whose id is
 * already shown. loadItems sends the current offset, and the static showItems accessor feeds each
 * response into showItems. showItems merges new items into the list while itemIds records the ids
 * already present. Both the list and the id map are cleared whenever page 0 loads. Item taps and
 * retries go to listener objects given this activity.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.view.View;
import android.widget.TextView;

import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.module.topic.bean.CommonColumnItem;
import com.torlelia.zhensuo.module.topic.ui.adapter.CommonColumnAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

import unnamed.ApiClient;
import unnamed.ServiceRetryCallback;
import unnamed.ServiceItemClickListener;
import unnamed.ServiceListCallback;

/**
 * 服务活动
 */
public class PersonalServiceActivityActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
	private PullToRefreshListView listView;
	private LoadingStatusView loadingStatusView;
	private List<CommonColumnItem> items;
	private CommonColumnAdapter adapter;
	/**
	 * Used as a set of the ids present in items; the stored value is always 1.
	 */
	private Map<String, Integer> itemIds;
	private int page;

	public PersonalServiceActivityActivity() {
		// The page and the id map are ready before any response can arrive.
		this.page = 0;
		this.itemIds = new HashMap<String, Integer>();
	}

	@Override
	protected int loadLayoutId() {
		return R.layout.activity_listview_normal;
	}

	@Override
	protected void initialize() {
		((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.fragment_personal_service_activity_title);
		this.loadingStatusView = (LoadingStatusView) findViewById(R.id.commonList_loading);
		this.listView = (PullToRefreshListView) findViewById(R.id.commonList_lv_content);
		this.listView.setMode(PullToRefreshBase.Mode.BOTH);
		this.listView.setOnRefreshListener(this);
		findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
		// The first load is sent before the retry callback and the item click listener are
		// attached.
		loadItems();

		this.loadingStatusView.setCallback(new ServiceRetryCallback(this));
		this.listView.setOnItemClickListener(new ServiceItemClickListener(this));
	}

	private void loadItems() {
		Call<GMResponse<List<CommonColumnItem>>> call = ApiClient.getApi().getServiceActivities(String.valueOf(this.page));
		call.enqueue((Callback<GMResponse<List<CommonColumnItem>>>) (Callback) new ServiceListCallback(this, 0));
	}

	private void showItems(List<CommonColumnItem> data) {
		// A null list counts as a failed request, and the items shown are left unchanged.
		if (data == null) {
			this.loadingStatusView.loadFailed();
		} else if (this.page == 0 && data.size() == 0) {
			this.loadingStatusView.loadEmptyData();
		} else {
			this.loadingStatusView.loadSuccess();
			if (this.items == null) {
				this.items = new ArrayList<CommonColumnItem>();
			}
			// A page-0 load starts over, so ids seen before a refresh may appear again.
			if (this.page == 0) {
				this.items.clear();
				this.itemIds.clear();
			}
			// Example: items holds ids a and b, and the next page brings a and c. Only c is added,
			// leaving 3 items.
			for (int i = 0; i < data.size(); ++i) {
				CommonColumnItem item = data.get(i);
				if (!this.itemIds.containsKey(item.id)) {
					this.itemIds.put(item.id, 1);
					this.items.add(item);
				}
			}
			// The adapter is created once over items; later loads change items and notify the
			// adapter.
			if (this.adapter == null) {
				this.adapter = new CommonColumnAdapter(mContext, this.items);
				this.listView.getRefreshableView().setAdapter(this.adapter);
			} else {
				this.adapter.notifyDataSetChanged();
			}
		}
	}

	public static void loadItems(PersonalServiceActivityActivity a) {
		a.loadItems();
	}

	public static void showItems(PersonalServiceActivityActivity a, List i) {
		a.showItems(i);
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
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		this.page = 0;
		loadItems();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// The offset counts only the unique items kept. If 20 arrive with 2 repeated ids, 18 are
		// kept and the next request sends page "18".
		this.page = this.items == null ? 0 : this.items.size();
		loadItems();
	}

	/**
	 * Gives code outside the class the merged item list; it is null until the first successful
	 * non-empty load.
	 */
	public static List getItems(PersonalServiceActivityActivity a) {
		return a.items;
	}


}
