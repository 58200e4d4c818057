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

import java.util.List;

import retrofit2.Call;

/**
 * A card tab of the user's favourites: the favourited cards, 10 a page, refreshed by a pull and
 * continued by a pull up until the server says there are no more. Its subclasses name the page
 * (PAGE_NAME, TAB_NAME, before initialize), the card provider, the call and the cards of a page D.
 */
public abstract class MyStoreCardsFragment<D> extends BaseFragment3 implements LoadingStatusView.LoadingCallback {
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LoadingStatusView loadingView;
    public CardAdapter2 adapter;
    public PageInfo pageInfo = new PageInfo();
    /** The number of cards already shown, sent as start_num. */
    public int startNum = 0;

    /** Registers the provider that draws this tab's cards. */
    abstract void registerProviders(CardAdapter2 adapter);

    /** The call for the page that starts at startNum. */
    abstract Call<GMResponse<D>> requestPage(int startNum, int count);

    /** The cards of a page, ready for the adapter (null or empty: none). */
    abstract List<?> cardsOf(D page);

    abstract boolean noMoreData(D page);

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_my_store_answer;
    }

    @Override
    public void initialize() {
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
        registerProviders(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                requestCards();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                startNum = 0;
                adapter.clearData();
                requestCards();
            }
        });
        requestCards();
    }

    public final void requestCards() {
        requestPage(startNum, 10).enqueue(new ResponseCallback<D>(0) {
            @Override
            public void onSuccess(int statusCode, D result, GMResponse<D> response) {
                onCardsLoaded(result);
            }

            @Override
            public void onError(int statusCode, int serverCode, String message) {
                onCardsLoaded(null);
            }
        });
    }

    public final void onCardsLoaded(D result) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (result == null) {
            if (startNum == 0) {
                loadingView.loadFailed();
            }
            return;
        }
        List<?> cards = cardsOf(result);
        if (cards != null && !cards.isEmpty()) {
            adapter.addData(cards);
            startNum += cards.size();
        }
        refreshLayout.setEnableLoadMore(!noMoreData(result));
        if (startNum == 0) {
            loadingView.loadEmptyData();
        } else {
            loadingView.loadSuccess();
        }
    }

    @Override
    public void clickReLoading() {
        loadingView.loading();
        requestCards();
    }
}
