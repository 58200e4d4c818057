/*
 * Shows the search start page, with saved history as a horizontal row of words and the current
 * tab's hot words in a flow layout. A tap on a history word, or on a hot word without a url, logs
 * do_search and calls startSearch, which refreshes history and opens the result screen with
 * keyword, tab and source; a hot word with a url opens that link instead. loadHotWords runs from
 * initialize and reads tabIndex, so setSearchParams has to be called before then for the right tab
 * to be requested. The host's search is disabled while hot words load, and the attached flag keeps
 * late responses from touching a detached fragment.
 */
package com.torlelia.zhensuo.module.search.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.module.search.bean.SearchHotWordsBean;
import com.torlelia.zhensuo.module.search.bean.SearchKeyWordBean;
import com.torlelia.zhensuo.module.search.ui.CommonSearchActivity;
import com.torlelia.zhensuo.module.search.ui.CommonSearchResultActivity;
import com.torlelia.zhensuo.module.search.ui.adapter.CommonSearchHistoryAdapter;
import com.torlelia.zhensuo.module.search.ui.adapter.CommonSearchHotAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import unnamed.CardAdapterBase;
import unnamed.ApiCallback;
import unnamed.DensityUtils;
import unnamed.ApiService;
import unnamed.SearchTabUtils;
import unnamed.SearchHistoryHelper;

public class SearchWordsFragment extends BaseFragment implements View.OnClickListener, LoadingStatusView.LoadingCallback {

    private RelativeLayout historyLayout;
    private LinearLayout historyDeleteView;
    private RecyclerView historyRecycler;
    private LinearLayout hotLayout;
    private FlowLayout hotFlowLayout;
    private LoadingStatusView loadingView;

    /**
     * Replaced as a whole by showHotWords together with the flow adapter, so click positions
     * always index the list that is shown.
     */
    private List<SearchHotWordsBean> hotWords = new ArrayList<>();
    /**
     * The same instance is given to historyAdapter and is refilled in place by loadHistory and
     * clearHistory, so click positions match the row.
     */
    private List<String> historyWords = new ArrayList<>();
    private CommonSearchHistoryAdapter historyAdapter;
    private String fromSource;
    /**
     * Defaults to 0 until setSearchParams runs; used for the hot-word request, event tab names and
     * the result screen.
     */
    private int tabIndex;

    /**
     * Set by onAttach and cleared by onDetach, so async callbacks can tell whether the fragment
     * still has a host.
     */
    private boolean attached = false;

    @Override
    protected int loadLayoutId() {
        return R.layout.fragment_search_words;
    }

    @Override
    protected void initialize() {
        // History loads before the adapter exists, so this call only fills the list, and the
        // adapter built below starts from it.
        loadHistory();
        historyLayout = (RelativeLayout) findViewById(R.id.commonSearch_rl_searchHistory);
        historyDeleteView = (LinearLayout) findViewById(R.id.commonSearch_ll_searchHistory_delete);
        historyRecycler = (RecyclerView) findViewById(R.id.commonSearch_fl_searchHistory);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        historyRecycler.setLayoutManager(linearLayoutManager);
        // Every history item except the first gets 15dp of left spacing.
        historyRecycler.addItemDecoration(new SpacingItemDecoration(DensityUtils.dpToPx(15.0F)));

        hotLayout = (LinearLayout) findViewById(R.id.commonSearch_ll_hot);
        hotFlowLayout = (FlowLayout) findViewById(R.id.commonSearch_fl_hot);
        loadingView = (LoadingStatusView) findViewById(R.id.commonSearch_loading);

        hotFlowLayout.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object data) {
                String keyword = hotWords.get(position).keyword;
                String type_flag = hotWords.get(position).type_flag;

                // A hot word with a url acts as a jump link: it logs on_click_jumping_hot_word and
                // opens the link without calling startSearch.
                if (!TextUtils.isEmpty(hotWords.get(position).url)) {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("query", keyword);
                    params.put("url", hotWords.get(position).url);
                    params.put("tab", SearchTabUtils.getTabName(tabIndex));
                    StatisticsSDK.onEventNow("on_click_jumping_hot_word", params);
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(hotWords.get(position).url)));
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles this link, so the tap does nothing.
                    }
                } else {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("query", keyword);
                    params.put("input_type", "热门");
                    params.put("tab", SearchTabUtils.getTabName(tabIndex));
                    StatisticsSDK.onEventNow("do_search", params);

                    // Hot words pass input type "1" with their type_flag; history taps pass "2"
                    // with an empty flag.
                    startSearch(keyword, "1", type_flag);
                }
            }
        });
        historyAdapter = new CommonSearchHistoryAdapter(this.mContext, this.historyWords);
        historyRecycler.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(historyRecycler, new CardAdapterBase.OnItemClickListener() {
            @Override
            public void onItemClicked(int position, View view) {
                String keyword = historyWords.get(position);

                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("query", keyword);
                params.put("input_type", "历史");
                params.put("tab", SearchTabUtils.getTabName(tabIndex));
                StatisticsSDK.onEventNow("do_search", params);

                startSearch(keyword, "2", "");
            }
        });
        updateHistoryVisibility();

        loadingView.setCallback(this);
        historyDeleteView.setOnClickListener(this);

        loadHotWords();
    }

    @Override
    public void onResume() {
        super.onResume();
        // historyAdapter is null until initialize has run, so resumes before that skip the reload;
        // later resumes re-read history from SearchHistoryHelper.
        if (historyAdapter != null) {
            loadHistory();
            updateHistoryVisibility();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // public interface
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void clickReLoading() {
        // The loading view's retry action requests hot words again.
        loadHotWords();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.commonSearch_ll_searchHistory_delete) {
            // 删除历史记录
            clearHistory();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // private interface
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 历史
     */
    private void loadHistory() {
        List<String> historyWordsList = SearchHistoryHelper.getHistoryList();
        // A null list from the helper leaves the current words untouched.
        if (historyWordsList != null) {
            historyWords.clear();
            historyWords.addAll(historyWordsList);
            if (historyAdapter != null) {
                historyAdapter.setData(historyWords);
            }
        }
    }

    private void updateHistoryVisibility() {
        if (historyLayout != null) {
            // Empty history hides the whole history layout.
            int visibility = (historyWords != null && historyWords.size() > 0) ? View.VISIBLE : View.GONE;
            historyLayout.setVisibility(visibility);
        }
    }

    /**
     * 热搜
     */
    private void loadHotWords() {
        ((CommonSearchActivity) getActivity()).setSearchEnabled(false);
        // Search input stays disabled until onComplete turns it back on.
        this.loadingView.loading();
        ApiService.getInstance().getHotSearch(this.tabIndex, 0, 0).enqueue(new ApiCallback<SearchKeyWordBean>(0) {
            @Override
            public void onSuccess(int type, SearchKeyWordBean bean, GMResponse<SearchKeyWordBean> gmResponse) {
                // A successful response with a null body passes null, as an error does.
                showHotWords(bean == null ? null : bean.result);
            }

            @Override
            public void onError(int type, int error_code, String error_msg) {
                // Errors pass null, which leaves the hot-word section as it was.
                SearchWordsFragment.this.showHotWords(null);
            }

            @Override
            public void onComplete(int type, Call call) {
                super.onComplete(type, call);
                // Ends the loading state; search is re-enabled only while the fragment is attached
                // to a CommonSearchActivity.
                SearchWordsFragment.this.loadingView.loadSuccess();
                if (getActivity() != null && getActivity() instanceof CommonSearchActivity && attached) {
                    ((CommonSearchActivity) getActivity()).setSearchEnabled(true);
                }
            }
        });
    }


    private void showHotWords(List<SearchHotWordsBean> hotWordsBeans) {
        // Drops responses that arrive after detach or before a context exists.
        if (!attached || this.mContext == null) {
            return;
        }
        // Null or empty results keep the previous hot words; in this class, only this method makes
        // hotLayout visible.
        if (hotWordsBeans == null || hotWordsBeans.size() == 0) {
            return;
        }
        hotWords = hotWordsBeans;
        hotFlowLayout.setAdapter(new CommonSearchHotAdapter(mContext, hotWords));
        hotLayout.setVisibility(View.VISIBLE);
    }

    private void clearHistory() {
        // Clears stored history first, then the list on screen, and hides the section directly
        // instead of calling updateHistoryVisibility.
        SearchHistoryHelper.clearHistory();
        historyWords.clear();
        if (historyAdapter != null) {
            historyAdapter.setData(historyWords);
        }
        if (historyLayout != null) {
            historyLayout.setVisibility(View.GONE);
        }
    }

    public void startSearch(String keyword, String inputType, String typeFlag) {
        // Refreshes the history row before leaving; this method does not itself add the keyword to
        // history.
        loadHistory();
        updateHistoryVisibility();
        Intent intent = new Intent(mContext, CommonSearchResultActivity.class);
        intent.putExtra("search_content", keyword);
        intent.putExtra("search_tab", tabIndex);
        intent.putExtra("search_from", fromSource);
        intent.putExtra("search_input_type", inputType);
        intent.putExtra("type_flag", typeFlag);
        startActivity(intent);
    }

    /**
     * Leaves a gap only between items: the item at position 0 gets no left offset, so three items
     * get two gaps.
     */
    class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (parent.getChildPosition(view) != 0) {
                outRect.left = spacing;
            }
        }
    }

    /**
     * Only stores the values; hot words already loaded are not fetched again for the new tab.
     */
    public void setSearchParams(int tab, String from) {
        tabIndex = tab;
        fromSource = from;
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

}
