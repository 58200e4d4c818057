/*
 * Shows the zones the user has joined in a list with pull-down refresh, and opens
 * ZoneDetailActivity for a tapped zone. loadZones requests the current page offset, and the static
 * showZones accessor feeds each response into showZones. A first page with no tags shows an
 * empty-state message. Otherwise a first page replaces the adapter and later pages append to the
 * zones list.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.module.zone.bean.ZoneHomeBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneHomeItemBean;
import com.torlelia.zhensuo.module.zone.ui.ZoneDetailActivity;
import com.torlelia.zhensuo.module.zone.ui.adapter.ZoneHomeAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

import unnamed.ApiClient;
import unnamed.ZoneRetryCallback;
import unnamed.ZoneListCallback;

/**
 * 我参加的区域
 */
@Deprecated
public class PersonalMyJoinZoneActivity extends BaseActivity implements View.OnClickListener, com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2, ZoneHomeAdapter.OnZoneClickListener {
	private List<ZoneHomeItemBean> zones;
	private PullToRefreshListView listView;
	private LoadingStatusView loadingStatusView;
	private ZoneHomeAdapter zoneAdapter;
	/**
	 * Offset sent as the page parameter. At 0 the adapter is rebuilt; other values append.
	 */
	private int page;

	@Override
	protected int loadLayoutId() {
		return R.layout.activity_listview_normal;
	}

	@Override
	protected void initialize() {
		((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.personal_my_join_zones_title);
		findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
		this.listView = (PullToRefreshListView) findViewById(R.id.commonList_lv_content);
		// PULL_FROM_START enables only the pull-down gesture on the list.
		this.listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
		this.listView.setOnRefreshListener(this);
		this.loadingStatusView = (LoadingStatusView) findViewById(R.id.commonList_loading);
		this.loadingStatusView.setCallback(new ZoneRetryCallback(this));
		this.page = 0;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Zones reload each time the activity resumes, using whatever page value is current.
		loadZones();
	}

	private void loadZones() {
		Call<GMResponse<ZoneHomeBean>> call = ApiClient.getApi().getMyJoinZone(String.valueOf(this.page));
		call.enqueue((Callback<GMResponse<ZoneHomeBean>>) (Callback) new ZoneListCallback(this, 0));
	}

	private void showZones(ZoneHomeBean data) {
		// A null response or null my_tags counts as a failed load.
		if (data != null && data.my_tags != null) {
			// The empty state applies only to the first page. An empty later page takes the
			// success branch and appends nothing.
			if (this.page == 0 && data.my_tags.size() == 0) {
				this.loadingStatusView.loadEmptyData(getString(R.string.personal_my_join_zones_empty_content));
			} else {
				this.loadingStatusView.loadSuccess();
				if (this.page == 0) {
					this.zones = data.my_tags;
					// Each first-page result builds a new adapter over the new list instead of
					// notifying the old one.
					this.zoneAdapter = new ZoneHomeAdapter(mContext, this.zones).setOnZoneClickListener(this);
					this.listView.getRefreshableView().setAdapter(this.zoneAdapter);
				} else {
					this.zones.addAll(data.my_tags);
					this.zoneAdapter.notifyDataSetChanged();
				}
			}
		} else {
			this.loadingStatusView.loadFailed();
		}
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
		loadZones();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Example: with 15 zones held, the next request sends page "15".
		this.page = this.zones == null ? 0 : this.zones.size();
		loadZones();
	}

	@Override
	public void onZoneClick(String id, String name) {
		// A null or empty id is ignored; name is passed on as is, even if null.
		if (!TextUtils.isEmpty(id)) {
			Bundle b = new Bundle();
			b.putString("tag_id", id);
			b.putString("name", name);
			startActivity(new Intent(this, ZoneDetailActivity.class).putExtras(b));
		}
	}

	public static void loadZones(PersonalMyJoinZoneActivity a) {
		a.loadZones();
	}

	public static void showZones(PersonalMyJoinZoneActivity a, ZoneHomeBean z) {
		a.showZones(z);
	}

	public static PullToRefreshListView getListView(PersonalMyJoinZoneActivity a) {
		return a.listView;
	}
}
