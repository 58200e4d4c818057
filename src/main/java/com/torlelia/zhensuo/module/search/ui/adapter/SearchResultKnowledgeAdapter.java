package com.torlelia.zhensuo.module.search.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.search.bean.KnowledgeCardBean;

import java.util.List;

import unnamed.KeywordHighlighter;

/**
 * The knowledge search tab's rows: an answer's or an article's title, with the search words
 * highlighted, over its text.
 */
public class SearchResultKnowledgeAdapter extends GMRecyclerAdapter<KnowledgeCardBean> {

    public String keyword;

    public SearchResultKnowledgeAdapter(Context context, List<KnowledgeCardBean> beans, String tag, String keyword) {
        super(context, beans, tag);
        this.keyword = keyword;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GMViewHolder(View.inflate(mContext, R.layout.item_search_knowledge_header, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        KnowledgeCardBean bean = mBeans.get(position);
        boolean answer = "answer".equals(bean.content_type) && bean.answer != null;
        String title = answer ? bean.answer.title : bean.article != null ? bean.article.title : "";
        String content = answer ? bean.answer.content : bean.article != null ? bean.article.content : "";
        ((TextView) holder.itemView.findViewById(R.id.item_search_wiki_tv_title)).setText(
                KeywordHighlighter.highlight(mContext.getResources().getColor(R.color.f_clickable), title, keyword));
        ((TextView) holder.itemView.findViewById(R.id.item_search_wiki_tv_content)).setText(content);
    }
}
