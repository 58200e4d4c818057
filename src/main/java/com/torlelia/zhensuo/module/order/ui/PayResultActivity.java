/*
 * Shows the payment-success screen. The upper part is a list of follow-up commodities for the
 * settlement, and the lower part is a two-column staggered grid of recommendations loaded page by
 * page. The collapsing app bar shows its title only when fully collapsed. initialize wires both
 * lists, the load-more listener and the retry callback, then starts loadRecommend(false) and
 * loadPayResult, which run independently. Both requests and BUSINESS_ID use whatever settlementId
 * holds when initialize runs; intentWithNormal reads it from the Intent. Recommendation pages
 * accumulate in recommendList, welfareItems and the grid adapter, while the pay-result response
 * goes through bindPayResult, which drives the loading view and keeps payResult for the purchase
 * button.
 */
package com.torlelia.zhensuo.module.order.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.selledex.common.base.BaseActivity;
import com.selledex.common.statistics.presise.PreciseStatisticsHelper;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.bean.PayResultWelfareListBean;
import com.torlelia.zhensuo.module.order.bean.ShopCartRecommendTitleBean;
import com.torlelia.zhensuo.module.order.ui.adapter.ShopCartMultiAdapter;
import com.torlelia.zhensuo.module.welfare.bean.CartRecommendWelfareListBean;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiClient2;
import unnamed.CityManager;
import unnamed.DensityUtils;
import unnamed.PayResultWelfareAdapter;
import unnamed.ResponseCallback;
import unnamed.SchemeUtils;
import unnamed.StatusBarUtil;

public class PayResultActivity extends BaseActivity {

    @BindView(R.id.rv_content)
    public RecyclerView rvContent;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_check_order)
    public TextView tvCheckOrder;
    @BindView(R.id.titlebarNormal_iv_leftBtn)
    public ImageView titlebarNormalIvLeftBtn;
    @BindView(R.id.titlebarNormal_tv_title)
    public TextView titlebarNormalTvTitle;
    @BindView(R.id.titlebarNormal_view_divider)
    public View titlebarNormalViewDivider;
    @BindView(R.id.titlebarNormal_rl_content)
    public RelativeLayout titlebarNormalRlContent;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.collapsing)
    public CollapsingToolbarLayout collapsing;
    @BindView(R.id.appbar)
    public AppBarLayout appbar;
    @BindView(R.id.coordinator_layout_container)
    public CoordinatorLayout coordinatorLayoutContainer;
    @BindView(R.id.rv_pay_result_welfare_list)
    public RecyclerView rvWelfareList;
    @BindView(R.id.tv_pay_result_togo)
    public TextView tvToBuy;
    @BindView(R.id.tv_additional_save)
    public TextView tvAdditionalSave;
    @BindView(R.id.pay_result_view)
    public View pay_result_view;

    @BindView(R.id.loading_status_view)
    public LoadingStatusView loadingStatusView;

    public PayResultWelfareAdapter welfareAdapter;
    public PreciseStatisticsHelper statisticsHelper;
    public ShopCartMultiAdapter contentAdapter;

    /**
     * Null until the first non-empty recommendation page arrives; that null check is what makes
     * the grid's title row be added exactly once.
     */
    public List<WelfareItem> recommendList;
    /**
     * Every recommended item received so far, handed in full to the exposure tracker after each
     * page.
     */
    public List<WelfareItem> welfareItems = new ArrayList<>();
    /**
     * Index of the next recommendation page, starting at 0; it advances only after a non-empty
     * page, so an empty or failed page is requested again on the next load-more.
     */
    public int page;
    public String settlementId;
    public String gmUrl;

    /**
     * Set only when bindPayResult receives a non-empty commodity list; the purchase button reads
     * its link from here and does nothing while it is null.
     */
    public PayResultWelfareListBean payResult;

    @Override
    public boolean isSetUpStatusBar() {
        return false;
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    public void initialize() {
        super.initialize();
        // These two values feed the statistics base; BUSINESS_ID copies settlementId as it is now,
        // so it stays null if the extra was not read yet.
        PAGE_NAME = "page_payment_success";
        BUSINESS_ID = settlementId;
        statisticsHelper = new PreciseStatisticsHelper(this);

        rvWelfareList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Starts empty; bindPayResult fills it with setNewData, which replaces rather than
        // appends, so a retry does not duplicate rows.
        welfareAdapter = new PayResultWelfareAdapter(R.layout.item_pay_result_welfare, null);
        rvWelfareList.setAdapter(welfareAdapter);

        contentAdapter = new ShopCartMultiAdapter(this, null, true);
        StaggeredGridLayoutManager layoutManager1 = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        rvContent.setLayoutManager(layoutManager1);
        // The grid does not move items between columns to close gaps.
        layoutManager1.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rvContent.setAdapter(contentAdapter);
        // Attaching here lets the helper follow grid scrolling; the item list it tracks is
        // supplied later by updateExposureList in loadRecommend.
        statisticsHelper.attachRecyclerView(rvContent);

        // Pull-down refresh is off; only pulling up at the end loads the next recommendation page.
        refreshLayout.setEnableRefresh(false);
        // Retry from the loading view reruns only the pay-result request, not the recommendations.
        loadingStatusView.setCallback(this::loadPayResult);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadRecommend(true);
            }
        });

        // Position 0 is the title row, added before the first page's items, so it gets no spacing.
        // Cards in span 0 get 20dp on the outer left and 4dp on the inner right, and span 1 gets
        // the mirror image. That gives 20dp page margins, an 8dp gutter (4 + 4) and 8dp below each
        // card.
        rvContent.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    return;
                }
                int position1;
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                // Any other kind of layout params gives no span index, which is marked -1 and
                // leaves the offsets at zero.
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) lp;
                    position1 = params.getSpanIndex();
                } else {
                    position1 = -1;
                }

                if (position1 == -1) {
                    return;
                }
                if (position1 % 2 == 0) {
                    outRect.left = DensityUtils.dp(20.0F);
                    outRect.right = DensityUtils.dp(4.0F);
                } else {
                    outRect.left = DensityUtils.dp(4.0F);
                    outRect.right = DensityUtils.dp(20.0F);
                }
                outRect.bottom = DensityUtils.dp(8.0F);
            }
        });

        titlebarNormalIvLeftBtn.setImageResource(R.drawable.ic_back_white);
        titlebarNormalViewDivider.setVisibility(View.GONE);
        titlebarNormalRlContent.setBackgroundColor(Color.TRANSPARENT);
        titlebarNormalTvTitle.setTextColor(Color.WHITE);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(titlebarNormalTvTitle.getLayoutParams());
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titlebarNormalTvTitle.setLayoutParams(layoutParams);

        StatusBarUtil.setTransparent(this, null);
        ((Toolbar.LayoutParams) titlebarNormalRlContent.getLayoutParams()).topMargin = StatusBarUtil.getStatusBarHeight(this);
        setDark(false);
        collapsing.setContentScrimResource(R.drawable.bg_pay_reslut_title);

        // Show the title only once the app bar is fully collapsed.
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // The scroll range is read on the first callback and cached, with -1 meaning not read
            // yet. titleShown starts true so the first expanded offset clears the title.
            int totalScrollRange = -1;
            boolean titleShown = true;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (totalScrollRange == -1) {
                    totalScrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded to minus the range when collapsed. With
                // a range of 300, an offset of -300 gives 0 and shows the title, while -120 gives
                // 180 and blanks it once. titleShown keeps the blank text from being set again on
                // every scroll step.
                if (totalScrollRange + verticalOffset <= 0) {
                    titlebarNormalTvTitle.setText(R.string.pay_success);
                    titleShown = true;
                } else if (titleShown) {
                    titlebarNormalTvTitle.setText("  ");
                    titleShown = false;
                }
            }
        });

        // The two requests finish independently: the recommendation path ends with dismissLD, the
        // pay-result path with the loading status view.
        loadRecommend(false);
        loadPayResult();
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        settlementId = intent.getStringExtra("PAY_SETTLEMENT_ID");
        gmUrl = intent.getStringExtra("gm_url");
    }

    public final void loadRecommend(boolean isLoadMore) {
        ApiClient2.getInstance().getOrderRecommendWelfareList(CityManager.getCityId(), isLoadMore ? 0 : 1, settlementId, page)
                .enqueue(new ResponseCallback<CartRecommendWelfareListBean>(-1) {
                    @Override
                    public void onSuccess(int responseType, CartRecommendWelfareListBean data, GMResponse<CartRecommendWelfareListBean> response) {
                        // A missing or empty page only stops the spinner or loading dialog; page
                        // is not advanced.
                        if (data == null || data.recommend_services == null || data.recommend_services.isEmpty()) {
                            if (isLoadMore) {
                                refreshLayout.finishLoadMore();
                            } else {
                                dismissLD();
                            }
                            return;
                        }

                        // On the first non-empty page the list adopts the response list and the
                        // title row goes in ahead of the items, which is why the decoration treats
                        // adapter position 0 as the header.
                        if (recommendList != null) {
                            recommendList.addAll(data.recommend_services);
                        } else {
                            recommendList = data.recommend_services;
                            contentAdapter.addData(new ShopCartRecommendTitleBean());
                        }

                        welfareItems.addAll(data.recommend_services);
                        contentAdapter.addData(data.recommend_services);
                        statisticsHelper.updateExposureList(rvContent, welfareItems);
                        page++;

                        if (isLoadMore) {
                            refreshLayout.finishLoadMore();
                        } else {
                            dismissLD();
                        }
                    }

                    @Override
                    public void onError(int responseType, int errorCode, String errorMsg) {
                        if (isLoadMore) {
                            refreshLayout.finishLoadMore();
                        } else {
                            dismissLD();
                        }
                    }
                });
    }

    /**
     * Also the loading view's retry action; success and error both end in bindPayResult, with
     * error passing null.
     */
    public final void loadPayResult() {
        ApiClient2.getInstance().getPayResultWelfareList(settlementId).enqueue(new ResponseCallback<PayResultWelfareListBean>(-1) {
            @Override
            public void onSuccess(int responseType, PayResultWelfareListBean data, GMResponse<PayResultWelfareListBean> response) {
                bindPayResult(data);
            }

            @Override
            public void onError(int responseType, int errorCode, String errorMsg) {
                bindPayResult(null);
            }
        });
    }

    public final void bindPayResult(PayResultWelfareListBean b) {
        // Null means the request failed, so the failed state is shown and the retry callback can
        // run loadPayResult again.
        if (b == null) {
            loadingStatusView.loadFailed();
            return;
        }
        List<PayResultWelfareListBean.CommoditiesBean> commodities = b.commodities;
        // With no commodities the whole section is hidden but the load still counts as a success;
        // payResult keeps its previous value.
        if (commodities == null || commodities.size() == 0) {
            rvWelfareList.setVisibility(View.GONE);
            tvToBuy.setVisibility(View.GONE);
            tvAdditionalSave.setVisibility(View.GONE);
            pay_result_view.setVisibility(View.GONE);
            loadingStatusView.loadSuccess();
            return;
        }

        this.payResult = b;

        rvWelfareList.setVisibility(View.VISIBLE);
        tvToBuy.setVisibility(View.VISIBLE);
        tvAdditionalSave.setVisibility(View.VISIBLE);
        pay_result_view.setVisibility(View.VISIBLE);

        tvToBuy.setText(b.button_title);
        tvAdditionalSave.setText(b.title);
        welfareAdapter.setNewData(b.commodities);
        loadingStatusView.loadSuccess();
    }

    @OnClick({R.id.tv_check_order, R.id.tv_pay_result_togo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_check_order:
                // The gm_url extra takes priority; otherwise the order list opens with tab_type 1.
                // Either way the click is tracked and this screen closes.
                if (!TextUtils.isEmpty(gmUrl)) {
                    SchemeUtils.openScheme(mContext, gmUrl);
                } else {
                    Intent intent = new Intent(this, PersonalMyOrderActivity.class);
                    intent.putExtra("tab_type", 1);
                    startActivity(intent);
                }
                trackButtonClick("check_order");
                finish();
                break;
            case R.id.tv_pay_result_togo:
                // Opens the pay result's own link as a VIEW intent; this path neither tracks the
                // click nor closes the screen.
                if (payResult != null && !TextUtils.isEmpty(payResult.gm_url)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(payResult.gm_url)));
                }
                break;
        }
    }

    /**
     * Records a page_return click, then closes the screen.
     */
    public void onTitleBarCloseClicked(View view) {
        trackButtonClick("page_return");
        finish();
    }

    /**
     * Sends an on_click_button event tagged with this page's name, the settlement id and the given
     * button name.
     */
    public void trackButtonClick(String buttonName) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_name", PAGE_NAME);
        map.put("business_id", settlementId);
        map.put("button_name", buttonName);
        StatisticsSDK.onEvent("on_click_button", map);
    }
}
