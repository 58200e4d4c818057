/*
 * Binds the five view fields of a StoryListAdapter.HomeHistoryViewHolder through ButterKnife. bind
 * looks up each required view by its listitem_story id in the source and casts it to the field's
 * type. unbind nulls the same fields so the holder stops holding those views.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class StoryListAdapter$HomeHistoryViewHolder$$ViewBinder<T extends StoryListAdapter.HomeHistoryViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the given field description when the id is absent, so the
        // inflated item layout must contain all five ids.
        target.mIv = (ImageView) finder.castView((View) finder.findRequiredView(source,
                R.id.listitem_story_iv, "field 'mIv'"), R.id.listitem_story_iv, "field 'mIv'");
        target.mTvContent = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.listitem_story_tv_content, "field 'mTvContent'"), R.id.listitem_story_tv_content, "field 'mTvContent'");
        target.mRlImage = (RelativeLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.listitem_story_rl_image, "field 'mRlImage'"), R.id.listitem_story_rl_image, "field 'mRlImage'");
        target.mRlContent = (RelativeLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.listitem_story_rl_content, "field 'mRlContent'"), R.id.listitem_story_rl_content, "field 'mRlContent'");
        target.mIvOut = (ImageView) finder.castView((View) finder.findRequiredView(source,
                R.id.listitem_story_iv_out_time, "field 'mIvOut'"), R.id.listitem_story_iv_out_time, "field 'mIvOut'");

    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields that bind sets, so a field added to one method needs the
        // matching line in the other.
        target.mIv = null;
        target.mTvContent = null;
        target.mRlImage = null;
        target.mRlContent = null;
        target.mIvOut = null;
    }
}
