/*
 * Renders a HomeArticleCardBean as one card holding a horizontally scrolling RecyclerView of its
 * articles. onCreateViewHolder inflates the card layout into a HomeArticleListViewHolder.
 * onBindViewHolder then gives that holder's RecyclerView a new horizontal layout manager and a
 * HomeArticleListAdapter built from the bean's articles, the channel id and the card position.
 */
package com.torlelia.zhensuo.common.cards;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.HomeArticleCardBean;
import com.torlelia.zhensuo.module.home.ui.adapter.HomeArticleListAdapter;

import unnamed.CardProvider;

public class HomeArticleListProvider extends CardProvider<HomeArticleCardBean, HomeArticleListProvider.HomeArticleListViewHolder> {

    /**
     * Fixed at construction and handed to every inner adapter this provider creates.
     */
    private String channelId;

    public class HomeArticleListViewHolder extends GMRecyclerAdapter.ViewHolder {
        /**
         * Filled in by the generated ViewBinder, which looks the view up by this id.
         */
        @Bind(R.id.home_article_rcv)
        public RecyclerView mRcv;

        public HomeArticleListViewHolder(View view) {
            super(view);
        }
    }

    public HomeArticleListProvider(String channelId) {
        this.channelId = channelId;
    }

    @Override
    @NonNull
    public HomeArticleListViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params and the RecyclerView
        // attaches the view itself.
        return new HomeArticleListViewHolder(inflater.inflate(R.layout.listitem_home_article_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HomeArticleListViewHolder holder, @NonNull HomeArticleCardBean bean, int position) {
        // A fresh layout manager and adapter are made on every bind, so a recycled holder never
        // keeps the previous card's articles or scroll position.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getAdapter().getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.mRcv.setLayoutManager(layoutManager);
        HomeArticleListAdapter adapter = new HomeArticleListAdapter(getAdapter().getContext(), bean.article, channelId, position);
        holder.mRcv.setAdapter(adapter);
    }

    /**
     * Left empty; all binding happens in onBindViewHolder.
     */
    public void onBindView(View view, HomeArticleCardBean itemData, int position) {

    }
}
