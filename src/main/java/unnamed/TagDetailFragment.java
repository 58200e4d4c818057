/*
 * Shows a paged, two-column staggered feed of cards for one tag and style, with pull-to-refresh,
 * manual load-more and exposure statistics. The arguments supply the style and a JSON-encoded tag.
 * initialize wires up the views, the view-model observer and the statistics helper, and lazyLoad
 * requests the first page. Every load goes through loadData to the view model; results come back
 * through the observer, which passes them to showResult and then bindFeatures. The offset field is
 * the shared paging cursor: when it is null or empty the next result replaces the list, otherwise
 * it is appended, and each successful bind stores the cursor returned by the server.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selledex.base.bean.CardBean;
import com.selledex.common.statistics.presise.PreciseStatisticsHelper;
import com.selledex.gm_flutter.R;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.torlelia.zhensuo.common.cards.bean.DataConverter;
import com.torlelia.zhensuo.common.view.StaggeredDividerItemDecorationNew;
import com.torlelia.zhensuo.module.kyc.bean.PlasticContentFeedsBean;
import com.torlelia.zhensuo.module.kyc.bean.PlasticImageBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagDetailFragment extends BaseFragment2 implements LoadingStatusView.LoadingCallback, OnRefreshLoadMoreListener {

    public String sourceName = "";
    public PlasticImageBean.FacesBean.TagInfoBean tagInfo;
    public int styleId;
    public String styleName;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public LoadingStatusView loadingStatusView;
    public PlasticContentViewModel viewModel;
    public BaseQuickAdapter adapter;
    public String offset;
    public int pageCount = 0;
    public PreciseStatisticsHelper statisticsHelper;


    public static TagDetailFragment newInstance(Bundle params) {
        TagDetailFragment fragment = new TagDetailFragment();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public int loadLayoutId() {
        return com.torlelia.zhensuo.R.layout.fragment_plastic_content_tab_list;
    }

    @Override
    public void initialize() {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.rv_content);
        loadingStatusView = findViewById(com.torlelia.zhensuo.R.id.zone_detail_loading);
        loadingStatusView.setCallback(this);

        // With auto load-more off, the next page is requested only when the user pulls up and
        // onLoadMore fires.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView.addItemDecoration(new StaggeredDividerItemDecorationNew(mContext, 8, 8));
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Gap strategy 0 is GAP_HANDLING_NONE, so the manager does not move items between columns
        // to close gaps.
        mLayoutManager.setGapStrategy(0);
        recyclerView.setLayoutManager(mLayoutManager);
        // observeData and setupStatistics must run before any load, because loadData uses both the
        // view model and the statistics helper they create.
        observeData();
        setupStatistics();
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // initial is true, so the first request carries the tag's first-page diary and tractate
        // ids.
        loadData(true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The current offset is kept, so the request continues from the last cursor and its result
        // is appended.
        loadData(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Clearing the cursor makes loadData show the loading view and makes bindFeatures replace
        // the list rather than append to it.
        offset = null;
        loadData(true);

        Map<String, Object> params = new HashMap<>();
        params.put("page_name", "float_tag_detail");
        params.put("mould_name", styleName);
        StatisticsSDK.onEvent("float_tag_loading", params);
    }

    public final void observeData() {
        viewModel = ViewModelProviders.of(this).get(PlasticContentViewModel.class);
        viewModel.feedsLiveData.observe(this, new Observer<Resource2<PlasticContentFeedsBean>>() {
            @Override
            public void onChanged(Resource2<PlasticContentFeedsBean> resource) {
                // Any error is shown as a failure whatever the data holds, and both the refresh
                // and load-more indicators are finished whatever the outcome.
                if(resource.error == null){
                    showResult(resource.data);
                }else{
                    showResult(null);
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    public final void setupStatistics() {
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", "float_tag_detail");
        map.put("business_id", BUSINESS_ID);
        map.put("referrer", REFERRER);
        map.put("referrer_id", REFERRER_ID);
        map.put("tab_name", TAB_NAME);
        statisticsHelper = new PreciseStatisticsHelper(this, map);
        statisticsHelper.attachTo(recyclerView);

        Map<String, Object> config = new HashMap<>();
        config.put("mould_name", styleName);
        // Requires tagInfo to be set, normally parsed from the face_content_tags_bean argument.
        config.put("item_name", tagInfo.tag_name);
        config.put("tab_name", "reference_case");
        statisticsHelper.setExtraParams(recyclerView, config);
    }

    @Override
    public void clickReLoading() {
        offset = null;
        // A retry restarts from the first page.
        loadData(true);
    }

    public void resetStatistics() {
        if (statisticsHelper != null) {
            statisticsHelper.reset();
        }
    }

    public void stopStatistics() {
        if (statisticsHelper != null) {
            statisticsHelper.stop();
        }
    }


    public void scrollToTop(){
        if(recyclerView!=null){
            recyclerView.scrollToPosition(0);
        }
    }

    public void setStyle(PlasticImageBean.FacesBean.TagInfoBean tagInfo, int styleId, String styleName) {
        this.tagInfo = tagInfo;
        this.styleId = styleId;
        this.styleName = styleName;
        // Switching style resets statistics, clears the cursor and scrolls to the top before
        // loading, so the new style's first page replaces the old list.
        resetStatistics();
        offset = null;
        scrollToTop();
        loadData(true);
    }

    public void loadData(boolean initial) {
        // An empty cursor marks a first-page load, which shows the loading view and restarts
        // statistics; otherwise statistics is only told that a load-more has started.
        if (TextUtils.isEmpty(offset)) {
            loadingStatusView.loading();
            stopStatistics();
            statisticsHelper.onRefreshStart(recyclerView);
        } else {
            statisticsHelper.onLoadMoreStart(recyclerView);
        }
        // The first-page ids are sent only when initial is true and are 0 otherwise; for example,
        // onLoadMore passes false, so both are 0. The offset is forwarded even when it is null.
        viewModel.loadFeeds(tagInfo.tag_name, tagInfo.tag_id, styleId, offset, tagInfo.project_tag_ids,(initial ? tagInfo.first_page_diary_id : 0), (initial ? tagInfo.first_page_tractate_id : 0));
    }

    public final void showResult(PlasticContentFeedsBean plasticContentFeedsBean) {
        if (ActivityUtils.isContextFinishing(mContext)) {
            return;
        }
        // A null bean, from an error or from missing data, shows the failed state and leaves the
        // current list in place.
        if (plasticContentFeedsBean == null) {
            loadingStatusView.loadFailed();
            return;
        }
        // Empty features count as empty data only on a first page; an empty load-more page still
        // reports success and adds nothing.
        if (TextUtils.isEmpty(offset) && (plasticContentFeedsBean.features == null || plasticContentFeedsBean.features.size() == 0)) {
            loadingStatusView.loadEmptyData();
            return;
        }
        loadingStatusView.loadSuccess();
        bindFeatures(plasticContentFeedsBean);
        resetStatistics();
    }

    public final void bindFeatures(PlasticContentFeedsBean plasticContentFeedsBean) {
        if (plasticContentFeedsBean == null || plasticContentFeedsBean.features == null) {
            return;
        }
        List<PlasticContentFeedsBean.FeaturesBean> features = plasticContentFeedsBean.features;
        List<CardBean> cardBeans = DataConverter.convertPlasticContentCard(features);
        // The adapter is created on the first bind, using the current tag name.
        if (adapter == null) {
            adapter = new TagFeedAdapter(mContext, "float_tag_detail", tagInfo.tag_name, sourceName);
            recyclerView.setAdapter(adapter);
        }
        // offset still holds the cursor used for this request, so the choice between replacing and
        // appending is made before the cursor is overwritten below.
        if (TextUtils.isEmpty(offset)) {
            adapter.setNewData(cardBeans);
        } else {
            adapter.addData(cardBeans);
        }
        ((TagFeedAdapter) adapter).setStatisticsParams(buildTagParams());
        // The server's cursor becomes the start of the next load-more; if it comes back null or
        // empty, the next load is treated as a first page again.
        offset = plasticContentFeedsBean.offset_str;
        statisticsHelper.onDataLoaded(recyclerView, adapter.getData());
    }

    public final Map<String, Object> buildTagParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("item_name", tagInfo.tag_name);
        params.put("mould_name", styleName);
        params.put("tab_name", "reference_case");
        return params;
    }

    @Override
    public void parseArguments() {
        super.parseArguments();
        Bundle args = getArguments();
        if (args != null) {
            styleId = args.getInt("face_style_id");
            styleName = args.getString("face_style_name");
            TAB_NAME = args.getString("tab_name");
            // The tag arrives as a JSON string and is parsed only when it is non-empty; otherwise
            // tagInfo keeps its previous value.
            String faceTags = args.getString("face_content_tags_bean");
            if (!TextUtils.isEmpty(faceTags)) {
                tagInfo = JsonUtils.fromJson(faceTags, PlasticImageBean.FacesBean.TagInfoBean.class);
            }
        }
    }

}
