/*
 * Lists the coupons a user can apply to the current purchase and hands the chosen one back to the
 * calling activity. initialize reads the fragment arguments first, because the header's state and
 * every request depend on them. It then builds the header, list and refresh controls and starts
 * the first load. requestCoupons calls one of two endpoints, picked by isFromBeautyCard, and
 * showCoupons either replaces or appends the list depending on pageIndex. Picking a coupon, or the
 * "no coupon" header, puts the result on the host activity and finishes it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selledex.common.base.webview.CommonWebViewActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.utils.ToastUtils2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CouponLoadMoreView;
import com.torlelia.zhensuo.module.personal.bean.AvailableCouponsBean;
import com.torlelia.zhensuo.module.personal.bean.Coupon;
import com.torlelia.zhensuo.module.personal.ui.view.AvailableCouponHeaderView;
import com.torlelia.zhensuo.module.personal.ui.view.PersonalMyCouponView;

import java.util.HashMap;

public class AvailableCouponFragment extends BaseFragment3 implements View.OnClickListener, AvailableCouponHeaderView.OnClickNonUseListener {

    public BaseQuickAdapter<Coupon, BaseViewHolder> adapter;
    public LoadingStatusView loadingStatusView;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public AvailableCouponHeaderView headerView;

    public Coupon selectedCoupon;
    public String selectedCouponJson;
    public String cartItemInfo;
    public int serviceItemId;
    public int welfareCount;
    public int couponType;
    public boolean couponNonUse;
    public String priceId;
    public String groupbuyCode;
    public int isGroupBuy = 0; // (选填)是否拼团购买
    public int times; // 次卡核销次数

    /**
     * Item offset sent to the server rather than a page number: 0 means a fresh load, and loadMore
     * sets it to the number of items already shown.
     */
    public int pageIndex = 0;
    public boolean canDiscount; //是否可用
    public String discountDesc; //点击使用时回显的描述
    public boolean isFromBeautyCard = false; // 根据此字段判断返回数据源
    @Override
    public void initialize() {
        PAGE_NAME = "my_coupon_available";
        TAB_NAME = "可用优惠券";

        // Must run before the header is set up, since setCouponNonUseSelected reads couponNonUse
        // and the requests read the other argument fields.
        readArguments();

        headerView = new AvailableCouponHeaderView(mContext);
        headerView.setOnClickNonUseListener(this);
        headerView.setCouponDes("不使用优惠券");
        headerView.setCouponNonUseSelected(couponNonUse);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_content);
        // The refresh layout only handles pull-to-refresh; paging runs through the adapter's
        // load-more listener set below.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);

        recyclerView = (RecyclerView) findViewById(R.id.lv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        (adapter = new BaseQuickAdapter<Coupon, BaseViewHolder>(R.layout.list_item_my_coupon) {

            @Override
            public void convert(BaseViewHolder helper, Coupon item) {
                PersonalMyCouponView couponView = helper.getView(R.id.coupon_item_view_my_coupon);
                couponView.setType(3, item);
                couponView.bind(item);
                couponView.setOnActionListener(() -> selectCoupon(item));

            }

            /**
             * 选择优惠券
             */
            private kotlin.Unit selectCoupon(Coupon coupon) {
                // Beauty-card coupons skip the canDiscount check; canDiscount and discountDesc
                // come from the most recent response in showCoupons.
                if (isFromBeautyCard || canDiscount) {
                    // 清除其他券的选择状态
                    for (Coupon c : AvailableCouponFragment.this.adapter.getData()) {
                        c.is_selected = false;
                    }
                    // 标记当前选择的优惠券
                    coupon.is_selected = true;
                    // Clears every other coupon's flag and marks this one, so at most one coupon
                    // is selected when the result is returned.
                    notifyDataSetChanged();
                    setResultWithCoupon(coupon);
                    trackClick("use_coupon", coupon.id);
                } else {
                    ToastUtils2.showToast(discountDesc + "");
                }
                return null;
            }
        }).setOnItemChildClickListener((adapter, view, position) -> onCouponItemClick(adapter, view, position));
        refreshLayout.setOnRefreshListener(refreshLayout -> refresh(refreshLayout));
        adapter.setOnLoadMoreListener(() -> loadMore(), recyclerView);
        adapter.addHeaderView(headerView);
        adapter.setLoadMoreView(new CouponLoadMoreView());
        loadingStatusView = (LoadingStatusView) findViewById(R.id.commonList_loading);
        recyclerView.setAdapter(adapter);
        loadingStatusView.setCallback(() -> onRetry());
        requestCoupons(true);
    }

    private void onCouponItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only records the click for statistics; selection itself runs through the coupon view's
        // action listener in convert.
        Coupon coupon = this.adapter.getData().get(position);
        trackClick("coupon_click", coupon.id);
    }

    private void refresh(RefreshLayout ignore) {
        // Clears the items and resets the offset, so the reload goes through the pageIndex == 0
        // branch in showCoupons and replaces the list.
        adapter.getData().clear();
        pageIndex = 0;
        requestCoupons(true);
        adapter.loadMoreComplete();
    }
    private void onRetry() {
        pageIndex = 0;
        requestCoupons(true);
    }
    private void loadMore() {
        // With 10 coupons shown, the next request asks from offset 10.
        pageIndex = adapter.getData().size();
        requestCoupons(false);
    }

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_enable_coupons;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personalMyCoupons_tv_instructions:
                openCouponInstructions();
                break;
            case R.id.commonList_iv_backToTheTop:
                recyclerView.smoothScrollToPosition(0);
                break;
        }
    }

    public final void readArguments() {
        Bundle arguments = getArguments();
        // With no arguments, every field keeps its default and EXTRA_PARAM stays unset.
        if (arguments == null) {
            return;
        }
        selectedCouponJson = arguments.getString("selected_coupon");
        if (!TextUtils.isEmpty(selectedCouponJson)) {
            selectedCoupon = JsonUtils.fromJson(selectedCouponJson, Coupon.class);
        }
        cartItemInfo = arguments.getString("cart_item_info");
        serviceItemId = arguments.getInt("service_item_id", 0);
        welfareCount = arguments.getInt("welfare_count", 0);
        couponType = arguments.getInt("coupon_type", 0);
        couponNonUse = arguments.getBoolean("coupon_nonuse", false);
        priceId = arguments.getString("price_id");
        groupbuyCode = arguments.getString("groupbuy_code");
        // Defaults to 0 when the key is absent.
        isGroupBuy = arguments.getInt("IS_GROUPBY");
        isFromBeautyCard = arguments.getBoolean("is_from_beauty_card", false);
        times = arguments.getInt("times", 0);
        // Statistics extra parameter, for example {"coupon_type":"service_self"} for beauty-card
        // coupons and {"coupon_type":"service"} otherwise.
        EXTRA_PARAM = "{\"coupon_type\":\"" + (isFromBeautyCard ? "service_self" : "service") + "\"}";
    }

    public final void setResultWithCoupon(Coupon coupon) {
        if (coupon == null) return;
        Intent data = new Intent();
        data.putExtra("selected_coupon", JsonUtils.toJson(coupon));
        // Sends the coupon as JSON with coupon_nonuse false, so the caller can tell this apart
        // from the no-coupon result sent in OnClickNonUseClick.
        data.putExtra("coupon_nonuse", false);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public void OnClickNonUseClick() {
        trackClick("nouse_coupon", null);
        clearSelection();
        Intent data = new Intent();
        data.putExtra("coupon_nonuse", true);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    public final void clearSelection() {
        for (Coupon c : adapter.getData()) {
            c.is_selected = false;
        }
        adapter.notifyDataSetChanged();
    }

    public void trackClick(String buttonName, String couponId) {
        HashMap params = getBaseStatisticsParams();
        params.put("page_name", PAGE_NAME);
        params.put("tab_name", TAB_NAME);
        params.put("button_name", buttonName);
        // The coupon id is added only when it is non-empty, so the "nouse_coupon" event, which
        // passes null, has no extra_param.
        if (!TextUtils.isEmpty(couponId))
            params.put("extra_param", "{\"coupon_id\":\"" + couponId + "\"}");
        StatisticsSDK.onEventNow("on_click_button", params);
    }

    public final void requestCoupons(boolean showLoading) {
        // showLoading is true for the first load, refresh and retry, and false for load-more; the
        // callbacks use it to choose between the full-page status view and the adapter's footer.
        if (showLoading) loadingStatusView.loading();
        (isFromBeautyCard
                ? ApiClient2.getApi().getBeautyCardCoupons(0, 0, serviceItemId, 10, welfareCount, pageIndex)
                : ApiClient2.getApi().getAvailableCoupons(true, pageIndex, serviceItemId, welfareCount, cartItemInfo, couponType, priceId, groupbuyCode, 0, isGroupBuy, times))
                .enqueue(new ResponseCallback<AvailableCouponsBean>(0) {
            @Override
            public void onError(int code, int errorCode, String message) {
                // A failed first load shows the empty state, while a failed page shows the
                // load-more failure footer; both refresh animations are stopped in either case.
                if (showLoading) {
                    loadingStatusView.loadEmptyData();
                } else {
                    adapter.loadMoreFail();
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(int code, AvailableCouponsBean availableCouponsBean, GMResponse response) {
                // Empty checks run only for loads that show the loading view; load-more only checks
                // for null. A load-more with an empty list falls through to showCoupons, which ends paging.
                if (showLoading) {
                    // A null body or an empty list on a first load shows the empty state and
                    // leaves the adapter's data unchanged.
                    refreshLayout.finishRefresh();
                    if (availableCouponsBean == null) {
                        loadingStatusView.loadEmptyData();
                        return;
                    } else if (availableCouponsBean.coupon_list == null || availableCouponsBean.coupon_list.isEmpty()) {
                        loadingStatusView.loadEmptyData();
                        return;
                    }
                } else if (availableCouponsBean == null || availableCouponsBean.coupon_list == null) {
                    adapter.loadMoreEnd();
                    return;
                }
                showCoupons(availableCouponsBean);
            }
        });
    }
    public final void showCoupons(AvailableCouponsBean data) {
        // 标记之前选中的优惠券
        for (Coupon coupon : data.coupon_list) {
            if (coupon == null) break;
            else if (coupon.id == null
                    || selectedCoupon == null
                    || selectedCoupon.id == null) break;
            else if (coupon.id.equals(selectedCoupon.id)) {
                coupon.is_selected = true;
                break;
            }
        }
        // Stored for selectCoupon, which uses them when deciding whether a tap selects the coupon
        // or shows discountDesc as a toast.
        canDiscount = data.is_can_discount;
        discountDesc = data.discount_desc;
        // Offset 0 replaces the list and clears the loading state; any other offset appends the
        // new items and completes the load-more footer.
        if (pageIndex == 0) {
            adapter.setNewData(data.coupon_list);
            refreshLayout.finishRefresh();
            loadingStatusView.loadSuccess();
        } else {
            adapter.addData(data.coupon_list);
            adapter.loadMoreComplete();
        }
        // An empty later page means no more data, so paging stops.
        if (pageIndex != 0 && data.coupon_list.size() == 0) {
            adapter.loadMoreEnd();
        }
    }

    public final void openCouponInstructions() {
        // Opens the coupon rules page in the shared web view activity under the configured base
        // URL.
        startActivity(new Intent(getContext(), CommonWebViewActivity.class)
                .putExtra("url", UrlConfig.getBaseUrl() + "/csc/coupon"));
    }

    public void refreshData() {
        // Delegates to the base class's page loader with true.
        toGetPageData(true);
    }
}
