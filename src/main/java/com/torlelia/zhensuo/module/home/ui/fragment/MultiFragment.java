/*
 * Shows a two-tab card feed, newest and hot. Each tab has its own CardManager, adapter, offset and
 * cursor, and both share one MultiHeader that holds the pinned topics and the tab radios. Tab
 * switches, pull-down, pull-up and the reload button all end in doRequest, which asks
 * getMultiIndex for 15 items using the current tab's offset, cursor and request type. handleIndex,
 * which outside code reaches through loadIndex, saves the cursor and passes the content to
 * bindCards for the tab that made the request. The hot list changes in place: a refresh puts new
 * cards first, shows how many arrived, and adds one refresh card whose tap starts another
 * pull-down.
 */
package com.torlelia.zhensuo.module.home.ui.fragment;

import android.animation.Animator;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.base.bean.CardBean;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.FlowRadioGroup;
import com.selledex.uikit.view.LoadingStatusView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.common.cards.ArticleCardProvider;
import com.torlelia.zhensuo.common.cards.QuestionNewCardProvider;
import com.torlelia.zhensuo.common.cards.RefreshCardProvider;
import com.torlelia.zhensuo.common.cards.TopicCardProvider;
import com.torlelia.zhensuo.common.cards.bean.DataConverter;
import com.torlelia.zhensuo.common.cards.bean.RefreshCardBean;
import com.torlelia.zhensuo.common.view.MultiHeader;
import com.torlelia.zhensuo.module.home.bean.MultiContentBean;
import com.torlelia.zhensuo.module.home.bean.MultiIndex;
import com.torlelia.zhensuo.module.zone.ui.CreateQuestionsActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;

import unnamed.AnimUtils;
import unnamed.ApiManager;
import unnamed.CardAdapter;
import unnamed.CardManager;
import unnamed.MultiIndexCallback;
import unnamed.MultiScrollListener;
import unnamed.RefreshNumAnimatorListener;

public class MultiFragment extends BaseFragment implements View.OnClickListener, FlowRadioGroup.OnCheckedChangeListener, LoadingStatusView.LoadingCallback, PullToRefreshBase.OnRefreshListener2<RecyclerView>, RefreshCardProvider.ClickListener {

    /**
     * These values are both the tab ids sent to getMultiIndex and the 0/1 cases in selectTab and
     * loadCurrentTab, so they must stay 1 for hot and 0 for newest.
     */
    private static final int GET_HOT_LIST = 1;
    private static final int GET_NEWEST_LIST = 0;
    private PullToRefreshRecyclerView pullToRefreshView;
    /**
     * The RecyclerView inside pullToRefreshView. It holds one of the two adapters at a time.
     */
    private RecyclerView recyclerView;
    /**
     * header 内容
     */
    private MultiHeader header;
    /**
     * This view and the four below it live inside header, not the fragment layout.
     */
    private FlowRadioGroup radioGroup;
    private RelativeLayout newestLayout;
    private RelativeLayout hotLayout;
    private RadioButton newestRadio;
    private RadioButton hotRadio;
    private LoadingStatusView loadingView;
    /**
     * A transient label showing how many cards a hot refresh or reload brought in.
     */
    private TextView pullRefreshNumView;
    private RelativeLayout createQuestionLayout;


    /**
     * 最新列表数据
     */
    private CardManager newestCards;
    /**
     * 最热列表数据
     */
    private CardManager hotCards;
    /**
     * 过滤的话题
     */
    private String filterTag = "";
    /**
     * 当前栏目
     */
    private int currentTab = GET_HOT_LIST;
    /**
     * 最新页适配器
     */
    private CardAdapter newestAdapter;
    /**
     * 最热页适配器
     */
    private CardAdapter hotAdapter;



    /**
     * 最新cursor
     */
    private String newestCursor;
    /**
     * 最热页刷新样式
     */
    private int refreshType;
    /**
     * 下拉刷新带出最热页面的刷新卡片
     */
    private RefreshCardBean refreshCard;
    /**
     * 刷新卡片前数量
     */
    private int hotCardCountBefore;
    /**
     * 最热页刷新数量是否待显示
     */
    private boolean hotCountPending;


    /**
     * These static helpers let code outside the class, which holds a fragment reference, reach
     * private views and methods.
     */
    public static PullToRefreshRecyclerView getRefreshView(MultiFragment fragment) {
        return fragment.pullToRefreshView;
    }

    /**
     * tab should be the tab captured when the request was sent. It decides which list the data
     * goes into, whatever currentTab is by then.
     */
    public static void loadIndex(MultiFragment fragment, MultiIndex index, int tab, boolean isRefresh, boolean isReload) {
        fragment.handleIndex(index, tab, isRefresh, isReload);
    }

    public static void setCreateVisible(MultiFragment fragment, boolean isVisible) {
        fragment.showCreateQuestions(isVisible);
    }

    /**
     * Only calls dismissLD; no request is started here.
     */
    public static void reload(MultiFragment fragment) {
        fragment.dismissLD();
    }

    public static TextView getPullRefreshNumView(MultiFragment fragment) {
        return fragment.pullRefreshNumView;
    }


    @Override
    protected int loadLayoutId() {
        return R.layout.fragment_multi;
    }

    /**
     * Views and listeners are set up before selectTab, because checking a radio can reach
     * onCheckedChanged. That loads data and uses recyclerView, header and loadingView.
     */
    @Override
    protected void initialize() {
        pullToRefreshView = (PullToRefreshRecyclerView) findViewById(R.id.lv_content);
        // BOTH turns on pull-down (refresh from the top) and pull-up (next page) callbacks.
        pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshView.setOnRefreshListener(this);
        recyclerView = pullToRefreshView.getRefreshableView();
        // With no item animator, card inserts and removals show at once without animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addOnScrollListener(new MultiScrollListener(this));

        // The header is built in code. The same instance is later added to both adapters as their
        // header view.
        header = new MultiHeader(mContext);
        radioGroup = (FlowRadioGroup) header.findViewById(R.id.multi_radioGroup);
        newestLayout = (RelativeLayout) header.findViewById(R.id.multi_rl_newest);
        hotLayout = (RelativeLayout) header.findViewById(R.id.multi_rl_hot);
        newestRadio = (RadioButton) header.findViewById(R.id.multi_rb_newest);
        hotRadio = (RadioButton) header.findViewById(R.id.multi_rb_hot);
        loadingView = (LoadingStatusView) findViewById(R.id.multi_loading);
        pullRefreshNumView = (TextView) findViewById(R.id.multi_tv_pull_refresh_num);
        createQuestionLayout = (RelativeLayout) findViewById(R.id.multi_rl_create_question);

        radioGroup.setOnCheckedChangeListener(this);
        newestLayout.setOnClickListener(this);
        hotLayout.setOnClickListener(this);
        createQuestionLayout.setOnClickListener(this);
        loadingView.setCallback(this);

        // refreshCard must exist before any hot response is bound, because bindCards inserts this
        // very instance.
        initRefreshCard();
        selectTab(currentTab);
    }


    /**
     * An unknown id leaves currentTab as it was, but the current tab is still loaded.
     */
    @Override
    public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.multi_rb_newest:
                currentTab = GET_NEWEST_LIST;
                break;
            case R.id.multi_rb_hot:
                currentTab = GET_HOT_LIST;
                break;
            default:
                break;
        }

        loadCurrentTab();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.multi_rl_newest:
                // Tapping the surrounding layout clicks the radio, so the change reaches
                // onCheckedChanged as if the radio itself were tapped.
                newestRadio.performClick();
                break;
            case R.id.multi_rl_hot:
                hotRadio.performClick();
                break;
            case R.id.multi_rl_create_question:
                // If not logged in, checkLogin may open login, and the question screen is not
                // opened.
                if (checkLogin()) {
                    startActivity(new Intent(mContext, CreateQuestionsActivity.class).putExtra(
                            "in_white_list", true
                    ));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // refreshType becomes 1 only for a pull-down on the hot tab; getRequestType sends it as
        // the request type.
        refreshType = (currentTab == GET_HOT_LIST) ? 1 : 0;
        // Resetting newestOffset makes a newest response rebuild the list in bindCards. hotOffset
        // is untouched because a refresh sends offset 0 anyway.
        newestOffset = 0;
        requestData(true, false, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        refreshType = 0;
        // The newest tab pages from its manager's own offset, or 0 if no manager exists yet. A
        // nonzero value makes bindCards append instead of rebuilding.
        newestOffset = (newestCards == null ? 0 : newestCards.getOffset());
        requestData(false, false, false);
    }

    @Override
    public void clickReLoading() {
        // A reload is not a refresh, so the tab's saved offset is sent. For newest that offset is
        // now 0, so it starts over; hot keeps hotOffset.
        newestOffset = 0;
        requestData(false, true, false);
    }

    /**
     * 设置选中的tab
     *
     * @param tab 0 最新, 1 最热
     */
    private void selectTab(int tab) {
        // Only sets currentTab and checks a radio; loading is left to onCheckedChanged. Values
        // other than 0 and 1 check nothing.
        currentTab = tab;

        switch (tab) {
            case 0:
                newestRadio.setChecked(true);
                break;
            case 1:
                hotRadio.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * 加载响应tab的数据
     */
    private void loadCurrentTab() {

        // A tab whose adapter already exists is shown again with no request. Otherwise a first
        // load is sent as a reload.
        switch (currentTab) {
            case 0:
                if (newestAdapter == null) {
                    // Newest passes isClearAllData true, so the loading view shows while it waits.
                    requestData(false, true, true);
                } else {
                    recyclerView.setAdapter(newestAdapter);
                }
                break;
            case 1:
                if (hotAdapter == null) {
                    requestData(false, true, false);
                    // Set after sending, so showPendingHotCount can later show the hot total once
                    // it is current.
                    hotCountPending = true;
                } else {
                    // Coming back to an already built hot list clears the flag, so no old count is
                    // shown.
                    hotCountPending = false;
                    recyclerView.setAdapter(hotAdapter);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 加载数据
     *
     * @param isRefresh      是否刷新
     * @param isReLoading    是否重新加载
     */
    private void requestData(boolean isRefresh, boolean isReLoading, boolean isClearAllData) {

        // Passes straight to doRequest; the third flag only decides whether showLD runs.
        doRequest(isRefresh, isReLoading, isClearAllData);


    }

    private void doRequest(boolean isRefresh, boolean isReLoading, boolean isClearAll) {
        if (isClearAll) {
            showLD();
        }

        // A refresh always sends offset 0. For example, a pull-up on hot with hotOffset 30 sends
        // tab 1, offset 30, size 15, hotCursor and request type 0.
        ApiManager.getService().getMultiIndex(
                currentTab,
                isRefresh ? 0 : getCurrentOffset(),
                15,
                getCursor(isRefresh),
                getRequestType())
                .enqueue((Callback<GMResponse<MultiIndex>>) (Callback) new MultiIndexCallback(this, 0, currentTab, isRefresh, isReLoading));

    }

    private void handleIndex(MultiIndex newestIndex, int tab, boolean isRefresh, boolean isReload) {
        // A null response means failure. Both top and content empty means the empty state.
        // Otherwise the cursor is saved for the tab that asked (tab) before binding.
        if (newestIndex == null) {
            loadingView.loadFailed();
        } else if ((newestIndex.top == null || newestIndex.top.size() == 0) && (newestIndex.content == null || newestIndex.content.size() == 0)) {
            loadingView.loadEmptyData();
        } else {
            saveCursor(tab, newestIndex.offset);
            // Pinned topics change only on a refresh or reload that returns some. Paging never
            // touches the header.
            if ((isRefresh || isReload) && newestIndex.top != null && newestIndex.top.size() > 0 && header != null) {
                header.setMultiStick(newestIndex.top);
            }

            bindCards(tab, newestIndex.content, isRefresh, isReload);

            // loadSuccess runs after binding, so the list already holds the new cards when the
            // loading view goes away.
            loadingView.loadSuccess();
        }
    }

    private void bindCards(int tab, List<MultiContentBean> beans, boolean isRefresh, boolean isReload) {
        // Converted once, then used by whichever tab branch matches the response.
        List<CardBean> cardBeans = DataConverter.convertMulti(beans);
        switch (tab) {
            case GET_NEWEST_LIST:

                // At newestOffset 0 the newest list is rebuilt and its adapter set again (shown
                // only while newest is the current tab); otherwise the page is appended.
                if (newestOffset == 0) {
                    // Card type keys map to providers. Key 7 is the refresh card, the same type
                    // findRefreshCard looks for, so the two must match.
                    newestCards = new CardManager(getActivity(), cardBeans)
                            .register(8,new QuestionNewCardProvider(null, null, filterTag))
                            .register(1,new TopicCardProvider())
                            .register(9,new ArticleCardProvider(null, null, filterTag, true))
                            .register(7,new RefreshCardProvider().setListener(this));

                    newestAdapter = new CardAdapter(newestCards);
                    // Only one adapter is on the RecyclerView at a time, so the shared header
                    // shows in one place.
                    newestAdapter.addHeaderView(header);
                    // A late newest response while hot is showing builds its adapter but does not
                    // replace the visible list.
                    if (currentTab == GET_NEWEST_LIST) {
                        recyclerView.setAdapter(newestAdapter);
                    }
                } else {
                    // newestCards is non-null here: newestOffset only turns nonzero when a pull-up
                    // copies it from an existing manager.
                    newestCards.addCards(cardBeans);
                }

                break;
            case GET_HOT_LIST:
                // The hot manager is built once (its list shown only while hot is the current
                // tab); later refreshes and pages change it in place.
                if (hotCards == null) {

                    // Starts empty, so the first page goes through the same add path as later
                    // pages and sets the counts below.
                    hotCards = new CardManager(getActivity(), new ArrayList<CardBean>())
                            .register(8,new QuestionNewCardProvider(null, null, filterTag))
                            .register(1,new TopicCardProvider())
                            .register(9,new ArticleCardProvider(null, null, filterTag, true))
                            .register(7,new RefreshCardProvider().setListener(this));
                    hotAdapter = new CardAdapter(hotCards);
                    hotAdapter.addHeaderView(header);
                    if (currentTab == GET_HOT_LIST) {
                        recyclerView.setAdapter(hotAdapter);
                    }
                }
                // Read before any change, so size minus this equals the cards this response added.
                hotCardCountBefore = hotCards.data.size();
                if (isRefresh) {
                    // A refresh passes its cards at index 0 and leaves hotOffset alone; only
                    // appended pages move it.
                    hotCards.insertCards(0, cardBeans);
                } else {
                    hotOffset += beans.size();
                    hotCards.addCards(cardBeans);
                }
                if (isReload || isRefresh) {
                    // A reload shows the whole list size; a refresh shows only the new ones. For
                    // example, 10 before and 3 refreshed gives size 13 and a label of 3.
                    showPullRefreshNum((isReload ? hotCards.data.size() : hotCards.data.size() - hotCardCountBefore));
                }
                // 刷新出新内容时，在新旧内容之间插入刷新卡片
                if (isRefresh && hotCards.data.size() - hotCardCountBefore > 0 && findRefreshCard() == null) {
                    // The index is the number added, here 13 - 10 = 3, so the card sits right
                    // after the three new cards. The null check means this path never adds a
                    // second one.
                    hotCards.insertCard(hotCards.data.size() - hotCardCountBefore, refreshCard);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取type
     *
     * @return type
     */
    private int getRequestType() {
        // Newest always sends 0. Hot sends refreshType: 1 after a pull-down on hot, 0 after a
        // pull-up. Reloads and tab switches send whatever it last held.
        return currentTab == 0 ? 0 : refreshType;
    }


    private void showPullRefreshNum(int refreshNum) {
        pullRefreshNumView.setVisibility(View.VISIBLE);
        // Counts of 0 or below show the fixed zero text instead of a formatted number.
        pullRefreshNumView.setText(
                refreshNum > 0 ? String.format(
                        getString(R.string.pull_refresh_num), refreshNum
                ) : getString(R.string.multi_pull_refresh_num_zero)
        );
        // The same listener is used on every run; it holds this fragment.
        AnimUtils.startAnim(pullRefreshNumView, hideAnimListener);

    }

    /**
     * A field initializer, so it is built when the fragment is constructed, before initialize
     * runs.
     */
    private Animator.AnimatorListener hideAnimListener = new RefreshNumAnimatorListener(this);

    /**
     * 最热页刷新卡片数据
     */
    private void initRefreshCard() {
        refreshCard = new RefreshCardBean();
        // One bean with text from resources, reused each time the card is inserted.
        refreshCard.refresh_text = getString(R.string.multi_refresh_text);
    }

    private boolean checkLogin() {
        // Login is started only when mContext is a BaseActivity; otherwise the call just returns
        // false.
        boolean isLogin = BaseActivity.isLogin();
        if (!isLogin) {
            if (mContext instanceof BaseActivity) {
                ((BaseActivity) mContext).startLogin();
            }
        }
        return isLogin;
    }

    /**
     * @param show 是否显示
     * @brief 控制"发问题"按钮显示隐藏
     */
    private void showCreateQuestions(boolean show) {
        createQuestionLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 最新offset
     */
    public int newestOffset;

    /**
     * 热门offset
     */
    public int hotOffset;

    /**
     * 热门cursor
     */
    private String hotCursor;

    /**
     * 保存游标，用于分页
     */
    private void saveCursor(int tab, String cursor) {
        // Tabs other than 0 and 1 are ignored, and no cursor is stored for them.
        switch (tab) {
            case GET_NEWEST_LIST:
                newestCursor = cursor;
                break;
            case GET_HOT_LIST:
                hotCursor = cursor;
                break;
            default:
                break;
        }
    }

    /**
     * 获取游标
     *
     * @param isRefresh 是否刷新
     * @return 游标值
     */
    private String getCursor(boolean isRefresh) {
        // Hot always sends hotCursor, even on refresh. Newest sends "" on refresh and newestCursor
        // when paging or reloading.
        return currentTab == GET_HOT_LIST ? hotCursor : isRefresh ? "" : newestCursor;
    }

    /**
     * 根据页卡确定offset
     */
    private int getCurrentOffset() {
        // Used only when the request is not a refresh.
        return currentTab == GET_NEWEST_LIST ? newestOffset : hotOffset;
    }

    /**
     * 点击刷新卡片
     */
    @Override
    public void onRefresh() {
        // The old card has to go first, because bindCards inserts a new one only when none is
        // found.
        removeRefreshCard();
        // Setting PULL_FROM_START before setRefreshing makes this run as a pull-down, which ends
        // in onPullDownToRefresh. The list then scrolls to the top, where the refresh shows.
        pullToRefreshView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshView.setRefreshing();
        recyclerView.scrollToPosition(0);
    }

    /**
     * @brief 显示挂起的热门刷新数字
     */
    public void showPendingHotCount() {
        // Shows the hot total only while hot is current and a first hot load left the flag on.
        // Clearing it makes later calls do nothing until that flag is set again.
        if (hotCountPending && currentTab == GET_HOT_LIST && hotCards != null && hotCards.data != null) {
            showPullRefreshNum(hotCards.data.size());
            hotCountPending = false;
        }
    }

    private void removeRefreshCard() {
        // Removes only the first type-7 card; the scan stops at the first match.
        if (hotCards != null && hotCards.data.size() > 0) {
            CardBean existingRefreshCard = findRefreshCard();
            if (existingRefreshCard != null) {
                hotCards.removeCard(existingRefreshCard);
            }
        }
    }

    /**
     * 查找刷新卡片
     */
    private CardBean findRefreshCard() {
        // A linear scan for the first card of type 7. It returns null when the hot list is
        // missing, empty or has no such card.
        if (hotCards != null && hotCards.data.size() > 0) {
            for (CardBean cardBean : hotCards.data) {
                if (7 == cardBean.getCardType()) {
                    return cardBean;
                }
            }
        }
        return null;
    }


    /**
     * The tag is handed to providers only when a manager is built. The hot manager is built once,
     * so a later change reaches only newest managers built after it.
     */
    public void setFilterTag(String tag) {
        filterTag = tag;
    }
}
