/*
 * Lists the user's favoured doctors page by page in a pull-to-refresh list. loadDoctors requests
 * the page that starts at startNum. The result comes back through the static showDoctors into
 * applyDoctors, which replaces the list when startNum is 0 and appends to it otherwise. startNum
 * is set from outside through setStartNum. Pulling stays disabled until a non-empty first page or
 * any later page arrives.
 */
package com.torlelia.zhensuo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.bean.ExpertInfoBean;
import com.selledex.uikit.view.LoadingStatusView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiClient;
import unnamed.DoctorItemClickListener;
import unnamed.DoctorRefreshListener;
import unnamed.DoctorsCallback;
import unnamed.ExpertListAdapter;
import unnamed.LoadingRetryCallback;
import unnamed.RequestParams;

public class PersonalDoctorFavoredActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleView = null;
	private PullToRefreshListView listView = null;
	private TextView emptyView = null;
	private LoadingStatusView loadingView = null;
	private List<ExpertInfoBean> doctors = null;
	/**
	 * Offset sent as start_num; 0 means the first page and makes applyDoctors replace the list
	 * instead of appending.
	 */
	private int startNum = 0;
	private ExpertListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	protected void initViews() {
		setContentView(R.layout.activity_doctor_favored);
		loadingView = (LoadingStatusView) findViewById(R.id.lcv_favored_doctor);
		titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText(R.string.science_address_expert);
		listView = (PullToRefreshListView) findViewById(R.id.rv_favored_doctor);
		emptyView = (TextView) findViewById(R.id.tv_favored_doctor_empty);
		// Pulling is off until data arrives, so an empty first result leaves the list with no pull
		// gesture.
		listView.setMode(Mode.DISABLED);
		findViewById(R.id.title_back).setOnClickListener(this);
		listView.setOnRefreshListener(new DoctorRefreshListener(this));
		listView.setOnItemClickListener(new DoctorItemClickListener(this));
		// Loading-view retry, pull refresh and item taps are each handled by a separate class that
		// is given this activity.
		loadingView.setCallback(new LoadingRetryCallback(this));
		loadDoctors();
	}

	public void loadDoctors() {
		RequestParams params = new RequestParams();
		params.put("start_num", String.valueOf(startNum));
		ApiClient.loadFavoredDoctors(params, new DoctorsCallback(this));
	}

	/**
	 * Takes a raw List and passes it on unchecked, so its elements are expected to be
	 * ExpertInfoBean.
	 */
	public static void showDoctors(PersonalDoctorFavoredActivity activity, List doctors) {
		activity.applyDoctors(doctors);
	}

	private void applyDoctors(List<ExpertInfoBean> doctors) {
		loadingView.loadSuccess();
		// Example: a null or empty result with startNum 0 ends the refresh, shows the empty text
		// and returns with the list unchanged; with startNum 20 it becomes an empty list and falls
		// through, so nothing is appended.
		if (doctors == null || doctors.size() == 0) {
			doctors = new ArrayList<ExpertInfoBean>();
			listView.onRefreshComplete();
			if (startNum == 0) {
				emptyView.setVisibility(View.VISIBLE);
				return;
			}
		}
		listView.setMode(Mode.BOTH);
		// The arguments false and true select the end loading layout, the one used when loading
		// more, to get the custom drawable.
		listView.getLoadingLayoutProxy(false, true).setLoadingDrawable(getResources().getDrawable(R.drawable.refreshing_icon));
		if (startNum == 0) {
			// The list from the callback is kept as it is and becomes the adapter's data, so later
			// pages are added to that same list and notifyDataSetChanged redraws it.
			this.doctors = doctors;
			adapter = new ExpertListAdapter(this.doctors, this);
			listView.getRefreshableView().setAdapter(adapter);
		} else {
			// Appending needs an earlier startNum 0 page to have set doctors and adapter.
			this.doctors.addAll(doctors);
			adapter.notifyDataSetChanged();
		}
		listView.onRefreshComplete();
	}

	public static PullToRefreshListView getListView(PersonalDoctorFavoredActivity activity) {
		return activity.listView;
	}

	public static LoadingStatusView getLoadingView(PersonalDoctorFavoredActivity activity) {
		return activity.loadingView;
	}

	public static void setStartNum(PersonalDoctorFavoredActivity activity, int startNum) {
		activity.startNum = startNum;
	}

	public static List getDoctors(PersonalDoctorFavoredActivity activity) {
		return activity.doctors;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			if (!isFinishing()) {
				finish();
			}
			break;
		default:
			break;
		}
	}

}
