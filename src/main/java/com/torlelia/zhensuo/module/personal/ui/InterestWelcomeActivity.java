/*
 * Shows a grid of zones the user can follow and sends the chosen zone ids back to the server.
 * onCreate requests the zone list through ApiClient with a ZonesResponseHandler, and the static
 * showZones hands a list into the private showZones. That method fills the grid and seeds
 * selectedZoneIds from each zone's is_followed flag. Each tap flips one zone's flag and re-derives
 * the set from the whole list. Done submits the set as a JSON array, or just closes when nothing
 * is selected.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.common.view.LoadingStatusView.LoadingCallback;
import com.torlelia.zhensuo.module.zone.bean.DiscoveryZone;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ApiClient;
import unnamed.JsonUtils;
import unnamed.SubmitZonesResponseHandler;
import unnamed.ZoneAdapter;
import unnamed.ZonesResponseHandler;

public class InterestWelcomeActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener, LoadingCallback {
	
	private ZoneAdapter adapter;
	private List<DiscoveryZone> zones = new ArrayList<DiscoveryZone>();
	/**
	 * Mirrors the is_followed flags of zones; as a set, a zone id is held at most once however
	 * often it is re-added.
	 */
	private Set<Integer> selectedZoneIds = new HashSet<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interest_welcome);
		fetchZones();
		findViewById(R.id.done).setOnClickListener(this);
		findViewById(R.id.interest_back).setOnClickListener(this);
	}
	
	@Override
	protected int loadLayoutId() {
		// Returns 0; the layout is set by setContentView in onCreate instead.
		return 0;
	}

	/**
	 * Static bridge to the private showZones, so code outside this class can hand in a fetched
	 * list for this activity.
	 */
	public static void showZones(InterestWelcomeActivity activity, List<DiscoveryZone> zones) {
		activity.showZones(zones);
	}

	private void fetchZones() {
		ApiClient.getZones(mContext, new ZonesResponseHandler(this));
	}

	private void showZones(List<DiscoveryZone> zones) {
		LoadingStatusView loadingStatusView = (LoadingStatusView) findViewById(R.id.loading_status_view);
		loadingStatusView.setCallback(this);
		// A null or empty list counts as failure: the failed state is shown, the grid gets no
		// adapter and adapter stays null.
		if (zones == null || zones.size() == 0) {
			loadingStatusView.loadFailed();
			return;
		}
		loadingStatusView.loadSuccess();
		this.zones = zones;
		// Seeds the selection from the server's flags, so zones already followed are submitted on
		// Done even if the user taps nothing.
		syncSelectedZones(this.zones);
		GridView gridView = (GridView) findViewById(R.id.interestlist);
		adapter = new ZoneAdapter(mContext, this.zones);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

	}

	/**
	 * Walks every zone, adding ids whose flag is true and removing ids whose flag is false; with
	 * zone 3 followed and zone 5 not, 3 ends in the set and 5 does not. Ids of zones absent from
	 * the list are left as they were.
	 */
	public void syncSelectedZones(List<DiscoveryZone> zones) {
		for (DiscoveryZone item : zones) {
			if (item.is_followed) {
				selectedZoneIds.add(item.zone_id);
			} else {
				if (selectedZoneIds.contains(item.zone_id)) {
					selectedZoneIds.remove(item.zone_id);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (zones == null || zones.get(position) == null){
			return;
		}
		// Flips the tapped zone's flag, then resyncs the whole list so the set matches. The
		// adapter was built from this same list object, so the notify below redraws the new flag.
		zones.get(position).is_followed = !zones.get(position).is_followed;
		syncSelectedZones(zones);
		// Null until showZones has succeeded.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void submitFollowedZones() {
		RequestParams params = new RequestParams();
		// The id set goes out as one JSON array string under zone_ids; a HashSet gives no fixed
		// order, so the ids can appear in any order.
		params.put("zone_ids", JsonUtils.toJsonArray(selectedZoneIds).toString());
		ApiClient.submitZones(mContext, params, new SubmitZonesResponseHandler(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.interest_back:
			finish();
			break;
		case R.id.done:
			// With no zone selected the screen closes without any request.
			if (selectedZoneIds == null || selectedZoneIds.size() == 0) {
				finish();
			} else {
				submitFollowedZones();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void clickReLoading() {
		
	}

}
