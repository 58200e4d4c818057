/*
 * Renders a card that lists recommended services for a search query in a MixScrollViewContainer,
 * with a "more" row that switches the results screen to another tab. bindContent sets the card's
 * margins, wires the more-row listener, builds a new SearchResultRecommendAdapter from the bean's
 * service list, and installs an item listener. That listener logs a statistics event and opens the
 * service either from its URL or by its ids. Taps on the card itself do nothing. The listeners
 * read the query field when they run, not when they are bound.
 */
package com.torlelia.zhensuo.common.cards;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.MixScrollViewContainer;
import com.torlelia.zhensuo.module.search.bean.RecommendWelfareBean;
import com.torlelia.zhensuo.module.search.bean.SearchContentWelfaresBean;
import com.torlelia.zhensuo.module.search.ui.CommonSearchResultActivity;
import com.torlelia.zhensuo.module.search.ui.adapter.SearchResultRecommendAdapter;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;

import java.util.HashMap;
import java.util.List;

import unnamed.CardAdapterBase;
import unnamed.CardProviderBase;
import unnamed.DensityUtils;
import unnamed.PageInfoUtils;

// 服务搜索结果卡片
public class SearchResultContentServiceCardProvider extends CardProviderBase {
    private String query;
    /**
     * Fixed at construction. It picks a top margin of 10dp or 0; the bottom margin is 10dp either
     * way.
     */
    private boolean topMarginEnabled;

    @Override
    public void onBindViewHolder(@NonNull CardAdapterBase.CardViewHolder holder, @NonNull Object item, int position) {
        bindContent((SearchResultContentViewHolder) holder, (SearchContentWelfaresBean) item,position);
    }

    @Override
    public void onCardItemClick(View view, Object item, int position) {
        handleCardClick(view, (SearchContentWelfaresBean) item, position);
    }

    @NonNull
    @Override
    public CardAdapterBase.CardViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return inflateViewHolder(layoutInflater, viewGroup);
    }

    public SearchResultContentServiceCardProvider(String query, boolean topMarginEnabled) {
        this.query = query;
        this.topMarginEnabled = topMarginEnabled;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    @NonNull
    public SearchResultContentViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SearchResultContentViewHolder(
                inflater.inflate(R.layout.layout_search_result_service, parent, false));
    }

    public void bindContent(@NonNull SearchResultContentViewHolder viewHolder, @NonNull SearchContentWelfaresBean newSearchFeedBean,int position) {
        final List<RecommendWelfareBean> services = newSearchFeedBean.service;
        // Created as LinearLayout.LayoutParams so that the casts below hold.
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (topMarginEnabled) {
            ((LinearLayout.LayoutParams) layoutParams).setMargins(0, DensityUtils.dpToPx(10.0f), 0, DensityUtils.dpToPx(10.0f));
        } else {
            ((LinearLayout.LayoutParams) layoutParams).setMargins(0, DensityUtils.dpToPx(0.0f), 0, DensityUtils.dpToPx(10.0f));
        }
        viewHolder.llRoot.setLayoutParams(layoutParams);
        // The listener is replaced on every bind, so a recycled holder never keeps one from an
        // earlier item.
        viewHolder.rlMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("page_name", "search_result_more");
                map.put("query", query);
                map.put("business_type", "service");
                StatisticsSDK.onEvent("search_result_more_click_more", map);
                try {
                    // Only a CommonSearchResultActivity host switches to tab index 1; any other
                    // host gets only the statistics event.
                    if (viewHolder.itemView.getContext() instanceof CommonSearchResultActivity) {
                        CommonSearchResultActivity context = (CommonSearchResultActivity) viewHolder.itemView.getContext();
                        context.selectTab(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // A new adapter is built on every bind from this bean's services and the current query.
        SearchResultRecommendAdapter adapter = new SearchResultRecommendAdapter(getAdapter().getContext(), services).setQuery(query);
        viewHolder.msvListContent.setAdapter(adapter);
        viewHolder.msvListContent.setOnItemClickListener(new MixScrollViewContainer.onItemClickListener() {
            @Override
            public void onItemClick(MixScrollViewContainer parent, View view, int position) {
                try {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("page_name", PageInfoUtils.getPageInfo(viewHolder.msvListContent).pageName);
                    map.put("query", query);
                    map.put("position", position);
                    // services is captured from this bind and indexed by the tapped position. Any
                    // exception here, such as an index out of range, is caught by the outer catch
                    // and only printed.
                    map.put("business_id", services.get(position).service_id);
                    map.put("transaction_type",services.get(position).transaction_type);
                    StatisticsSDK.onEvent("search_result_click_recommend_item", map);
                    String url = services.get(position).gm_url;
                    if (!TextUtils.isEmpty(url)) {
                        try {
                            // For example, "page" becomes "page?cpc_referer=2", and "page?id=5"
                            // becomes "page?id=5&cpc_referer=2".
                            if (url.contains("?")) {
                                url = url + "&cpc_referer=2";
                            } else {
                                url = url + "?cpc_referer=2";
                            }
                            // Opens the URI with ACTION_VIEW; if starting it fails, the error is
                            // caught and printed.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)),viewHolder.msvListContent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // With no URL, the native detail screen receives both ids and the same
                        // cpc_referer marker, passed here as the string "2".
                        Intent intent = new Intent(getAdapter().getContext(), WelfareDetailActivityNative.class);
                        intent.putExtra("service_id", services.get(position).service_id);
                        intent.putExtra("service_item_id", services.get(position).service_item_id);
                        intent.putExtra("cpc_referer", "2");
                        startActivity(intent,viewHolder.msvListContent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void handleCardClick(View view, SearchContentWelfaresBean item, int position) {
    }

    /**
     * Fields are filled by id through the matching ViewBinder, so their names and types must agree
     * with it.
     */
    public static class SearchResultContentViewHolder extends CardAdapterBase.CardViewHolder {
        @Bind(R.id.search_result_service_msv_content)
        public MixScrollViewContainer msvListContent;
        @Bind(R.id.search_result_service_rl_more)
        public RelativeLayout rlMore;
        @Bind(R.id.search_result_service_tv_more)
        public TextView tvMore;
        @Bind(R.id.search_content_service_ll_root)
        public LinearLayout llRoot;

        public SearchResultContentViewHolder(View itemView) {
            super(itemView);
        }
    }
}
