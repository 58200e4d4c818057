/*
 * Binds the five views of a selected Q&A topic list item to the holder's public fields, and clears
 * them again. bind looks up each view by id in the source, and every lookup is required. The
 * quoted field name is what ButterKnife reports if a view is missing or, for the cast fields, of
 * the wrong type.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.PortraitImageView;

public class SelectedQaTopicAdapter$SelectedQaTopicViewHolder$$ViewBinder<T extends SelectedQaTopicAdapter.SelectedQaTopicViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // topSpacing is typed as a plain View, so it skips the castView step that the other four
        // fields go through.
        target.topSpacing = (View) finder.findRequiredView(source, R.id.selectedQaTopic_topSpacing, "field 'topSpacing'");
        target.tv_content = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.selectedQaTopic_tv_content, "field 'tv_content'"), R.id.selectedQaTopic_tv_content, "field 'tv_content'");
        target.rl_comment = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.selectedQaTopic_rl_comment, "field 'rl_comment'"), R.id.selectedQaTopic_rl_comment, "field 'rl_comment'");
        target.piv_portrait = (PortraitImageView) finder.castView((View) finder.findRequiredView(source, R.id.selectedQaTopic_piv_portrait, "field 'piv_portrait'"), R.id.selectedQaTopic_piv_portrait, "field 'piv_portrait'");
        target.tv_comment = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.selectedQaTopic_tv_comment, "field 'tv_comment'"), R.id.selectedQaTopic_tv_comment, "field 'tv_comment'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field in unbind drops the holder's references to the views once it is
        // unbound.
        target.topSpacing = null;
        target.tv_content = null;
        target.rl_comment = null;
        target.piv_portrait = null;
        target.tv_comment = null;
    }
}
