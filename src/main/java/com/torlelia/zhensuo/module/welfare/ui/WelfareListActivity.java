/*
 * Shows a paged, filterable list of welfare services and opens a detail screen when one is tapped.
 * Query fields are filled from either a deep-link URI or intent extras, and initialize then builds
 * the title bar, refresh layout, list, filter and empty-tag view and requests the first page.
 * Filter selections, empty-view tag removal, pull-to-refresh, load-more and retry all update the
 * shared query fields and the offset cursor, then call requestWelfareList. requestWelfareList
 * picks one of two endpoints by REFERRER and passes the result or a failure to showServiceList,
 * which fills the adapter and moves the cursor. Item taps send statistics events and then open
 * either the item's URL with referral parameters added or a native detail activity.
 */
package com.torlelia.zhensuo.module.welfare.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.statistics.presise.PreciseStatisticsHelper;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.CommonFilter;
import com.torlelia.zhensuo.common.view.FilterWelfareEmptyView;
import com.torlelia.zhensuo.module.filter.bean.FilterDataWelfareTag;
import com.torlelia.zhensuo.module.filter.bean.FilterWelfareEmptyBean;
import com.torlelia.zhensuo.module.welfare.bean.WelfareResponseData;
import com.torlelia.zhensuo.module.welfare.ui.adapter.WelfareAdapter;
import com.torlelia.zhensuo.utils.AppConfigFetchUtils;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.ClickGuard;
import unnamed.DensityUtils;
import unnamed.ExposureParams;
import unnamed.JsonHelper;
import unnamed.ResponseCallback;
import unnamed.StatisticsEventsKt;

/**
 * Registered under a router path so other screens can open it by path rather than by class.
 */
@Route(path = "/selledex/service_list")
public class WelfareListActivity extends BaseActivity implements View.OnClickListener,
        GMRecyclerAdapter.OnItemClickListener,
        FilterWelfareEmptyView.OnClickEmptyTagListener {
    private CommonFilter filter;
    private String serviceChannel;
    private PreciseStatisticsHelper statisticsHelper;
    /**
     * Advanced filter choice sent with every request. It can become null when a deep link lacks
     * default_choice, since a missing query parameter comes back as null.
     */
    private String defaultChoice = "";
    private FilterWelfareEmptyView emptyView;

    /**
     * Reports a back click labelled "返回" with the current page and business id before the activity
     * closes, so every route that finishes the activity is counted.
     */
    @Override
    public void finish() {
        StatisticsUtils.trackBackClick(PAGE_NAME, getBusinessId(),
                REFERRER, REFERRER_ID, "返回");
        super.finish();
    }

    private String title;
    private TextView titleView;
    private LinearLayout searchLayout;
    private TextView searchView;
    private String couponId;

    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    private LoadingStatusView loadingStatusView;

    private String categoryId;
    private String categoryName;
    private TextView categoryNameView;

    private String cpcReferer;
    private String areaName;
    private TextView couponDescView;
    /**
     * Region picked in the filter; only the welfare_home endpoint receives it.
     */
    private String selectedRegion = "";
    private String isNewTag;
    private String areaId = "";
    private String orderId = "";
    private String tagId = "";
    private String serviceType;
    /**
     * Fallback tag list, used in requests and the trace payload only while tagId is empty.
     */
    private String tagIds = "";
    private String fromPerson;

    private SmartRefreshLayout refreshLayout;

    private String tagGroupId = "";
    private String subTagId = "";

    @Override
    public int loadLayoutId() {
        return R.layout.activity_welfare_list;
    }


    @Override
    public void initialize() {
        // The business id defaults to the category. from_person takes priority over coupon_id, so
        // with both present the page is me_more_welfare_list and the business id stays categoryId;
        // only the coupon branch switches the id to couponId.
        BUSINESS_ID = categoryId;

        if (!TextUtils.isEmpty(fromPerson)) {
            PAGE_NAME = "me_more_welfare_list";

        } else if (!TextUtils.isEmpty(couponId)) {
            PAGE_NAME = "coupon_welfare_list";
            BUSINESS_ID = couponId;
        }

        layoutManager = new LinearLayoutManager(this);


        //初始化titlebar相关
        findViewById(R.id.titlebarTopicHome_iv_leftBtn).setVisibility(View.VISIBLE);
        findViewById(R.id.titlebarTopicHome_iv_leftBtn).setOnClickListener(this);
        searchLayout = findViewById(R.id.titlebarTopicHome_ll_search);
        searchLayout.setOnClickListener(this);
        searchView = findViewById(R.id.titlebarTopicHome_tv_search);
        searchView.setText(AppConfigFetchUtils.getSearchHint(mContext));
        titleView = findViewById(R.id.titlebarTopicHome_tv_title);
        titleView.setText(title);
        //自营列表只显示标题,不显示搜索框
        if (!TextUtils.isEmpty(serviceType) && serviceType.equals("self_serving")) {
            titleView.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
        } else {

            titleView.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
        }


        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);

        // Load-more keeps the current offset so the next page is fetched. Refresh clears the
        // offset and the adapter first so page one replaces the list. Neither shows the loading
        // dialog.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestWelfareList(false, false);
                statisticsHelper.onLoadMore(recyclerView);

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                offset = "";
                if (adapter != null) {
                    adapter.refresh();
                }
                requestWelfareList(false, false);
            }
        });

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //后处理滑动事件
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The back-to-top button appears once the first visible row is at position 8 or
                // later and hides again above that.
                if (layoutManager.findFirstVisibleItemPosition() > 7) {
                    findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.GONE);
                }

            }

            //后处理状态改变
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });


        findViewById(R.id.commonList_iv_backToTheTop).setOnClickListener(this);


        loadingStatusView = (LoadingStatusView) findViewById(R.id.commonList_loading);
        // Retry reuses the current offset, so after a failed load-more it asks for the same page
        // again.
        loadingStatusView.setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                requestWelfareList(false, false);
            }
        });

        categoryNameView = (TextView) findViewById(R.id.welfareList_category_name);
        // A category name passed in is flashed briefly over the list and then hidden.
        if (!TextUtils.isEmpty(categoryName)) {
            categoryNameView.setText(categoryName);
            fadeOutCategoryName();
        }

        couponDescView = findViewById(R.id.welfareList_coupon_desc);
        emptyView = findViewById(R.id.welfareList_empty);

        // The trace payload and trace list are set only when the page kept the name set in
        // onCreate, not when from_person or coupon_id renamed it. The tag sent is tagId, or tagIds
        // when tagId is empty.
        if (PAGE_NAME == "welfare_list") {
            String mTagId = TextUtils.isEmpty(tagId) ? tagIds : tagId;
            String payload = JsonHelper.INSTANCE.buildPayload(categoryId, mTagId);
            setTriggerPayload(payload);
            setTraceLineRecyclerView(recyclerView);
        }
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The top margin of 46 + 88 dp leaves room for the title bar and filter. initFilter runs
        // afterwards and can replace it with 46 + 79 dp for coupon lists, so this order must hold.
        lp.setMargins(0, (int) DensityUtils.dp2px(46 + 88), 0, 0);
        findViewById(R.id.commonList_rl_root).setLayoutParams(lp);
        initFilter();
        // The first load shows the loading dialog; later loads from refresh and paging do not.
        requestWelfareList(true, false);
        statisticsHelper = new PreciseStatisticsHelper(this);
        statisticsHelper.bindRecyclerView(recyclerView);

    }


    @Override
    public void intentWithActionView(Uri intentUri_) {
        super.intentWithActionView(intentUri_);
        // Deep links never supply coupon_id or from_person, so those stay null on this path.
        // Fields that start as "" become null when their parameter is absent.
        serviceChannel = intentUri_.getQueryParameter("service_channel");
        title = intentUri_.getQueryParameter("title");
        tagId = intentUri_.getQueryParameter("tag_id");
        areaId = intentUri_.getQueryParameter("area_id");
        orderId = intentUri_.getQueryParameter("order_id");
        serviceType = intentUri_.getQueryParameter("type");
        defaultChoice = intentUri_.getQueryParameter("default_choice");
        categoryName = intentUri_.getQueryParameter("category_name");
        tagIds = intentUri_.getQueryParameter("tag_ids");
        cpcReferer = intentUri_.getQueryParameter("cpc_referer");
        areaName = intentUri_.getQueryParameter("area_name");
        isNewTag = intentUri_.getQueryParameter("is_new_tag");
        categoryId = intentUri_.getQueryParameter("category_id");

    }

    @Override
    public void intentWithNormal(Intent intent) {
        // Normal intents never set areaId, orderId or tagIds, so these keep their "" defaults.
        // category_name is read only when the extra exists, so an earlier value is kept otherwise.
        super.intentWithNormal(intent);
        serviceChannel = intent.getStringExtra("service_channel");
        title = intent.getStringExtra("title");
        tagId = intent.getStringExtra("tag_id");
        serviceType = intent.getStringExtra("type");
        defaultChoice = intent.getStringExtra("default_choice");

        couponId = intent.getStringExtra("coupon_id");
        fromPerson = intent.getStringExtra("from_person");

        cpcReferer = intent.getStringExtra("cpc_referer");
        if (intent.hasExtra("category_name")) categoryName = intent.getStringExtra("category_name");
        areaName = intent.getStringExtra("area_name");
        isNewTag = intent.getStringExtra("is_new_tag");
        categoryId = intent.getStringExtra("category_id");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarTopicHome_iv_leftBtn:
                // Rapid repeat taps are ignored before the base class's back handling runs.
                if (!ClickGuard.isFastClick()) backInterceptRules();
                break;

            case R.id.commonList_iv_backToTheTop:
                backToTopClicked = true;
                recyclerView.smoothScrollToPosition(0);
                break;

            case R.id.titlebarTopicHome_ll_search: {
                // Records the navbar search tap with this page's name, then opens search home on
                // tab 1 and tells it which page the search came from.
                HashMap<String, Object> params = new HashMap<>();
                params.put("page_name", PAGE_NAME);
                StatisticsSDK.onEvent("on_click_navbar_search", params);
                Bundle bundle = new Bundle();
                bundle.putInt("search_tab", 1);

                bundle.putString("search_from", PAGE_NAME);

                startActivityWithPath("/selledex/search_home", bundle);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PAGE_NAME = "welfare_list";

        BUSINESS_ID = categoryId;
        super.onCreate(savedInstanceState);
    }

    private String offset = "";

    WelfareAdapter adapter;

    @Override
    public void onItemClicked(int position, View view) {
        // Rejects taps that arrive with no data, NO_POSITION (-1) or a stale position past the end
        // of the list.
        if (adapter == null || adapter.mBeans == null || adapter.mBeans.size() == 0 || position == -1 || position >= adapter.mBeans.size()) {
            return;
        }

        String serviceId = adapter.mBeans.get(position).service_id;
        boolean isGroup = adapter.mBeans.get(position).is_groupbuy;
        //是否是cpc
        int isCpc = adapter.mBeans.get(position).parseExposure().getIs_cpc();

        // Each report sits in its own try block, so a failing report neither stops the next one
        // nor blocks navigation.
        try {
            HashMap<String, Object> params = new HashMap<>();
            if (!TextUtils.isEmpty(adapter.mBeans.get(position).exposure)){
                params.putAll(ExposureParams.toMap(adapter.mBeans.get(position).exposure));
            }
            params.put("service_id", serviceId);
            params.put("from", PAGE_NAME);
            params.put("order_by", filter.getSelectedOrderName());
            params.put("is_groupbuy", isGroup ? 1 : 0);
            // The card-position event always sends cpc_referer 16 as a number, while the
            // item-click event below sends "6" as a string, whatever the real referrer is.
            params.put("cpc_referer", 16);
            params.put("is_cpc", isCpc);
            params.put("transaction_type", adapter.mBeans.get(position).business_type);
            params.put("position_xd", adapter.mBeans.get(position).ordering);
            StatisticsEventsKt.reportClickCardPosition(PAGE_NAME, position , params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("area", areaId);
            params.put("field", tagId);
            params.put("order", orderId);
            params.put("position", position);
            params.put("cpc_referer", "6");
            params.put("is_cpc", isCpc);
            StatisticsSDK.onEvent("welfare_list_click_item", params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Items carrying ad_str also send an ad-position click event.
        if (!TextUtils.isEmpty(adapter.mBeans.get(position).ad_str)) {
            try {

                HashMap<String, Object> params = new HashMap<>();
                params.put("service_id", serviceId);
                params.put("from", PAGE_NAME);
                params.put("position", position);
                params.put("tag_id", tagId);
                StatisticsSDK.onEvent("click_adposition_welfare_item", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String detailUrl = adapter.mBeans.get(position).gm_url;
        if (!TextUtils.isEmpty(detailUrl)) {
            try {
                if (detailUrl.contains("?")) {
                    if (!TextUtils.isEmpty(cpcReferer)) detailUrl += "&cpc_referer=" + cpcReferer;
                    else if (REFERRER.equals("my_coupon"))
                        detailUrl += "&cpc_referer=" + "16";
                    else if (REFERRER.equals("welfare_home"))
                        detailUrl += "&cpc_referer=" + "6";
                } else {
                    if (!TextUtils.isEmpty(cpcReferer)) detailUrl += "?cpc_referer=" + cpcReferer;
                    else if (REFERRER.equals("my_coupon"))
                        detailUrl += "?cpc_referer=" + "16";
                    else if (REFERRER.equals("welfare_home"))
                        detailUrl += "?cpc_referer=" + "6";
                }
                detailUrl += (detailUrl.contains("?") ? "&" : "?") + "is_cpc=" + isCpc;
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(detailUrl)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            // Items without a URL open the native detail screen with the service id and the coupon
            // id.
            Intent intent = new Intent(this, WelfareDetailActivityNative.class);
            intent.putExtra("service_id", serviceId);
            intent.putExtra("coupon_id", couponId);
            // Here REFERRER is checked before the incoming cpcReferer, the reverse of the URL
            // branch. A my_coupon referrer therefore yields "16" even when cpcReferer is set.
            if (REFERRER.equals("my_coupon"))
                intent.putExtra("cpc_referer", "16");
            else if (REFERRER.equals("welfare_home"))
                intent.putExtra("cpc_referer", "6");
            else if (!TextUtils.isEmpty(cpcReferer))
                intent.putExtra("cpc_referer", cpcReferer);
            // is_cpc is sent as a string extra, e.g. "1".
            intent.putExtra("is_cpc", String.valueOf(isCpc));
            startActivity(intent);
        }

    }

    //标签点击回调
    @Override
    public void onRemoveTag(String choice, String tagGroupId_o, String subTagId_o, FilterWelfareEmptyBean selectedTag, boolean isClearLastTag) {

        // Removing a tag in the empty view updates the advanced choice and tag group/sub-tag, and
        // resets paging so page one is fetched again with the dialog shown. If that result is
        // empty and isClearLastTag is true, the empty tag view stays visible.
        defaultChoice = choice;
        subTagId = subTagId_o;
        tagGroupId = tagGroupId_o;
        offset = "";

        requestWelfareList(true, isClearLastTag);

        //筛选UI更新
        filter.setWelfareUnSelectById(selectedTag.id);
    }

    @Override
    public void onClearAllTags() {
        //筛选UI更新
        filter.resetWelfareFilter();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    boolean backToTopClicked = false;

    @Override
    public void onResume() {
        super.onResume();
    }

    private void showServiceList(WelfareResponseData data, boolean hasTagsChosen) {

        // There are three outcomes. An empty first page shows the empty state, a list with data
        // fills the adapter, and a null response or null service list shows the failure state. An
        // empty later page, where the offset is set, takes the append path and adds nothing.
        if (data != null && data.services != null) {
            if (TextUtils.isEmpty(offset) && data.services.size() == 0) {
                loadingStatusView.loadEmptyData();
                loadingStatusView.setEmptyText(R.string.filter_welfare_empty_text);
                // The empty tag view is shown only when the caller says tags were chosen, so the
                // user can remove them.
                emptyView.setVisibility(hasTagsChosen ? View.VISIBLE : View.GONE);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                return;
            }


            //优惠券相关 优惠券下边文字
            couponDescView.setVisibility(View.VISIBLE);


            if (TextUtils.isEmpty(data.coupon_desc)) {
                couponDescView.setVisibility(View.GONE);
            } else {
                couponDescView.setVisibility(View.VISIBLE);
                couponDescView.setText(data.coupon_desc);
            }


            emptyView.setVisibility(View.GONE);

            // An empty offset means page one. The adapter is created on the first load and cleared
            // and refilled after that. Later pages are appended, skipping items already present.
            if (TextUtils.isEmpty(offset)) {
                if (adapter == null) {
                    adapter = new WelfareAdapter(this, data.services, serviceChannel, "service_id");

                    adapter.setOnItemClickListener(recyclerView, this);

                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.refresh();
                    adapter.addWithoutDuplicate(data.services);
                }
            } else {
                adapter.addWithoutDuplicate(data.services);
            }
            statisticsHelper.onDataLoaded(recyclerView, data.services);

            // The server's offset becomes the cursor for the next load-more. couponId is replaced
            // by the response's coupon id, which then goes into later requests and detail intents.
            offset = data.offset;
            couponId = data.coupon_info_id;
            loadingStatusView.loadSuccess();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();

        } else {
            // Failure keeps the existing adapter data, shows the reload state and stops both
            // refresh spinners so retry is possible.
            emptyView.setVisibility(View.GONE);
            loadingStatusView.loadFailed();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    private void initFilter() {


        filter = (CommonFilter) findViewById(R.id.welfareList_filter);
        filter.setEventFrom(PAGE_NAME);
        // Non-coupon lists show the filter's extra section. Coupon lists use a smaller top offset
        // of 46 + 79 dp, replacing the margin set in initialize.
        if (TextUtils.isEmpty(couponId)) {
            filter.setShowExtra();
        } else {
            RelativeLayout.LayoutParams lp =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, (int) DensityUtils.dp2px(46 + 79), 0, 0);
            findViewById(R.id.commonList_rl_root).setLayoutParams(lp);
        }

        if (!TextUtils.isEmpty(areaId)) {
            filter.setSelectedAreaId(areaId);
        } else {
            // With no area passed in, the filter starts at "worldwide".
            filter.setInitCityId("worldwide");
        }
        if (!TextUtils.isEmpty(orderId)) {
            filter.setSelectedOrderId(orderId);
        } else {
            // With no order passed in, the filter's default order is copied back so the first
            // request carries it.
            orderId = filter.getOrderId();
        }
        if (!TextUtils.isEmpty(defaultChoice)) {
            filter.setSelectedAdvanced(defaultChoice);
        }

        // The tag preselection and filter type must be set before fetchData loads the filter
        // options.
        filter.setSelectedTagId(tagId).setFilterType("service_filter").fetchData();

        filter.setOnWelfareTabItemSelectedListener(new CommonFilter.OnWelfareTabItemSelectedListener() {
            @Override
            public void onWelfareItemSelected(
                    String selectedRegion_,
                    String areaId_,
                    CommonFilter.TagSelectedBean tagBean_,
                    String orderId_,
                    String choice_,
                    String tagGroupId_,
                    String subTagId_,
                    List<FilterDataWelfareTag> advanced,
                    boolean selectNone
            ) {
                // tagId changes only when the tag tab was actually clicked. The area, order,
                // choice and tag-group fields are replaced on every selection, and the cursor is
                // reset to page one.
                if (tagBean_.clicked) {
                    tagId = tagBean_.tagId;
                }
                areaId = areaId_;
                selectedRegion = selectedRegion_;
                orderId = orderId_;
                //不管选择什么advanced条目都保存,用来给emptyView content赋值
                defaultChoice = choice_;
                subTagId = subTagId_;
                tagGroupId = tagGroupId_;

                offset = "";

                // The empty view is rebuilt from the current advanced choices, with this activity
                // listening for tag removal.
                emptyView.setEmptyBean(choice_, advanced, WelfareListActivity.this);

                // selectNone is passed as the tags-chosen flag, so an empty result shows the empty
                // tag view only when that flag is true.
                requestWelfareList(true, selectNone);
            }

        });
    }

    private void fadeOutCategoryName() {
        // The 11 alpha keyframes divide the 1200 ms into 10 steps of 120 ms. The label stays fully
        // opaque until 840 ms, then drops to 0.8, 0.5 and 0 at 960, 1080 and 1200 ms.
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(categoryNameView, View.ALPHA, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, .8f, .5f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(fadeOut);
        animatorSet.setDuration(1200);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The label is made visible when the fade starts and removed from layout when it
                // ends, so it no longer takes space.
                categoryNameView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                categoryNameView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }


    //切换筛选条件重新请求数据
    private void requestWelfareList(boolean needDialog, boolean hasTagsClicked) {

        // needDialog shows the loading dialog for user-started filter changes; dismissLD is called
        // on completion whether or not the dialog was shown here.
        if (needDialog) showLD();
        Call<GMResponse<WelfareResponseData>> call;
        // From welfare_home the newer endpoint is used, with tagId or else tagIds, the selected
        // region, and empty first two arguments in place of area values. Every other referrer uses
        // the V1 endpoint with areaId, areaName, couponId and the service channel/type. tagIds is
        // sent there only while tagId is empty.
        if ("welfare_home".equals(REFERRER)){
            String tag = TextUtils.isEmpty(tagId) ? tagIds : tagId;
            call = ApiClient2.getApi().getWelfareListNew("", "", tag, orderId, REFERRER, subTagId, tagGroupId, defaultChoice, offset, "", "", selectedRegion,isNewTag);
        }else {
            call = ApiClient2.getApi().getWelfareV1List(
                    areaId, tagId, orderId,
                    serviceChannel, serviceType,
                    TextUtils.isEmpty(tagId) ? tagIds : "",
                    subTagId,
                    tagGroupId, null, null,
                    defaultChoice, offset, couponId, 0, null, REFERRER, areaName, isNewTag);

        }
        // Success and error both go through showServiceList. An error passes null, which selects
        // the failure state, and the tag flag is carried through for the empty-view decision.
        call.enqueue(new ResponseCallback<WelfareResponseData>(0) {
            @Override
            public void onSuccess(int i, WelfareResponseData data, GMResponse gmResponse) {
                showServiceList(data, hasTagsClicked);

            }

            @Override
            public void onError(int i, int errorCode, String message) {
                showServiceList(null, hasTagsClicked);
            }

            @Override
            public void onComplete(int i, Call call) {
                super.onComplete(i, call);
                dismissLD();
            }
        });

    }
}
