/*
 * Fills a UserResultViewHolder's portrait, name, city and divider fields from its row layout, and
 * clears them again. bind finds each required child of source by id, casts the typed ones and
 * stores them on target. unbind sets the same four fields to null.
 */
package com.torlelia.zhensuo.module.search.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.common.view.PortraitImageView;

public class UserResultAdapter$UserResultViewHolder$$ViewBinder<T extends UserResultAdapter.UserResultViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.searchResultUser_iv_portrait, "field \'iv_portrait\'");
        target.iv_portrait = (PortraitImageView) finder.castView(view, R.id.searchResultUser_iv_portrait, "field \'iv_portrait\'");
        view = (View) finder.findRequiredView(source, R.id.searchResultUser_tv_name, "field \'tv_name\'");
        target.tv_name = (HighlightTextView) finder.castView(view, R.id.searchResultUser_tv_name, "field \'tv_name\'");
        view = (View) finder.findRequiredView(source, R.id.searchResultUser_tv_city, "field \'tv_city\'");
        target.tv_city = (HighlightTextView) finder.castView(view, R.id.searchResultUser_tv_city, "field \'tv_city\'");
        // The divider needs no cast because its field is a plain View, but a missing id still
        // makes findRequiredView fail with the quoted field name.
        view = (View) finder.findRequiredView(source, R.id.searchResultItemDivider, "field \'itemDivider\'");
        target.itemDivider = view;
    }

    @Override
    public void unbind(T target) {
        target.iv_portrait = null;
        target.tv_name = null;
        target.tv_city = null;
        target.itemDivider = null;
    }
}
