/*
 * Shows users matching a search as a horizontally scrolling list inside one results card. The
 * adapter inflates the card through onCreateViewHolder and fills it through onBindViewHolder. That
 * hands the bean's user list and the current query to a SearchUserResultAdapter. Taps on the card
 * itself do nothing.
 */
package com.torlelia.zhensuo.common.cards;

import android.support.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.search.bean.SearchContentUsersBean;
import com.torlelia.zhensuo.module.search.ui.adapter.SearchUserResultAdapter;

import unnamed.CardAdapterBase;
import unnamed.CardProviderBase;

// 用户搜索结果卡片
public class SearchResultContentUserCardProvider extends CardProviderBase {
    /**
     * Set only by the constructor; with no setter, a different query needs a different provider.
     */
    private String query;

    @Override
    public void onBindViewHolder(@NonNull CardAdapterBase.CardViewHolder holder, @NonNull Object item, int position) {
        bindContent((SearchResultContentViewHolder) holder, (SearchContentUsersBean) item,position);
    }

    @Override
    public void onCardItemClick(View view, Object item, int position) {
        handleCardClick(view, (SearchContentUsersBean) item, position);
    }

    @NonNull
    @Override
    public CardAdapterBase.CardViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return inflateViewHolder(layoutInflater, viewGroup);
    }

    public SearchResultContentUserCardProvider(String query) {
        this.query = query;
    }

    @NonNull
    public SearchResultContentViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SearchResultContentViewHolder(
                inflater.inflate(R.layout.layout_search_result_content_user, parent, false));
    }

    public void bindContent(@NonNull SearchResultContentViewHolder viewHolder, @NonNull SearchContentUsersBean newSearchFeedBean,int position) {
        // The layout manager and adapter are replaced on every bind, so a recycled card never
        // shows the previous bean's users. The list is horizontal and not reversed.
        viewHolder.rlContentUsers.setLayoutManager(new LinearLayoutManager(viewHolder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        SearchUserResultAdapter searchUserResultAdapter = new SearchUserResultAdapter(viewHolder.itemView.getContext(), newSearchFeedBean.user, query);
        viewHolder.rlContentUsers.setAdapter(searchUserResultAdapter);
    }

    public void handleCardClick(View view, SearchContentUsersBean item, int position) {
    }

    public static class SearchResultContentViewHolder extends CardAdapterBase.CardViewHolder {
        /**
         * Filled by id through the matching ViewBinder, so the field name and type must agree with
         * it.
         */
        @Bind(R.id.search_result_rl_content_users)
        public RecyclerView rlContentUsers;

        public SearchResultContentViewHolder(View itemView) {
            super(itemView);
        }
    }
}
