/*
 * Shows a pull-to-refresh list of services fetched from the API page by page and opens a detail
 * screen for a tapped row. Each request sends a "start_num" offset and its result goes to one
 * shared ServiceListCallback built with this fragment. The static getters and setters give code
 * holding a fragment reference access to the list view, adapter, loading view, current offset,
 * next offset and service list. Pull-down and reload start from offset 0, while pull-up continues
 * from the stored next offset.
 */
package com.torlelia.zhensuo.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.bean.Service;
import com.torlelia.zhensuo.ui.ServiceDetailActivity;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.common.view.LoadingStatusView.LoadingCallback;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataCallback;
import unnamed.ApiClient;
import unnamed.RequestParams;
import unnamed.ServiceListAdapter;
import unnamed.ServiceListCallback;

public class ServiceFragment extends BaseFragment implements OnItemClickListener,
		OnRefreshListener2<ListView>, LoadingCallback {

	private PullToRefreshListView listView = null;
	private ServiceListAdapter adapter = null;
	private LoadingStatusView loadingView = null;

	private List<Service> services = new ArrayList<>();

	/**
	 * Offset used by pull-up. It changes only through setNextStart, so a pull-up before any call
	 * to it requests offset 0 again.
	 */
	private int nextStart = 0;
	/**
	 * Offset of the latest request, readable through getCurrentStart. A value of 0 marks a first
	 * page.
	 */
	private int currentStart = 0;
	/**
	 * One callback instance serves every request this fragment sends.
	 */
	private DataCallback callback = new ServiceListCallback(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view tree is inflated once and kept for later view recreations, so initViews and its
		// first load run only once.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_service, container, false);
			initViews();
		}
		// A view can have only one parent, so the kept view is detached from its old container
		// before the framework attaches it again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void initViews() {
		listView = (PullToRefreshListView) findView(R.id.service_listview);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);

		loadingView = (LoadingStatusView) findView(R.id.service_loading_status);
		loadingView.setCallback(this);

		loadServices(0);
	}

	private void loadServices(int start) {
		// The offset is stored before the request goes out, so it is already set when the response
		// is handled.
		currentStart = start;
		RequestParams params = new RequestParams();
		params.put("start_num", String.valueOf(start));
		ApiClient.getServiceList(params, callback);
	}

	public static PullToRefreshListView getListView(ServiceFragment fragment) {
		return fragment.listView;
	}

	public static ServiceListAdapter getAdapter(ServiceFragment fragment) {
		return fragment.adapter;
	}

	public static LoadingStatusView getLoadingView(ServiceFragment fragment) {
		return fragment.loadingView;
	}

	public static int getCurrentStart(ServiceFragment fragment) {
		return fragment.currentStart;
	}

	public static void setNextStart(ServiceFragment fragment, int nextStart) {
		fragment.nextStart = nextStart;
	}

	public static List getServices(ServiceFragment fragment) {
		return fragment.services;
	}

	/**
	 * Only the reference is replaced here, and nothing is copied.
	 */
	public static void setServices(ServiceFragment fragment,
			List services) {
		fragment.services = services;
	}

	public static void setAdapter(ServiceFragment fragment,
			ServiceListAdapter adapter) {
		fragment.adapter = adapter;
	}

	// on reload fragment click
	@Override
	public void clickReLoading() {
		loadServices(0);
	}

	// on list item click
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row id, cast to int, is the index into services. If the entry there is null, nothing
		// opens.
		if (services.get((int) id) == null) {
			return;
		}
		Intent detailIntent = new Intent(getActivity(),
				ServiceDetailActivity.class);
		// The detail screen reads the chosen service's service_id from the "serviceId" extra.
		detailIntent.putExtra("serviceId",
				services.get((int) id).service_id);
		startActivity(detailIntent);
	}

	// on pull down refresh
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadServices(0);
	}

	// handle pull up load, use next-start
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Continues from the offset last stored by setNextStart.
		loadServices(nextStart);
	}

}
