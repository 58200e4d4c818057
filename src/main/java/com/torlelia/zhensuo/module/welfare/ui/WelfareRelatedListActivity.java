/*
 * Lists welfare services related to one expert, organization or tag, with pull-to-refresh,
 * offset-based paging and a header of tag filters. The launch handlers (deep link or Intent
 * extras) fill the id fields before initialize. initialize closes the page when all three ids are
 * empty and otherwise picks the statistics page name from the first id present. loadWelfareList
 * sends the ids, offset and doctorTagId to the API and passes the result to showWelfareData.
 * showWelfareData builds the adapter on the first page, appends items on later pages and stores
 * the server's next offset. Tapping a header tag sets doctorTagId, clears offset and reloads.
 */
package com.torlelia.zhensuo.module.welfare.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.base.recycler.HeaderRecyclerAdapter;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.WelfareRelatedHeader;
import com.torlelia.zhensuo.module.welfare.bean.WelfareResponseData;
import com.torlelia.zhensuo.module.welfare.ui.adapter.WelfareAdapter;

import java.util.HashMap;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.ResponseCallback;

@Route(path = "/selledex/welfare_related")
public class WelfareRelatedListActivity extends BaseActivity implements LoadingStatusView.LoadingCallback, View.OnClickListener {
    public WelfareAdapter welfareAdapter;
    public HeaderRecyclerAdapter headerAdapter;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public LinearLayoutManager layoutManager;
    public WelfareRelatedHeader header;
    public LoadingStatusView loadingStatusView;
    /**
     * Paging cursor: an empty value means the first page; a pull to refresh or a tag click clears
     * it, and each successful load replaces it with the server's offset.
     */
    public String offset = "";
    public String expertId, organizationId, tagId, title;
    /**
     * Sent as an int; taken from the show_tag_distribution launch value, and 0 when that value is
     * absent or empty.
     */
    public int showTagDistribution;
    public ImageView backToTopButton;
    /**
     * Filter from the deep link, or the tag last clicked in the header; it is sent with every list
     * request.
     */
    public String doctorTagId;

    @Override
    public void initialize() {
        // Without one of the three ids there is nothing to query, so the page closes at once.
        if (TextUtils.isEmpty(expertId) && TextUtils.isEmpty(organizationId) && TextUtils.isEmpty(tagId)) {
            finish();
            return;
        }
        // The first non-empty id wins, in the order expert, organization, tag: with both expert_id
        // and tag_id set, the page name is expert_related_welfare and BUSINESS_ID is the expert
        // id.
        if (!TextUtils.isEmpty(expertId)) {
            PAGE_NAME = "expert_related_welfare";
            BUSINESS_ID = expertId;
        } else if (!TextUtils.isEmpty(organizationId)) {
            PAGE_NAME = "organization_related_welfare";
            BUSINESS_ID = organizationId;
        } else if (!TextUtils.isEmpty(tagId)) {
            PAGE_NAME = "zone_related_welfare";
            BUSINESS_ID = tagId;
        }
        layoutManager = new LinearLayoutManager(this);

        loadingStatusView = (LoadingStatusView) findViewById(R.id.commonList_loading);
        loadingStatusView.setCallback(this);
        refreshLayout = (SmartRefreshLayout) findViewById(2131299876);
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);

        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing offset makes the next response take the first-page path in
                // showWelfareData, which clears and refills the existing adapter.
                offset = "";
                if (welfareAdapter != null) {
                    welfareAdapter.refresh();
                }
                loadWelfareList();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Keeps the current offset, so the request continues where the last page ended.
                loadWelfareList();
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The back-to-top button shows only once the first visible row is past position 7:
                // it appears at index 8 and hides again at 7.
                if (layoutManager.findFirstVisibleItemPosition() > 7) {
                    backToTopButton.setVisibility(View.VISIBLE);
                } else {
                    backToTopButton.setVisibility(View.GONE);
                }
            }
        });

        header = new WelfareRelatedHeader(mContext);
        backToTopButton = (ImageView) findViewById(R.id.commonList_iv_backToTheTop);
        backToTopButton.setOnClickListener(this);
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(TextUtils.isEmpty(title) ? getString(R.string.welfare) : title);

        // First load, with an empty offset.
        loadWelfareList();
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_recycler_normal;
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        expertId = uri.getQueryParameter("expert_id");
        organizationId = uri.getQueryParameter("organization_id");
        tagId = uri.getQueryParameter("tag_id");
        title = uri.getQueryParameter("title");
        try {
            // The boolean result is stored first, then the string is parsed as an integer and
            // replaces it; if parsing throws, the 0 or 1 from the boolean stays.
            boolean booleanQueryParameter = uri.getBooleanQueryParameter("show_tag_distribution", false);
            showTagDistribution = booleanQueryParameter ? 1 : 0;
            showTagDistribution = TextUtils.isEmpty(uri.getQueryParameter("show_tag_distribution")) ? 0 : Integer.parseInt(uri.getQueryParameter("show_tag_distribution"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        doctorTagId = uri.getQueryParameter("doctor_tag_id");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        expertId = intent.getStringExtra("expert_id");
        organizationId = intent.getStringExtra("organization_id");
        tagId = intent.getStringExtra("tag_id");
        title = intent.getStringExtra("title");
        // The extra must be a numeric string; a missing or empty one gives 0.
        showTagDistribution = TextUtils.isEmpty(intent.getStringExtra("show_tag_distribution")) ? 0 : Integer.parseInt(intent.getStringExtra("show_tag_distribution"));
    }

    public final void loadWelfareList() {
        // Only tag, expert, organization, offset, the tag-distribution flag and doctorTagId carry
        // values; every other filter is null or empty.
        ApiClient2.getService().getWelfareV1List(null,
                tagId, null, null, null, null,
                null, null, expertId,
                organizationId, null, offset, null, showTagDistribution,doctorTagId,"","","")
                .enqueue(new ResponseCallback(0) {
                    @Override
                    public void onSuccess(int code, Object data, GMResponse response) {
                        WelfareResponseData responseData = (WelfareResponseData) data;
                        showWelfareData(responseData);
                    }

                    @Override
                    public void onError(int code, int statusCode, String message) {
                        // A failure is passed on as null, which showWelfareData shows as the
                        // failed state.
                        showWelfareData(null);
                    }

                    @Override
                    public void onComplete(int code, Call call) {
                        super.onComplete(code, call);
                    }
                });
    }

    public final void showWelfareData(WelfareResponseData responseData) {
        // A null response or null services counts as failure; every branch stops both refresh
        // indicators, so no spinner is left running.
        if (responseData != null && responseData.services != null) {
            // An empty first page shows the empty state; an empty later page falls through and
            // appends nothing.
            if (TextUtils.isEmpty(offset) && responseData.services.size() == 0) {
                loadingStatusView.loadEmptyData();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                return;
            } else {
                if (TextUtils.isEmpty(offset)) {
                    // The adapter, its header and the click listener are built only on the first
                    // successful first page; later first pages, after a refresh or a tag click,
                    // clear and refill the same adapter.
                    if (welfareAdapter == null) {
                        welfareAdapter = new WelfareAdapter(this, responseData.services, null, "service_id");
                        // Header tags are set only here, so they keep the distribution from the
                        // first load.
                        header.setTags(responseData.tag_distribution);
                        headerAdapter = new HeaderRecyclerAdapter(welfareAdapter);
                        headerAdapter.setHeaderView(header);
                        headerAdapter.setOnItemClickListener(new HeaderRecyclerAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClicked(int position, View view) {
                                if (welfareAdapter != null && welfareAdapter.mBeans != null && welfareAdapter.mBeans.size() != 0) {
                                    // A position of -1 is ignored; other positions index mBeans
                                    // directly.
                                    if (position == -1 || welfareAdapter.mBeans.get(position) == null) {
                                        return;
                                    }
                                    HashMap<String, Object> params = new HashMap<>();
                                    params.put("service_id", welfareAdapter.mBeans.get(position).service_id);
                                    params.put("from", PAGE_NAME);
                                    params.put("position", position);
                                    params.put("order_by", "");
                                    params.put("is_groupbuy", welfareAdapter.mBeans.get(position).is_groupbuy ? 1 : 0);
                                    // is_card is 1 when the item has at least one bc_sku_infos
                                    // entry.
                                    params.put("is_card", (welfareAdapter.mBeans.get(position).bc_sku_infos != null && welfareAdapter.mBeans.get(position).bc_sku_infos.size() > 0) ? 1 : 0);
                                    StatisticsSDK.onEventNow("goto_welfare_detail", params);
                                    String gm_url = welfareAdapter.mBeans.get(position).gm_url;
                                    if (!TextUtils.isEmpty(gm_url)) {
                                        try {
                                            // cpc_referer=14 is joined with ? or &, depending on
                                            // whether the URL already has a query: a/b becomes
                                            // a/b?cpc_referer=14, and a?x=1 becomes
                                            // a?x=1&cpc_referer=14.
                                            if (gm_url.contains("?")) {
                                                gm_url = gm_url + "&cpc_referer=14";
                                            } else {
                                                gm_url = gm_url + "?cpc_referer=14";
                                            }
                                            // The surrounding try catches failures to start an
                                            // activity for the link, such as no app handling it.
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gm_url)));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // Items without a gm_url open the native detail page and
                                        // pass the same referer value as an extra.
                                        Intent intent = new Intent(mContext, WelfareDetailActivityNative.class);
                                        intent.putExtra("service_id", welfareAdapter.mBeans.get(position).service_id);
                                        intent.putExtra("cpc_referer", "14");
                                        startActivity(intent);
                                    }
                                }
                            }
                        });
                        recyclerView.setAdapter(headerAdapter);
                    } else if (welfareAdapter != null) {
                        welfareAdapter.refresh();
                        welfareAdapter.addWithoutDuplicate(responseData.services);
                    }
                } else {
                    // Later pages expect the adapter to exist already from the first page.
                    welfareAdapter.addWithoutDuplicate(responseData.services);
                }
            }
            // The server's offset becomes the cursor for the next load-more.
            offset = responseData.offset;
            // Set again after every successful load; a tag click keeps the other ids and pages
            // again from the start with that doctor tag.
            header.setOnActionListener(new WelfareRelatedHeader.OnActionListener() {
                @Override
                public void onClickTag(String id) {
                    doctorTagId=id;
                    offset="";
                    loadWelfareList();
                }
            });
            loadingStatusView.loadSuccess();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        } else {
            loadingStatusView.loadFailed();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void clickReLoading() {
        // Retry from the loading view repeats the request with the current offset.
        loadWelfareList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commonList_iv_backToTheTop:
                // Scrolls back to row 0, which is the header.
                recyclerView.smoothScrollToPosition(0);
                break;
            case R.id.titlebarNormal_iv_leftBtn:
                finish();
                break;
        }
    }
}
