/*
 * Shows a filterable, paged list of services and opens the one tapped. Filter values start from
 * deep-link parameters, setupFilter pushes them into CommonFilter, and they are overwritten when
 * the filter or the empty view reports a new choice. requestCommissionList sends all filter fields
 * plus the startNum offset. onCommissionDataLoaded then replaces the adapter's rows when startNum
 * is 0 and otherwise appends them without duplicates. Pull-to-refresh, load-more, retry and filter
 * changes all go through that same request, and every answer finishes both refresh animations.
 */
package com.torlelia.zhensuo.module.welfare.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CommonFilter;
import com.torlelia.zhensuo.common.view.FilterWelfareEmptyView;
import com.torlelia.zhensuo.module.filter.bean.FilterDataWelfareTag;
import com.torlelia.zhensuo.module.filter.bean.FilterWelfareEmptyBean;
import com.torlelia.zhensuo.module.welfare.bean.WelfareResponseData;
import com.torlelia.zhensuo.module.welfare.ui.adapter.CommissionListAdapter;

import java.util.List;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.DensityUtils;
import unnamed.Logger2;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;

@Route(path = "/selledex/commission_list")
public class CommissionListActivity extends BaseActivity implements View.OnClickListener,
        GMRecyclerAdapter.OnItemClickListener, FilterWelfareEmptyView.OnClickEmptyTagListener {
    /**
     * Current filter values sent with every request; categoryId and sortId start null because the
     * deep link does not supply them.
     */
    public String tagId;
    public String areaId;
    public String categoryId;
    public String sortId;
    public String advancedChoice;
    public String orderId;
    @BindView(6645) public CommonFilter mFilter;
    @BindView(6644) public FilterWelfareEmptyView mEmptyView;
    @BindView(6662) public LoadingStatusView loadingView;
    @BindView(10493) public TextView tv_title;
    @BindView(10490) public ImageView iv_instruction;
    @BindView(6647) public RelativeLayout rl_instruction;
    @BindView(6646) public ImageView iv_instructionInfo;
    @BindView(9580) public RecyclerView rvContent;
    @BindView(9324) public SmartRefreshLayout refreshLayout;
    public CommissionListAdapter adapter;
    public LinearLayoutManager layoutManager;
    public WelfareResponseData responseData;
    /**
     * Offset of the next page. It is 0 for the first page, which makes the answer replace the
     * list; it becomes non-zero only in onLoadMore, and only when an adapter exists.
     */
    public int startNum;
    public DisplayImageOptions imageOptions;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_commission_list;
    }

    @Override
    public void initialize() {

        PAGE_NAME = "commission_list";
        // Rounded corners of 10 dp, memory and disk caching, and RGB_565 bitmaps, which use two
        // bytes per pixel and have no alpha; used for the instruction image.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(DensityUtils.dp2px(10)))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        layoutManager = new LinearLayoutManager(this);
        findViewById(R.id.titlebarCommission_iv_leftBtn).setOnClickListener(this);
        tv_title.setText(R.string.welfare_commission_title);
        iv_instruction.setOnClickListener(this);
        rl_instruction.setOnClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Takes the next offset from the adapter; without an adapter or rows it stays 0
                // and the first page is requested again.
                startNum = 0;
                if (adapter != null && adapter.mBeans != null) {
                    startNum = adapter.getStartNum();
                }
                requestCommissionList(false, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh empties the adapter first and restarts at offset 0. Both paths pass
                // false, false, so showLD is skipped and an empty answer keeps mEmptyView hidden.
                startNum = 0;
                if (adapter != null) adapter.refresh();
                requestCommissionList(false, false);
            }
        });
        rvContent.setLayoutManager(layoutManager);
        rvContent.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The back-to-top button appears once the first visible row is past position 7, so
                // from row 8 onward.
                if (layoutManager.findFirstVisibleItemPosition() > 7) {
                    findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.GONE);
                }
            }
        });
        findViewById(R.id.commonList_iv_backToTheTop).setOnClickListener(this);
        // Retry repeats the request with the current startNum and filters unchanged.
        loadingView.setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                requestCommissionList(false, false);
            }
        });
        // The filter is seeded before the first request so it shows the deep-link choices; the
        // request itself reads the fields directly.
        setupFilter();
        requestCommissionList(false, false);
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        // These deep-link values seed the filter in setupFilter, which runs from initialize.
        tagId = uri.getQueryParameter("tag_id");
        areaId = uri.getQueryParameter("area_id");
        orderId = uri.getQueryParameter("order_id");
        advancedChoice = uri.getQueryParameter("default_choice");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommission_iv_leftBtn:
                if (!isFinishing()) finish();
                break;
            case R.id.titlebarCommission_iv_instruction:
                // The image URL comes from the last non-empty answer, so the tap does nothing
                // until one has loaded.
                if (responseData == null) return;
                rl_instruction.setVisibility(View.VISIBLE);
                // Width is the screen minus 75 dp, and height keeps a 600:744 ratio in integer
                // math: a 1005 px width gives 1005 * 744 / 600 = 1246 px. Multiplying before
                // dividing keeps the rounding loss under one pixel.
                iv_instructionInfo.getLayoutParams().width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(75);
                iv_instructionInfo.getLayoutParams().height = iv_instructionInfo.getLayoutParams().width * 744 / 600;
                // Setting fresh LayoutParams makes the view lay out again at the computed size.
                iv_instructionInfo.setLayoutParams(new RelativeLayout.LayoutParams(
                        iv_instructionInfo.getLayoutParams().width,
                        iv_instructionInfo.getLayoutParams().height));
                ImageLoader.getInstance().displayImage(responseData.info_img, iv_instructionInfo, imageOptions);
                break;
            // Tapping the open instruction overlay hides it again.
            case R.id.commissionList_rl_info:
                rl_instruction.setVisibility(View.GONE);
                break;
            case R.id.commonList_iv_backToTheTop:
                rvContent.smoothScrollToPosition(0);
                break;
            default:
                break;
        }
    }

    /**
     * Ignores taps before any rows exist and taps at position -1. A non-empty gm_url is opened as
     * an ACTION_VIEW link, and any failure, such as no activity handling it, is printed. Otherwise
     * the service detail screen opens with the row's service_id.
     */
    @Override
    public void onItemClicked(int position, View view) {
        if (adapter == null || adapter.mBeans == null || adapter.mBeans.size() == 0)
            return;
        if (position != -1) {
            Logger2.log(TAG, "onClickWelfare called!");
            String gmUrl = adapter.mBeans.get(position).gm_url;
            String serviceId;
            if (!TextUtils.isEmpty(gmUrl)) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gmUrl)));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                serviceId = adapter.mBeans.get(position).service_id;
                Intent intent = new Intent(this, WelfareDetailActivityNative.class);
                intent.putExtra("service_id", serviceId);
                startActivity(intent);
            }
        }
    }

    /**
     * Called by the empty view when a suggested tag is removed. Stores the passed values into the
     * filter fields, restarts at offset 0 with showLD, and unselects that tag in the filter by the
     * bean's id.
     */
    @Override
    public void onRemoveTag(String sort, String categoryId, String tagId, FilterWelfareEmptyBean bean, boolean fromFilterArea) {
        advancedChoice = sort;
        this.categoryId = tagId;
        sortId = categoryId;
        startNum = 0;
        requestCommissionList(true, fromFilterArea);
        mFilter.setWelfareUnSelectById(bean.id);
    }

    @Override
    public void onClearAllTags() {
        mFilter.resetWelfareFilter();
    }

    /**
     * Three outcomes: no data or no services list shows the failed state. Offset 0 with no
     * services shows the empty state, and mEmptyView appears only when the caller passed true.
     * Anything else applies the rows. Each branch finishes both refresh and load-more, so neither
     * spinner is left running.
     */
    public final void onCommissionDataLoaded(WelfareResponseData data, boolean fromFilterArea) {

        if (data == null || data.services == null) {
            loadingView.loadFailed();
            mEmptyView.setVisibility(View.GONE);
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        if (startNum == 0 && data.services.size() == 0) {
            loadingView.loadEmptyData();
            mEmptyView.setVisibility(fromFilterArea ? View.VISIBLE : View.GONE);
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        } else {
            mEmptyView.setVisibility(View.GONE);
            // Kept only from non-empty answers; the instruction tap reads its info_img.
            responseData = data;
            // Offset 0 replaces the list: an existing adapter is emptied and refilled. On the
            // first load the adapter is created with the "service_id" key and its click listener
            // attached.
            if (startNum == 0) {
                if (adapter != null) {
                    adapter.refresh();
                    adapter.addWithoutDuplicate(data.services);
                } else {
                    adapter = new CommissionListAdapter(this, data.services, "service_id");
                    adapter.setOnItemClickListener(rvContent, this);
                    rvContent.setAdapter(adapter);
                }
            } else {
                // An adapter always exists here, because startNum is non-zero only after
                // onLoadMore read it from the adapter.
                adapter.addWithoutDuplicate(data.services);
            }
            loadingView.loadSuccess();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Preselects only non-empty deep-link values, then fetches the filter's data for
     * "service_filter".
     */
    public final void setupFilter() {
        mFilter.setEventFrom(PAGE_NAME);
        if (!TextUtils.isEmpty(areaId)) mFilter.setSelectedAreaId(areaId);
        if (!TextUtils.isEmpty(orderId)) mFilter.setSelectedOrderId(orderId);
        if (!TextUtils.isEmpty(advancedChoice)) mFilter.setSelectedAdvanced(advancedChoice);
        mFilter.setSelectedTagId(tagId)
                .setFilterType("service_filter")
                .fetchData();
        // Every selection copies all filter values, resets the offset to 0, and requests with
        // showLD.
        mFilter.setOnWelfareTabItemSelectedListener(new CommonFilter.OnWelfareTabItemSelectedListener() {
            @Override
            public void onWelfareItemSelected(String filterType, String areaIdTmp, CommonFilter.TagSelectedBean tagSelectedBean,
                                              String orderIdTmp, String advancedChoiceTmp,
                                              String sortIdTmp, String categoryIdTmp,
                                              List<FilterDataWelfareTag> hotTags, boolean fromFilterArea) {
                areaId = areaIdTmp;
                tagId = tagSelectedBean.tagId;
                orderId = orderIdTmp;
                advancedChoice = advancedChoiceTmp;
                categoryId = categoryIdTmp;
                sortId = sortIdTmp;
                startNum = 0;
                // The empty view gets the hot tags to suggest and this activity as its listener
                // for onRemoveTag and onClearAllTags.
                mEmptyView.setEmptyBean(advancedChoice, hotTags, CommissionListActivity.this);
                requestCommissionList(true, fromFilterArea);
            }
        });
    }

    /**
     * The first argument only decides whether showLD runs. The second is handed to
     * onCommissionDataLoaded and decides whether an empty first page shows mEmptyView. Filter
     * callers pass true and the filter's fromFilterArea; other callers pass false, false.
     */
    public final void requestCommissionList(boolean fromFilterArea, boolean addEmptyView) {
        if (fromFilterArea) showLD();
        Call<GMResponse<WelfareResponseData>> call = ApiClient2.getService().getCommissionList(
                startNum, areaId, tagId, orderId, categoryId, sortId, advancedChoice);
        call.enqueue(new ResponseCallback<WelfareResponseData>(0) {
            @Override
            public void onComplete(int requestCode, Call<GMResponse<WelfareResponseData>> call) {
                super.onComplete(requestCode, call);
                // dismissLD is called here without checking whether showLD ran for this request.
                dismissLD();
            }

            @Override
            public void onSuccess(int requestCode, WelfareResponseData result,
                                  GMResponse<WelfareResponseData> response) {
                onCommissionDataLoaded(result, addEmptyView);
            }

            @Override
            public void onError(int errorLevel, int requestCode, String errorMessage) {
                // An error is handled like a missing answer: failed state shown, mEmptyView
                // hidden, both spinners stopped.
                onCommissionDataLoaded(null, addEmptyView);
            }
        });
    }


}
