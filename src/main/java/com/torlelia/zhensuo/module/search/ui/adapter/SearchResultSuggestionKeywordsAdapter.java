/*
 * Shows a list of plain strings, each as the text of one inflated suggestion row.
 */
package com.torlelia.zhensuo.module.search.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.torlelia.zhensuo.R;

import unnamed.BaseListAdapter;

public class SearchResultSuggestionKeywordsAdapter extends BaseListAdapter<String> {

    @Override
    protected BaseViewHolder createViewHolder(int position, int item_type, View convertView, ViewGroup parent) {
        return new SearchResultContentHotWordsViewHolder(View.inflate(mContext, R.layout.listitem_search_suggestion_keywords, null));
    }

    /**
     * The bean is the string itself, set as the row's text without any formatting.
     */
    @Override
    protected void bindViewHolder(BaseViewHolder holder, int position, String bean, int type) {
        ((SearchResultContentHotWordsViewHolder) holder).tv_words.setText(bean);
    }

    /**
     * The constructor is protected, so only subclasses or code in this package can create the
     * adapter. Both the context and the item list handed to the base are null.
     */
    protected SearchResultSuggestionKeywordsAdapter() {
        super(null, null);
    }

    public class SearchResultContentHotWordsViewHolder extends BaseViewHolder {
        @Bind(R.id.common_search_suggestion_keywords_tv)
        TextView tv_words;

        public SearchResultContentHotWordsViewHolder(View convertView) {
            super(convertView);
        }

        @Override
        public View getView() {
            return rootView;
        }
    }
}
