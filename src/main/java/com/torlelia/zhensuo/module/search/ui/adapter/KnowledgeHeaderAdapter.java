/*
 * Lists KnowledgeHeaderWikiBean entries as rows with a title, a slogan and a label. The keyword is
 * given at construction and used on each bind to build the title text. Rows are created by
 * inflating item_search_knowledge_header, and they are filled from the inherited bean list by
 * position.
 */
package com.torlelia.zhensuo.module.search.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.search.bean.KnowledgeHeaderWikiBean;

import java.util.List;

import unnamed.KeywordHighlighter;

public class KnowledgeHeaderAdapter extends GMRecyclerAdapter<KnowledgeHeaderWikiBean> {

    public String keyword;

    public KnowledgeHeaderAdapter(Context context, List<KnowledgeHeaderWikiBean> entryList, String keyword) {
        super(context, entryList);
        this.keyword = keyword;
    }

    @Override

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        KnowledgeHeaderAdapterViewHolder mHolder = (KnowledgeHeaderAdapterViewHolder) holder;
        // Reads from the inherited mBeans list. The position must be within that list, or get
        // throws.
        KnowledgeHeaderWikiBean bean = mBeans.get(position);
        // The title comes from KeywordHighlighter, which gets the f_clickable color, the bean name
        // and the stored keyword. Changing the public keyword field affects only rows bound after
        // the change.
        mHolder.tvTitle.setText(KeywordHighlighter.highlight(mContext.getResources().getColor(R.color.f_clickable), bean.name, keyword));
        mHolder.tvContent.setText(bean.slogan);
        mHolder.tvLabel.setText(bean.label);
    }

    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout's root params from XML are not applied at inflation.
        KnowledgeHeaderAdapterViewHolder viewHolder = new KnowledgeHeaderAdapterViewHolder(View.inflate(mContext, R.layout.item_search_knowledge_header, null));
        return viewHolder;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter. Its fields are
     * filled by the matching ViewBinding class.
     */
    public class KnowledgeHeaderAdapterViewHolder extends GMRecyclerAdapter.GMViewHolder {


        @BindView(R.id.item_search_wiki_tv_title)
        public TextView tvTitle;
        @BindView(R.id.item_search_wiki_tv_content)
        public TextView tvContent;
        @BindView(R.id.item_search_wiki_tv_label)
        public TextView tvLabel;

        public KnowledgeHeaderAdapterViewHolder(View itemView) {
            super(itemView);
        }
    }

}
