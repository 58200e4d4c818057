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
import com.torlelia.zhensuo.common.cards.NewDiaryCardProvider;
import com.torlelia.zhensuo.common.cards.bean.DiaryBookData;
import com.torlelia.zhensuo.common.cards.bean.DiaryCardBean;

/**
 * The diary-books tab of the user's favourites: the favourited diary books, 10 a page, refreshed
 * by a pull and continued by a pull up until the server says there are no more.
 */
public class MyStoreDiaryBookFragment extends BaseFragment3 implements LoadingStatusView.LoadingCallback {
    /** Diary cards are drawn as card type 0. */
    private static final int CARD_TYPE_DIARY = 0;

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LoadingStatusView loadingView;
    public CardAdapter2 adapter;
    public PageInfo pageInfo = new PageInfo();
    /** The number of diary books already shown, sent as start_num. */
    public int startNum = 0;

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_my_store_answer;
    }

    @Override
    public void initialize() {
        PAGE_NAME = "my_favor_diary";
        TAB_NAME = "经验";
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
        adapter.registerProvider(CARD_TYPE_DIARY, new NewDiaryCardProvider(TAB_NAME));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                requestDiaryBooks();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                startNum = 0;
                adapter.clearData();
                requestDiaryBooks();
            }
        });
        requestDiaryBooks();
    }

    public final void requestDiaryBooks() {
        ApiClient2.getApi().getMyStoreDiaryBook(startNum, 10).enqueue(new ResponseCallback<DiaryBookData>(0) {
            @Override
            public void onSuccess(int statusCode, DiaryBookData result, GMResponse<DiaryBookData> response) {
                onDiaryBooksLoaded(result);
            }

            @Override
            public void onError(int statusCode, int serverCode, String message) {
                onDiaryBooksLoaded(null);
            }
        });
    }

    public final void onDiaryBooksLoaded(DiaryBookData result) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (result == null) {
            if (startNum == 0) {
                loadingView.loadFailed();
            }
            return;
        }
        if (result.diaries != null && !result.diaries.isEmpty()) {
            for (DiaryCardBean diary : result.diaries) {
                diary.card_type = CARD_TYPE_DIARY;
            }
            adapter.addData(result.diaries);
            startNum += result.diaries.size();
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
        requestDiaryBooks();
    }
}
