/*
 * Looks up each view the diary card holder needs inside its inflated item view, stores it in the
 * holder's public fields, and nulls those fields again on unbind. The adapter's bindDiary reads
 * every one of these fields, so a field left out here would be null there. Each id here must match
 * the @Bind id on the matching holder field, and unbind must clear the same twelve fields that
 * bind fills.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

/**
 * desc   : 日记列表 ViewHolder 绑定器
 */
public class HomeStaggeredAdapter$DiaryViewHolder$$ViewBinder<T extends HomeStaggeredAdapter.DiaryViewHolder> implements ButterKnife.ViewBinder<T> {

    /**
     * source is the item view being searched. findRequiredView fails with the quoted field name
     * when the id is absent from the layout, and castView fails when the view is not of the
     * field's declared type. A layout and holder that have drifted apart therefore break when the
     * holder is created, not when it is first used.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.images = finder.castView((View) finder.findRequiredView(source, R.id.staggered_diary_images, "field 'images'"), R.id.staggered_diary_images, "field 'images'");
        target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.staggered_diary_tv_title, "field 'tvTitle'"), R.id.staggered_diary_tv_title, "field 'tvTitle'");
        // staggered_fl_tags, staggered_img_portrait, staggered_tv_name, staggered_tv_follow and
        // staggered_ll_portrait are also looked up by the topic and operation binders; the
        // staggered_diary_* ids are used only here.
        target.flTags = finder.castView((View) finder.findRequiredView(source, R.id.staggered_fl_tags, "field 'flTags'"), R.id.staggered_fl_tags, "field 'flTags'");
        target.imgPortrait = finder.castView((View) finder.findRequiredView(source, R.id.staggered_img_portrait, "field 'imgPortrait'"), R.id.staggered_img_portrait, "field 'imgPortrait'");
        target.tvName = finder.castView((View) finder.findRequiredView(source, R.id.staggered_tv_name, "field 'tvName'"), R.id.staggered_tv_name, "field 'tvName'");
        target.tvFollow = finder.castView((View) finder.findRequiredView(source, R.id.staggered_tv_follow, "field 'tvFollow'"), R.id.staggered_tv_follow, "field 'tvFollow'");
        target.tvVoteNum = finder.castView((View) finder.findRequiredView(source, R.id.staggered_diary_tv_vote, "field 'tvVoteNum'"), R.id.staggered_diary_tv_vote, "field 'tvVoteNum'");
        target.imgVote = finder.castView((View) finder.findRequiredView(source, R.id.staggered_diary_img_vote, "field 'imgVote'"), R.id.staggered_diary_img_vote, "field 'imgVote'");
        target.rlReason = finder.castView((View) finder.findRequiredView(source, R.id.staggered_diary_rl_reason, "field 'rlReason'"), R.id.staggered_diary_rl_reason, "field 'rlReason'");
        target.tvReason = finder.castView((View) finder.findRequiredView(source, R.id.staggered_diary_reason, "field 'tvReason'"), R.id.staggered_diary_reason, "field 'tvReason'");
        target.llVote = finder.castView((View) finder.findRequiredView(source, R.id.staggered_diary_ll_vote, "field 'llVote'"), R.id.staggered_diary_ll_vote, "field 'llVote'");
        target.llPortrait = finder.castView((View) finder.findRequiredView(source, R.id.staggered_ll_portrait, "field 'llPortrait'"), R.id.staggered_ll_portrait, "field 'llPortrait'");

    }

    /**
     * Drops every view reference so the holder no longer keeps the card's views alive; any field
     * read after this is null.
     */
    @Override
    public void unbind(T target) {
        target.images = null;
        target.tvTitle = null;
        target.flTags = null;
        target.imgPortrait = null;
        target.tvName = null;
        target.tvFollow = null;
        target.tvVoteNum = null;
        target.imgVote = null;
        target.rlReason = null;
        target.tvReason = null;
        target.llVote = null;
        target.llPortrait = null;
    }
}
