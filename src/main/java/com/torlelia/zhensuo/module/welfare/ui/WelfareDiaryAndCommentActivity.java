/*
 * Shows one service's diary and comment cards under a header of aggregate scores and selectable
 * evaluation tags, with paging driven by load-more. intentWithNormal reads the service id and
 * optional preselected tag id. initialize then binds views, wires load-more and fires the header
 * request (loadEvaluation) and the first list page (loadComments) independently. Paging state
 * (offset, nextOffset, adapter) is shared between the load-more listener, tag clicks and the list
 * callbacks. A tag click resets that state and bumps commentRequestId so replies to the old filter
 * stop before touching the list; showCards builds the adapter on a fresh list and appends after
 * that.
 */
package com.torlelia.zhensuo.module.welfare.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.selledex.base.bean.CardBean;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.shark.anchorscrollview.AnchorScrollView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.CommentCardProvider;
import com.torlelia.zhensuo.common.view.CommonRedView;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.module.order.bean.ShopCartBean;
import com.torlelia.zhensuo.module.order.ui.ShopCartActivity;
import com.torlelia.zhensuo.module.topic.bean.CommentListData;
import com.torlelia.zhensuo.module.topic.bean.OrderCommentTag;
import com.torlelia.zhensuo.module.welfare.bean.CommentTopBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import unnamed.DensityUtils;
import unnamed.ResponseCallback;
import unnamed.OrderCommentTagAdapter;
import unnamed.CardAdapter;
import unnamed.ApiClient;

/**
 * 好物日记及评价列表
 */
public class WelfareDiaryAndCommentActivity extends BaseActivity implements View.OnClickListener, LoadingStatusView.LoadingCallback {
    private String serviceId;
    /**
     * Start index sent with each list request: 0 means first page, otherwise taken from
     * adapter.getStartNum() on load-more. Callbacks use offset == 0 to pick full-screen
     * failed/empty states over end-of-list handling.
     */
    private int offset = 0;
    /**
     * Cursor string copied from the last list response and sent back with the next request;
     * cleared to "" when the tag filter changes.
     */
    private String nextOffset = "";

    private String evaluateTagId = "";//评价标签ID
    /**
     * Generation counter: each loadComments captures its value, and a tag click increments it so
     * callbacks from earlier requests return before changing the list.
     */
    private int commentRequestId = 0;

    private TextView caseRb;//评价数量
    private CommonRedView cartButton;

    private SmartRefreshLayout refreshLayout;
    private ImageView backToTopButton;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CardAdapter adapter;
    private CommentTopBean topBean;
    private TextView commentNum;
    private TextView commentContent;
    private TextView descTwo;
    private TextView scoreTwo;
    private TextView descThree;
    private TextView scoreThree;
    private FlowLayout tagsLayout;
    private ImageButton moreButton;
    /**
     * True while the tag layout has been switched by the more button away from its two-line limit.
     */
    private boolean expanded = false;
    private OrderCommentTagAdapter tagAdapter;
    private TextView descOne;
    private TextView scoreOne;
    private AnchorScrollView scrollView;
    private LinearLayout commentLayout;
    private LinearLayout commentLayoutTwo;
    private LinearLayout bottomLayout;
    /**
     * Same list object as topBean.evaluate_tags; is_selected flags are changed in place and the
     * tag adapter reads them on notifyDataSetChanged.
     */
    private List<OrderCommentTag> tags;
    private LoadingStatusView loadingView;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_welfare_diary_and_comment;
    }

    @Override
    public void initialize() {
        PAGE_NAME = "all_case_service_comment";

        // Must run first: every view field used below is null until initViews binds it.
        initViews();

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is turned off so the list scrolls with the enclosing AnchorScrollView.
        recyclerView.setNestedScrollingEnabled(false);
        loadingView.setCallback(this);
        loadingView.setVisibility(View.VISIBLE);
        // Pull-to-refresh is off; the refresh layout is used only for load-more paging.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // A null adapter (nothing shown yet, or just dropped by a tag click) restarts
                // paging at 0; otherwise the adapter supplies the next start index.
                offset = adapter == null ? 0 : adapter.getStartNum();
                bottomLayout.setVisibility(View.GONE);
                loadComments();
            }
        });

        // The two requests are independent, so a header failure does not block the list and vice
        // versa.
        loadEvaluation();
        loadComments();
    }

    @Override
    public void intentWithNormal(Intent payload) {
        super.intentWithNormal(payload);
        serviceId = payload.getStringExtra("service_id");
        if (TextUtils.isEmpty(serviceId)) {
            finish();
        }
        // Optional; when absent or empty, loadEvaluation marks the first tag as selected instead
        // of searching for a match.
        evaluateTagId = payload.getStringExtra("evaluate_tag_id");

    }

    private void initViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.xrf_welfare_diary_and_comments);
        caseRb = (TextView) this.findViewById(R.id.diary_comment_rb_case);
        cartButton = (CommonRedView) this.findViewById(R.id.diary_comment_iv_btnCart);
        scrollView = this.findViewById(R.id.sv_welfare);
        commentLayout = this.findViewById(R.id.comment_ly);
        commentNum = this.findViewById(R.id.comment_tv_num);
        commentContent = this.findViewById(R.id.comment_tv_content);
        commentLayoutTwo = this.findViewById(R.id.comment_ly_two);
        descOne = this.findViewById(R.id.comment_desc_one);
        scoreOne = this.findViewById(R.id.comment_score_one);
        descTwo = this.findViewById(R.id.comment_desc_two);
        scoreTwo = this.findViewById(R.id.comment_score_two);
        descThree = this.findViewById(R.id.comment_desc_three);
        scoreThree = this.findViewById(R.id.comment_score_three);
        tagsLayout = this.findViewById(R.id.welfare_comment_tags);
        recyclerView = (RecyclerView) this.findViewById(R.id.commonList_lv_content);
        backToTopButton = (ImageView) this.findViewById(R.id.commonList_iv_backToTheTop);
        loadingView = this.findViewById(R.id.commonList_loading);
        moreButton = this.findViewById(R.id.comment_more);
        bottomLayout = this.findViewById(R.id.comment_ly_bottom);

        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Fires on every scroll change; e.g. scrollY 2001 shows the back-to-top button,
                // 2000 or less hides it.
                if (scrollView.getScrollY() > 2000)
                    backToTopButton.setVisibility(View.VISIBLE);
                else backToTopButton.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart so the badge is refreshed each time the screen comes back, for example
        // after returning from the cart; guests get no request.
        if (isLogin()) {
            loadShopCartCount();
        }
    }

    /**
     * 加载购物车数量
     */
    private void loadShopCartCount() {
        ApiClient
                .getInstance()
                .shopCartListV2("1")
                .enqueue(new ResponseCallback<ShopCartBean>(0) {
                    @Override
                    public void onError(int errorType, int errorCode, String message) {
                    }

                    @Override
                    public void onSuccess(int code, ShopCartBean result, GMResponse response) {
                        cartButton.setCount(result.count);
                    }
                });
    }

    private void loadEvaluation() {
        ApiClient
                .getInstance()
                .getCommentTopBean(serviceId + "")
                .enqueue(new ResponseCallback<CommentTopBean>(0) {
                    @Override
                    public void onError(int errorType, int errorCode, String message) {
                        // Header failure hides the three header sections; the evaluation count
                        // label keeps its layout text.
                        commentLayout.setVisibility(View.GONE);
                        commentLayoutTwo.setVisibility(View.GONE);
                        tagsLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(int code, CommentTopBean result, GMResponse response) {
                        topBean = result;
                        // The header is filled only when the tag list is non-null; otherwise every
                        // header view keeps its current state.
                        if (topBean != null && topBean.evaluate_tags != null) {
                            caseRb.setText("评价(" + topBean.evaluate_count + ")");
                            // 评价总分
                            if (topBean.evaluate_score != null && !TextUtils.isEmpty(topBean.evaluate_score.total_desc)) {
                                commentLayout.setVisibility(View.VISIBLE);
                                commentNum.setText(topBean.evaluate_score.total_score + "");
                                commentContent.setText(topBean.evaluate_score.total_desc);
                            } else commentLayout.setVisibility(View.GONE);
                            // 评价分数
                            if (topBean.evaluate_score != null && topBean.evaluate_score.score_detail != null && topBean.evaluate_score.score_detail.size() > 0) {
                                commentLayoutTwo.setVisibility(View.VISIBLE);
                                for (int i = 0; i < topBean.evaluate_score.score_detail.size(); i++) {
                                    switch (i) {
                                        case 0:
                                            descOne.setText(topBean.evaluate_score.score_detail.get(0).desc);
                                            scoreOne.setText(topBean.evaluate_score.score_detail.get(0).score + "");
                                            break;
                                        case 1:
                                            descTwo.setText(topBean.evaluate_score.score_detail.get(1).desc);
                                            scoreTwo.setText(topBean.evaluate_score.score_detail.get(1).score + "");
                                            break;
                                        case 2:
                                            descThree.setText(topBean.evaluate_score.score_detail.get(2).desc);
                                            scoreThree.setText(topBean.evaluate_score.score_detail.get(2).score + "");
                                            break;
                                    }
                                }
                            }
                            // 评价标签
                            tagsLayout.setVisibility(topBean.evaluate_tags.size() > 0 ? View.VISIBLE : View.GONE);
                            // With no tags the method stops here, so no tag adapter, click
                            // listener or layout listener is set up.
                            if (topBean.evaluate_tags == null || topBean.evaluate_tags.size() == 0) return;

                            tags = topBean.evaluate_tags;
                            // Every tag whose option_id equals the passed id is preselected; if
                            // none match, no tag starts selected.
                            if (!TextUtils.isEmpty(evaluateTagId)) {
                                for (int i = 0; i < tags.size(); i++) {
                                    if (tags.get(i).option_id.equals(evaluateTagId)) {
                                        tags.get(i).is_selected = true;
                                    }
                                }
                            } else {
                                tags.get(0).is_selected = true;
                            }
                            tagsLayout.setHorizontalSpacing(DensityUtils.dpToPx(10.0F));
                            tagsLayout.setVerticalSpacing(DensityUtils.dpToPx(10.0F));
                            // Tags start collapsed to two lines; the more button toggles this
                            // later.
                            tagsLayout.setLines(2);
                            tagAdapter = new OrderCommentTagAdapter
                                    (mContext, tags, "5");
                            tagsLayout.setAdapter(tagAdapter);
                            tagsLayout.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
                                @Override
                                public void onItemClick(ViewGroup parent, View view, int position, Object item) {
                                    // The clicked tag's option_id becomes the filter sent with
                                    // every later list request.
                                    evaluateTagId = topBean.evaluate_tags.get(position).option_id;
                                    nextOffset = "";
                                    offset = 0;
                                    //清空数据
                                    recyclerView.setAdapter(null);
                                    adapter = null;
                                    // Re-enables load-more, which a previous filter may have
                                    // marked as having no more data.
                                    refreshLayout.setNoMoreData(false);
                                    //隐藏没有更多
                                    bottomLayout.setVisibility(View.GONE);
                                    //重新加载
                                    commentRequestId++;
                                    loadComments();
                                    //刷新标签
                                    for (int i = 0; i < tags.size(); i++) {
                                        tags.get(i).is_selected = false;
                                    }
                                    tags.get(position).is_selected = true;
                                    tagAdapter.notifyDataSetChanged();
                                    tagsLayout.notifyChange();
                                }
                            });

                            tagsLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // Runs on the first global layout after the header is filled;
                                    // the listener removes itself at the end, so the more button
                                    // is wired at most once.
                                    if (tagsLayout.getLines() > 2) {
                                        moreButton.setVisibility(View.VISIBLE);
                                        moreButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (expanded) {
                                                    tagsLayout.setLines(2);
                                                    tagAdapter.notifyDataSetChanged();
                                                    tagsLayout.notifyChange();
                                                    expanded = false;
                                                } else {
                                                    // Expanding replaces the two-line limit with the
                                                    // layout's current getLines value.
                                                    tagsLayout.setLines(tagsLayout.getLines());
                                                    tagAdapter.notifyDataSetChanged();
                                                    tagsLayout.notifyChange();
                                                    expanded = true;
                                                }
                                            }
                                        });
                                    } else {
                                        moreButton.setVisibility(View.GONE);
                                    }
                                    tagsLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                }
                            });
                        }
                    }
                });
    }

    private void loadComments() {
        // Captured per request; compared against the field when the reply arrives.
        final int requestId = commentRequestId;
        ResponseCallback callback = new ResponseCallback<CommentListData>(0) {
            @Override
            public void onComplete(int code, Call call) {
                // Stops the load-more spinner for every reply, including stale ones that the other
                // callbacks ignore.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onError(int errorType, int errorCode, String message) {
                if (requestId != commentRequestId) return;
                refreshLayout.finishLoadMore();
                // Only a failed first page switches to the full-screen failed view, whose retry
                // calls clickReLoading; a failed later page just ends the spinner.
                if (offset == 0) {
                    loadingView.loadFailed();
                }
            }

            @Override
            public void onSuccess(int code, CommentListData result, GMResponse response) {
                if (requestId != commentRequestId) return;
                CommentListData commentListData = result;
                if (commentListData == null) {
                    loadingView.loadFailed();
                    return;
                }
                // A first page with neither diaries nor default comments shows the empty state and
                // leaves the list untouched.
                if (offset == 0 && ((commentListData.diaries == null || commentListData.diaries.size() == 0)
                        && (commentListData.default_comments == null || commentListData.default_comments.size() == 0))) {
                    loadingView.loadEmptyData();
                    return;
                }

                // An empty later page marks paging finished and shows the bottom footer, then
                // still continues below with an empty card list.
                if (offset != 0 && (commentListData.diaries == null || commentListData.diaries.size() == 0) &&
                        ((commentListData.default_comments == null || commentListData.default_comments.size() == 0))) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    refreshLayout.finishLoadMore();
                }

                // Stored from every non-empty-first-page reply so the next load-more sends it
                // back.
                nextOffset = commentListData.offset;

                // Diaries are placed before default comments in the merged card list.
                List<CardBean> cardBeans = new ArrayList<>();
                if (commentListData.diaries != null && commentListData.diaries.size() > 0)
                    cardBeans.addAll(commentListData.diaries);
                if (commentListData.default_comments != null && commentListData.default_comments.size() > 0)
                    cardBeans.addAll(commentListData.default_comments);
                loadingView.loadSuccess();
                showCards(cardBeans);
            }
        };
        ApiClient
                .getInstance()
                .getCommentList(offset, serviceId, nextOffset, evaluateTagId)
                .enqueue(callback);
    }

    @Override
    @OnClick({R.id.diary_comment_iv_leftBtn, R.id.diary_comment_iv_btnCart, R.id.commonList_iv_backToTheTop})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.diary_comment_iv_leftBtn:
                // The isFinishing check avoids calling finish a second time on a closing screen.
                if (!isFinishing()) finish();
                break;
            case R.id.diary_comment_iv_btnCart:
                // The click event is logged only for logged-in users; guests are sent to login
                // instead of the cart.
                if (isLogin()) {
                    StatisticsSDK.onEvent("welfare_evaluate_click_cart");
                    startActivity(new Intent(this, ShopCartActivity.class));
                } else {
                    startLogin();
                }
                break;
            case R.id.commonList_iv_backToTheTop:
                // Jumps straight to the top without animation; the scroll listener then hides the
                // button.
                scrollView.setScrollY(0);
                break;
        }
    }


    private void showCards(List<CardBean> cards) {
        // A null adapter means a fresh list (first page or after a tag change): a new adapter is
        // built with the comment provider registered under type 31.
        if (adapter == null) {
            CommentCardProvider provider = new CommentCardProvider();
            provider.setShowDiaryId(true);
            adapter = new CardAdapter(this, cards).addProvider(31, provider);
            recyclerView.setAdapter(adapter);
        } else {
            // Later pages are appended through addWithoutDuplicate instead of replacing the
            // current cards.
            adapter.addWithoutDuplicate(cards);
        }
    }

    @Override
    public void clickReLoading() {
        // Retries with whatever offset, nextOffset and tag filter are current, without changing
        // the request id.
        loadComments();
    }
}
