/*
 * Binds the single keyword text view of a suggestion row by id, and clears it again on unbind.
 */
package com.torlelia.zhensuo.module.search.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class SearchResultSuggestionKeywordsAdapter$SearchResultContentHotWordsViewHolder$$ViewBinder<T extends SearchResultSuggestionKeywordsAdapter.SearchResultContentHotWordsViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // This fails with an error naming tv_words if the layout lacks the id or the view is not a
        // TextView.
        target.tv_words = (TextView) finder.castView(finder.findRequiredView(source, R.id.common_search_suggestion_keywords_tv, "field 'tv_words'"), R.id.common_search_suggestion_keywords_tv, "field 'tv_words'");
    }

    @Override
    public void unbind(T target) {
        target.tv_words = null;
    }
}
