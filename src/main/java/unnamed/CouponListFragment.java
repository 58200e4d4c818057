/*
 * Shows one type of the user's coupons in a paged list with pull-to-refresh and a load-more
 * footer. initialize builds the adapter and listeners and fetches the first page. Pull-to-refresh
 * and refreshData reset paging before fetching, while the loading view's retry and load-more only
 * fetch. toGetPageData sends the current offset and couponType, and its callback fills the adapter
 * through appendCoupons, which advances offset. requesting and requestSeq are shared by all
 * fetches so that only the newest response updates the views.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.PageInfo;
import com.torlelia.zhensuo.common.view.CouponLoadMoreView;
import com.torlelia.zhensuo.module.personal.bean.Coupon;
import com.torlelia.zhensuo.module.personal.bean.CouponData;
import com.torlelia.zhensuo.module.personal.ui.view.PersonalMyCouponView;

import java.util.List;

import retrofit2.Call;

public class CouponListFragment extends BaseFragment3 {

    public LoadingStatusView loadingView;
    public BaseQuickAdapter<Coupon, BaseViewHolder> adapter;
    public SmartRefreshLayout refreshLayout;

    /**
     * The start position sent with each request. appendCoupons adds 10 per page and resetPaging
     * sets it back to 0.
     */
    public int offset;
    public boolean requesting = false;

    public String cpcReferer;
    public final PageInfo pageInfo = new PageInfo();

    public int couponType;
    /**
     * Incremented once per request. Each callback compares its captured copy with this value and
     * ignores itself if a newer request has started.
     */
    private int requestSeq;

    @Override
    public void initialize() {
        PAGE_NAME = "my_coupon";
        this.loadingView = (LoadingStatusView) findViewById(R.id.commonList_loading);
        this.refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        // The refresh layout's own load-more is turned off, so paging is driven only by the
        // adapter's load-more listener.
        this.refreshLayout.setEnableAutoLoadMore(false);
        this.refreshLayout.setEnableLoadMore(false);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.lv_content);

        this.adapter = new BaseQuickAdapter<Coupon, BaseViewHolder>(
                R.layout.list_item_my_coupon) {

            @Override
            public void convert(BaseViewHolder helper, Coupon item) {
                PersonalMyCouponView view = helper.getView(R.id.coupon_item_view_my_coupon);
                view.setType(couponType, item);
                view.setCpc_referer(cpcReferer);
            }
        };

        this.adapter.setLoadMoreView(new CouponLoadMoreView());

        recyclerView.setAdapter(this.adapter);

        this.refreshLayout.setOnRefreshListener(this::onRefresh);

        this.adapter.setOnLoadMoreListener(this::loadMore, recyclerView);

        // Retry fetches with showLoading set but without resetPaging, so offset and the items
        // already shown stay as they are.
        this.loadingView.setCallback(this::reloadFirstPage);

        // Passing true shows the loading state and bypasses the in-flight check. couponType is
        // read here, so it must be set before initialize or the default 0 is used.
        this.toGetPageData(true);

    }

    @Override
    public boolean needStatisticsPVEvent() {
        return false;
    }

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_order_list;
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        this.resetPaging();
        this.toGetPageData(true);
    }

    public final void appendCoupons(List<Coupon> couponList, boolean noMoreData) {
        this.adapter.addData(couponList);
        this.adapter.loadMoreComplete();
        // Grows by 10 per appended page whatever couponList.size() is: a page of 7 items still
        // moves offset from 20 to 30.
        this.offset += 10;

        // An empty page also ends load-more, even when noMoreData is false.
        if (noMoreData || couponList.size() == 0) {
            this.adapter.loadMoreEnd();
        }
    }

    /**
     * Clears the items and paging state so the next fetch starts at offset 0. Callers follow it
     * with toGetPageData(true).
     */
    public final void resetPaging() {
        this.loadingView.loading();
        this.offset = 0;
        // Clears the adapter's backing list in place and then notifies, because clearing alone
        // does not redraw.
        this.adapter.getData().clear();
        this.adapter.notifyDataSetChanged();
        this.pageInfo.deviation = 0;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;


        // Codes 0, 1 and 2 each set TAB_NAME to one of three literals. Any other code leaves
        // TAB_NAME as it was.
        switch (couponType) {
            case 0: {
                TAB_NAME = "未使用";
                break;
            }
            case 1: {
                TAB_NAME = "已使用";
                break;
            }
            case 2: {
                TAB_NAME = "已过期";
                break;
            }
        }
    }

    public void setCpcReferer(String cpcReferer) {
        this.cpcReferer = cpcReferer;
    }

    /**
     * Public entry for a full reload; it does the same as pull-to-refresh.
     */
    public void refreshData() {
        this.resetPaging();
        this.toGetPageData(true);
    }


    private void loadMore() {
        this.toGetPageData(false);
    }

    private void reloadFirstPage() {
        this.toGetPageData(true);
    }

    @Override
    public void toGetPageData(final boolean showLoading) {
        if (showLoading) {
            this.loadingView.loading();
        }

        // While a request is in flight, further calls are dropped unless showLoading is set; such a
        // call starts a new request and the older one's result is ignored. requesting clears only
        // in the latest request's onComplete.
        if (!this.requesting || showLoading) {
            this.requesting = true;
            // Example: a load-more has seq 3 when pull-to-refresh starts seq 4. The load-more's
            // late result and completion are then ignored, and only seq 4's onComplete clears
            // requesting.
            final int seq = ++this.requestSeq;
            ApiClient.getApi().getMyCoupons(String.valueOf(this.offset), this.couponType)
                    .enqueue(new ResponseCallback<CouponData>(0) {

                        @Override
                        public void onSuccess(int code, CouponData couponData, GMResponse gmResponse) {
                            if (seq != requestSeq) {
                                return;
                            }
                            // A null or empty first page finishes the refresh and shows the empty
                            // state.
                            if (showLoading) {
                                if (couponData == null) {
                                    refreshLayout.finishRefresh();
                                    loadingView.loadEmptyData();
                                    return;
                                }
                                if (couponData.coupon_list == null || couponData.coupon_list.size() == 0) {
                                    refreshLayout.finishRefresh();
                                    loadingView.loadEmptyData();
                                    return;
                                }
                            } else if (couponData == null) {
                                adapter.loadMoreFail();
                                return;
                            }
                            // Reached with non-empty data on a first-page load, or with any
                            // non-null data on load-more.
                            if (showLoading) {
                                refreshLayout.finishRefresh();
                                loadingView.loadSuccess();
                            }
                            appendCoupons(couponData.coupon_list, couponData.no_more_data);
                        }

                        @Override
                        public void onError(int code, int errorCode, String errorText) {
                            if (seq != requestSeq) {
                                return;
                            }
                            // An error on a first-page load shows the empty state; a load-more
                            // error fails load-more.
                            if (showLoading) {
                                refreshLayout.finishRefresh();
                                loadingView.loadEmptyData();
                            } else {
                                adapter.loadMoreFail();
                            }
                        }

                        @Override
                        public void onComplete(int code, Call call) {
                            // super.onComplete runs for every request, stale or not.
                            super.onComplete(code, call);
                            if (seq == requestSeq) {
                                requesting = false;
                            }
                        }
                    });
        }
    }
}
