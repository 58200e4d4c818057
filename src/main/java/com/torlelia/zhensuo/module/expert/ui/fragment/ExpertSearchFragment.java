/*
 * Lists the experts that match a search keyword in a pull-to-refresh list with a summary header,
 * paging by item offset. setKeyword resets paging and clears the shown results when the keyword
 * changes. loadSearchResults then sends the trimmed keyword and the offset through ApiClient, with
 * an ExpertSearchHandler built on this fragment. showSearchResult, reachable from outside through
 * the static setSearchResult, rebuilds the adapter and header at offset 0 and appends otherwise.
 * Scroll-state changes go to an optional ScrollCallback, and a row click opens
 * ExpertDetailActivity with that expert's did.
 */
package com.torlelia.zhensuo.module.expert.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.common.view.LoadingStatusView.LoadingCallback;
import com.torlelia.zhensuo.module.expert.bean.ExpertSearch;
import com.torlelia.zhensuo.module.expert.ui.ExpertDetailActivity;
import com.torlelia.zhensuo.module.topic.bean.ExpertFilteredListItem;
import com.torlelia.zhensuo.module.welfare.ui.WelfareByNameActivity;

import java.util.List;

import unnamed.ExpertFilteredListAdapter;
import unnamed.ExpertSearchHandler;
import unnamed.ScrollCallback;
import unnamed.ApiClient;

public class ExpertSearchFragment extends BaseFragment implements
        OnClickListener, OnScrollListener, OnItemClickListener,
        OnRefreshListener2<ListView>, LoadingCallback {

    private PullToRefreshListView listView;
    private ExpertFilteredListAdapter expertAdapter;
    private List<ExpertFilteredListItem> experts;
    private LoadingStatusView statusView;
    private View headerView;
    private int pageStart;
    private ScrollCallback scrollListener;
    /**
     * Starts empty, so the first load searches with an empty q and the header shows the hot-search
     * label.
     */
    private String keyword = "";

    public static Context getFragmentContext(ExpertSearchFragment fragment) {
        return fragment.mContext;
    }

    public static void setSearchResult(ExpertSearchFragment fragment, ExpertSearch expertSearch) {
        fragment.showSearchResult(expertSearch);
    }

    @Override
    protected int loadLayoutId() {
        return R.layout._expert_search;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation and wiring happen only while mRootView is unset, so a later onCreateView skips
        // both.
        if (mRootView == null) {
            mRootView = View.inflate(mContext, R.layout._expert_search, null);
            initViews();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initViews() {
        // The header is inflated separately and added to the list only when a first page arrives.
        headerView = View.inflate(mContext, R.layout._header_expert_search, null);
        statusView = (LoadingStatusView) findViewById(R.id.loading_status_view);
        statusView.setCallback(this);
        listView = (PullToRefreshListView) findViewById(R.id.list_topic);
        listView.setOnRefreshListener(this);
        listView.setMode(Mode.BOTH);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        findViewById(R.id.btn_backTop).setOnClickListener(this);
        // Loads the first page at once, using whatever keyword is set by then.
        loadSearchResults();
    }

    public void setKeyword(String safeToString) {
        // The comparison is untrimmed, so "a" and "a " count as different keywords even though
        // both send q="a".
        if (!keyword.equals(safeToString)) {
            keyword = safeToString;
            pageStart = 0;
            // Old results are cleared and the header removed only when a list has already been
            // shown; showSearchResult adds the header back for the new first page.
            if (expertAdapter != null && experts != null) {
                experts.clear();
                expertAdapter.notifyDataSetChanged();
                statusView.loading();
                listView.setRefreshing();
                listView.getRefreshableView().removeHeaderView(headerView);
            }
            loadSearchResults();
        }
    }

    private void showSearchResult(ExpertSearch expertSearch) {
        // A null result, a null expert list or an empty first page each show the empty state; an
        // empty later page instead appends nothing.
        if ((expertSearch == null) || (expertSearch.experts == null)
                || ((pageStart == 0) && (expertSearch.experts.size() == 0))) {
            if (statusView != null)
                statusView.loadEmptyData();
            listView.onRefreshComplete();
            return;
        } else {
            statusView.loadSuccess();
            // Offset 0 replaces the list and builds a new adapter, so a pull-down or a new keyword
            // leaves no old rows behind.
            if (pageStart == 0) {
                experts = expertSearch.experts;
                expertAdapter = new ExpertFilteredListAdapter(getActivity(),
                        experts);
                // The header-count check keeps the same header view from being added again on each
                // reload.
                if (listView.getRefreshableView().getHeaderViewsCount() < 2 && headerView != null) {
                    listView.getRefreshableView().addHeaderView(headerView);
                }
                fillHeader(expertSearch, headerView);
                listView.setAdapter(expertAdapter);
            } else {
                // Later pages extend the list the adapter already holds.
                experts.addAll(expertSearch.experts);
                expertAdapter.notifyDataSetChanged();
            }
            listView.onRefreshComplete();
        }
    }

    private void fillHeader(ExpertSearch expertSearch, View header) {
        TextView service = (TextView) header
                .findViewById(R.id.tv_feature_responsibility);
        TextView title = (TextView) header.findViewById(R.id.tv_search_count);
        // The feature row is shown and clickable only when the result carries a non-empty service
        // text.
        if (!TextUtils.isEmpty(expertSearch.service)) {
            service.setText(expertSearch.service);
            header.findViewById(R.id.ll_feature).setOnClickListener(this);
            header.findViewById(R.id.ll_feature).setVisibility(View.VISIBLE);
        } else {
            header.findViewById(R.id.ll_feature).setVisibility(View.GONE);
        }

        // Any exception while building the title, such as a format mismatch with the string
        // resources, is swallowed and leaves the title unchanged.
        try {
            String summary = getString(R.string.txt_search_keyword);
            String key = keyword;
            String resultSummary = getString(R.string.txt_search_result_summary);
            // An empty keyword is shown as the hot-search label instead of a blank.
            title.setText(String.format(summary,
                    TextUtils.isEmpty(key) ? getString(R.string.txt_search_hot) : key,
                    resultSummary));
        } catch (Exception e) {
        }

    }

    private void loadSearchResults() {
        RequestParams params = new RequestParams();
        params.put("start_num", String.valueOf(pageStart));
        // The keyword is trimmed only here; setKeyword compares, and the feature click sends, the
        // untrimmed form.
        params.put("q", keyword.trim());
        ApiClient.searchExpertList(getActivity(), params,
                new ExpertSearchHandler(this));
    }

    @Override
    public void clickReLoading() {
        loadSearchResults();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageStart = 0;
        loadSearchResults();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up loads only when results exist, with the held count as the offset, so 20 experts
        // give start_num 20.
        if (experts != null && experts.size() > 0) {
            pageStart = experts.size();
            loadSearchResults();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_feature:
                // Opens the welfare list for the current untrimmed keyword under the info extra.
                startActivity(new Intent(getActivity(), WelfareByNameActivity.class)
                        .putExtra("info",
                                keyword));
                break;
            case R.id.btn_backTop:
                // Scrolls back to the first row with animation.
                listView.getRefreshableView().smoothScrollToPosition(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Rows are looked up by row id; any failure in the lookup or the launch, such as an index
        // out of range, is ignored.
        if (experts != null && experts.size() > 0) {
            try {
                String did = String.valueOf(experts.get((int) id).did);
                if (!TextUtils.isEmpty(did))
                    startActivity(new Intent(getActivity(), ExpertDetailActivity.class)
                            .putExtra("info", did));
            } catch (Exception e) {
            }
        }
    }

    public void setScrollListener(ScrollCallback scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only scroll-state changes are forwarded; position changes drive only the back-to-top
        // button.
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // The button shows once row index 6 or a later row is at the top.
        if (firstVisibleItem > 5)
            findViewById(R.id.btn_backTop).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.btn_backTop).setVisibility(View.GONE);
    }

}
