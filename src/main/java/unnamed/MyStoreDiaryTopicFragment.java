package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.PageInfo;
import com.torlelia.zhensuo.common.cards.TopicCardProvider780;
import com.torlelia.zhensuo.common.cards.bean.TopicCardData;

/**
 * The diary-entries tab of the user's favourites: the favourited diary entries, 10 a page, refreshed
 * by a pull and continued by a pull up until the server says there are no more.
 */
public class MyStoreDiaryTopicFragment extends BaseFragment3 implements LoadingStatusView.LoadingCallback {
    /** Diary-entry cards are drawn as card type 19, the type their bean reports. */
    private static final int CARD_TYPE_TOPIC = 19;

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LoadingStatusView loadingView;
    public CardAdapter2 adapter;
    public PageInfo pageInfo = new PageInfo();
    /** The number of entries already shown, sent as start_num. */
    public int startNum = 0;

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_my_store_answer;
    }

    @Override
    public void initialize() {
        PAGE_NAME = "my_favor_topic";
        TAB_NAME = "经验贴";
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_my_card_refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_my_store_answer);
        loadingView = (LoadingStatusView) findViewById(R.id.lsd_my_post_loading);
        loadingView.loading();
        loadingView.setCallback(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        pageInfo.pageName = PAGE_NAME;
        pageInfo.tabName = TAB_NAME;
        pageInfo.referName = REFERRER;
        adapter = new CardAdapter2(recyclerView, pageInfo);
        adapter.registerProvider(CARD_TYPE_TOPIC, new TopicCardProvider780(mContext, TAB_NAME, PAGE_NAME));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                requestTopics();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                startNum = 0;
                adapter.clearData();
                requestTopics();
            }
        });
        requestTopics();
    }

    public final void requestTopics() {
        ApiClient2.getApi().getMyTopicFavors(startNum, 10).enqueue(new ResponseCallback<TopicCardData>(0) {
            @Override
            public void onSuccess(int statusCode, TopicCardData result, GMResponse<TopicCardData> response) {
                onTopicsLoaded(result);
            }

            @Override
            public void onError(int statusCode, int serverCode, String message) {
                onTopicsLoaded(null);
            }
        });
    }

    public final void onTopicsLoaded(TopicCardData result) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (result == null) {
            if (startNum == 0) {
                loadingView.loadFailed();
            }
            return;
        }
        if (result.topics != null && !result.topics.isEmpty()) {
            adapter.addData(result.topics);
            startNum += result.topics.size();
        }
        refreshLayout.setEnableLoadMore(!result.no_more_data);
        if (startNum == 0) {
            loadingView.loadEmptyData();
        } else {
            loadingView.loadSuccess();
        }
    }

    @Override
    public void clickReLoading() {
        loadingView.loading();
        requestTopics();
    }
}
