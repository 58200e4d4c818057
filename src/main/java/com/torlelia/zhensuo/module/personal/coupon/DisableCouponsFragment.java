/*
 * Shows a pull-to-refresh RecyclerView list of coupons and pages through them with a presenter.
 * parseArguments turns the host's Bundle into a single CouponsListRequest that is reused for every
 * request. initialize builds the list, adapter and empty view, onViewCreated sends the first
 * request, and updateCouponData receives each page. The request's start_num works as the paging
 * offset: reloadData resets it to 0, and after each page it is set to the adapter's item count, so
 * loadMoreData simply resends the same object.
 */
package com.torlelia.zhensuo.module.personal.coupon;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CouponLoadMoreView;
import com.torlelia.zhensuo.module.personal.bean.AvailableCouponsBean;
import com.torlelia.zhensuo.module.personal.bean.Coupon;
import com.torlelia.zhensuo.module.personal.coupon.contract.CouponListFragmentContract;
import com.torlelia.zhensuo.module.personal.coupon.contract.FixLinearLayoutManager;
import com.torlelia.zhensuo.module.personal.ui.view.PersonalMyCouponDisableView;

import unnamed.CouponListPresenter;
import unnamed.CouponListPresenterImpl;
import unnamed.JsonUtils;
import unnamed.MvpFragment;

public class DisableCouponsFragment extends MvpFragment<CouponListFragmentContract.View, CouponListPresenter>
        implements CouponListFragmentContract.View {

    @BindView(R.id.recyclerview)
    public RecyclerView mRecyclerView;
    @BindView(R.id.smart_refresh_layout)
    public SmartRefreshLayout mRefreshLayout;
    public LoadingStatusView loadingView;
    public BaseQuickAdapter<Coupon, BaseViewHolder> adapter;
    public int couponType;
    public String selectedCouponJson;
    public Coupon selectedCoupon;
    public int groupBuyType;
    public boolean isFromBeautyCard = false;

    public int times;
    public CouponsListRequest couponsRequest;

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_disable_coupons;
    }

    /**
     * Without arguments this returns early and leaves every field at its default, couponsRequest
     * included. Missing int keys read as 0 and missing string keys as null. The request always
     * asks for valid_only true, start_num 0 and coupon_use_type 1.
     */
    public final void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        this.selectedCouponJson = bundle.getString("selected_coupon");
        // The selected coupon is parsed only when the JSON string is non-empty, so selectedCoupon
        // stays null otherwise.
        if (!TextUtils.isEmpty(selectedCouponJson)) {
            this.selectedCoupon = JsonUtils.fromJson(selectedCouponJson, Coupon.class);
        }
        String cart_item_info = bundle.getString("cart_item_info");
        int service_item_id = bundle.getInt("service_item_id", 0);
        int welfare_count = bundle.getInt("welfare_count", 0);
        couponType = bundle.getInt("coupon_type", 0);
        String price_id = bundle.getString("price_id");
        String groupbuy_code = bundle.getString("groupbuy_code");
        // No default is given here, so a missing key reads as 0.
        groupBuyType = bundle.getInt("IS_GROUPBY");
        isFromBeautyCard = bundle.getBoolean("is_from_beauty_card", false);
        times = bundle.getInt("times", 0);
        // Builds a one-key JSON object. With isFromBeautyCard true it is
        // {"coupon_type":"service_self"}, otherwise {"coupon_type":"service"}.
        EXTRA_PARAM = "{" + "\"coupon_type\"" + ":" + "\"" + ((isFromBeautyCard) ? "service_self" : "service") + "\"" + "}";
        couponsRequest = new CouponsListRequest(true, 0, service_item_id, welfare_count, cart_item_info,
                couponType, price_id, groupbuy_code, 1, isFromBeautyCard, times);
    }

    @Override public void initialize() {
        // Fills couponsRequest, which the refresh and load-more listeners set up below send again
        // later.
        parseArguments();
        PAGE_NAME = "my_coupon_available";
        TAB_NAME = "不可用优惠券";
        // The refresh layout's own load-more is off, so paging comes only from the adapter's
        // load-more listener. reloadData switches the layout's flag back on.
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> reloadData(refreshLayout));

        mRecyclerView.setLayoutManager(new FixLinearLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<Coupon, BaseViewHolder>(R.layout
                .list_item_disable_coupon2) {

            @Override public void convert(BaseViewHolder holder, Coupon coupon) {
                PersonalMyCouponDisableView couponView = holder.getView(R.id
                        .coupon_item_view_disable);
                couponView.bindCoupon(coupon);
            }
        };
        // Resends the shared request, whose start_num was already advanced by updateCouponData.
        adapter.setOnLoadMoreListener(() -> loadMoreData(), mRecyclerView);
        adapter.setLoadMoreView(new CouponLoadMoreView());
        loadingView = new LoadingStatusView(getContext());
        loadingView.setEmptyIvRes(R.drawable.beauty_coupon_empty_icon);
        loadingView.setEmptyText("你还没有优惠券，快去领取吧～");
        // Shown whenever the adapter has no items; updateCouponData switches it to its empty
        // state.
        adapter.setEmptyView(loadingView);
        mRecyclerView.setAdapter(adapter);
    }

    @Override public CouponListPresenter createPresenter() {
        return new CouponListPresenterImpl();
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First request. start_num is still 0 from parseArguments, so the reply takes the
        // first-page branch of updateCouponData.
        getPresenter().requestCoupons(couponsRequest, groupBuyType);
    }

    @Override public void updateCouponData(AvailableCouponsBean couponsBean) {
        // An empty first page shows the empty view, ends pull-to-refresh and leaves the offset at 0.
        if (couponsRequest.start_num == 0 && (couponsBean == null || couponsBean.getListData() == null ||
                couponsBean.getListData().isEmpty())) {
            loadingView.loadEmptyData();
            adapter.notifyDataSetChanged();
            mRefreshLayout.finishRefresh();
            return;
        }

        // The first page replaces the list. Later pages are appended, and load-more completes even
        // when the bean is null.
        if (couponsRequest.start_num == 0) {
            adapter.setNewData(couponsBean.getListData());
            mRefreshLayout.finishRefresh();
        } else {
            if (couponsBean != null)
                adapter.addData(couponsBean.getListData());
            adapter.loadMoreComplete();
        }
        // The next offset equals the number of items shown. For example, after a first page of 10
        // coupons the next request asks from start_num 10.
        couponsRequest.start_num = adapter.getData().size();
        // Only a later page can end paging: with 10 items loaded and an empty or null reply, the
        // offset stays 10 and load-more is marked finished.
        if (couponsRequest.start_num != 0 && (couponsBean == null || couponsBean.getListData() == null || couponsBean.getListData
                ().size() == 0))
            adapter.loadMoreEnd();
    }

    private void loadMoreData() {
        getPresenter().requestCoupons(couponsRequest, groupBuyType);
    }

    private void reloadData(RefreshLayout refreshLayout) {
        // The offset is reset and the adapter list cleared in place before the request, so the
        // reply is handled as a first page and replaces the data.
        couponsRequest.start_num = 0;
        mRefreshLayout.setEnableLoadMore(true);
        adapter.getData().clear();
        getPresenter().requestCoupons(couponsRequest, groupBuyType);
    }

}
