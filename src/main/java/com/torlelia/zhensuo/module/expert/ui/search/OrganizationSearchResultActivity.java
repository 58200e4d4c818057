/*
 * Shows the services that match a query inside one organization. It pages results from a remote
 * search and reports exposure statistics. The organization id, display name, initial query and
 * coordinates are read by one of the two intent hooks. initialize then wires the listeners, puts
 * the query in the text box and starts a refreshing search. search sends the query with the stored
 * offset and routes the reply to handleSearchResponse, which rebuilds or extends resultList. The
 * adapter and the statistics helper share that list, so each change is followed by
 * notifyDataSetChanged and bindData.
 */
package com.torlelia.zhensuo.module.expert.ui.search;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.base.bean.CardBean;
import com.selledex.common.base.BaseUiActivity;
import com.selledex.common.statistics.presise.PreciseStatisticsHelper;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.expert.bean.OrganizationSearchBean;
import com.torlelia.zhensuo.module.expert.bean.OrganizationSearchHintBean;
import com.torlelia.zhensuo.module.newsearch.bean.SearchHorServiceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiClient2;
import unnamed.ResponseCallback;
import unnamed.SearchHistoryHelper;
import unnamed.SearchResultAdapter;

@Route(path = "/selledex/organization_search_result")
public class OrganizationSearchResultActivity extends BaseUiActivity {

    /**
     * Created in initialize; onLoadMore and bindData are called on it later, so they need
     * initialize to have run first.
     */
    public PreciseStatisticsHelper statisticsHelper;


    @BindView(R.id.titlebarNormal_tv_title)
    public TextView tvTitle;
    @BindView(R.id.search_tv_start_search)
    public TextView tvStartSearch;

    @BindView(R.id.search_et_content)
    public EditText search_et_content;
    @BindView(R.id.organization_search_refresh_layout)
    public SmartRefreshLayout search_refresh_layout;
    @BindView(R.id.organization_search_rv)
    public RecyclerView search_rv;
    @BindView(R.id.organization_search_loading)
    public LoadingStatusView search_loading;
    @BindView(R.id.search_iv_clear)
    public ImageView search_iv_clear;
    @BindView(R.id.searchDefaultMode_iv_back)
    public ImageView search_iv_back;

    public String organizationId;

    public String hospitalName;

    /**
     * The query last sent to the server; search compares it with the box text, and load-more
     * reuses it unless it is empty.
     */
    public String searchKey = "";

    public SearchResultAdapter adapter;

    /**
     * Paging cursor sent with each request; it is set to 0 on refresh and replaced by the offset
     * the server returns.
     */
    public int offset = 0;

    /**
     * The adapter holds this same instance, so rows must be added to or cleared from this list to
     * appear on screen.
     */
    public List<CardBean> resultList = new ArrayList<>();

    public String hosLng;
    public String hosLat;
    @BindView(2131296555)
    public FrameLayout askEmptyView;


    @Override
    public int loadLayoutId() {
        return R.layout.activity_organization_search_result;
    }


    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        // Both launch paths read the same key names, so URI query names and intent extra names
        // must stay in step.
        organizationId = uri.getQueryParameter("organization_id");
        hospitalName = uri.getQueryParameter("name");
        searchKey = uri.getQueryParameter("organization_search_key");
        hosLng=uri.getQueryParameter("hos_lng");//经度
        hosLat=uri.getQueryParameter("hos_lat");//纬度
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        organizationId = intent.getStringExtra("organization_id");
        hospitalName = intent.getStringExtra("name");
        searchKey = intent.getStringExtra("organization_search_key");
        hosLng=intent.getStringExtra("hos_lng");//经度
        hosLat=intent.getStringExtra("hos_lat");//纬度

    }

    @Override
    public void initialize() {
        super.initialize();

        // Must be set before buildStatisticsParams below, which copies PAGE_NAME into the
        // parameters.
        PAGE_NAME = "search_result_hospital_service";

        // Built while searchKey still holds the launch query, before it is cleared a few lines
        // below.
        statisticsHelper = new PreciseStatisticsHelper(this, buildStatisticsParams());
        HashMap<String, Object> extraInfo = new HashMap<>();
        extraInfo.put("cpc_referer", "64");
        extraInfo.put("in_page_pos", "");
        statisticsHelper.attachView(search_rv)
                .setExposureParams(search_rv, extraInfo);

        initListeners();
        search_et_content.setText(searchKey);
        // Cleared so the first search(true) does not find the box text equal to searchKey and skip
        // the request.
        searchKey = "";
        search(true);
    }

    public final void initListeners() {
        tvTitle.setText(hospitalName);
        search_et_content.setOnEditorActionListener(this::onEditorAction);
        tvStartSearch.setOnClickListener(this::onSearchClick);
        search_iv_back.setOnClickListener(this::onBackClick);

        search_et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString();
                // The clear icon shows only when there is text; the setText("") in onClearClick
                // also passes through here and hides it.
                search_iv_clear.setVisibility(TextUtils.isEmpty(string) ? View.GONE : View.VISIBLE);
            }
        });
        search_iv_clear.setOnClickListener(this::onClearClick);

        search_refresh_layout.setOnLoadMoreListener(this::loadMore);
        adapter = new SearchResultAdapter(this, resultList);
        search_rv.setAdapter(adapter);
    }

    /**
     * Fetches the next page with search(false), reusing searchKey and the stored offset, then has
     * the statistics helper track the new rows.
     */
    private void loadMore(RefreshLayout refreshLayout) {
        search(false);
        statisticsHelper.onLoadMore(search_rv);
    }

    public void handleSearchResponse(boolean isSearch, OrganizationSearchBean result) {
        if (result == null) {
            search_loading.setEmptyText(String.format(getString(R.string.search_empty), searchKey));
            search_loading.loadEmptyData();
            askEmptyView.setVisibility(View.GONE);
            return;
        }

        // A page shorter than the 10 requested counts as the last one. With 7 hits, or 3 hits plus
        // 6 remai items, load-more is switched off; other mixes, such as 3 hits and 2 remai items,
        // leave it as it was.
        if (result.search_skus != null && result.search_skus.size() >= 5 && result.search_skus.size() < 10) {
            search_refresh_layout.setEnableLoadMore(false);
        }
        if (result.search_skus != null && result.remai_skus != null && result.search_skus.size() < 5 &&
                result.remai_skus.size() >= 5 && result.remai_skus.size() < 10) {
            search_refresh_layout.setEnableLoadMore(false);
        }

        // isSearch is the refresh flag from search: true replaces the list, false appends a page.
        if (!isSearch) {
            appendResults(result);
        } else {
            showSearchResult(result);
        }
    }

    public final void appendResults(OrganizationSearchBean result) {
        List<SearchHorServiceBean> searchSkus = result.search_skus;
        if (searchSkus != null && searchSkus.size() > 0) {
            resultList.addAll(result.search_skus);
        }
        List<SearchHorServiceBean> remaiSkus = result.remai_skus;
        if (remaiSkus != null && remaiSkus.size() > 0) {
            resultList.addAll(result.remai_skus);
        }
        // Stops the footer spinner from the load-more gesture, even when both lists came back
        // empty.
        search_refresh_layout.finishLoadMore();

        adapter.notifyDataSetChanged();
        statisticsHelper.bindData(search_rv, resultList);
    }

    public final void showSearchResult(OrganizationSearchBean organizationSearchBean) {
        // Cleared first so that an empty reply also empties the shown list through the
        // notifyDataSetChanged below.
        resultList.clear();
        List<SearchHorServiceBean> search_skus = organizationSearchBean.search_skus;
        boolean search_skus_enable = false;
        if (search_skus != null && search_skus.size() > 0) {
            search_skus_enable = true;
        }
        List<SearchHorServiceBean> remai_skus = organizationSearchBean.remai_skus;
        boolean remai_skus_enable = false;
        if (remai_skus != null && remai_skus.size() > 0) {
            remai_skus_enable = true;
        }

        if (!search_skus_enable && !remai_skus_enable) {
            askEmptyView.setVisibility(View.VISIBLE);
            search_loading.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            return;
        }
        askEmptyView.setVisibility(View.GONE);
        if (search_skus_enable) {
            resultList.addAll(organizationSearchBean.search_skus);
        }

        if (remai_skus_enable) {
            // A hint row goes before the remai items: false when there are no hits, true for 1 to
            // 4 hits, none from 5 up. For example, 3 hits and 6 remai items give 3 + hint + 6 = 10
            // rows.
            if (organizationSearchBean.search_skus == null || organizationSearchBean.search_skus.size() == 0) {
                resultList.add(new OrganizationSearchHintBean(false));
            } else if (organizationSearchBean.search_skus.size() < 5) {
                resultList.add(new OrganizationSearchHintBean(true));
            }

            resultList.addAll(organizationSearchBean.remai_skus);
        }

        search_loading.loadSuccess();
        adapter.notifyDataSetChanged();

        statisticsHelper.bindData(search_rv, resultList);

    }


    public final HashMap<String, Object> buildStatisticsParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_name", PAGE_NAME);
        params.put("business_id", BUSINESS_ID);
        params.put("referrer", REFERRER);
        params.put("referrer_id", REFERRER_ID);
        params.put("tab_name", TAB_NAME);
        params.put("query", searchKey);
        return params;
    }

    public final void search(boolean refresh) {
        // A refresh always reads the box; load-more reuses searchKey and falls back to the box
        // only when the key is empty.
        String query = refresh || TextUtils.isEmpty(searchKey)
                ? search_et_content.getText().toString().trim() : searchKey;
        // Skips an empty query, a missing organization, or a refresh that repeats the current key,
        // and clears the key. Tapping search twice on "abc" therefore skips the second tap, but a
        // third tap searches again.
        if (TextUtils.isEmpty(query) ||
                TextUtils.isEmpty(organizationId) ||
                (query.equals(searchKey) && refresh)) {
            searchKey = "";
            if (!refresh) {
                // Without this the load-more footer would keep spinning, because no callback will
                // arrive.
                search_refresh_layout.finishLoadMore();
            }
            return;
        }
        searchKey = query;
        SearchHistoryHelper.addHistory(mContext, query);
        if (refresh) {
            search_loading.loading();
            search_refresh_layout.setEnableLoadMore(true);
            // A new query starts at the first page and turns load-more back on if an earlier short
            // page turned it off.
            offset = 0;
        }
        ApiClient2.getInstance().searchHospitalSearch(searchKey, organizationId
                , hosLat, hosLng, offset, 10).enqueue(new ResponseCallback<OrganizationSearchBean>(0) {
            @Override
            public void onSuccess(int type, OrganizationSearchBean object, GMResponse<OrganizationSearchBean> response) {
                if (object != null) {
                    // The server's offset becomes the cursor for the next load-more; a null body
                    // leaves it unchanged.
                    offset = object.offset;
                }
                handleSearchResponse(refresh, object);
            }

            @Override
            public void onError(int errorType, int code, String message) {
                // A failed refresh shows the error state; a failed page only stops the footer and
                // keeps the rows already shown.
                if (refresh) {
                    search_loading.loadFailed();
                } else {
                    search_refresh_layout.finishLoadMore();
                }
            }
        });
    }


    public String getSearchText() {
        return search_et_content.getText().toString().trim();
    }

    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search(true);
        }
        // Returning false leaves the event unconsumed, so the editor's default handling still
        // runs.
        return false;
    }


    private void onSearchClick(View view) {
        search(true);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onClearClick(View view) {
        search_et_content.setText("");
    }
}
