/*
 * Fills a WikiResultViewHolder's text, image and two divider fields from its row layout, and
 * clears them again. bind finds each required child of source by id, casts the text and image
 * views and stores all four on target. unbind sets them to null.
 */
package com.torlelia.zhensuo.module.search.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class WikiResultAdapter$WikiResultViewHolder$$ViewBinder<T extends WikiResultAdapter.WikiResultViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.search_result_wiki_tv_extra_info, "field \'tvExtraInfo\'");
        target.tvExtraInfo = (TextView) finder.castView(view, R.id.search_result_wiki_tv_extra_info, "field \'tvExtraInfo\'");
        view = (View) finder.findRequiredView(source, R.id.search_result_wiki_iv_img, "field \'ivImageView\'");
        target.ivImageView = (ImageView) finder.castView(view, R.id.search_result_wiki_iv_img, "field \'ivImageView\'");
        // Both dividers stay plain Views, but each id is still required, so the layout must
        // contain a top line even when it is never shown.
        view = (View) finder.findRequiredView(source, R.id.search_result_view_line, "field \'lineView\'");
        target.lineView = view;
        view = (View) finder.findRequiredView(source, R.id.search_result_view_top_line, "field \'topLineView\'");
        target.topLineView = view;
    }

    @Override
    public void unbind(T target) {
        target.tvExtraInfo = null;
        target.ivImageView = null;
        target.lineView = null;
        target.topLineView = null;
    }
}
