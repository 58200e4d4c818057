/*
 * Shows a search's "more" results as cards, one per wiki, user or topic group, built from each
 * group's JSON data. Results come either from the server, once setQuery has accepted a new
 * non-empty query, or from setResults, which onStart then shows once in place of a request.
 * needRequest is cleared only after a non-empty result is shown, so later starts do not refetch
 * the same query while failed or empty loads can be retried. Adapter callbacks log a statistics
 * event with the query and card type.
 */
package com.torlelia.zhensuo.module.search.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selledex.component.ui.view.LoadingStatusView;
import com.selledex.statistics.StatisticsSDK;
import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.module.search.bean.SynthesisResult;
import com.torlelia.zhensuo.module.search.bean.TopicResult;
import com.torlelia.zhensuo.module.search.bean.UserResult;
import com.torlelia.zhensuo.module.search.bean.WikiResult;
import com.torlelia.zhensuo.module.search.ui.SearchResultDetailActivity;
import com.torlelia.zhensuo.module.search.ui.adapter.TopicResultAdapter;
import com.torlelia.zhensuo.module.search.ui.adapter.UserResultAdapter;
import com.torlelia.zhensuo.module.search.ui.adapter.WikiResultAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiClient;
import unnamed.JsonUtils;
import unnamed.SearchMoreResponseHandler;
import unnamed.SearchMoreRetryCallback;
import unnamed.TopicMoreClickListener;
import unnamed.UserMoreClickListener;
import unnamed.WikiMoreClickListener;

public class SearchMoreFragment extends BaseFragment implements TopicResultAdapter.OnResultClickListener, UserResultAdapter.OnResultClickListener, WikiResultAdapter.OnResultClickListener {

    private LoadingStatusView loadingView;
    private LinearLayout contentLayout;
    /**
     * Set by setResults and consumed by the next onStart, which shows pendingResults instead of
     * requesting.
     */
    private boolean hasPendingResults;
    private List pendingResults;
    private List results = new ArrayList();
    private String query;
    /**
     * True only after setQuery accepts a new non-empty query; loadData sends nothing while it is
     * false.
     */
    private boolean needRequest;
    /**
     * Never changed in this class, so every request carries type "other".
     */
    private String searchType = "other";

    // accessors for the callback and listener classes
    public static void reload(SearchMoreFragment fragment) {
        fragment.loadData();
    }

    public static void showResultDetail(SearchMoreFragment fragment, String type) {
        fragment.openResultDetail(type);
    }

    public static void onResultsLoaded(SearchMoreFragment fragment, List list) {
        fragment.showResults(list);
    }

    public static String getQuery(SearchMoreFragment fragment) {
        return fragment.query;
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.fragment_search_more_cards;
    }

    @Override
    protected void initialize() {
        PAGE_NAME = "search_result_more";
        contentLayout = (LinearLayout) findViewById(R.id.searchMore_ll_content);
        loadingView = (LoadingStatusView) findViewById(R.id.commonList_loading);
        loadingView.setCallback(new SearchMoreRetryCallback(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        if(hasPendingResults) {
            // Cleared before showing so that later starts fall back to loadData.
            hasPendingResults = false;
            loadingView.showLoading();
            showResults(pendingResults);
        } else {
            loadData();
        }
    }

    private void loadData() {
        // Example: after a query's results are shown, needRequest is false, so returning to the
        // fragment shows the existing cards without a new request.
        if(needRequest) {
            loadingView.showLoading();
            RequestParams params = new RequestParams();
            if(!TextUtils.isEmpty(searchType)) {
                params.put("type", searchType);
            }
            // When a request is sent, query is always non-empty, because setQuery only sets
            // needRequest together with a non-empty query.
            if(!TextUtils.isEmpty(query)) {
                params.put("q", query);
            }
            ApiClient.searchMore(mContext, params, new SearchMoreResponseHandler(this, mContext));
        }
    }

    private void showResults(List<SynthesisResult> results) {
        // A null or empty list leaves needRequest true, so the retry callback's reload sends the
        // same query again.
        if(results == null) {
            loadingView.showFailed();
        } else if(results.size() == 0) {
            loadingView.showEmpty();
        } else {
            // Old cards are dropped before building, so a second result list replaces the first
            // rather than adding to it.
            contentLayout.removeAllViews();
            int len = results.size();
            for(int i=0; i<len; i++) {
                SynthesisResult synthesisResult = results.get(i);
                // Groups with null data or a type other than wiki, user or topic produce no card.
                if(synthesisResult != null && synthesisResult.data != null) {
                    View item = null;
                    if("wiki".equals(synthesisResult.type)) {
                        item = buildWikiCard(synthesisResult);
                    } else if("user".equals(synthesisResult.type)) {
                        item = buildUserCard(synthesisResult);
                    } else if("topic".equals(synthesisResult.type)) {
                        item = buildTopicCard(synthesisResult);
                    }
                    if(item != null) {
                        contentLayout.addView(item);
                    }
                }
            }
            // Set even when every group was skipped, so an all-unknown result still counts as
            // loaded.
            needRequest = false;
            loadingView.hide();
        }
    }

    // each card shows at most two entries
    private View buildWikiCard(SynthesisResult result) {
        View view = null;
        try {
            // The group's data is parsed into entries; a null or empty list, or any exception
            // while parsing or inflating, returns null and the card is left out.
            List<WikiResult> subResults = JsonUtils.parseList(result.data, WikiResult.class);
            if(subResults != null && subResults.size() > 0) {
                if(subResults.size() > 2) {
                    subResults = subResults.subList(0, 2);
                }
                view = View.inflate(mContext, R.layout.layout_search_more_card, null);
                TextView titleTextView = (TextView) view.findViewById(R.id.search_result_tv_title);
                titleTextView.setText(result.title);
                TextView moreTextView = (TextView) view.findViewById(R.id.search_result_tv_more);
                moreTextView.setText(getResources().getString(R.string.search_result_type_wiki_more));
                View moreLayout = view.findViewById(R.id.search_result_rl_more);
                // With show_more false the "more" row is hidden; otherwise a tap on it goes to
                // WikiMoreClickListener.
                if(!result.show_more) {
                    moreLayout.setVisibility(View.GONE);
                } else {
                    moreLayout.setOnClickListener(new WikiMoreClickListener(this));
                }
                ListView listView = (ListView) view.findViewById(R.id.search_result_hflv_itemtype);
                // This fragment is passed as the adapter's click listener, which is how
                // onWikiMoreClick is reached.
                listView.setAdapter(new WikiResultAdapter(mContext, subResults, this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            view = null;
        }
        return view;
    }

    private View buildUserCard(SynthesisResult result) {
        View view = null;
        try {
            // Same steps as the wiki card, with user entries, the user "more" text and
            // UserMoreClickListener.
            List<UserResult> subResults = JsonUtils.parseList(result.data, UserResult.class);
            if(subResults != null && subResults.size() > 0) {
                if(subResults.size() > 2) {
                    subResults = subResults.subList(0, 2);
                }
                view = View.inflate(mContext, R.layout.layout_search_more_card, null);
                TextView titleTextView = (TextView) view.findViewById(R.id.search_result_tv_title);
                titleTextView.setText(result.title);
                TextView moreTextView = (TextView) view.findViewById(R.id.search_result_tv_more);
                moreTextView.setText(getResources().getString(R.string.search_result_type_user_more));
                View moreLayout = view.findViewById(R.id.search_result_rl_more);
                if(!result.show_more) {
                    moreLayout.setVisibility(View.GONE);
                } else {
                    moreLayout.setOnClickListener(new UserMoreClickListener(this));
                }
                ListView listView = (ListView) view.findViewById(R.id.search_result_hflv_itemtype);
                listView.setAdapter(new UserResultAdapter(mContext, subResults, this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            view = null;
        }
        return view;
    }

    private View buildTopicCard(SynthesisResult result) {
        View view = null;
        try {
            // Same steps as the wiki card, with topic entries, the topic "more" text and
            // TopicMoreClickListener.
            List<TopicResult> subResults = JsonUtils.parseList(result.data, TopicResult.class);
            if(subResults != null && subResults.size() > 0) {
                if(subResults.size() > 2) {
                    subResults = subResults.subList(0, 2);
                }
                view = View.inflate(mContext, R.layout.layout_search_more_card, null);
                TextView titleTextView = (TextView) view.findViewById(R.id.search_result_tv_title);
                titleTextView.setText(result.title);
                TextView moreTextView = (TextView) view.findViewById(R.id.search_result_tv_more);
                moreTextView.setText(getResources().getString(R.string.search_result_type_topic_more));
                View moreLayout = view.findViewById(R.id.search_result_rl_more);
                if(!result.show_more) {
                    moreLayout.setVisibility(View.GONE);
                } else {
                    moreLayout.setOnClickListener(new TopicMoreClickListener(this));
                }
                ListView listView = (ListView) view.findViewById(R.id.search_result_hflv_itemtype);
                listView.setAdapter(new TopicResultAdapter(mContext, subResults, this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            view = null;
        }
        return view;
    }

    private void openResultDetail(String type) {
        Intent intent = new Intent(mContext, SearchResultDetailActivity.class);
        intent.putExtra("search_result_type", type);
        // Passes the current query, so the detail screen searches the same text within the chosen
        // type.
        intent.putExtra("search_text", query);
        startActivity(intent);
    }

    public void setQuery(String query) {
        // An empty query stops requests but keeps the previous query text.
        if(TextUtils.isEmpty(query)) {
            needRequest = false;
        } else if(TextUtils.isEmpty(this.query) || !this.query.equals(query)) {
            needRequest = true;
            this.query = query;
        }
    }

    /**
     * Unlike onStart, requests right away, so a visible fragment updates without being restarted.
     */
    public void search(String query) {
        setQuery(query);
        loadData();
    }

    public void setResults(List list) {
        // A null list is ignored; otherwise the list is kept as given until the next onStart shows
        // it. The query is not changed.
        if(list != null) {
            hasPendingResults = true;
            pendingResults = list;
        }
    }

    @Override
    public void onWikiMoreClick() {
        // Logs the "search_result_more_click_item" event with the current query and card_type
        // "wiki"; the user and topic callbacks differ only in card_type.
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("query", query);
        properties.put("card_type", "wiki");
        StatisticsSDK.onEvent("search_result_more_click_item", properties);
    }

    @Override
    public void onUserMoreClick() {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("query", query);
        properties.put("card_type", "user");
        StatisticsSDK.onEvent("search_result_more_click_item", properties);
    }

    @Override
    public void onTopicMoreClick() {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("query", query);
        properties.put("card_type", "topic");
        StatisticsSDK.onEvent("search_result_more_click_item", properties);
    }
}
