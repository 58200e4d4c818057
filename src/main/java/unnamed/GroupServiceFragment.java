package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.selledex.common.statistics.presise.PreciseStatisticsHelper;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailWelfareBean;

import retrofit2.Call;

/**
 * The services ("service") tab of a group (isGroup) or group-topic page: paged service cards.
 * Exposure statistics run only while the tab is the selected one.
 */
public class GroupServiceFragment extends BaseFragment2 implements BaseQuickAdapter.RequestLoadMoreListener {
    public RecyclerView recyclerView;
    public LoadingStatusView loadingView;
    public BaseQuickAdapter adapter;
    public PreciseStatisticsHelper statisticsHelper;
    public String groupId;
    public boolean isGroup;
    public boolean isSingleFeed;
    public int page = 1;

    public static GroupServiceFragment newInstance(String groupId, boolean isGroup, boolean isSingleFeed) {
        Bundle args = new Bundle();
        args.putString("group_id", groupId);
        args.putBoolean("is_group", isGroup);
        args.putBoolean("is_single_feed", isSingleFeed);
        GroupServiceFragment fragment = new GroupServiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            groupId = getArguments().getString("group_id");
            isGroup = getArguments().getBoolean("is_group");
            isSingleFeed = getArguments().getBoolean("is_single_feed");
        }
    }

    @Override
    public int loadLayoutId() {
        return R.layout.layout_group_service_list;
    }

    @Override
    public void initialize() {
        PAGE_NAME = isGroup ? "group_detail" : "topic_aggregation";
        BUSINESS_ID = groupId;
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        loadingView = (LoadingStatusView) findViewById(R.id.loading_view);
        adapter = new ZoneCardAdapter(mContext, PAGE_NAME, REFERRER_ID, "", "service", groupId, "");
        adapter.setLoadMoreView(new SimpleLoadMoreView());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);
        statisticsHelper = new PreciseStatisticsHelper(this);
        statisticsHelper.attachView(recyclerView);
    }

    @Override
    public void lazyLoad() {
        loadData();
    }

    public final void loadData() {
        Call<GMResponse<ZoneDetailWelfareBean>> call = isGroup
                ? ApiClient.getApi().getGroupWelfareContent("service", groupId, page, "", "", 0)
                : ApiClient.getApi().getTopicWelfareContent("service", groupId, page, 0, 0, 0);
        call.enqueue(new ResponseCallback<ZoneDetailWelfareBean>(0) {
            @Override
            public void onSuccess(int requestCode, ZoneDetailWelfareBean data, GMResponse<ZoneDetailWelfareBean> response) {
                bindData(data);
            }

            @Override
            public void onError(int requestCode, int errorCode, String error) {
                // The first page shows the failed state; a later page only stops loading more.
                if (page == 1) {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.loadFailed();
                } else {
                    adapter.loadMoreFail();
                }
            }
        });
    }

    public final void bindData(ZoneDetailWelfareBean data) {
        loadingView.setVisibility(View.GONE);
        boolean empty = data == null || data.features == null || data.features.isEmpty();
        if (page == 1) {
            if (empty) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.loadEmptyData();
                adapter.setNewData(null);
                adapter.loadMoreEnd();
                return;
            }
            adapter.setNewData(data.features);
        } else if (!empty) {
            adapter.addData(data.features);
        }
        if (empty) {
            adapter.loadMoreEnd();
            return;
        }
        page++;
        adapter.loadMoreComplete();
        statisticsHelper.bindData(recyclerView, adapter.getData());
        if (getUserVisibleHint()) {
            statisticsHelper.checkExposure();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        loadData();
    }

    /** Loads the first page again. */
    public void refreshData() {
        page = 1;
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.loading();
            loadData();
        }
    }

    @Override
    public void clickReLoading() {
        refreshData();
    }

    /** The tab became the selected one: its visible cards count as seen. */
    public void onSelected() {
        startStatistics();
    }

    /** The pager changed tabs: only the tab the user sees keeps counting exposures. */
    public void updateVisibility() {
        if (getUserVisibleHint()) {
            startStatistics();
        } else {
            stopStatistics();
        }
    }

    public void startStatistics() {
        if (statisticsHelper != null) {
            statisticsHelper.checkExposure();
        }
    }

    public void stopStatistics() {
        if (statisticsHelper != null) {
            statisticsHelper.report();
        }
    }
}
