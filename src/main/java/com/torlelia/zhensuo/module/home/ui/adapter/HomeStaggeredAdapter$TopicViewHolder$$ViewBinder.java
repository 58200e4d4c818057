/*
 * Connects the topic card holder's fields to the views in its inflated layout, and releases them
 * on unbind. It uses staggered_topic_* ids for the image, title, vote and reason views, and the
 * same shared ids as the diary and operation binders for tags, portrait, name, follow and the
 * portrait row. The adapter's bindTopic reads all twelve fields after this has run.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

/**
 * 话题 ViewHolder 的 ButterKnife 绑定
 */
public class HomeStaggeredAdapter$TopicViewHolder$$ViewBinder<T extends HomeStaggeredAdapter.TopicViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the view being searched; a missing id, or a view whose type differs from the
     * field's type, fails here with the quoted field name in the message.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // 顶部图片
        target.imgTopic = finder.castView((View) finder.findRequiredView(source, R.id.staggered_topic_img, "field 'imgTopic'"), R.id.staggered_topic_img, "field 'imgTopic'");
        // 标题
        target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.staggered_topic_tv_title, "field 'tvTitle'"), R.id.staggered_topic_tv_title, "field 'tvTitle'");
        // 标签容器
        target.flTags = finder.castView((View) finder.findRequiredView(source, R.id.staggered_fl_tags, "field 'flTags'"), R.id.staggered_fl_tags, "field 'flTags'");
        // 用户头像
        target.imgPortrait = finder.castView((View) finder.findRequiredView(source, R.id.staggered_img_portrait, "field 'imgPortrait'"), R.id.staggered_img_portrait, "field 'imgPortrait'");
        // 用户名
        target.tvName = finder.castView((View) finder.findRequiredView(source, R.id.staggered_tv_name, "field 'tvName'"), R.id.staggered_tv_name, "field 'tvName'");
        // 关注
        target.tvFollow = finder.castView((View) finder.findRequiredView(source, R.id.staggered_tv_follow, "field 'tvFollow'"), R.id.staggered_tv_follow, "field 'tvFollow'");
        // 投票
        target.tvVoteNum = finder.castView((View) finder.findRequiredView(source, R.id.staggered_topic_tv_vote, "field 'tvVoteNum'"), R.id.staggered_topic_tv_vote, "field 'tvVoteNum'");
        // Vote icon; the adapter sets its selected state from is_voted on every bind.
        target.imgVote = finder.castView((View) finder.findRequiredView(source, R.id.staggered_topic_img_vote, "field 'imgVote'"), R.id.staggered_topic_img_vote, "field 'imgVote'");
        // 推荐理由
        target.rlReason = finder.castView((View) finder.findRequiredView(source, R.id.staggered_topic_rl_reason, "field 'rlReason'"), R.id.staggered_topic_rl_reason, "field 'rlReason'");
        // Reason text; the adapter hides its container, rlReason, when the reason is empty.
        target.tvReason = finder.castView((View) finder.findRequiredView(source, R.id.staggered_topic_reason, "field 'tvReason'"), R.id.staggered_topic_reason, "field 'tvReason'");

        // Vote click target; the adapter attaches a new listener to it on every bind.
        target.llVote = finder.castView((View) finder.findRequiredView(source, R.id.staggered_topic_ll_vote, "field 'llVote'"), R.id.staggered_topic_ll_vote, "field 'llVote'");
        // Shared portrait row id, also looked up by the diary and operation binders.
        target.llPortrait = finder.castView((View) finder.findRequiredView(source, R.id.staggered_ll_portrait, "field 'llPortrait'"), R.id.staggered_ll_portrait, "field 'llPortrait'");

    }

    /**
     * Clears the same twelve fields that bind set, so the holder stops referencing its views.
     */
    @Override
    public void unbind(T target) {
        target.imgTopic = null;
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
