/*
 * Wiki search tab for the card-based response, where each card holds feed items that are flattened
 * into one list. Paging uses this fragment's own offset, taken from the last response, instead of
 * the base startOffset. Queries set through applyQuery load at once and raise needsReload, so the
 * next onResume does not load them again. onResume loads only when no applied query is pending.
 */
package com.torlelia.zhensuo.module.search.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.module.search.bean.SearchWikiListV6Bean;
import com.torlelia.zhensuo.module.search.bean.WelfareResult;
import com.torlelia.zhensuo.module.search.ui.adapter.SearchResultWikiV6Adapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.ExposureParams;
import unnamed.JsonUtils;

public class WikiV6SearchResultFragment extends BaseSearchResultFragment {

    /**
     * Holds the last parsed response, which getRecommendKeywords reads.
     */
    public SearchWikiListV6Bean wikiListV6Bean;
    /**
     * The query that the current offset belongs to; requestSearch resets the offset when the
     * search query has changed.
     */
    public String requestedQuery;
    /**
     * The last query passed to applyQuery, and onResume restores searchQuery from it.
     */
    public String lastQuery2;

    /**
     * The next page position from the server, sent by requestSearch in place of startOffset.
     */
    public int offset = 0;
    /**
     * True once a load has been started for the current query, which makes onResume skip its own
     * load.
     */
    public boolean needsReload = false;
    /**
     * Loads the new query at once and marks it as loaded, so the following onResume does not
     * request it a second time.
     */
    public void applyQuery(String query) {
        this.searchQuery = query;
        lastQuery2 = query;
        needsReload = true;
        resetAndLoad();
    }

    public void trackPageView() {
        // A page start event is sent only when needStatisticsPVEvent allows it.
        if (needStatisticsPVEvent()) {
            StatisticsSDK.onPageStart(this.PAGE_NAME, this.BUSINESS_ID, this.REFERRER,
                    this.REFERRER_ID, this.EXTRA_PARAM, this.REFERRER_TAB_NAME, this.FORM_PUSH,
                    this.MESSAGE_ID, this.IS_FIRST);
        }
    }

    /**
     * Clears every piece of paging state, both this fragment's offset and the base fields, and
     * records the query before loading. Without this, a new query would continue from the old
     * query's page position.
     */
    public final void resetAndLoad() {
        offset = 0;
        this.startOffset = 0;
        this.nextPageKey = "";
        pageCount = 0;
        setLoadPending(true);
        requestedQuery = searchQuery;
        loadSearchResults(true, false, false);
    }

    @Override
    public List parseItems(String initialResponse) {
        wikiListV6Bean = JsonUtils.parse(initialResponse, SearchWikiListV6Bean.class);

        // The offset is taken only from a response that has cards, so an empty page keeps the
        // previous offset.
        if (wikiListV6Bean != null && wikiListV6Bean.cards != null && wikiListV6Bean.cards.size() > 0) {

            offset = wikiListV6Bean.offset;

        }

        List<SearchWikiListV6Bean.Card.Feed> feedList = new ArrayList<>();

        // Feeds from all cards are joined in card order; for example, cards holding 3 and 2 feeds
        // give 5 rows, and a card with a null feed adds none.
        if (wikiListV6Bean != null && wikiListV6Bean.cards != null) {
            for (int i = 0; i < wikiListV6Bean.cards.size(); i++) {
                if (wikiListV6Bean.cards.get(i).feed != null) {
                    feedList.addAll(wikiListV6Bean.cards.get(i).feed);
                }
            }
        }

        return feedList;
    }

    @Override
    public List<String> getRecommendKeywords() {
        // Keywords are read only from the first feed of the first card.
        if (wikiListV6Bean != null && wikiListV6Bean.cards != null && wikiListV6Bean.cards.size() != 0
                && wikiListV6Bean.cards.get(0).feed.size() != 0 && wikiListV6Bean.cards.get(0).feed.get(0).recommend_keywords != null) {
            return wikiListV6Bean.cards.get(0).feed.get(0).recommend_keywords;
        }
        return null;
    }

    @Override
    public void onItemViewed(int position) {

    }

    @Override
    public Call<GMResponse<String>> requestSearch() {

        if (requestedQuery != searchQuery) {
            offset = 0;
            requestedQuery = searchQuery;
        }

        // Sends the query, the offset kept by this fragment and lastQuery from onCreate.
        return ApiClient2.getService().getSearchWikiV7(this.searchQuery, 12, 10, offset, 1, 0, PAGE_NAME, lastQuery);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PAGE_NAME = "search_result_wiki";
        TAB_NAME = "百科";
        lastQuery = getSearchQuery();

    }

    @Override
    public void onResume() {
        super.onResume();
        // If the current query differs from the last applied one, it is replaced by that query and
        // needsReload is cleared, so a reload follows.
        if (!TextUtils.isEmpty(searchQuery) && !searchQuery.equals(lastQuery2)) {
            searchQuery = lastQuery2;
            needsReload = false;
        }

        // A load is already in place for this query, so nothing is done.
        if (needsReload) {
            return;
        }
        // On the first resume, or after the query was replaced above, the list is loaded and the
        // flag is set so later resumes skip loading.
        resetAndLoad();
        needsReload = true;
    }


    @Override
    public void onItemClick(int pos, Bundle eventParams) {
        Object object = contentAdapter.mBeans.get(pos);
        if (object instanceof SearchWikiListV6Bean.Card.Feed) {
            SearchWikiListV6Bean.Card.Feed wikiDate = (SearchWikiListV6Bean.Card.Feed) object;

            // The click event starts from a copy of the feed's exposure fields, and the page
            // fields below overwrite any keys with the same names.
            HashMap<String, Object> params = new HashMap<>(ExposureParams.toMap(wikiDate.getExposure()));
            params.put("query", searchQuery);
            params.put("position", pos);
            params.put("business_id", "");
            params.put("page_name", PAGE_NAME);
            params.put("tab_name", TAB_NAME);
            params.put("referrer_id", REFERRER_ID);
            params.put("referrer", REFERRER);
            params.put("in_page_pos", "百科");

            // Uses onEventNow instead of onEvent, which the other tabs use.
            StatisticsSDK.onEventNow("on_click_card", params);

            // An empty URL opens nothing, and any failure to start the view intent is caught.
            if (!TextUtils.isEmpty(wikiDate.url)) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(wikiDate.url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public GMRecyclerAdapter createAdapter(List items) {
        return new SearchResultWikiV6Adapter(getContext(), items, "wiki_unique_key");
    }

    @Override
    public String getSearchType() {
        return "wiki";
    }

    @Override
    public WelfareResult getWelfareResult() {
        return null;
    }

    @Override
    public List getHeaderItems() {
        return null;
    }

    @Override
    public void initialize() {
        super.initialize();
    }
}
