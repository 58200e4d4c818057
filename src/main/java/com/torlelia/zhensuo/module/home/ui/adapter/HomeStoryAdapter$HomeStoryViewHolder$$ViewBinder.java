/*
 * Binds the image, text, "more" image and card layout of a story list item to their view-holder
 * fields, and clears them in unbind.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class HomeStoryAdapter$HomeStoryViewHolder$$ViewBinder<T extends HomeStoryAdapter.HomeStoryViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails binding if the id is absent. castView converts the view to the
        // field's type.
        view = finder.findRequiredView(source, R.id.listitem_home_story_iv, "field 'mIv'");
        target.mIv = finder.castView(view, R.id.listitem_home_story_iv, "field 'mIv'");
        view = finder.findRequiredView(source, R.id.listitem_home_story_tv, "field 'mTv'");
        target.mTv = finder.castView(view, R.id.listitem_home_story_tv, "field 'mTv'");
        view = finder.findRequiredView(source, R.id.listitem_home_story_iv_more, "field 'mIvMore'");
        target.mIvMore = finder.castView(view, R.id.listitem_home_story_iv_more, "field 'mIvMore'");
        view = finder.findRequiredView(source, R.id.listitem_home_story_rl, "field 'mRl'");
        target.mRl = finder.castView(view, R.id.listitem_home_story_rl, "field 'mRl'");
    }

    /**
     * Clearing the fields stops the holder from keeping the views after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.mIv = null;
        target.mTv = null;
        target.mIvMore = null;
        target.mRl = null;
    }
}
