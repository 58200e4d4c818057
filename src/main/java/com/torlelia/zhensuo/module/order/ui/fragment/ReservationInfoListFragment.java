/*
 * Shows the reservation date frames for one order in a pull-to-refresh ListView, fetched through
 * ApiService using the type and order id set from outside. Every resume reloads with the loading
 * view shown; pull-to-refresh and the reload button reload without it. Each response goes through
 * showData, which moves the LoadingStatusView to its failed, empty or success state and refills
 * the adapter's list. Tapping a hospital opens the map screen. Tapping a time frame packs the
 * loaded order data and the chosen slot into a ReservationDetail for the detail screen.
 */
package com.torlelia.zhensuo.module.order.ui.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.module.expert.ui.BDMapActivity;
import com.torlelia.zhensuo.module.order.bean.ReservationDateFrame;
import com.torlelia.zhensuo.module.order.bean.ReservationDetail;
import com.torlelia.zhensuo.module.order.bean.ReservationInfo;
import com.torlelia.zhensuo.module.order.bean.ReservationTimeFrame;
import com.torlelia.zhensuo.module.order.ui.ReservationDetailActivity;
import com.torlelia.zhensuo.module.order.ui.adapter.ReservationInfoAdapter;

import java.util.List;

import retrofit2.Call;

import unnamed.JsonUtils;
import unnamed.ApiCallback;
import unnamed.LogUtils;
import unnamed.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import unnamed.ApiService;

public class ReservationInfoListFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener, ReservationInfoAdapter.OnClickLister {
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private LoadingStatusView loadingView;

    private ReservationInfoAdapter adapter;
    /**
     * type and orderId go into every request, so setType and setOrderId must be called before the
     * fragment resumes. If they are unset, type is sent as "0" and orderId as null.
     */
    private int type;
    private String orderId;
    private List<ReservationDateFrame> dateFrames;

    /**
     * Set in onDestroyView and cleared in onStart. showData checks it so a response that arrives
     * after the view is gone touches no views.
     */
    private boolean destroyed;
    /**
     * Holds the last response that had at least one date frame. onClickTimeFrame reads the doctor
     * and order fields from it.
     */
    private ReservationInfo reservationInfo;

    @Override
    public void onStart() {
        super.onStart();
        destroyed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData(true);
    }

    @Override
    protected void initialize() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.lv_content);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(false);
            }
        });
        listView.setOnScrollListener(this);
        findViewById(R.id.commonList_iv_backToTheTop).setOnClickListener(this);
        loadingView = (LoadingStatusView) findViewById(R.id.commonList_loading);
        loadingView.setCallback(new LoadingStatusView.Callback() {
            @Override
            public void clickReLoading() {
                loadData(false);
            }
        });
    }

    private void loadData(boolean first) {
        // Only the load started from onResume makes the loading view visible.
        if (first) loadingView.setVisibility(View.VISIBLE);
        ApiService.get().getReservationList(String.valueOf(type), orderId).enqueue(new ApiCallback(0) {
            @Override
            public void onSuccess(int code, Object data, GMResponse response) {
                showData((ReservationInfo) data);
            }

            @Override
            public void onError(int code, int errorType, String msg) {
                ToastUtils.showMessage(msg);
                // An error is handled like a missing payload, so the loading view shows its failed
                // state.
                showData(null);
            }

            @Override
            public void onComplete(int code, Call call) {
                super.onComplete(code, call);
                // Stops the pull-to-refresh header once the call completes.
                refreshLayout.finishRefresh();
            }
        });
    }

    private void showData(ReservationInfo reservationInfo) {
        if (destroyed) return;
        // A null response or a null date_frame counts as failure. An empty list shows the empty
        // state and leaves the previous reservationInfo and list untouched.
        if (reservationInfo == null || reservationInfo.date_frame == null) {
            loadingView.loadFailed();
        } else {
            if (reservationInfo.date_frame.size() == 0) {
                loadingView.loadEmptyData();
                return;
            }
            this.reservationInfo = reservationInfo;
            // The first success hands the response's own list to the adapter. Later successes
            // clear and refill that same dateFrames object and notify, so the adapter is never
            // replaced.
            if (adapter == null) {
                dateFrames = reservationInfo.date_frame;
                adapter = new ReservationInfoAdapter(getActivity(), dateFrames, this);
                listView.setAdapter(adapter);
            } else {
                dateFrames.clear();
                dateFrames.addAll(reservationInfo.date_frame);
                adapter.notifyDataSetChanged();
            }
            loadingView.loadSuccess();
        }
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.layout_listview;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commonList_iv_backToTheTop:
                listView.smoothScrollToPosition(0);
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The back-to-top button appears once the first visible row index passes 10, for example
        // at 11, and hides again at 10 or below.
        if (firstVisibleItem > 10) findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.VISIBLE);
        else findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyed = true;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void onClickHospital(ReservationDateFrame dateFrame) {
        // Without an address there is nothing to show on the map, so the tap is only logged.
        if (dateFrame.address == null) {
            LogUtils.print(TAG, "No address data exist!");
            return;
        }
        Intent intent = new Intent(getActivity(), BDMapActivity.class);
        // lat and lng are converted to strings before they go into the intent.
        intent.putExtra("lat", dateFrame.address.lat + "");
        intent.putExtra("lng", dateFrame.address.lng + "");
        intent.putExtra("title", dateFrame.address.name);
        intent.putExtra("hospital_address", dateFrame.address.location);
        startActivity(intent);
    }

    @Override
    public void onClickTimeFrame(ReservationDateFrame dateFrame, ReservationTimeFrame mTimeFrame) {
        ReservationDetail reservationDetail = new ReservationDetail();
        reservationDetail.order_id = orderId;
        // Needs a prior successful load, because reservationInfo stays null until showData
        // receives a non-empty list. Only after that does the adapter have time frames to tap.
        reservationDetail.doctor_id = reservationInfo.doctor_id;
        reservationDetail.doctor_name = reservationInfo.doctor_name;
        reservationDetail.order = reservationInfo.order;
        reservationDetail.address = dateFrame.address;
        reservationDetail.date = mTimeFrame.full_time;
        reservationDetail.time_frame_id = mTimeFrame.id;
        reservationDetail.type = type;
        reservationDetail.status = 0;

        Intent intent = new Intent(getActivity(), ReservationDetailActivity.class);
        // The detail travels as JSON under "detail", and request code 401 identifies this launch.
        // Coming back to the fragment triggers the reload in onResume.
        intent.putExtra("detail", JsonUtils.toJson(reservationDetail));
        startActivityForResult(intent, 401);
    }
}
