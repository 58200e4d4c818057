/*
 * Screen that lists discussion topics under a header of zones, with pull-to-refresh and paging.
 * initialize wires the views and starts the first fetch. Each loadData response goes to
 * bindDiscoveryIndex, which fills the header on the first bind or on a refresh, passes topics to
 * bindTopics, stores the returned offset for the next page, and stops the refresh and load-more
 * animations. The offset field is the shared paging cursor: it starts null, a pull refresh clears
 * it, and bindTopics reads it before it is replaced. A scroll listener fades the title bar in as
 * the list scrolls, and onResume hides the host activity's create button.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.base.GMActivity;
import com.selledex.base.bean.CardBean;
import com.selledex.base.recycler.HeaderRecyclerAdapter;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.DialogLoad;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.DiscoveryDiscussionCardProvider;
import com.torlelia.zhensuo.common.cards.bean.DiscoveryDiscussionCardBean;
import com.torlelia.zhensuo.common.view.DiscoveryHomeHeaderV2;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.zone.bean.DiscoveryIndexV2;
import com.torlelia.zhensuo.module.zone.ui.CreateQuestionsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class DiscoveryHomeFragment extends BaseFragment2 implements View.OnClickListener, LoadingStatusView.LoadingCallback {
    public RecyclerView contentList;
    public SmartRefreshLayout refreshLayout;
    public LoadingStatusView loadingStatusView;
    public LinearLayout rootTitleLayout;
    public List<CardBean> cards;
    public LinearLayoutManager layoutManager;
    public CardAdapter cardAdapter;
    public HeaderRecyclerAdapter headerAdapter;
    public DiscoveryHomeHeaderV2 headerView;
    /**
     * Paging cursor sent with each request and replaced by the server's value after every
     * successful bind; null requests the first page.
     */
    public String offset;
    public View footerView;
    public View topView;
    /**
     * Created in initialize, and created again by showLD if it has become null.
     */
    public DialogLoad loadingDialog = null;
    public ImageView createQuestionButton;

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_discovery_home_v2;
    }

    @Override
    public void initialize() {
        PAGE_NAME = "community_home";
        loadingDialog = new DialogLoad(mContext);
        // Returning false from requestChildRectangleOnScreen stops the list from scrolling itself
        // when a child, for example one taking focus, asks to be brought on screen.
        layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
                return false;
            }
        };
        headerView = new DiscoveryHomeHeaderV2(mContext);
        footerView = View.inflate(mContext, R.layout.layout_discovery_home_footer, null);
        // Inflating with a null parent leaves the footer without layout params, so full width and
        // wrap height are set before it is ever attached.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(params);
        rootTitleLayout = (LinearLayout) findViewById(R.id.discovery_ll_root_title);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.sl_refresh);
        contentList = (RecyclerView) findViewById(com.selledex.gm_flutter.R.id.rv_content);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Keeps the current offset, so the request continues from the last page loaded.
                loadData(false, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing the cursor makes the request fetch the first page, and it makes
                // bindTopics refresh the adapter instead of appending.
                offset = null;
                loadData(true, false);
            }
        });
        contentList.setLayoutManager(layoutManager);
        loadingStatusView = (LoadingStatusView) findViewById(R.id.commonList_loading);
        // Stays visible until the first response calls loadSuccess or loadFailed.
        loadingStatusView.setVisibility(View.VISIBLE);
        loadingStatusView.setCallback(this);
        topView = findViewById(R.id.discovery_top_view);
        // Sizes the top spacer to the status bar height, so the title sits below it.
        topView.getLayoutParams().height = ScreenUtils.getStatusBarHeight(mContext);
        createQuestionButton = (ImageView) findViewById(R.id.home_discovery_iv_create_question);
        createQuestionButton.setOnClickListener(this);
        // Hidden from the start, although its click listener is still registered.
        createQuestionButton.setVisibility(View.GONE);
        setupScrollAlpha();
        // The first fetch runs while offset still has its default null, so it asks for the first
        // page.
        loadData(false, true);
    }


    @Override
    public void clickReLoading() {
        // Retrying after a failure reuses the offset left by the last successful bind.
        loadData(false, false);
    }

    /**
     * Requests one page with the current offset. Success and error both end in bindDiscoveryIndex,
     * with null data on error, and onComplete closes the loading dialog.
     */
    public final void loadData(final boolean isRefresh, final boolean isLoadMore) {
        ApiClient.getInstance().getDiscoveryIndexV2(offset)
                .enqueue(new ResponseCallback<DiscoveryIndexV2>(0) {
                    @Override
                    public void onComplete(int code, Call call) {
                        super.onComplete(code, call);
                        // The parent completion handling runs first; closing the dialog here
                        // covers both success and error.
                        DiscoveryHomeFragment.this.dismissLD();
                    }

                    @Override
                    public void onError(int code, int errorType, String message) {
                        // A null result makes bindDiscoveryIndex show the failed state and stop
                        // the refresh animations.
                        bindDiscoveryIndex(null, isRefresh, isLoadMore);
                    }

                    @Override
                    public void onSuccess(int code, DiscoveryIndexV2 data, GMResponse response) {
                        bindDiscoveryIndex(data, isRefresh, isLoadMore);
                    }
                });
    }

    public final void bindDiscoveryIndex(DiscoveryIndexV2 result, boolean isRefresh, boolean isLoadMore) {
        if (result == null) {
            if (loadingStatusView != null) {
                loadingStatusView.loadFailed();
            }
            finishRefreshing();
            return;
        }
        // The adapter is first created later, in bindTopics, so the header zones are set on the
        // first response and on each pull refresh, but not when loading more pages.
        if (cardAdapter == null || isRefresh) {
            headerView.setRecommendZones(result.recommend_zones);
            headerView.setMyZones(result.my_zones); // 我的主题
        }
        if (result.topics != null) {
            if (result.topics.size() != 0) {
                bindTopics(result.topics, isRefresh, isLoadMore);
            } else {
                if (headerAdapter != null) {
                    headerAdapter.setFooterView(footerView);
                }
            }
        }
        // This runs after bindTopics, so bindTopics still sees the offset the request was sent
        // with. The offset is also updated when topics is null.
        offset = result.offset;
        // Unlike the failure path, this call has no null check; it depends on initialize having
        // set the view.
        loadingStatusView.loadSuccess();
        finishRefreshing();
    }

    /**
     * Copies the topics into a new cards list. The first call builds the chain: card adapter, then
     * header adapter holding headerView, then the RecyclerView. Later calls merge the cards into
     * the existing adapter and skip duplicates.
     */
    public final void bindTopics(List<DiscoveryDiscussionCardBean> topics, boolean isRefresh, boolean isLoadMore) {
        cards = new ArrayList<>();
        for (DiscoveryDiscussionCardBean topic : topics) {
            cards.add(topic);
        }
        if (cardAdapter == null) {
            cardAdapter = new CardAdapter(getActivity(), cards)
                    .register(28, new DiscoveryDiscussionCardProvider());
            headerAdapter = new HeaderRecyclerAdapter(cardAdapter);
            headerAdapter.setHeaderView(headerView);
            contentList.setAdapter(headerAdapter);
        } else {
            // offset still holds the value sent, so null means this response answers a first-page
            // request, and the adapter is refreshed before the new cards are merged.
            if (offset == null) {
                cardAdapter.refresh();
            }
            cardAdapter.addWithoutDuplicate(cards);
        }
        // A first-page response removes any footer left by an earlier empty page.
        if (offset == null) {
            headerAdapter.setFooterView(null);
        }
    }

    /**
     * Ends both the refresh and the load-more animations, because callers do not track which one
     * started the request.
     */
    public final void finishRefreshing() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_discovery_iv_create_question:
                openCreateTopic();
                break;
            default:
                break;
        }
    }

    public final void openCreateTopic() {
        // Logs the click event with the page name before any navigation.
        HashMap<String, Object> hashMap2 = new HashMap<>();
        hashMap2.put("page_name", "community_home");
        StatisticsSDK.onEvent("on_click_create_topic", hashMap2);

        // Any exception from the activity casts or from navigation is caught and printed, so the
        // click does not crash the fragment.
        try {
            if (mContext instanceof GMActivity) {
                MainActivity ma = (MainActivity) mContext;
                // Logged-in users open the question screen with question_type "0"; other users are
                // sent to login through the host activity.
                if (BaseActivity.isLogin()) {
                    startActivity(new Intent(mContext, CreateQuestionsActivity.class).putExtra("question_type", "0"));
                } else {
                    ((MainActivity) mContext).startLogin();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The host's floating create button is hidden each time this fragment resumes.
        hideCreateButton();
    }

    public final void hideCreateButton() {
        try {
            if (mContext instanceof GMActivity) {
                ((MainActivity) mContext).mFMCreate.setVisibility(View.GONE);
                ((MainActivity) mContext).showHomeFloat(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLD() {
        if (loadingDialog == null) {
            loadingDialog = new DialogLoad(mContext);
        }
        try {
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissLD() {
        try {
            // Dismisses only a dialog that is showing; any exception, including one from a null
            // dialog, is printed.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setupScrollAlpha() {
        contentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Adds up dy over the listener's lifetime, which tracks the scroll distance since the
            // listener was attached.
            public int totalDy = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalDy += dy;
                // Worked example at 3 px per dp: 32 dp is 96 px and 30 dp is 90 px, so totalDy 141
                // gives (141-96)/90 = 0.5. Alpha is 0 or less up to 32 dp of scroll and reaches 1
                // at 62 dp.
                float alpha = (totalDy - DensityUtils.dpToPx(32.0F)) / (float) DensityUtils.dpToPx(30.0F);
                rootTitleLayout.setAlpha(alpha);
            }
        });
    }
}
