/*
 * Builds a header view for a search result list that holds one horizontal row of tappable query
 * tags. The constructor inflates the layout, binds the row through ButterKnife and sets its
 * horizontal layout and spacing. showTags fills the row later, and each tap reruns the search on
 * the owning fragment and logs a statistics event. The fragment passed in is kept for those taps,
 * so the header reads and drives that fragment's query state.
 */
package com.torlelia.zhensuo.module.search.ui.holder;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.search.ui.adapter.SearchWelfareRecommendTagAdapter;
import com.torlelia.zhensuo.module.search.ui.fragment.BaseSearchResultFragment;
import com.torlelia.zhensuo.module.search.ui.fragment.WikiV6SearchResultFragment;

import java.util.HashMap;
import java.util.List;

import unnamed.DensityUtils;

public class WikiNotFoundHeaderHolder {
    public View rootView;
    public Context context;
    @BindView(R.id.rv_wiki_recommend)
    public RecyclerView rvWelfareRecommend;
    /**
     * Owning fragment; tag taps write the new query into it and ask it to reload results.
     */
    public BaseSearchResultFragment fragment;

    public WikiNotFoundHeaderHolder(BaseSearchResultFragment fragment) {
        this.fragment = fragment;
        context = fragment.getContext();
        rootView = View.inflate(context, R.layout.header_search_wiki_not_found, null);
        // The view is inflated without a parent, so it has no layout params of its own; these make
        // it span the list's width and wrap its height as a RecyclerView child.
        rootView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // Must run before the RecyclerView setup below, because rvWelfareRecommend is null until
        // binding fills it.
        ButterKnife.bind(this, rootView);

        rvWelfareRecommend.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        rvWelfareRecommend.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the first tag gets a 20dp leading gap, and every tag gets a 12dp trailing
                // gap. With three tags that gives 20dp before the first tag and 12dp after each
                // one.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = DensityUtils.dpToPx(20.0F);
                }
                outRect.right = DensityUtils.dpToPx(12.0F);
            }
        });
    }

    public void showTags(final List<String> tags) {
        // A null or empty list returns at once, so any adapter set earlier stays in place.
        if (tags == null || tags.size() <= 0) return;

        GMRecyclerAdapter<String> adapter = new SearchWelfareRecommendTagAdapter(context, tags);
        adapter.setOnItemClickListener(rvWelfareRecommend, new GMRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(int position, View view) {
                // The query is set before the reload so the reload searches the tapped tag; the
                // event below then records whatever getSearchQuery returns at that point.
                fragment.setQuery(tags.get(position));
                // Only the V6 fragment subclass also has lastQuery2 updated to the tapped tag.
                if (fragment instanceof WikiV6SearchResultFragment) {
                    ((WikiV6SearchResultFragment) fragment).lastQuery2 = tags.get(position);
                }
                fragment.loadSearchResults(true, false, false);
                HashMap<String, Object> params = new HashMap<>();
                params.put("query", fragment.getSearchQuery());
                StatisticsSDK.onEventNow("search_result_wiki_click_jumping_hot_word", params);
            }
        });
        rvWelfareRecommend.setAdapter(adapter);
    }
}
