/*
 * Shows a paged list of services for one product, plus a horizontal row of plan action buttons,
 * inside a panel that the page can close. productId and productType come from either a deep-link
 * Uri or a plain Intent, and initialize then sets up the views and requests the first page.
 * loadProducts and renderData share pageIndex and the loading flag. A successful response fills
 * the header and actions on page one, then creates or extends the list adapter and advances the
 * page. Action clicks either open a consult URL or request a low-price offer, which ends in a
 * phone-authorization dialog; each click is also reported to statistics.
 */
package com.torlelia.zhensuo.module.msg.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.bean.MessageItem;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.utils.ToastUtils2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.PageInfo;
import com.torlelia.zhensuo.module.msg.bean.ProductListData;
import com.torlelia.zhensuo.module.msg.bean.ProductListPlan;
import com.torlelia.zhensuo.module.msg.bean.ProgramAction;
import com.torlelia.zhensuo.module.msg.ui.adapter.ActionAdapter;
import com.torlelia.zhensuo.module.msg.ui.adapter.ProductAdapter;
import com.torlelia.zhensuo.module.search.bean.RecommendWelfareBean;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.ExposureMapper;
import unnamed.LeadPhoneDialog;
import unnamed.StatisticsEventsKt;
import unnamed.DensityUtils;
import unnamed.ResponseCallback;
import unnamed.StatusBarUtil;

@Route(path = "/selledex/case_pop_goods")
public class ProductListActivity extends BaseActivity implements View.OnClickListener, LoadingStatusView.LoadingCallback, OnLoadMoreListener, ActionAdapter.OnActionClickListener {

    @BindView(R.id.rl_pl_content)
    public RelativeLayout rlContentView;
    @BindView(R.id.iv_pl_close)
    public ImageView ivClose;
    @BindView(R.id.tv_pl_title)
    public TextView tvTitle;
    @BindView(R.id.tv_pl_sub_title)
    public TextView tvSubTitle;
    @BindView(R.id.srl_pl_list)
    public SmartRefreshLayout srlPlList;
    @BindView(R.id.rv_pl_list)
    public RecyclerView rvPlList;
    @BindView(R.id.rl_pl_action)
    public RelativeLayout rlPlActions;
    @BindView(R.id.rv_pl_action)
    public RecyclerView rvPlActions;
    @BindView(R.id.lsd_pl_loading)
    public LoadingStatusView lsdLoading;
    @BindView(R.id.fl_container)
    public LinearLayout flContainer;
    @BindView(R.id.iv_pl_back)
    public ImageView ivBack;
    /**
     * Next page to request, starting at 1. It rises only in renderData after a successful
     * response, so after the first page loads it is 2, and a failed load-more keeps the same value
     * and retries that page. The value 1 also marks the first screen for the header and the error
     * view.
     */
    public int pageIndex = 1;
    public ProductAdapter productAdapter;
    public ActionAdapter actionAdapter;
    public String productId,productType;
    /**
     * In-flight guard for loadProducts, set before the request and cleared in onComplete.
     */
    public boolean loading = false;
    /**
     * Read by initViews and pendingTransitionExit, so it must be set before those run.
     */
    public boolean isFromFaceScan;
    public boolean isFromFacePlastic;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_product_list;
    }

    @Override
    public void initialize() {
        PAGE_NAME = "plan_service_list";
        initViews();
        loadProducts();
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        productId = uri.getQueryParameter("id");
        productType = uri.getQueryParameter("type");
        Intent intent = getIntent();
        if (intent != null) {
            isFromFaceScan = intent.getBooleanExtra("is_from_face_scan", false);
            //一键变美进入 不展示产品列表黑色背景
            isFromFacePlastic = intent.getBooleanExtra("is_from_face_plastic", false);
        }
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        productId = intent.getStringExtra("id");
        productType = intent.getStringExtra("type");
    }

    /**
     * Copies the page's tracking fields into a PageInfo, which is passed to the
     * phone-authorization dialog.
     */
    public final PageInfo buildPageInfo() {
        PageInfo pageInfo = new PageInfo();
        pageInfo.pageName = PAGE_NAME;
        pageInfo.businessId = BUSINESS_ID;
        pageInfo.referrer = REFERRER;
        pageInfo.referrerID = REFERRER_ID;
        pageInfo.referrerLink = REFERER_LINK;
        return pageInfo;
    }

    public final void renderData(ProductListData data) {
        // The header text, the exposure parameter and the action row are set only from the first
        // page's response; later pages only add services.
        if (pageIndex == 1) {
            if (data.plan != null) {
                EXTRA_PARAM = data.plan.exposure;
            }
            if (data.extra != null) {
                tvTitle.setText(data.extra.title);
                tvSubTitle.setText(data.extra.sub_title);
            }
            if (data.plan != null) {
                if (data.plan.plan_btn_list != null && data.plan.plan_btn_list.size() > 0) {
                    rlPlActions.setVisibility(View.VISIBLE);
                    actionAdapter = new ActionAdapter(mContext, data.plan.plan_btn_list, data.plan);
                    actionAdapter.setListener(this);
                    rvPlActions.setAdapter(actionAdapter);
                } else {
                    rlPlActions.setVisibility(View.GONE);
                }
            } else {
                rlPlActions.setVisibility(View.GONE);
            }
        }
        // The first successful response creates and attaches the adapter along with its click
        // handler; every later response appends to the same adapter.
        if (productAdapter == null) {
            productAdapter = new ProductAdapter(mContext, data.services);
            rvPlList.setAdapter(productAdapter);
            productAdapter.setOnItemClickListener(rvPlList, new GMRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClicked(int position, View view) {
                    // The bean is read from the adapter's own list at click time, so positions
                    // cover items appended by later pages too.
                    RecommendWelfareBean bean = productAdapter.mBeans.get(position);
                    Map<String, String> extra = new HashMap<>();
                    extra.put("tab_name", "");
                    extra.put("referrer_link", REFERER_LINK);
                    StatisticsEventsKt.reportCardClick(PAGE_NAME, BUSINESS_ID, REFERRER, REFERRER_ID, position, bean.exposure, extra);
                    // The click is reported even when the item has no URL; navigation only happens
                    // when gm_url is non-empty.
                    if (!TextUtils.isEmpty(bean.gm_url)) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.gm_url)));
                    }
                }
            });
        } else {
            productAdapter.addData(data.services);
        }
        // Advancing after rendering makes the next load-more request the following page.
        pageIndex++;
    }

    public final void loadProducts() {
        // Drops a call made while a request is pending, for example a second load-more before the
        // first returns.
        if (loading)
            return;
        loading = true;
        ApiClient2.getService().getProductList(productId, productType, pageIndex).enqueue(new ResponseCallback<ProductListData>(0) {
            @Override
            public void onSuccess(int code, ProductListData data, GMResponse legacyResponse) {
                lsdLoading.loadSuccess();
                srlPlList.finishLoadMore();
                renderData(data);
            }

            @Override
            public void onError(int hmCode, int httpCode, String message) {
                // Only a failed first page switches the status view to its failed state, whose
                // reload callback calls clickReLoading. Later failures just stop the load-more
                // footer.
                if (pageIndex == 1) {
                    lsdLoading.loadFailed();
                }
                srlPlList.finishLoadMore();
            }

            @Override
            public void onComplete(int httpCode, Call call) {
                super.onComplete(httpCode, call);
                // Clearing the flag here lets the next load-more or reload call go through.
                loading = false;
            }
        });
    }

    public final void initViews() {
        // The status view stays in its loading state until the first response calls loadSuccess or
        // loadFailed.
        lsdLoading.loading();
        setupContentMargin();
        // Pull-to-refresh is off; the list only grows through load-more.
        srlPlList.setEnableRefresh(false);
        rvPlList.setLayoutManager(new LinearLayoutManager(this));
        rvPlActions.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        bindListeners();
        // The dimmed background is applied only when the page was opened from neither face scan
        // nor face plastic.
        if (!isFromFaceScan && !isFromFacePlastic) {
            flContainer.setBackgroundColor(getResources().getColor(R.color.c_99000000));
        }
        // From face plastic a back icon is shown in place of the close icon; both call finish in
        // onClick.
        if (!isFromFacePlastic) {
            ivBack.setVisibility(View.GONE);
            ivClose.setVisibility(View.VISIBLE);
        } else {
            ivBack.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadProducts();
    }

    /**
     * Called after onActionClick has shown the loading indicator. Success dismisses it and opens
     * the authorization dialog, and errors show the server message as a toast.
     */
    public final void loadLowPrice(ProductListPlan plan) {
        ApiClient2.getService().requestLowPrice(plan.plan_id, plan.plan_source).enqueue(new ResponseCallback<MessageItem>(0) {
            @Override
            public void onSuccess(int code, MessageItem data, GMResponse legacyResponse) {
                dismissLD();
                showAuthorizeDialog(data);
            }

            @Override
            public void onComplete(int httpCode, Call call) {
                super.onComplete(httpCode, call);
                dismissLD();
            }

            @Override
            public void onError(int hmCode, int httpCode, String message) {
                ToastUtils2.showCustomMessage(message);
            }
        });
    }

    public final void bindListeners() {
        ivClose.setOnClickListener(this);
        lsdLoading.setCallback(this);
        srlPlList.setOnLoadMoreListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void clickReLoading() {
        loadProducts();
    }

    @Override
    public void onActionClick(ProgramAction action, ProductListPlan plan) {
        // Type 1 opens the action's URL when present and tracks "consult". Type 2 shows a loading
        // indicator, requests the low price and tracks "bargain". Other types do nothing.
        if (action.type == 1) {//consult
            if (!TextUtils.isEmpty(action.gm_url)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(action.gm_url)));
            }
            trackPlanEvent(plan, "consult");
        } else if (action.type == 2) {//bargain
            showLD();
            loadLowPrice(plan);
            trackPlanEvent(plan, "bargain");
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Close and back both end the activity.
        switch (id) {
            case R.id.iv_pl_close:
            case R.id.iv_pl_back:
                finish();
                break;
        }
    }

    //动态调整头部距离屏幕顶部
    public final void setupContentMargin() {
        StatusBarUtil.setTranslucentStatus(this);
        // The cast requires rlContentView's parent to be a LinearLayout, otherwise it throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlContentView.getLayoutParams();
        // A fixed 40dp top margin keeps the header below the translucent status bar.
        layoutParams.setMargins(0, DensityUtils.dpToPx(40.0F), 0, 0);
        rlContentView.setLayoutParams(layoutParams);
    }

    public final void trackPlanEvent(ProductListPlan plan, String event) {
        Map<String, Object> params = new HashMap<>();
        params.put("business_id", BUSINESS_ID);
        params.put("referrer_id", REFERRER_ID);
        params.put("referrer", REFERRER);
        params.put("referrer_link", REFERER_LINK);
        // Exposure entries are added last, so they replace any base key with the same name.
        params.putAll(ExposureMapper.toMap(plan.exposure));
        StatisticsEventsKt.reportButtonClickMap(PAGE_NAME, event, params);
    }

    @Override
    public void pendingTransitionExit() {
        // Opened from face scan, the page leaves with a bottom exit transition; otherwise it uses
        // the base class's exit.
        if (isFromFaceScan) {
            transitionWithBottomExit();
        } else {
            super.pendingTransitionExit();
        }
    }

    /**
     * 展示私信授权弹框
     *
     * @param authorizeItem 授权信息
     */
    public final void showAuthorizeDialog(MessageItem authorizeItem) {
        // Without a phone number only a toast appears.
        if (TextUtils.isEmpty(authorizeItem.authorize_phone)) {
            ToastUtils2.showCustomMessage(
                    mContext.getResources().getString(R.string.program_service_no_phone_number));
            return;
        }
        // Skips showing a dialog on an activity that is already finishing, which the network
        // response could otherwise do.
        if (isFinishing()) return;
        LeadPhoneDialog authorizePhoneDialog = new LeadPhoneDialog(mContext);
        PageInfo pageInfo = buildPageInfo();
        authorizePhoneDialog.setPageInfo(pageInfo);
        authorizePhoneDialog.showLeadPhone(authorizeItem.authorize_phone, authorizeItem.lead_phone_request_id);
    }

}
