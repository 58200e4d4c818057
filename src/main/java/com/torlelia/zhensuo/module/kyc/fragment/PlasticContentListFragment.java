/*
 * Shows a paged, two-column staggered feed of content cards for one face style and tag, with
 * exposure statistics. parseArguments fills the style, tab index, request tab name, tag info and
 * tag list; lazyLoad and clickReLoading call toGetData, which requests a page and hands the result
 * to showFeeds, which sets the loading view state and calls renderFeeds. An empty offsetStr marks
 * a first-page request: the loading view shows loading, statistics are reset and the adapter
 * replaces its data, while later pages append. toGetData needs initialize to have run, since it
 * uses recyclerView, loadingStatusView and statisticsHelper without null checks.
 */
package com.torlelia.zhensuo.module.kyc.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selledex.base.bean.CardBean;
import com.selledex.common.statistics.presise.PreciseStatisticsHelper;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.DataConverter;
import com.torlelia.zhensuo.common.view.StaggeredDividerItemDecorationNew;
import com.torlelia.zhensuo.module.kyc.bean.PlasticContentFeedsBean;
import com.torlelia.zhensuo.module.kyc.bean.PlasticImageBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import unnamed.ApiCallback;
import unnamed.BaseFragment;
import unnamed.JsonUtils;
import unnamed.NetworkUtils;
import unnamed.PlasticApiProvider;
import unnamed.TagFeedAdapter;

public class PlasticContentListFragment extends BaseFragment implements LoadingStatusView.LoadingCallback {
    public RecyclerView recyclerView;
    public BaseQuickAdapter adapter;
    public LoadingStatusView loadingStatusView;
    /**
     * Null or empty means the next request is for the first page; otherwise it holds the cursor
     * from the last rendered response.
     */
    public String offsetStr;

    public PreciseStatisticsHelper statisticsHelper;
    public int faceStyleId; // 整形style id
    public String faceStyleName; // 字符串style名称

    public String requestTabName; // 请求api 的 tab_name
    public int faceContentIndex;
    public PlasticImageBean.FacesBean.TagInfoBean tagInfo;
    /**
     * For tabs other than index 0, a non-empty value is used as the request tab name; it is also
     * passed to TagFeedAdapter and the statistics params.
     */
    public String tagName = "";
    public int recommendFlag = 0;
    public String plasticTagList = "";

    /**
     * Notified from the request's onComplete callback.
     */
    public LoadMoreRefreshComplete loadMoreRefreshComplete;

    public interface LoadMoreRefreshComplete {
        public void loadMoreRefreshComplete();
    }


    /**
     * 加载数据
     */
    public void toGetData() {
        // A first page shows the loading state and stops the previous request's exposure counting
        // before statistics are reset for page one.
        if (TextUtils.isEmpty(offsetStr)) {
            loadingStatusView.loading();
            //先停掉上一次请求的曝光
            pauseStatistics();
            statisticsHelper.prepareFirstPage(recyclerView);
        } else {
            statisticsHelper.prepareNextPage(recyclerView);
        }
        String _requestTabName;
        // Tab 0 uses requestTabName, falling back to tagInfo.requestTabName when empty; other tabs
        // use tagName, falling back to tagInfo.tag_name. For example, tab 1 with tagName "" sends
        // tagInfo.tag_name. tagInfo must be set, as tag_id is read from it in every case.
        if (faceContentIndex == 0) {
            _requestTabName = TextUtils.isEmpty(requestTabName) ? tagInfo.requestTabName : requestTabName;
        } else {
            _requestTabName = TextUtils.isEmpty(tagName) ? tagInfo.tag_name : tagName;
        }
        // Only tab 0 sends the plastic tag list; other tabs send "". Pages of 10, no case put on top.
        PlasticApiProvider.getApi().getPlasticFeeds(_requestTabName, tagInfo.tag_id, faceStyleId,
                offsetStr, faceContentIndex == 0 ? plasticTagList : "", 10, 0, 0)
                .enqueue(new ApiCallback<PlasticContentFeedsBean>(0) {
                    @Override
                    public void onSuccess(int requestCode, PlasticContentFeedsBean response, GMResponse rawResponse) {
                        showFeeds(response);
                    }

                    @Override
                    public void onComplete(int requestCode, Call call) {
                        super.onComplete(requestCode, call);
                        if (loadMoreRefreshComplete != null) {
                            loadMoreRefreshComplete.loadMoreRefreshComplete();
                        }
                    }

                    @Override
                    public void onError(int requestCode, int errorCode, String message) {
                        // A failed request is passed on as a null response, so showFeeds shows the
                        // failed state.
                        showFeeds(null);
                    }
                });
    }

    /**
     * 渲染feeds数据
     */
    public final void renderFeeds(PlasticContentFeedsBean response) {
        // A null response or null features leaves the adapter, the offset and the statistics
        // binding unchanged.
        if (response == null) {
            return;
        }
        List<PlasticContentFeedsBean.FeaturesBean> features = response.features;
        if (features == null) {
            return;
        }

        // 数据转换
        List<CardBean> list = DataConverter.convertPlasticContentCard(features);
        // The adapter is made on the first rendered page, taking PAGE_NAME, TAB_NAME and tagName
        // as they are at that moment.
        if (null == adapter) {
            adapter = new TagFeedAdapter(mContext, PAGE_NAME, TAB_NAME, tagName);
            recyclerView.setAdapter(adapter);
        }
        // offsetStr still holds the offset this request was sent with, since it is updated only
        // below, so an empty value means this response is page one and replaces the list.
        if (TextUtils.isEmpty(offsetStr)) {
            adapter.setNewData(list);
        } else {
            adapter.addData(list);
        }
        ((TagFeedAdapter) adapter).setStatisticsParams(buildExtraParams());

        // Stored after the data is added, so the next toGetData asks for the following page; a
        // response with an empty offset_str makes the next call a first-page load again.
        offsetStr = response.offset_str;
        //重新绑定数据
        statisticsHelper.bindData(recyclerView, adapter.getData());
    }

    /**
     * Values are read at call time, and tagInfo must be set since its tag_name is read directly.
     */
    public final Map<String, Object> buildExtraParams() {
        Map<String, Object> customParams = new HashMap<>();
        customParams.put("item_name", tagInfo.tag_name);
        customParams.put("mould_name", faceStyleName);
        customParams.put("tag_name", tagName);
        customParams.put("is_recommend", recommendFlag);
        return customParams;
    }

    /**
     * These page-level values are copied once when the helper is built, so later changes to
     * TAB_NAME or the referrer fields are not reflected in them.
     */
    public final void initStatistics() {
        Map<String, Object> params = new HashMap<>();
        params.put("page_name", "float_tag_detail");
        params.put("business_id", BUSINESS_ID);
        params.put("referrer", REFERRER);
        params.put("referrer_id", REFERRER_ID);
        params.put("tab_name", TAB_NAME);
        statisticsHelper = new PreciseStatisticsHelper(this, params);
        statisticsHelper.attachRecyclerView(recyclerView);
    }

    @Override
    public void initialize() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        loadingStatusView = (LoadingStatusView) findViewById(R.id.zone_detail_loading);
        loadingStatusView.setCallback(this);
        int marginBetween = 8;
        recyclerView.addItemDecoration(new StaggeredDividerItemDecorationNew(mContext, marginBetween));
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        // 0 is GAP_HANDLING_NONE, so the layout manager does not rearrange items to close gaps
        // between the two columns.
        layoutManager.setGapStrategy(0);
        recyclerView.setLayoutManager(layoutManager);
        initStatistics();
    }

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_plastic_content_tab_list;
    }


    @Override
    public void parseArguments() {
        super.parseArguments();
        Bundle arguments = getArguments();
        if (arguments != null) {
            faceStyleId = arguments.getInt("face_style_id");
            faceStyleName = arguments.getString("face_style_name");
            TAB_NAME = arguments.getString("tab_name");
            faceContentIndex = arguments.getInt("face_content_index");
            requestTabName = arguments.getString("request_tab_name");
            String tabInfoString = arguments.getString("face_content_tags_bean");
            // tagInfo is set only when this JSON string is present; the loading code reads its
            // fields without a null check.
            if (!TextUtils.isEmpty(tabInfoString)) {
                tagInfo = JsonUtils.fromJson(tabInfoString, PlasticImageBean.FacesBean.TagInfoBean.class);
            }
            plasticTagList = arguments.getString("face_plastic_tag_list");
        }
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        toGetData();
    }

    @Override
    public void clickReLoading() {
        // Clearing the offset makes the retry a first-page load, so the list is replaced and
        // statistics restart.
        offsetStr = null;
        toGetData();
    }

    public void pauseStatistics() {
        if (statisticsHelper != null) {
            statisticsHelper.pause();
        }
    }


    public void setLoadMoreRefreshComplete(LoadMoreRefreshComplete loadMoreRefreshComplete) {
        this.loadMoreRefreshComplete = loadMoreRefreshComplete;
    }

    public void resumeStatistics() {
        if (statisticsHelper != null) {
            statisticsHelper.resume();
        }
    }

    public final void showFeeds(PlasticContentFeedsBean response) {
        // Without a network only a first page shows the failed state; there is no offset update.
        // After a first-page request, statistics stay paused.
        if (NetworkUtils.isUnavailable(mContext)) {
            if (TextUtils.isEmpty(offsetStr)) {
                loadingStatusView.loadFailed();
            }
            return;
        }
        if (response == null) {
            loadingStatusView.loadFailed();
            return;
        }
        // The empty state is shown only for a first page. An empty later page goes on to
        // renderFeeds, which appends nothing but still stores the new offset.
        if (TextUtils.isEmpty(offsetStr) && (response.features == null || response.features.size() == 0)) {
            loadingStatusView.loadEmptyData();
            return;
        }
        loadingStatusView.loadSuccess();
        renderFeeds(response);
        // Statistics resume only after a successful render, so a first page that failed or came
        // back empty leaves them paused.
        resumeStatistics();
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }
}
