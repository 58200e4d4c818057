/*
 * Finds the fourteen views of an operation card inside its inflated layout, assigns them to the
 * holder's public fields, and nulls them all again on unbind. The adapter's bindOperation reads
 * each of these fields. That includes rlVote, rlFooter and tvTitle, which it shows or hides
 * together, so bind must succeed before the holder is given any data. Ids without the
 * staggered_operation_ prefix are the same ones the topic and diary binders look up.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

/**
 * desc   : 运营位 ViewHolder 绑定器
 */
public class HomeStaggeredAdapter$OperationViewHolder$$ViewBinder<T extends HomeStaggeredAdapter.OperationViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup throws, with the quoted field name in its message, when the id is missing from
     * the layout or the view cannot be cast to the field's type.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Cover image; the adapter loads into it and resets its height on every bind.
        target.imgTopic = finder.castView((View) finder.findRequiredView(source, R.id.staggered_operation_img, "field 'imgTopic'"), R.id.staggered_operation_img, "field 'imgTopic'");
        target.flTags = finder.castView((View) finder.findRequiredView(source, R.id.staggered_fl_tags, "field 'flTags'"), R.id.staggered_fl_tags, "field 'flTags'");
        target.imgPortrait = finder.castView((View) finder.findRequiredView(source, R.id.staggered_img_portrait, "field 'imgPortrait'"), R.id.staggered_img_portrait, "field 'imgPortrait'");
        target.tvName = finder.castView((View) finder.findRequiredView(source, R.id.staggered_tv_name, "field 'tvName'"), R.id.staggered_tv_name, "field 'tvName'");
        target.tvFollow = finder.castView((View) finder.findRequiredView(source, R.id.staggered_tv_follow, "field 'tvFollow'"), R.id.staggered_tv_follow, "field 'tvFollow'");
        target.tvVoteNum = finder.castView((View) finder.findRequiredView(source, R.id.staggered_operation_tv_vote, "field 'tvVoteNum'"), R.id.staggered_operation_tv_vote, "field 'tvVoteNum'");
        target.imgVote = finder.castView((View) finder.findRequiredView(source, R.id.staggered_operation_img_vote, "field 'imgVote'"), R.id.staggered_operation_img_vote, "field 'imgVote'");
        // castView returns the field's declared LinearLayout type here, so the layout element with
        // this id must be a LinearLayout or one of its subclasses.
        target.rlFooter = finder.castView((View) finder.findRequiredView(source, R.id.staggered_operation_footer, "field 'rlFooter'"), R.id.staggered_operation_footer, "field 'rlFooter'");
        target.rlVote = finder.castView((View) finder.findRequiredView(source, R.id.staggered_operation_rl_vote, "field 'rlVote'"), R.id.staggered_operation_rl_vote, "field 'rlVote'");
        target.rlReason = finder.castView((View) finder.findRequiredView(source, R.id.staggered_operation_rl_reason, "field 'rlReason'"), R.id.staggered_operation_rl_reason, "field 'rlReason'");
        target.tvReason = finder.castView((View) finder.findRequiredView(source, R.id.staggered_operation_reason, "field 'tvReason'"), R.id.staggered_operation_reason, "field 'tvReason'");
        target.llVote = finder.castView((View) finder.findRequiredView(source, R.id.staggered_operation_ll_vote, "field 'llVote'"), R.id.staggered_operation_ll_vote, "field 'llVote'");
        // staggered_ll_portrait is the same id the topic and diary binders use; the adapter
        // attaches the portrait click to it.
        target.llPortrait = finder.castView((View) finder.findRequiredView(source, R.id.staggered_ll_portrait, "field 'llPortrait'"), R.id.staggered_ll_portrait, "field 'llPortrait'");
        target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.staggered_operation_tv_title, "field 'tvTitle'"), R.id.staggered_operation_tv_title, "field 'tvTitle'");
    }

    /**
     * Nulls exactly the fourteen fields that bind assigned; a field added to bind must be cleared
     * here as well, or the holder keeps a reference to that view.
     */
    @Override
    public void unbind(T target) {
        target.imgTopic = null;
        target.flTags = null;
        target.imgPortrait = null;
        target.tvName = null;
        target.tvFollow = null;
        target.tvVoteNum = null;
        target.imgVote = null;
        target.rlFooter = null;
        target.rlVote = null;
        target.rlReason = null;
        target.tvReason = null;
        target.llVote = null;
        target.llPortrait = null;
        target.tvTitle = null;
    }
}
