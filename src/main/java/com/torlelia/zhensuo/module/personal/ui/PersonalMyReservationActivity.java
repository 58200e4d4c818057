/*
 * Lists the user's reservations with pull-to-refresh and load-more. A tapped row opens
 * ReservationDetailActivity, and a back-to-top button appears once the list is scrolled past
 * twenty rows. Paging works as an offset: onStart and refresh use 0, and load-more uses the number
 * of reservations already held. loadReservations shows the loading view, requests the page, shows
 * a toast with the error message on failure, and passes the result or null to showReservations.
 * showReservations picks a failed, empty, replace or append state and ends both refresh
 * animations.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.utils.ToastUtils2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.ui.ReservationDetailActivity;
import com.torlelia.zhensuo.module.personal.bean.MyReservationItem;
import com.torlelia.zhensuo.module.personal.ui.adapter.MyReservationAdapter;

import java.util.List;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.ResponseCallback;

@Route(path = "/selledex/my_reservation")
public class PersonalMyReservationActivity extends BaseActivity implements LoadingStatusView.LoadingCallback, AbsListView.OnScrollListener, View.OnClickListener {

    /**
     * Offset of the next request; 0 means replace the list rather than append to it.
     */
    private int page;
    private List<MyReservationItem> reservations;
    private MyReservationAdapter adapter;
    @BindView(R.id.lv_content) ListView lvContent;
    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;
    /**
     * Not bound by the binding class; it is looked up in initialize, so it is null before
     * initialize runs.
     */
    private LoadingStatusView loading;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_listview_normal;
    }

    @Override
    public void initialize() {
        PAGE_NAME = "my_reservation";
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.my_reservation_title);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: 15 reservations held gives page 15, so the next request starts after
                // them.
                page = reservations == null ? 0 : reservations.size();
                loadReservations();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 0;
                loadReservations();
            }
        });
        lvContent.setOnScrollListener(this);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView gives id -1 to rows outside the adapter's data; a valid id is used as
                // the index into reservations.
                if (reservations == null || reservations.size() == 0 || id == -1) {
                    return;
                }
                openDetail(reservations.get((int) id).id);
            }
        });
        findViewById(R.id.commonList_iv_backToTheTop).setOnClickListener(this);
        loading = findViewById(R.id.commonList_loading);
        // Retry is handled by this anonymous callback, which reloads the same page offset.
        loading.setCallback(new LoadingStatusView.LoadingCallback() {

            @Override
            public void clickReLoading() {
                loadReservations();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        page = 0;
        loadReservations();
    }

    @Override
    public void clickReLoading() {
        loadReservations();
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                finish();
                break;
            case R.id.commonList_iv_backToTheTop:
                // Scrolls back to the first row; the button is hidden again by onScroll once the
                // first visible index drops to 20 or below.
                lvContent.smoothScrollToPosition(0);
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: a first visible index of 21 shows the button, and 20 hides it; the view is
        // looked up again on every scroll event.
        if (firstVisibleItem > 20) {
            findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.GONE);
        }
    }

    private void openDetail(int id) {
        Intent intent = new Intent(this, ReservationDetailActivity.class);
        // The reservation id is sent as a string extra.
        intent.putExtra("id", id + "");
        startActivity(intent);
    }

    /**
     * The parameter shadows the field; this.reservations is the adapter's backing list.
     */
    private void showReservations(List<MyReservationItem> reservations) {
        if (reservations == null) {
            loading.loadFailed();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        // An empty later page just appends nothing, so load-more can be repeated with the same
        // offset.
        if (page == 0 && reservations.size() == 0) {
            loading.loadEmptyData();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        if (page == 0) {
            if (adapter == null) {
                // The first list received becomes the adapter's backing list, which is why later
                // pages clear or extend it in place.
                this.reservations = reservations;
                adapter = new MyReservationAdapter(mContext, this.reservations);
                lvContent.setAdapter(adapter);
            } else {
                this.reservations.clear();
                this.reservations.addAll(reservations);
                adapter.notifyDataSetChanged();
            }
        } else {
            this.reservations.addAll(reservations);
            adapter.notifyDataSetChanged();
        }
        loading.loadSuccess();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private void loadReservations() {
        // Shown before every request, including refresh and load-more.
        loading.setVisibility(View.VISIBLE);
        ApiClient2.getApi().getMyReservation(String.valueOf(page)).enqueue(new ResponseCallback<List<MyReservationItem>>(0) {
            @Override
            public void onComplete(int type, Call call) {
                super.onComplete(type, call);
            }

            @Override
            public void onError(int type, int httpCode, String message) {
                // The server or network message is shown to the user before the failed state is
                // entered.
                ToastUtils2.showToast(message);
                showReservations(null);
            }

            @Override
            public void onSuccess(int type, List<MyReservationItem> reservations, GMResponse<List<MyReservationItem>> gmResponse) {
                showReservations(reservations);
            }
        });
    }
}
