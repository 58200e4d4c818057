/*
 * Shows a paged list of coupons of one type, set through setType, beneath a CouponHeaderView.
 * Every onResume reloads from offset 0 with the loading indicator shown, while refresh, load-more
 * and retry reload without it. The adapter and coupon list live on the fragment, not the view, so
 * initialize reattaches an existing adapter after the view is recreated. A destroyed flag, set in
 * onDestroyView and cleared in onStart, makes bindResult drop responses that arrive while no view
 * exists.
 */
package com.torlelia.zhensuo.module.personal.ui.fragment;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.module.personal.bean.Coupon;
import com.torlelia.zhensuo.module.personal.bean.CouponData;
import com.torlelia.zhensuo.module.personal.ui.adapter.CouponAdapter;
import com.torlelia.zhensuo.module.personal.ui.view.CouponHeaderView;

import java.util.List;

import retrofit2.Call;

import unnamed.ApiCallback;
import unnamed.ApiService;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class PersonalMyCouponListFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener {

    private CouponHeaderView headerView;
    private LoadingStatusView loadingView;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;

    /**
     * Sent with each request and also passed to CouponAdapter, so it should be set before the
     * first load.
     */
    private int type;
    private int startNum;
    private CouponAdapter adapter;
    /**
     * This is null until the first non-empty first page is bound; after that it is the list the
     * adapter displays.
     */
    private List<Coupon> coupons;
    private boolean destroyed;

    @Override
    protected int loadLayoutId() {
        return R.layout.layout_listview;
    }

    @Override
    protected void initialize() {
        headerView = new CouponHeaderView(mContext);
        loadingView = (LoadingStatusView) findViewById(R.id.commonList_loading);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.lv_content);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more continues from the number of coupons held, or from 0 when none have
                // been bound yet.
                startNum = null == coupons ? 0 : coupons.size();
                toGetPageData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                startNum = 0;
                toGetPageData(false);
            }
        });
        // The header is added before any setAdapter call on this ListView; older Android versions
        // require that order.
        listView.addHeaderView(headerView);
        // An adapter kept from an earlier view is reattached, so the list shows its data before
        // the next response arrives.
        if (null != adapter) {
            listView.setAdapter(adapter);
        }
        listView.setOnScrollListener(this);
        loadingView.setCallback(new LoadingStatusView.Callback() {
            @Override
            public void clickReLoading() {
                toGetPageData(false);
            }
        });
        findViewById(R.id.commonList_iv_backToTheTop).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cleared here so that responses are bound again once the view exists.
        destroyed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts from the first page and shows the loading state.
        startNum = 0;
        toGetPageData(true);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void toGetPageData(boolean isFirst) {
        if (isFirst) {
            loadingView.loading();
        }
        ApiService.get().getMyCoupons(String.valueOf(startNum),
                type).enqueue(new ApiCallback(0) {
            @Override
            public void onSuccess(int request, Object result, GMResponse response) {
                // A response whose coupon_list is null is handled as a failure by bindResult.
                bindResult(((CouponData) result).coupon_list);
            }

            @Override
            public void onError(int request, int error_code, String message) {
                bindResult(null);
            }

            @Override
            public void onComplete(int request, Call call) {
                super.onComplete(request, call);
            }
        });
    }

    private void bindResult(List<Coupon> coupons) {
        // Responses arriving after the view is gone are ignored
        if (destroyed) return;
        if (coupons == null) {
            loadingView.loadFailed();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        if (coupons.size() == 0 && startNum == 0) {
            // The first-page empty state uses coupon-specific text and an image.
            loadingView.loadEmptyData(getString(R.string.personal_my_coupons_empty_warn));
            loadingView.setEmptyIvRes(R.drawable.bg_coupon_empty);
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        if (startNum == 0) {
            // The first bind adopts the response list; later first-page binds clear and refill
            // that same list, so the adapter's reference stays valid.
            if (null == adapter) {
                this.coupons = coupons;
                adapter = new CouponAdapter(mContext, this.coupons, type);
                listView.setAdapter(adapter);
            } else {
                this.coupons.clear();
                this.coupons.addAll(coupons);
                adapter.notifyDataSetChanged();
            }
        } else {
            // The append path needs both the list and the adapter from an earlier first-page bind.
            this.coupons.addAll(coupons);
            adapter.notifyDataSetChanged();
        }
        loadingView.loadSuccess();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem > 10) {
            findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.GONE);
        }
    }

    /**
     * Public entry point that reloads with the loading indicator shown, using the current
     * startNum.
     */
    public void loadData() {
        toGetPageData(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyed = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commonList_iv_backToTheTop:
                listView.setSelection(0);
                break;
        }
    }
}
