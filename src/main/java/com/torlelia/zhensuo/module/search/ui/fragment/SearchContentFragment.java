/*
 * Runs the combined search results tab. It requests results for the current keyword and channel in
 * pages of 10. On the first page it builds a header of section views (face, doctor, hospital,
 * service, wiki) in resultContainer, and a CardAdapter inside a HeaderRecyclerAdapter shows the
 * feed cards below that header. Refresh and load-more change offset and then call loadData, which
 * sends a request only while shouldLoad is set; showResult clears the flag after each rendered
 * page. shouldLoad starts false, so updateKeyword (or restartSearch) has to run before any request
 * goes out. Exposure tracking is built after the first rendered layout and is then driven by
 * scrolling, resume, pause and keyword restarts.
 */
package com.torlelia.zhensuo.module.search.ui.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.base.bean.CardBean;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.DialogLoad;
import com.selledex.uikit.view.HeightFixedGridView;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selledex.base.recycler.HeaderRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.common.cards.ExpertCardProvider;
import com.torlelia.zhensuo.common.cards.NewDiaryCardProvider;
import com.torlelia.zhensuo.common.cards.SearchAnswerCardProvider;
import com.torlelia.zhensuo.common.cards.SearchArticleCardProvider;
import com.torlelia.zhensuo.common.cards.SearchContentFaceProvider;
import com.torlelia.zhensuo.common.cards.SearchContentWikiCardProvider;
import com.torlelia.zhensuo.common.cards.SearchPostCardProvider;
import com.torlelia.zhensuo.common.cards.bean.DataConverter;
import com.torlelia.zhensuo.common.cards.bean.ExpertCardBean;
import com.torlelia.zhensuo.common.cards.bean.FaceBean;
import com.torlelia.zhensuo.module.search.bean.RecommendWelfareBean;
import com.torlelia.zhensuo.module.search.bean.SearchContentV5Bean;
import com.torlelia.zhensuo.module.search.bean.SearchContentV5ConvertBean;
import com.torlelia.zhensuo.module.search.bean.SearchFeedContentV5Bean;
import com.torlelia.zhensuo.module.search.bean.SearchWikiBean;
import com.torlelia.zhensuo.module.search.ui.CommonSearchResultActivity;
import com.torlelia.zhensuo.module.search.ui.adapter.SearchResultRecommendAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import unnamed.ApiCallback;
import unnamed.CardAdapter;
import unnamed.ExposureTracker;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.ToastUtils;
import unnamed.ApiService;

//综合搜索
public class SearchContentFragment extends BaseFragment {
    private LoadingStatusView loadingStatusView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private String channel;
    /**
     * Start index of the requested page. It moves in steps of 10, the same page size passed to
     * searchContent. A value of 0 means the header and list are rebuilt rather than appended.
     */
    private int offset;
    private HeaderRecyclerAdapter wrapperAdapter;
    private CardAdapter cardAdapter;
    private DialogLoad loadingDialog;
    /**
     * Gate checked by loadData. Refresh, load-more and a changed keyword set it; a successfully
     * rendered page clears it, so repeated loadData calls (for example from initialize) do nothing
     * in between.
     */
    private boolean shouldLoad;
    private String keyword;
    private NewDiaryCardProvider diaryCardProvider;
    private SearchArticleCardProvider articleCardProvider;
    private SearchAnswerCardProvider answerCardProvider;
    private SearchPostCardProvider postCardProvider;
    private SearchContentWikiCardProvider wikiCardProvider;
    private SearchContentFaceProvider faceCardProvider;
    private ExpertCardProvider expertCardProvider;
    private ExposureTracker exposureHelper;
    /**
     * Kept by onAttach/onDetach so that network callbacks arriving after the fragment has left its
     * activity do not touch views.
     */
    private boolean attached = false;
    /**
     * Last vertical delta from onScrolled, handed to the exposure tracker.
     */
    private int scrollDy = 0;
    /**
     * True from the moment a fling starts settling until the next idle state has been reported to
     * the tracker.
     */
    private boolean scrolling = false;
    /**
     * Load-more and refresh counts since the last page-exposure upload. They are reset on resume
     * and after each upload.
     */
    private int loadMoreCount = 0;
    private int refreshCount = 0;
    /**
     * Header of the outer list, created in code; all section views and the feed title view are
     * added here.
     */
    private LinearLayout resultContainer;
    /**
     * Section views collected once each has been laid out. The whole list is handed to the tracker
     * as its header views.
     */
    private List<View> exposedViews = new ArrayList<>();

    @Override
    protected int loadLayoutId() {
        return R.layout.fragment_search_more;
    }

    @Override
    protected void initialize() {
        PAGE_NAME = "search_result_more";
        loadingDialog = new DialogLoad(getActivity());
        resultContainer = new LinearLayout(mContext);
        resultContainer.setOrientation(LinearLayout.VERTICAL);
        loadingStatusView = (LoadingStatusView) findViewById(R.id.commonList_loading);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.searchMore_sv_content);
        recyclerView = (RecyclerView) findViewById(R.id.search_result_feed_hflv_itemtype);

        // Returning false stops the list from scrolling on its own to bring a focused or
        // rectangle-requesting child into view, so focus changes inside the header do not move the
        // list.
        layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
                return false;
            }
        };

        recyclerView.setLayoutManager(layoutManager);


        // Hidden until a load reports failure or empty data.
        loadingStatusView.setVisibility(View.GONE);
        loadingStatusView.setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                // Retry keeps the current offset. After a failure shouldLoad is still true, so the
                // same page is requested again.
                loadData();
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advance one page of 10. If the request fails, onError subtracts the 10 again.
                offset += 10;
                shouldLoad = true;
                loadMoreCount++;
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Back to page 0, so showResult rebuilds the header and replaces the cards.
                offset = 0;
                shouldLoad = true;
                refreshCount++;
                loadData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the tracker checks what is now visible, told whether a
                // fling happened and the last dy; the fling flag is then reset for the next
                // gesture.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (exposureHelper != null) {
                        exposureHelper.checkExposure(scrolling, scrollDy, false);
                        scrolling = false;
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    scrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDy = dy;
            }
        });
        // Sends a request only if updateKeyword has already set shouldLoad.
        loadData();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (exposureHelper != null) {
            // Coming back to the page starts the counts over and forces a full exposure check
            // (last argument true).
            loadMoreCount = 0;
            refreshCount = 0;
            exposureHelper.checkExposure(scrolling, scrollDy, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (exposureHelper != null) {
            // Page context is attached to the tracker just before reportExposure uploads, so the
            // upload carries the current referrer data.
            Map<String, Object> searchFeedData = new HashMap<>();
            searchFeedData.put("page_name", PAGE_NAME);
            searchFeedData.put("referrer", REFERRER);
            searchFeedData.put("referrer_id", REFERRER_ID);
            searchFeedData.put("business_id", BUSINESS_ID);
            exposureHelper.setPageParams(searchFeedData);
        }
        reportExposure();
    }

    /**
     * Uploads item exposures for the current keyword and a page exposure carrying the load-more
     * and refresh counts, then zeroes the counts. Does nothing until setupExposureHelper has
     * created the tracker.
     */
    private void reportExposure() {
        if (exposureHelper != null) {
            exposureHelper.uploadExposure(false, "", keyword);
            exposureHelper.uploadPageExposure(loadMoreCount, refreshCount, "page_precise_exposure");
            loadMoreCount = 0;
            refreshCount = 0;
        }
    }

    /**
     * Requests the page at offset for keyword and channel with page size 10, showing a blocking
     * dialog. Success goes to showResult with the data; failure shows the message, rolls offset
     * back and calls showResult(null). onComplete runs either way and closes both the dialog and
     * the refresh/load-more indicators.
     */
    private void loadData() {
        if (!shouldLoad) {
            return;
        }
        loadingDialog.show();
        Call<GMResponse<SearchContentV5Bean>> call = ApiService.getInstance().searchContent(offset, keyword, 10, channel);
        call.enqueue(new ApiCallback<SearchContentV5Bean>(0) {
            @Override
            public void onSuccess(int statusCode, SearchContentV5Bean data, GMResponse response) {
                showResult(data);
            }

            @Override
            public void onError(int statusCode, int errCode, String message) {
                ToastUtils.show(message);
                // Undoes the step made by onLoadMore. For example, a failed load-more at offset 10
                // goes back to 0, so the next load-more asks for 10 again. The guard keeps a
                // failed first page at 0.
                if (offset > 0) {
                    offset -= 10;
                }
                showResult(null);
            }

            @Override
            public void onComplete(int statusCode, Call call) {
                super.onComplete(statusCode, call);
                if (loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Detached fragments ignore results. A null result shows the failure state.
     */
    private void showResult(SearchContentV5Bean data) {
        if (!attached) {
            return;
        }
        if (data == null){
            loadingStatusView.loadFailed();
        }else if (data.features != null && data.features.size() != 0 || offset != 0) {
            SearchContentV5ConvertBean convertBean = DataConverter.convertSearchContentV5Card(data.features);
            // The first page clears the header and the collected exposure views before adding
            // sections in a fixed order.
            if (offset == 0) {
                resultContainer.removeAllViews();
                exposedViews.clear();
                if (convertBean.face != null) {
                    // The last argument is true only for the last section present in the order
                    // face, doctor, hospital, service, wiki. Only that view's layout triggers a
                    // header exposure check. Example: with face and service present, face gets
                    // false and service gets true, because wiki is null.
                    addExposureCardView(createFaceView(convertBean.face), convertBean.face,
                            convertBean.doctor == null && (convertBean.hospital == null && convertBean.service == null)
                                    && convertBean.wiki == null);
                }
                if (convertBean.doctor != null) {
                    addExposureCardView(createExpertView(convertBean.doctor, getString(R.string.search_content_v5_doctor)), convertBean.doctor,
                            (convertBean.hospital == null && convertBean.service == null) && convertBean.wiki == null);
                }
                if (convertBean.hospital != null) {
                    addExposureCardView(createExpertView(convertBean.hospital, getString(R.string.search_content_v5_hospital)), convertBean.hospital,
                            convertBean.service == null && convertBean.wiki == null);
                }
                if (convertBean.service != null) {
                    addExposureCardView(createServiceView(convertBean.service), convertBean.service, convertBean.wiki == null);
                }
                if (convertBean.wiki != null) {
                    addExposureCardView(createWikiView(convertBean.wiki), convertBean.wiki, true);
                }
                // When feed cards exist, showFeedCards builds or refreshes the adapter. Otherwise
                // the list is created empty or cleared, and the header is reattached so the
                // section views still show.
                if (convertBean.edgerank_feed != null) {
                    showFeedCards(convertBean.edgerank_feed);
                } else {
                    if (cardAdapter == null) {
                        // The integer keys pick which provider renders each card type. The same
                        // four are registered in showFeedCards.
                        cardAdapter = new CardAdapter(mContext, null)
                                .addProvider(0, getDiaryCardProvider())
                                .addProvider(9, getArticleCardProvider())
                                .addProvider(5, getAnswerCardProvider())
                                .addProvider(35, getPostCardProvider());
                        wrapperAdapter = new HeaderRecyclerAdapter(cardAdapter);
                        wrapperAdapter.setHeaderView(resultContainer);
                        recyclerView.setAdapter(wrapperAdapter);
                    } else {
                        cardAdapter.refresh();
                        wrapperAdapter.setHeaderView(resultContainer);
                    }
                }
            } else {
                // Later pages only append feed cards; the header stays as built on page 0.
                if (convertBean.edgerank_feed != null) {
                    showFeedCards(convertBean.edgerank_feed);
                }
            }
            // Stops further requests until refresh, load-more or a new keyword asks again.
            shouldLoad = false;
            loadingStatusView.loadSuccess();
            // Every rendered page adds a one-shot layout listener, so the tracker is created or
            // rebound after the new content is laid out.
            setupExposureHelper(recyclerView);
            return;
        } else {
            // The empty message is the search_empty format filled with the content tab's name.
            String noResultStr = String.format(getString(R.string.search_empty),
                    getString(R.string.common_search_tab_content));
            loadingStatusView.setEmptyText(noResultStr);
            loadingStatusView.loadEmptyData();
        }
    }

    /**
     * Providers are created lazily with the keyword current at that moment. Each one is kept so
     * updateKeyword can push later keywords into the same instance.
     */
    private NewDiaryCardProvider getDiaryCardProvider() {
        if (diaryCardProvider == null) {
            diaryCardProvider = new NewDiaryCardProvider(PAGE_NAME).setQuery(keyword);
        }
        return diaryCardProvider;
    }

    private SearchArticleCardProvider getArticleCardProvider() {
        if (articleCardProvider == null) {
            articleCardProvider = new SearchArticleCardProvider(keyword);
        }
        return articleCardProvider;
    }

    private SearchAnswerCardProvider getAnswerCardProvider() {
        if (answerCardProvider == null) {
            answerCardProvider = new SearchAnswerCardProvider(keyword);
        }
        return answerCardProvider;
    }

    private SearchPostCardProvider getPostCardProvider() {
        if (postCardProvider == null) {
            postCardProvider = new SearchPostCardProvider(keyword);
        }
        return postCardProvider;
    }

    private SearchContentWikiCardProvider getWikiCardProvider() {
        if (wikiCardProvider == null) {
            wikiCardProvider = new SearchContentWikiCardProvider(keyword, null);
        }
        return wikiCardProvider;
    }

    private SearchContentFaceProvider getFaceCardProvider() {
        if (faceCardProvider == null) {
            faceCardProvider = new SearchContentFaceProvider(keyword);
        }
        return faceCardProvider;
    }

    private ExpertCardProvider getExpertCardProvider() {
        if (expertCardProvider == null) {
            expertCardProvider = new ExpertCardProvider(PAGE_NAME, null, null, false, keyword);
        }
        return expertCardProvider;
    }

    /**
     * Adds a section view to the header. The posted runnable runs after the view has been
     * attached, and only then records it. Only a view flagged expose gives the tracker the whole
     * collected list and checks header exposure with the last dy. A null view is skipped entirely.
     */
    private void addCardView(final View view, final boolean expose) {
        if (view != null) {
            resultContainer.addView(view);
            view.post(new Runnable() {
                @Override
                public void run() {
                    exposedViews.add(view);
                    if (exposureHelper != null) {
                        if (expose) {
                            exposureHelper.setHeaderViews(exposedViews);
                            exposureHelper.checkHeaderExposure(scrollDy);
                        }
                    }
                }
            });
        }
    }

    /**
     * Gathers the non-empty exposure strings of the CardBean items in list and stores them as the
     * view's tag before the view goes into the header. Items that are not CardBean, or that have
     * no exposure text, are left out.
     */
    private void addExposureCardView(final View view, List list, final boolean expose) {
        List<String> exposureList = new ArrayList<>();
        for (Object item : list) {
            if (item instanceof CardBean && item != null) {
                CardBean cardBean = (CardBean) item;
                if (!TextUtils.isEmpty(cardBean.getExposure())) {
                    exposureList.add(cardBean.getExposure());
                }
            }
        }
        view.setTag(exposureList);
        addCardView(view, expose);
    }

    /**
     * Returns null for a null or empty list. Otherwise it inflates a titled section whose "more"
     * row logs a click event and switches the hosting activity to tab 6, with a nested list
     * rendered by the wiki provider with its own "more" hidden.
     */
    private View createWikiView(final List<SearchWikiBean> wikiBeans) {
        View wikiView = null;
        if ((wikiBeans != null && wikiBeans.size() > 0)) {
            wikiView = View.inflate(mContext, R.layout.layout_search_result_item, null);
            TextView title = (TextView) wikiView.findViewById(R.id.search_result_tv_title);
            title.setText(R.string.search_content_v5_wiki);
            TextView more = (TextView) wikiView.findViewById(R.id.search_result_tv_more);
            more.setText(R.string.welfare_home_special_more_info);

            RelativeLayout moreLayout = (RelativeLayout) wikiView.findViewById(R.id.search_result_rl_more);
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        HashMap<String, Object> event = new HashMap<>();
                        event.put("query", keyword);
                        event.put("page_name", "search_result_more");
                        event.put("business_type", "wiki");
                        StatisticsSDK.onEvent("search_result_more_click_more", event);
                        // The tab switch happens only when hosted by CommonSearchResultActivity.
                        // Any exception in the handler is printed, not thrown.
                        if (getActivity() instanceof CommonSearchResultActivity) {
                            ((CommonSearchResultActivity) getActivity()).selectTab(6);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            RecyclerView listView = (RecyclerView) wikiView.findViewById(R.id.search_result_hflv_itemtype);
            listView.setLayoutManager(new LinearLayoutManager(mContext));
            List<CardBean> wikiCardBeans = new ArrayList<>();
            wikiCardBeans.addAll(wikiBeans);
            CardAdapter cardAdapter = new CardAdapter(mContext, wikiCardBeans).addProvider(27, getWikiCardProvider().setShowMore(false));
            listView.setAdapter(cardAdapter);
        }
        return wikiView;
    }

    /**
     * Returns null for a null or empty list. Otherwise it wraps the face beans in a nested list
     * rendered by the face provider.
     */
    private View createFaceView(final List<FaceBean> faceBeans) {
        View faceView = null;
        if ((faceBeans != null && faceBeans.size() > 0)) {
            faceView = View.inflate(mContext, R.layout.layout_search_result_free, null);
            RecyclerView recyclerView = (RecyclerView) faceView.findViewById(R.id.search_result_rl_free);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            List<CardBean> beanArrayList = new ArrayList<>();
            beanArrayList.addAll(faceBeans);
            recyclerView.setAdapter(new CardAdapter(mContext, beanArrayList).addProvider(32, getFaceCardProvider()));
        }
        return faceView;
    }

    private View createServiceView(List<RecommendWelfareBean> serviceBeans) {
        View serviceView = null;
        if ((serviceBeans != null && serviceBeans.size() > 0)) {
            // More than 3 services are cut to the first 2; 3 or fewer are shown as they are. For
            // example, 4 items give 2 and 3 items give 3. subList returns a view of serviceBeans,
            // not a copy.
            List<RecommendWelfareBean> mDatas = serviceBeans.size() > 3 ? serviceBeans.subList(0, 2) : serviceBeans;
            serviceView = View.inflate(mContext, R.layout.layout_search_result_recommend, null);
            RelativeLayout more = (RelativeLayout) serviceView.findViewById(R.id.search_result_rl_more);
            // Logs the click with the query before switching the hosting activity to tab 1. The
            // logging sits outside the try, the tab switch inside it.
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> event = new HashMap<>();
                    event.put("query", keyword);
                    event.put("page_name", "search_result_more");
                    event.put("business_type", "service");
                    StatisticsSDK.onEvent("search_result_more_click_more", event);
                    try {
                        if (getActivity() instanceof CommonSearchResultActivity) {
                            ((CommonSearchResultActivity) getActivity()).selectTab(1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            HeightFixedGridView gridview = (HeightFixedGridView) serviceView.findViewById(R.id.search_result_msv_itemtype);
            SearchResultRecommendAdapter adapter = new SearchResultRecommendAdapter(mContext, mDatas);
            adapter.setQuery(keyword);
            gridview.setAdapter(adapter);
        }
        return serviceView;
    }

    /**
     * A null or empty list changes nothing. The first call creates the card list with these cards
     * and adds a feed title view to the header. Later calls at offset 0 clear the cards, re-add
     * the title and reattach the header before inserting. Later pages only append, and
     * addWithoutDuplicate keeps cards already shown from appearing twice.
     */
    private void showFeedCards(List<SearchFeedContentV5Bean> bean) {
        if (bean != null && bean.size() > 0) {
            List<CardBean> cardBeans = DataConverter.convertSearchContentV5FeedCard(bean);
            View feedView = View.inflate(mContext, R.layout.layout_search_content_v5_feed_header, null);
            if (cardAdapter == null) {
                resultContainer.addView(feedView);
                cardAdapter = new CardAdapter(mContext, cardBeans)
                        .addProvider(0, getDiaryCardProvider())
                        .addProvider(9, getArticleCardProvider())
                        .addProvider(5, getAnswerCardProvider())
                        .addProvider(35, getPostCardProvider());
                wrapperAdapter = new HeaderRecyclerAdapter(cardAdapter);
                wrapperAdapter.setHeaderView(resultContainer);
                recyclerView.setAdapter(wrapperAdapter);
            } else {
                if (offset == 0) {
                    cardAdapter.refresh();
                    resultContainer.addView(feedView);
                    wrapperAdapter.setHeaderView(resultContainer);
                    cardAdapter.addWithoutDuplicate(cardBeans);
                } else {
                    cardAdapter.addWithoutDuplicate(cardBeans);
                }
            }
        }
    }

    /**
     * Returns null for a null or empty list. More than 2 experts are cut to the first 2, so 5
     * gives 2 and 1 gives 1. The title is the caller's section name, and "more" is hidden.
     */
    private View createExpertView(List<ExpertCardBean> expertBeans, String title) {
        View expertView = null;
        if ((expertBeans != null && expertBeans.size() > 0)) {
            List<ExpertCardBean> mDatas = expertBeans.size() > 2 ? expertBeans.subList(0, 2) : expertBeans;
            expertView = View.inflate(mContext, R.layout.layout_search_result_item, null);
            TextView titleView = (TextView) expertView.findViewById(R.id.search_result_tv_title);
            titleView.setText(title);
            TextView more = (TextView) expertView.findViewById(R.id.search_result_tv_more);
            more.setVisibility(View.GONE);
            RecyclerView recyclerView = expertView.findViewById(R.id.search_result_hflv_itemtype);
            // The nested list cannot scroll vertically, so it does not compete with the outer list
            // for scroll gestures.
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            List<CardBean> cards = new ArrayList<>();
            cards.addAll(mDatas);
            CardAdapter cardAdapter = new CardAdapter(mContext, cards).addProvider(23, getExpertCardProvider());
            recyclerView.setAdapter(cardAdapter);
        }
        return expertView;
    }

    /**
     * An empty keyword disables loading and keeps the previous keyword. A keyword that differs
     * from the stored one enables loading and clears the old header and cards if the list already
     * exists. The same keyword leaves shouldLoad as it was. In every non-empty case, each provider
     * created so far receives the stored keyword; providers created later take it at construction.
     */
    public void updateKeyword(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            shouldLoad = false;
            return;
        } else if (TextUtils.isEmpty(this.keyword) || !this.keyword.equals(keyword)) {
            shouldLoad = true;
            if (resultContainer != null && cardAdapter != null) {
                resultContainer.removeAllViews();
                exposedViews.clear();
                cardAdapter.refresh();
                wrapperAdapter.setHeaderView(resultContainer);
            }
            this.keyword = keyword;
        }
        if (diaryCardProvider != null) diaryCardProvider.setQuery(this.keyword);
        if (articleCardProvider != null) articleCardProvider.setKeyword(this.keyword);
        if (answerCardProvider != null) answerCardProvider.setKeyword(this.keyword);
        if (postCardProvider != null) postCardProvider.setKeyword(this.keyword);
        if (wikiCardProvider != null) wikiCardProvider.setKeyword(this.keyword);
        if (faceCardProvider != null) faceCardProvider.setKeyword(this.keyword);
        if (expertCardProvider != null) expertCardProvider.query = this.keyword;
    }

    /**
     * Empty values are ignored and the previous channel is kept.
     */
    public void setChannel(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            this.channel = channel;
        }
    }

    /**
     * Order matters. offset goes to 0 first, exposure is uploaded while keyword still holds the
     * old query, and only then is the keyword replaced and the page requested. With an unchanged
     * keyword, shouldLoad stays false after an earlier success, so no request is sent.
     */
    public void restartSearch(String keyword) {
        offset = 0;
        reportExposure();
        updateKeyword(keyword);
        loadData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attached = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attached = false;
    }

    /**
     * The listener fires on the next global layout and removes itself. The first time, it builds
     * the tracker with the layout manager, card adapter, header present and no footer, and the
     * filter, title bar and screen heights; it then forces a check. After that, it rebinds the
     * layout manager and the current adapter, which may have been replaced, and runs a normal
     * check.
     */
    private void setupExposureHelper(final RecyclerView recyclerView) {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (exposureHelper == null) {
                    exposureHelper = new ExposureTracker()
                            .setLayoutManager(layoutManager)
                            .setAdapter(cardAdapter)
                            .setFilterHeight(recyclerView.getResources().getDimensionPixelSize(R.dimen.filter_item_height))
                            .setTitleBarHeight(recyclerView.getResources().getDimensionPixelSize(R.dimen.titlebar_height))
                            .setScreenHeight(recyclerView.getResources().getDisplayMetrics().heightPixels)
                            .setHasHeader(true)
                            .setHasFooter(false);
                    exposureHelper.checkExposure(scrolling, scrollDy, true);
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    exposureHelper
                            .setLayoutManager(layoutManager)
                            .setAdapter(cardAdapter);
                    exposureHelper.checkExposure(scrolling, scrollDy, false);
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }
}
