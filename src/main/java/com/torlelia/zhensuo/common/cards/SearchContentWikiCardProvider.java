package com.torlelia.zhensuo.common.cards;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.search.bean.SearchWikiBean;

import java.util.HashMap;

import unnamed.CardAdapterBase;
import unnamed.CardProviderBase;
import unnamed.KeywordHighlighter;

// 百科搜索结果卡片
public class SearchContentWikiCardProvider extends CardProviderBase {

    /** The card's "more" row: the page shows the wiki tab. */
    public interface OnMoreClickListener {
        void onMoreClick();
    }

    private String keyword;
    private final OnMoreClickListener moreClickListener;
    private boolean showMore;

    public SearchContentWikiCardProvider(String keyword, OnMoreClickListener moreClickListener) {
        this.keyword = keyword;
        this.moreClickListener = moreClickListener;
    }

    public SearchContentWikiCardProvider setShowMore(boolean showMore) {
        this.showMore = showMore;
        return this;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @NonNull
    @Override
    public CardAdapterBase.CardViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new CardAdapterBase.CardViewHolder(layoutInflater.inflate(R.layout.item_search_knowledge_header, viewGroup, false));
    }

    /** The entry's name, the words highlighted, over its description; "more" under it when shown. */
    @Override
    public void onBindViewHolder(@NonNull CardAdapterBase.CardViewHolder holder, @NonNull Object item, int position) {
        SearchWikiBean wiki = (SearchWikiBean) item;
        View root = holder.itemView;
        ((TextView) root.findViewById(R.id.item_search_wiki_tv_title)).setText(KeywordHighlighter.highlight(
                root.getResources().getColor(R.color.f_clickable), wiki.name, keyword));
        ((TextView) root.findViewById(R.id.item_search_wiki_tv_content)).setText(wiki.description);
        TextView more = root.findViewById(R.id.item_search_wiki_tv_label);
        more.setText(R.string.common_search_tab_wiki);
        more.setVisibility(showMore ? View.VISIBLE : View.GONE);
        more.setOnClickListener(v -> moreClickListener.onMoreClick());
    }

    @Override
    public void onCardItemClick(View view, Object item, int position) {
        SearchWikiBean wiki = (SearchWikiBean) item;
        HashMap<String, Object> params = new HashMap<>();
        params.put("query", keyword);
        params.put("position", position);
        params.put("business_id", wiki.wiki_id);
        StatisticsSDK.onEvent("search_result_click_wiki_item", params);
        if (!TextUtils.isEmpty(wiki.url)) {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(wiki.url)));
        }
    }
}
