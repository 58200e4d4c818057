/*
 * Attaches the name text, portrait image and root layout of a user result row to its holder by id,
 * and sets the three fields back to null on unbind.
 */
package com.torlelia.zhensuo.module.search.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selledex.uikit.view.RoundedImageView;
import com.torlelia.zhensuo.R;

public class SearchUserResultAdapter$SearchUserResultAdapterViewHolder$$ViewBinder<T extends SearchUserResultAdapter.SearchUserResultAdapterViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // Each lookup fails with an error naming the quoted field when the id is missing or the
        // view has another type, so the layout must keep all three ids.
        target.tvUserName = (TextView) finder.castView(finder.findRequiredView(source, R.id.search_content_user_tv_name, "field 'tvUserName'"), R.id.search_content_user_tv_name, "field 'tvUserName'");
        target.rivPortrait = (RoundedImageView) finder.castView(finder.findRequiredView(source, R.id.search_content_user_riv_portrait, "field 'rivPortrait'"), R.id.search_content_user_riv_portrait, "field 'rivPortrait'");
        target.llRoot = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.search_content_user_ll_root, "field 'llRoot'"), R.id.search_content_user_ll_root, "field 'llRoot'");
    }

    @Override
    public void unbind(T target) {
        target.tvUserName = null;
        target.rivPortrait = null;
        target.llRoot = null;
    }
}
