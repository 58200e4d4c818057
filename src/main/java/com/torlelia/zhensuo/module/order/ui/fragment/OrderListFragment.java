/*
 * Shows one tab of the user's order list as a paged RecyclerView. Once the server reports that no
 * more orders remain, it appends pages of recommended services below them. The fragment registers
 * card providers on an adapter and passes itself to each provider as the listener. It turns their
 * button, title and item clicks into statistics events, network calls or page launches. Order
 * requests are kept to one at a time by a requesting flag, and each is tagged with a list
 * generation so that responses arriving after a reset are dropped. Exposure tracking starts after
 * the first recommend page is laid out, and pending exposures are uploaded on pause together with
 * load-more and refresh counters.
 */
package com.torlelia.zhensuo.module.order.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.base.GMActivity;
import com.selledex.base.bean.CardBean;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.share.Utils;
import com.selledex.share.bean.ShareBean;
import com.selledex.share.platform.PlatformUtils;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.uikit.view.WMDialog;
import com.selledex.utils.ToastUtils2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.PageInfo;
import com.torlelia.zhensuo.common.likefeeds.bean.LikeFeedsStaticBean;
import com.torlelia.zhensuo.common.view.DialogForPayAgain;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.order.bean.CancelHospitalPayment;
import com.torlelia.zhensuo.module.order.bean.MyOrderListBean;
import com.torlelia.zhensuo.module.order.bean.OrderItem;
import com.torlelia.zhensuo.module.order.bean.OrderListItemBean;
import com.torlelia.zhensuo.module.order.bean.PayAgainInfo;
import com.torlelia.zhensuo.module.order.ui.OrderDetailActivity;
import com.torlelia.zhensuo.module.order.ui.PaymentActivity;
import com.torlelia.zhensuo.module.order.ui.SettlementDetailActivity;
import com.torlelia.zhensuo.module.order.ui.ShopCartActivity;
import com.torlelia.zhensuo.module.personal.ui.provider.PersonalMyBeautyCardListProvider;
import com.torlelia.zhensuo.module.personal.ui.provider.PersonalMyBeautyCardProvider;
import com.torlelia.zhensuo.module.personal.ui.provider.PersonalMyOrderProvider;
import com.torlelia.zhensuo.module.personal.ui.provider.PersonalMySettlementOrderProvider;
import com.torlelia.zhensuo.module.personal.ui.provider.listener.IOrderListener;
import com.torlelia.zhensuo.module.personal.ui.view.PersonalRecommendHeader;
import com.torlelia.zhensuo.module.personal.ui.view.PersonalRecommendTitle;
import com.torlelia.zhensuo.module.welfare.bean.CartRecommendWelfareListBean;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import unnamed.StatisticsEventsKt;
import unnamed.ResponseCallback;
import unnamed.CardWrapper;
import unnamed.ExposureParams;
import unnamed.CardAdapter2;
import unnamed.JsonUtils;
import unnamed.ExposureTracker;
import unnamed.JsonObjectWrapper;
import unnamed.ApiClient2;
import unnamed.Logger2;
import unnamed.CacheManager;
import unnamed.BaseFragment3;

public class OrderListFragment extends BaseFragment3 implements View.OnClickListener, AbsListView.OnScrollListener, PlatformUtils.OnPlatformShareListener, IOrderListener {

    /**
     * Paging offset sent with the order request; resetList sets it to 0 and each successful order
     * page adds 10 to it.
     */
    public int offset;//偏置
    public CardAdapter2 adapter;
    /**
     * onDestroyView sets this to true and onStart sets it to false; onOrdersLoaded returns early
     * while it is true, so an order response arriving after the view is gone changes nothing.
     */
    public boolean destroyed;

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LoadingStatusView loadingStatus;
    /**
     * Holds every card added to the adapter since the last reset; onRecommendLoaded uses its size
     * to place the recommend heading and compute pageInfo.deviation.
     */
    public List<CardBean> cardItems = new ArrayList<>();

    public PersonalMyOrderProvider myOrderProvider;
    public PersonalMySettlementOrderProvider settlementOrderProvider;
    public PersonalMyBeautyCardListProvider beautyCardListProvider;
    public PersonalMyBeautyCardProvider beautyCardProvider;

    /**
     * Once true, load-more asks for recommendations instead of orders; only resetList sets it back
     * to false.
     */
    public boolean recommendLoading = false;//是否开始加载推荐
    /**
     * Zero-based page passed to getOrderRecommend; page 0 also causes the heading cards to be
     * inserted before the recommendations.
     */
    public int recommendPage = 0;//猜你喜欢加载页码
    public boolean visible = false;//当前页面对用户是否可见
    public boolean requesting = false;//是否正在请求
    /**
     * Each resetList increments this; every order callback compares the value it captured when the
     * request was sent with this one and ignores itself when they differ.
     */
    private int listGeneration = 0;

    public PageInfo pageInfo = new PageInfo();
    public ExposureTracker exposureTracker;
    /**
     * onScrolled overwrites this with the latest vertical delta dy, so it holds the last step
     * rather than a running total; resetExposure sets it to 0.
     */
    public int scrollY = 0;//列表Y轴滑动距离
    /**
     * Becomes true when the list enters the SETTLING state and stays true until the next IDLE pass
     * has been given to the tracker, or until resetExposure runs.
     */
    public boolean scrolling = false;

    /**
     * This counter and refreshPage are both passed to ExposureTracker.upload and cleared by
     * resetExposure, so they count load-more and pull-to-refresh actions since the last upload or
     * resume.
     */
    public int loadMorePage = 0;//加载更多页面计数
    public int refreshPage = 0;//刷新页面计数

    /**
     * Must be set through setTabType before initialize, because applyTabInfo reads it only there;
     * it is also sent with the order and recommend requests.
     */
    public int tabType;//TAB类型
    public OnPullToRefreshListener pullToRefreshListener;

    /**
     * Statistics key for the tab, filled in by applyTabInfo; it stays empty for a tabType outside
     * the handled values.
     */
    public String tabKey = "";

    public void setPullToRefreshListener(
            OnPullToRefreshListener pullToRefreshListener) {
        this.pullToRefreshListener = pullToRefreshListener;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    public void initialize() {
        // applyTabInfo fills pageInfo before pageInfo is handed to CardAdapter2 below and before
        // TAB_NAME is copied from it.
        applyTabInfo(pageInfo);
        TAB_NAME = pageInfo.tabName;

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.lv_content);
        adapter = new CardAdapter2(recyclerView, pageInfo);

        myOrderProvider = new PersonalMyOrderProvider(mContext, this);
        settlementOrderProvider = new PersonalMySettlementOrderProvider(mContext, this);
        beautyCardListProvider = new PersonalMyBeautyCardListProvider(mContext, this);
        beautyCardProvider = new PersonalMyBeautyCardProvider(mContext, this);

        // Providers are registered under integer keys that the adapter uses to choose a card
        // renderer; each provider receives this fragment as its IOrderListener, so their clicks
        // come back to onClickButton, onItemClick and the other listener methods.
        adapter.addProvider(51, myOrderProvider);
        adapter.addProvider(52, settlementOrderProvider);
        adapter.addProvider(63, beautyCardListProvider);
        adapter.addProvider(64, beautyCardProvider);


        PersonalRecommendHeader personalRecommendHeader = new PersonalRecommendHeader(mContext);
        personalRecommendHeader.setBackgroundAndNotice(mContext.getResources().getDrawable(R.drawable.bg_order_list_empty), mContext.getString(R.string.order_myorder_other_no_order));
        adapter.addHeaderView(personalRecommendHeader);
        PersonalRecommendTitle personalRecommendTitle = new PersonalRecommendTitle(mContext);
        // The heading text depends on the cached is_privacy_granted flag, which defaults to false
        // when nothing is cached.
        personalRecommendTitle.setRecommendTitle(CacheManager.getCache(Constants.CACHE_NAME).get("is_privacy_granted", false) ? mContext.getString(R.string.home_guess_like) : mContext.getString(R.string.home_hot_product));
        // The key 55 matches the LikeFeedsStaticBean(55) card that onRecommendLoaded inserts ahead
        // of the first recommend page.
        adapter.addProvider(55, new CardWrapper(personalRecommendTitle));
        findViewById(R.id.commonList_iv_backToTheTop).setOnClickListener(this);

        loadingStatus = (LoadingStatusView) findViewById(R.id.commonList_loading);
        loadingStatus.setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                // Retry reloads from the current offset without resetting, so pages already shown
                // stay in place.
                loadOrders(false);
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page counter goes up before dispatch; once recommendLoading is set, each
                // further load-more fetches recommendations and never asks for orders again.
                loadMorePage++;
                if (recommendLoading) loadRecommend();
                else loadOrders(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshPage++;

                // resetList increments the generation and clears requesting, so the loadOrders
                // call right after it starts even if an older request is still in flight.
                resetList();
                loadOrders(false);

                if (pullToRefreshListener != null) {
                    pullToRefreshListener.onPullToRefresh();
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is calculated only when scrolling comes to rest; SETTLING marks the
                // gesture as a fling so that the IDLE pass knows it ended one. The flag is cleared
                // only when a tracker already exists.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (exposureTracker != null) {
                        exposureTracker.calculateExposure(scrolling, scrollY, false);
                        scrolling = false;
                    }

                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    scrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY = dy;
                int childCount = recyclerView.getChildCount();
                // The adapter position of the first attached child, the child count and the item
                // count are forwarded to the AbsListView onScroll, so one method drives the
                // back-to-top button; the view argument is null because that method does not read
                // it.
                onScroll(null, childCount > 0 ? recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0)) : 0, childCount, recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount());
            }
        });
    }

    public final void applyTabInfo(PageInfo pageInfo) {
        // The same referer code is set for every tab before the tab-specific fields.
        pageInfo.cpcReferer = "38";

        // Maps the tab index to a display name and a request key; for example, tabType 1 gives
        // tabKey "not_used". A value other than 0 to 3 or -1 leaves both unchanged.
        switch (tabType) {
            case 0: {
                pageInfo.tabName = "待付款";
                tabKey = "not_paid";
                break;
            }
            case 1: {
                pageInfo.tabName = "待使用";
                tabKey = "not_used";
                break;
            }
            case 2: {
                pageInfo.tabName = "待评价";
                tabKey = "used";
                break;
            }
            case 3: {
                pageInfo.tabName = "退款单";
                tabKey = "refund_order";
                break;
            }
            case -1: {
                pageInfo.tabName = "全部";
                tabKey = "all";
                break;
            }
        }
        pageInfo.referName = REFERRER;
    }

    @Override
    public void onViewCreatedAndVisible() {
        super.onViewCreatedAndVisible();
        visible = true;
        // The list is cleared and fetched again from offset 0 each time this callback runs, and
        // passing true makes the loading view visible.
        resetList();
        loadOrders(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        destroyed = false;
    }

    @Override
    public void onResume() {
        // PAGE_NAME is assigned before super.onResume(), and reportExposure and every click event
        // read it later.
        PAGE_NAME = "my_order";
        super.onResume();

        if (exposureTracker != null) {
            exposureTracker.resume();
            // Counters and scroll state are cleared first, so setScrollY and calculateExposure
            // below run with scrollY 0 and scrolling false.
            resetExposure();

            exposureTracker.setScrollY(scrollY);
            exposureTracker.calculateExposure(scrolling, scrollY, true);
        }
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
                recyclerView.smoothScrollToPosition(0);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending exposures are uploaded each time the fragment pauses.
        reportExposure();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The back-to-top button appears once the first visible item is at adapter position 8 or
        // later, and hides again at 7 or lower.
        if (firstVisibleItem > 7) {
            findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.GONE);
        }
    }

    public final void reportExposure() {
        if (exposureTracker == null) {
            return;
        }
        // Nothing is uploaded when no tracker exists yet or it holds no pending items, and in that
        // case the counters keep their values.
        if (exposureTracker.getPendingCount() <= 0) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("page_name", PAGE_NAME);
        params.put("tab_name", TAB_NAME);
        params.put("referrer", REFERRER);
        params.put("referrer_id", REFERRER_ID);
        // Here business_id comes from BUSINESS_ID, whereas initExposureTracker starts the tracker
        // with an empty one.
        params.put("business_id", BUSINESS_ID);
        exposureTracker.setPageParams(params);
        exposureTracker.upload(loadMorePage, refreshPage, "page_precise_exposure");

        // The counters start again from 0 after each upload, so every upload reports only the
        // actions since the previous one.
        resetExposure();
    }

    /* 重置曝光记录 */
    public final void resetExposure() {
        loadMorePage = 0;
        refreshPage = 0;
        scrolling = false;
        scrollY = 0;
    }

    /* 清理*/
    public final void resetList() {
        // Shows the loading state first; the next successful order or recommend response replaces
        // it.
        loadingStatus.loading();

        offset = 0;
        recommendPage = 0;
        recommendLoading = false;
        // Incrementing the generation makes any in-flight order callback stale, and clearing
        // requesting lets a new request start at once instead of being dropped.
        listGeneration++;
        requesting = false;

        cardItems.clear();
        adapter.clearData();

        // deviation goes back to 0 until onRecommendLoaded sets it again for the first recommend
        // page.
        pageInfo.deviation = 0;
    }

    /* 加载列表 */
    public final void loadOrders(boolean loading) {
        if (loading) {
            loadingStatus.setVisibility(View.VISIBLE);
        }

        // Only one order request runs at a time. A call made while one is in flight is dropped,
        // not queued. onComplete of the current request, or resetList, clears the flag.
        if (!requesting) {
            requesting = true;
            // Captured for each request and compared with listGeneration in the callbacks.
            // Example: request A is sent with generation 3, then a pull-to-refresh moves
            // listGeneration to 4 and sends request B. A's onSuccess and onError return early, and
            // A's onComplete leaves requesting alone, so B still owns the flag.
            final int generation = listGeneration;
            ApiClient2.getApi().getMyOrders(offset, tabType).enqueue(new ResponseCallback<MyOrderListBean>(0) {
                @Override
                public void onSuccess(int statusCode, MyOrderListBean data, GMResponse response) {
                    if (generation != listGeneration) return;

                    // When the orders are exhausted, the recommend request is sent before these
                    // last orders are appended; onOrdersLoaded then leaves the loading and refresh
                    // indicators open, and the recommend callbacks finish them.
                    if (data.no_more_data) {
                        loadRecommend();
                    }
                    onOrdersLoaded(data.orders, data.no_more_data);
                }

                @Override
                public void onComplete(int statusCode, Call call) {
                    super.onComplete(statusCode, call);
                    // Only the request of the current generation may clear the flag, so a stale
                    // completion cannot let a second request start while the current one is still
                    // running.
                    if (generation == listGeneration) requesting = false;
                }

                @Override
                public void onError(int statusCode, int errorCode, String detail) {
                    if (generation != listGeneration) return;
                    // A null list tells onOrdersLoaded to show the failed state and stop both
                    // spinners.
                    onOrdersLoaded(null, false);
                }
            });
        }
    }

    public final void onOrdersLoaded(List<OrderListItemBean> data, boolean no_more_data) {
        if (destroyed) return;
        if (data == null) {
            // 错误显示
            loadingStatus.loadFailed();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }

        // Each order that has an order object is stamped with the current
        // System.currentTimeMillis() value in getDataTime before it is shown.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).order != null) {
                data.get(i).order.getDataTime = (int) System.currentTimeMillis();
            }
        }
        cardItems.addAll(data);
        adapter.addData(data);
        // offset grows by a fixed 10 per page; after two pages, the next request asks from offset
        // 20.
        offset += 10;

        // With no_more_data set, the indicators stay open here; the success or error callback of
        // loadRecommend closes them.
        if (!no_more_data) {
            loadingStatus.loadSuccess();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    public final void onRecommendLoaded(List<WelfareItem> recommendServices) {
        // A missing or empty recommend page only stops the refresh and load-more spinners;
        // recommendPage does not advance, so the next load-more asks for the same page again.
        if (recommendServices == null || recommendServices.size() == 0) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        List<CardBean> cardBeans = new ArrayList<>();
        // On the first page, a LikeFeedsStaticBean(4) card is added only when no orders were
        // loaded, and then the heading card 55 is added; deviation counts every card placed before
        // the first recommendation. Example: 3 orders give [55] and a deviation of 4; no orders
        // give [4, 55] and a deviation of 2.
        if (recommendPage == 0) {
            if (cardItems.size() == 0) {
                cardBeans.add(new LikeFeedsStaticBean(4));
            }
            cardBeans.add(new LikeFeedsStaticBean(55));
            pageInfo.deviation = cardItems.size() + cardBeans.size();
        }
        cardBeans.addAll(recommendServices);
        cardItems.addAll(cardBeans);
        adapter.addData(cardBeans);
        loadingStatus.loadSuccess();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        recommendPage++;

        // Runs for each recommend page; initExposureTracker builds the tracker only on the first
        // call and afterwards just recalculates exposure after layout.
        initExposureTracker(recyclerView);
    }

    /* 打开订单 */
    public final void openOrderItem(OrderListItemBean data) {
        // Types 0 and 1 open the order detail page with the order id and group-buy status; types 3
        // and 4 open gm_url as a view intent; any other type does nothing.
        if (data == null) return;
        switch (data.type) {
            case 0:
            case 1: {
                if (data.order == null) return;
                startActivity(new Intent(getActivity(), OrderDetailActivity.class).putExtra("info", data.order.order_id).putExtra("groupbuy_status", data.order.groupbuy_status));
                break;
            }
            case 3:
            case 4:
            {
                String url = data.gm_url;
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // The suffix starts with '&', so gm_url is expected to carry a query string
                // already.
                url += "&from=my_order";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                break;
            }
        }
    }

    public void paySettlement(String url, String settlement_id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("settlement_id", settlement_id);
        // The click event is logged before the launch; if the url cannot be opened, the exception
        // is printed and nothing else happens.
        StatisticsSDK.onEvent("my_order_click_settlement_pay", params);

        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickButton(String url, String button_type, String order_id, ShareBean shareBean, int position, String cardName) {

        // uri is built once for every case and is null when url is empty; as in openOrderItem, the
        // from parameter is appended with '&'.
        Uri uri = TextUtils.isEmpty(url) ? null : Uri.parse(url + "&from=my_order");

        // The base statistics params plus the tab key and card id are shared by the
        // trackButtonClick calls below; the other events build their own maps.
        Map<String, Object> params = getBaseStatisticsParams();
        params.put("tab_name", tabKey);
        params.put("card_id", order_id);

        switch (button_type) {
            case "hospital_pay": {
                StatisticsEventsKt.trackButtonClick(PAGE_NAME, "申请尾款分期", params);
                // Creates a hospital payment for the order and opens PaymentActivity with the
                // hospital_pay_id that comes back; errors are ignored.
                ApiClient2.getApi().hospitalPayCreate(order_id).enqueue(new ResponseCallback<JsonObjectWrapper>(0) {
                    @Override
                    public void onSuccess(int statusCode, JsonObjectWrapper data, GMResponse response) {
                        String hospitalPayId = data.getString("hospital_pay_id");
                        startActivity(new Intent(mContext, PaymentActivity.class).putExtra("hospital_pay_id", hospitalPayId));
                    }

                    @Override
                    public void onError(int statusCode, int errorCode, String detail) {

                    }
                });
                break;
            }
            case "groupbuy_invite": {
                Map<String, Object> inviteParams = new HashMap<>();
                inviteParams.put("spell_order_id", order_id);
                StatisticsSDK.onEvent("my_order_click_order_invitespell", inviteParams);
                // Shares shareBean to the Wechat platform with this fragment as listener, so
                // onShareComplete, onCancel or onError follows; the cast requires mContext to be a
                // GMActivity.
                PlatformUtils.getInstance().sharePlatform((GMActivity) mContext, "Wechat", false, shareBean, this);
                break;
            }
            case "view_repay": {
                StatisticsSDK.onEvent("renmai_intallment_click_repay_detail");
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case "installment": {
                HashMap<String, Object> paramsCopy = new HashMap<>();
                paramsCopy.put("url", url);
                StatisticsSDK.onEvent("renmai_intallment_click_final_installment", paramsCopy);
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case "cancel_hospital_pay": {
                StatisticsEventsKt.trackButtonClick(PAGE_NAME, "取消尾款分期", params);
                ApiClient2.getApi().hospitalPayCancel(order_id).enqueue(new ResponseCallback<CancelHospitalPayment>(0) {
                    @Override
                    public void onSuccess(int statusCode, CancelHospitalPayment data, GMResponse response) {
                        // The server message is shown only when is_success is true.
                        if (data.is_success) {
                            ToastUtils2.showCustomMessage(response.message);
                        }
                        // The list is reset and reloaded once the cancel has completed.
                        resetList();
                        loadOrders(true);
                        //重新加载订单
                    }

                    @Override
                    public void onError(int statusCode, int errorCode, String detail) {

                    }
                });

                break;
            }
            case "view_installment": {
                StatisticsSDK.onEvent("renmai_intallment_click_intallment_detail");
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case "view_verifyInfo": {
                // Reads verify_info from the url's query and shows it in a dialog with one button,
                // which dismisses it.
                String verifyInfo = uri.getQueryParameter("verify_info");
                //create dialog
                WMDialog dialog = new WMDialog(mContext);
                dialog.setSubtitle(verifyInfo);
                dialog.setItemStrings(new int[] {R.string.order_detail_refund_sure});
                dialog.setOnItemClickListener(new WMDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        switch (position) {
                            case 0:
                                dialog.dismiss();
                                break;
                        }
                    }
                }).show();
                break;
            }
            case "view_reservation":
            case "reservation": {
                StatisticsSDK.onEvent("my_order_click_order_book");
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case "payment_order": {
                // installment defaults to false when the query lacks it. A non-installment payment
                // first shows a confirm dialog, where button 0 pays and button 1 dismisses; an
                // installment payment opens the url directly.
                boolean isInstallment = uri.getBooleanQueryParameter("installment", false);//是否是分期支付
                final String settlementId = uri.getQueryParameter("settlement_id");
                if (!isInstallment) {
                    StatisticsSDK.onEvent("my_order_click_order_other_pay");
                    WMDialog dialog = new WMDialog(mContext);
                    dialog.setTitle(getString(R.string.hint))
                            .setSubtitle(getString(R.string.order_payment_select_warm))
                            .setItemStrings(new int[] {R.string.confirm, R.string.cancel})
                            .setOnItemClickListener(new WMDialog.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    switch (position) {
                                        case 0:
                                            paySettlement(url, settlementId);
                                            break;
                                        case 1:
                                            dialog.dismiss();
                                            break;
                                    }

                                }
                            });
                    dialog.show();
                } else {
                    paySettlement(url, settlementId);
                }
                break;
            }
            // The beauty card cases each log a click with a fixed label, or with the card name for
            // the free-service case, and then open uri.
            case "beauty_card_free_service":
                StatisticsEventsKt.trackButtonClick(PAGE_NAME, cardName, params);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            case "beauty_card_payment_order":
                StatisticsEventsKt.trackButtonClick(PAGE_NAME, "立即支付", params);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            case "beauty_card_payment_order_wait_refunded":
                StatisticsEventsKt.trackButtonClick(PAGE_NAME, "退款进度", params);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            case "beauty_card_payment_order_refunded":
                StatisticsEventsKt.trackButtonClick(PAGE_NAME, "已退款", params);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            case "beauty_card_payment_order_wait_used":
                StatisticsEventsKt.trackButtonClick(PAGE_NAME, "预约服务", params);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            case "evaluation": {
                StatisticsEventsKt.trackButtonClick(PAGE_NAME, "查看评价", params);
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case "create_diary": {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case "buy_again": {
                Map<String, Object> params1 = new HashMap<>();
                // order_id is sent as the settlement id here and to requestBuyAgain, whose first
                // call does not add to the cart.
                params1.put("settlement_id", order_id);
                StatisticsSDK.onEvent("my_order_click_buy_again", params1);
                requestBuyAgain(order_id, false);
                break;
            }
            // Any other button type logs the card name and tries to open uri.
            default: {
                try {
                    StatisticsEventsKt.trackButtonClick(PAGE_NAME, cardName, params);
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

    @Override
    public void onClickSettlement(OrderListItemBean settlementInfo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("settlement_id", settlementInfo.settlement_id);
        // A settlement_status of 2 is reported as closed and every other value as not_paid;
        // is_card is 1 only for a times-card order.
        String order_status = settlementInfo.settlement_status == 2 ? "closed" : "not_paid";
        params.put("order_status", order_status);
        if (settlementInfo.order != null && settlementInfo.order.is_times_card) {
            params.put("is_card", "1");
        } else {
            params.put("is_card", "0");
        }
        StatisticsSDK.onEvent("my_order_click_settlement_item", params);
        // gift_exchange is only logged; the detail page receives just the settlement id, as a
        // string.
        boolean mIsGiftExchange = settlementInfo.gift_exchange;
        Logger2.debug(TAG, "isGiftExchange = " + mIsGiftExchange);

        Intent intent = new Intent(getActivity(), SettlementDetailActivity.class);
        intent.putExtra("settlement_id", String.valueOf(settlementInfo.settlement_id));
        startActivity(intent);
    }

    @Override
    public void onCancel() {
        // Each share callback shows its own toast and then calls Utils.finishEmptyActivity.
        ToastUtils2.showResMessage(R.string.dialog_share_cancel);
        Utils.finishEmptyActivity();
    }

    @Override
    public void onError() {
        ToastUtils2.showResMessage(R.string.dialog_share_failure);
        Utils.finishEmptyActivity();
    }

    @Override
    public void onShareComplete(String platform) {
        ToastUtils2.showResMessage(R.string.dialog_share_success);
        Utils.finishEmptyActivity();
    }

    /* 请求推荐 */
    public final void loadRecommend() {
        // Set before the request, so every later load-more goes to recommendations even if this
        // request fails.
        recommendLoading = true;
        ApiClient2.getApi().getOrderRecommend(recommendPage, "38", "order", tabType).enqueue(new ResponseCallback<CartRecommendWelfareListBean>(0) {
            @Override
            public void onSuccess(int statusCode, CartRecommendWelfareListBean data, GMResponse response) {
                loadingStatus.loadSuccess();
                onRecommendLoaded(data.recommend_services);
            }

            @Override
            public void onError(int statusCode, int errorCode, String detail) {
                // On failure the loading view is still marked successful and both spinners stop;
                // recommendPage is unchanged, so the next load-more retries the same page.
                loadingStatus.loadSuccess();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                dismissLD();
            }
        });
    }

    //购买相同服务
    public final void requestBuyAgain(final String settlementId, boolean isAddCart) {
        // The first call passes isAddCart false, and the dialog's add-to-cart button repeats the
        // request with true; responses go to handleBuyAgainInfo and errors are ignored.
        ApiClient2.getApi().postBuyAgainInfo(settlementId, isAddCart).enqueue(new ResponseCallback<PayAgainInfo>(0) {
            @Override
            public void onError(int statusCode, int errorCode, String detail) {

            }

            @Override
            public void onSuccess(int statusCode, PayAgainInfo data, GMResponse resp) {
                handleBuyAgainInfo(data, settlementId);
            }
        });
    }

    public final void handleBuyAgainInfo(PayAgainInfo data, final String settlementId) {
        if (data == null) {
            return;
        }
        // buy_result 1 shows the message and opens the cart with the sku ids serialized to JSON; 2
        // opens the add-to-cart dialog; 3 only shows the message; any other value is ignored.
        if (data.buy_result == 1) {//提示用户，并跳转到购物车列表
            ToastUtils2.showCustomMessage(data.message);
            startActivity(new Intent(mContext, ShopCartActivity.class).putExtra("pay_again_skus", JsonUtils.toJson(data.buy_sku_ids)));
        } else if (data.buy_result == 2) {//弹框提示添加到购物车
            java.util.Map<String, Object> params = new HashMap<>();
            params.put("settlement_id", settlementId);
            StatisticsSDK.onEvent("buy_again_popup", params);

            DialogForPayAgain dialogForPayAgain = new DialogForPayAgain(mContext, data.sku_infos);
            dialogForPayAgain.show();
            dialogForPayAgain.setOnClickAddCartListener(new DialogForPayAgain.OnActionClickListener() {
                @Override
                public void onClickAddCart() {
                    java.util.Map<String, Object> params = new HashMap<>();
                    params.put("settlement_id", settlementId);
                    StatisticsSDK.onEvent("buy_again_popup_click_add_to_shopcart", params);

                    // The add-to-cart request goes back through handleBuyAgainInfo, so its
                    // buy_result decides what happens next.
                    requestBuyAgain(settlementId, true);
                }

                @Override
                public void onClickThinkAgain() {
                    java.util.Map<String, Object> params = new HashMap<>();
                    params.put("settlement_id", settlementId);
                    StatisticsSDK.onEvent("buy_again_popup_click_think_again", params);
                }
            });
        } else if (data.buy_result == 3) {//提示用户相关错误文案信息
            ToastUtils2.showCustomMessage(data.message);
        }
    }

    /**
     * Lets the host learn of a pull-to-refresh; it is called after the list reset and the reload
     * have been started.
     */
    public interface OnPullToRefreshListener {
        void onPullToRefresh();
    }

    @Override
    public void onTitleItemClick(OrderListItemBean data, int position, String cardId, String cardName) {
        Map<String, Object> params = getBaseStatisticsParams();
        params.put("tab_name", tabKey);
        params.put("card_id", cardId);
        // header.gm_url is read directly, so the clicked item must carry a header; the launch
        // below also requires mContext to be a BaseActivity.
        params.put("url", data.header.gm_url);

        StatisticsEventsKt.trackButtonClick(PAGE_NAME, cardName, params);
        ((BaseActivity) mContext).startActivityWithUri(Uri.parse(data.header.gm_url));
    }

    @Override
    public void onItemClick(OrderListItemBean data, int cardPosition) {
        // The click is reported before the item is opened.
        reportItemClick(data, cardPosition);
        openOrderItem(data);
    }

    public final void reportItemClick(OrderListItemBean data, int position) {
        Map<String, Object> staticsMap = getBaseStatisticsParams();
        staticsMap.put("tab_name", tabKey);
        // The item's exposure params are merged into the map; is_card is 1 only for a times-card
        // order.
        staticsMap.putAll(ExposureParams.toMap(data.exposure));
        OrderItem order = data.order;
        if (order != null && order.is_times_card) {
            staticsMap.put("is_card", "1");
        } else {
            staticsMap.put("is_card", "0");
        }
        StatisticsEventsKt.reportClickCardPosition(PAGE_NAME, position, staticsMap);
    }

    /**
     * Registers a one-shot global layout listener that removes itself after its first call, so the
     * tracker is built or recalculated once the new recommend cards have been laid out. Because
     * the tracker is created only here, it is still null until the first recommend page arrives,
     * and reportExposure, onResume and the scroll listener skip their tracker work until then.
     */
    public final void initExposureTracker(final RecyclerView recyclerView) {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (exposureTracker == null) {
                    Map<String, Object> pageParams = new HashMap<>();
                    pageParams.put("page_name", PAGE_NAME);
                    pageParams.put("tab_name", TAB_NAME);
                    pageParams.put("referrer", REFERRER);
                    pageParams.put("referrer_id", REFERRER_ID);
                    // business_id starts empty here; reportExposure replaces the page params with
                    // ones using BUSINESS_ID before each upload.
                    pageParams.put("business_id", "");
                    // The tracker is given the RecyclerView's layout manager and adapter together
                    // with the screen height in pixels, then calculates exposure right away.
                    exposureTracker = new ExposureTracker()
                            .setLayoutManager(recyclerView.getLayoutManager())
                            .setAdapter(recyclerView.getAdapter())
                            .setPageParams(pageParams)
                            .setScreenHeight(recyclerView.getResources().getDisplayMetrics().heightPixels);

                    exposureTracker.setCpcReferer("38");
                    exposureTracker.setSource("recommend");
                    exposureTracker.calculateExposure(scrolling, scrollY, true);
                } else {
                    exposureTracker.calculateExposure(scrolling, scrollY, true);
                }
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

}
