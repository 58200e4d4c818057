/*
 * Fragment that loads the reservation slots for one order and reservation type and lists them by
 * date frame. Data is fetched in onResume, by pull-to-refresh and by the loading view's retry. The
 * response goes through showReservationInfo, which updates the loading view and the adapter. The
 * destroyed flag is set in onDestroyView and cleared in onStart, so a response that arrives after
 * the view is gone changes nothing. Adapter clicks open either a map screen for the hospital
 * address or a detail screen, which gets a JSON copy of the chosen slot.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.utils.ToastUtils2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.expert.ui.BDMapActivity;
import com.torlelia.zhensuo.module.order.bean.ReservationDateFrame;
import com.torlelia.zhensuo.module.order.bean.ReservationDetail;
import com.torlelia.zhensuo.module.order.bean.ReservationInfo;
import com.torlelia.zhensuo.module.order.bean.ReservationTimeFrame;
import com.torlelia.zhensuo.module.order.ui.ReservationDetailActivity;
import com.torlelia.zhensuo.module.order.ui.adapter.ReservationInfoAdapter;

import java.util.List;

import retrofit2.Call;

/**
 * 预约列表
 */

public class ReservationListFragment extends BaseFragment3 implements
        View.OnClickListener, AbsListView.OnScrollListener,
        ReservationInfoAdapter.OnClickLister {

    public SmartRefreshLayout refreshLayout;
    public ListView listView;
    public LoadingStatusView loadingView;
    public ReservationInfoAdapter adapter;

    public boolean destroyed;
    /**
     * Sent as a string query value; it must be set through the setter before onResume, or the
     * first load uses 0.
     */
    public int reservationType;
    /**
     * Read on every load and copied into the detail passed on; null if the setter was never
     * called.
     */
    public String orderId;

    /**
     * Set only by a non-empty successful load, in the same branch that creates the adapter, so
     * time-frame clicks always find it non-null.
     */
    public ReservationInfo reservationInfo;
    /**
     * After the first load this is the list object from that response; later loads replace its
     * contents in place so the adapter keeps the same list.
     */
    public List<ReservationDateFrame> dateFrames;

    public ReservationListFragment() {
    }

    /**
     * 加载预约列表数据
     */
    public final void loadReservations(boolean bShowLoading) {
        if (bShowLoading) {
            loadingView.setVisibility(View.VISIBLE);
        }
        // The request is always sent, even if the view is gone; the destroyed check happens when
        // the result is shown.
        ApiClient2.getApi().getReservationList(String.valueOf(reservationType), orderId).enqueue(new ResponseCallback<ReservationInfo>(0) {
            @Override
            public void onSuccess(int requestCode, ReservationInfo resultData, GMResponse<ReservationInfo> response) {
                showReservationInfo(resultData);
            }

            @Override
            public void onError(int requestCode, int errorNo, String errorMsg) {
                ToastUtils2.showToast(errorMsg);
                // Passing null makes showReservationInfo show the failed state after the toast.
                showReservationInfo(null);
            }

            @Override
            public void onComplete(int requestCode, Call<GMResponse<ReservationInfo>> call) {
                super.onComplete(requestCode, call);
                // Runs after both success and error, so the pull-to-refresh spinner always stops.
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 显示数据
     */
    public final void showReservationInfo(ReservationInfo resultData) {
        if (destroyed) {
            return;
        }
        // A null response or null date_frame counts as a failure; an empty list counts as no data,
        // and the previous info and rows are left as they were.
        if (resultData == null || resultData.date_frame == null) {
            loadingView.loadFailed();
            return;
        }
        if (resultData.date_frame.size() == 0) {
            loadingView.loadEmptyData();
        } else {
            reservationInfo = resultData;

            // 设置适配器
            if (adapter == null) {
                // First non-empty result: the adapter is built on the response's own list, so the
                // clear and addAll below later mutate that same object.
                dateFrames = resultData.date_frame;
                adapter = new ReservationInfoAdapter(getActivity(), dateFrames, this);
                listView.setAdapter(adapter);
            } else {
                dateFrames.clear();
                dateFrames.addAll(resultData.date_frame);
                adapter.notifyDataSetChanged();
            }
            loadingView.loadSuccess();
        }
    }

    @Override
    public int loadLayoutId() {
        return R.layout.layout_listview;
    }

    @Override
    public void initialize() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        listView = (ListView) findViewById(R.id.lv_content);

        // Only pull-down refresh is used; the whole list comes back in one response.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reloads without the full-screen loading overlay because the refresh header
                // already shows progress.
                loadReservations(false);
            }
        });

        listView.setOnScrollListener(this);

        // 快速滑动到顶部
        findViewById(R.id.commonList_iv_backToTheTop).setOnClickListener(this);

        loadingView = (LoadingStatusView) findViewById(R.id.commonList_loading);
        loadingView.setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                loadReservations(false);
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The back-to-top button shows once the first visible row index passes 10, for example 11,
        // and hides again at 10 or below.
        if (firstVisibleItem > 10) {
            findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 快速滑动到顶部
            case R.id.commonList_iv_backToTheTop:
                listView.smoothScrollToPosition(0);
                break;
        }
    }

    @Override
    public void onClickHospital(ReservationDateFrame dateFrame) {
        // A date frame without an address cannot be shown on the map, so the click is only logged.
        if (dateFrame.address == null) {
            Logger2.d(TAG, "No address data exist!");
            return;
        }
        Intent intent = new Intent(getActivity(), BDMapActivity.class);
        // Coordinates are passed as strings built by concatenation, for example 31.2 becomes
        // "31.2".
        intent.putExtra("lat", "" + dateFrame.address.lat);
        intent.putExtra("lng", "" + dateFrame.address.lng);
        intent.putExtra("title", dateFrame.address.name);
        intent.putExtra("hospital_address", dateFrame.address.location);
        startActivity(intent);
    }

    @Override
    public void onClickTimeFrame(ReservationDateFrame dateFrame, ReservationTimeFrame timeFrame) {
        // Copies the order and doctor from the latest loaded info and the place and slot from the
        // clicked frames; status starts at 0.
        ReservationDetail reservationDetail = new ReservationDetail();
        reservationDetail.order_id = orderId;
        reservationDetail.doctor_id = reservationInfo.doctor_id;
        reservationDetail.doctor_name = reservationInfo.doctor_name;
        reservationDetail.order = reservationInfo.order;
        reservationDetail.address = dateFrame.address;
        reservationDetail.date = timeFrame.full_time;
        reservationDetail.time_frame_id = timeFrame.id;
        reservationDetail.type = reservationType;
        reservationDetail.status = 0;

        Intent intent = new Intent(getActivity(), ReservationDetailActivity.class);
        intent.putExtra("detail", JsonUtils.toJson(reservationDetail));
        // Opens the detail screen for a result with request code 401.
        startActivityForResult(intent, 401);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyed = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, for example when returning from the detail
        // screen, and shows the loading overlay.
        loadReservations(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cleared here so responses are shown again once the view exists after being destroyed.
        destroyed = false;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setReservationType(int reservationType) {
        this.reservationType = reservationType;
    }
}
