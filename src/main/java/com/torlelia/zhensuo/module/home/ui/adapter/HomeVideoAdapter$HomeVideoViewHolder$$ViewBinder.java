/*
 * Wires the row views of a HomeVideoViewHolder to its public fields and clears them again,
 * following ButterKnife's ViewBinder contract. bind looks up each id in the row passed as source
 * and stores the view on the target holder. unbind nulls those same fields. The two methods must
 * stay in step with the holder's @Bind fields: a field added to the holder but not assigned here
 * stays null after this binder runs.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

/**
 * viewholder binder
 */

public class HomeVideoAdapter$HomeVideoViewHolder$$ViewBinder<T extends HomeVideoAdapter.HomeVideoViewHolder> implements ButterKnife.ViewBinder<T> {


    /**
     * Runs once per holder, before any field is read; the finder decides how source is searched
     * for each id. Every lookup is required, so a layout that lacks any one of these ids makes the
     * whole bind fail rather than leaving a single field null.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is missing, naming the field from the description
        // string. castView then casts the found view to the field's declared type, here
        // RelativeLayout, and fails with the same description if the type differs.
        target.rl_reason = finder.castView((View) finder.findRequiredView(
                source, R.id.zoneItem_rl_reason, "field 'rl_reason'"), R.id.zoneItem_rl_reason, "field 'rl_reason'");
        target.rl_header = finder.castView((View) finder.findRequiredView(
                source, R.id.zoneItem_rl_header, "field 'rl_header'"), R.id.zoneItem_rl_header, "field 'rl_header'");
        target.tv_reason = finder.castView((View) finder.findRequiredView(
                source, R.id.zoneItem_tv_reason, "field 'tv_reason'"), R.id.zoneItem_tv_reason, "field 'tv_reason'");
        target.iv_avatar = finder.castView((View) finder.findRequiredView(
                source, R.id.zoneItem_iv_avatar, "field 'iv_avatar'"), R.id.zoneItem_iv_avatar, "field 'iv_avatar'");
        target.tv_nickname = finder.castView((View) finder.findRequiredView(
                source, R.id.zoneItem_tv_nickname, "field 'tv_nickname'"), R.id.zoneItem_tv_nickname, "field 'tv_nickname'");
        target.tv_desc = finder.castView((View) finder.findRequiredView(
                source, R.id.zoneItem_tv_desc, "field 'tv_desc'"), R.id.zoneItem_tv_desc, "field 'tv_desc'");
        target.tv_follow = finder.castView((View) finder.findRequiredView(
                source, R.id.zoneItem_tv_follow, "field 'tv_follow'"), R.id.zoneItem_tv_follow, "field 'tv_follow'");
        target.video = finder.castView((View) finder.findRequiredView(
                source, R.id.zoneItem_video, "field 'video'"), R.id.zoneItem_video, "field 'video'");
        target.ll_like = finder.castView((View) finder.findRequiredView(
                source, R.id.zoneItem_ll_like, "field 'll_like'"), R.id.zoneItem_ll_like, "field 'll_like'");
        target.ll_comment = finder.castView((View) finder.findRequiredView(
                source, R.id.zoneItem_ll_comment, "field 'll_comment'"), R.id.zoneItem_ll_comment, "field 'll_comment'");
        target.ll_tags = finder.castView((View) finder.findRequiredView(
                source, R.id.zoneItem_ll_tags, "field 'll_tags'"), R.id.zoneItem_ll_tags, "field 'll_tags'");
        target.fl_tags = finder.castView((View) finder.findRequiredView(
                source, R.id.zoneItem_fl_tags, "field 'fl_tags'"), R.id.zoneItem_fl_tags, "field 'fl_tags'");
        target.tv_content = finder.castView((View) finder.findRequiredView(
                source, R.id.zoneItem_tv_content, "field 'tv_content'"), R.id.zoneItem_tv_content, "field 'tv_content'");
        target.tv_view = finder.castView((View) finder.findRequiredView(
                source, R.id.zoneItem_tv_view, "field 'tv_view'"), R.id.zoneItem_tv_view, "field 'tv_view'");
        target.tv_like = finder.castView((View) finder.findRequiredView(
                source, R.id.zoneItem_tv_like, "field 'tv_like'"), R.id.zoneItem_tv_like, "field 'tv_like'");
        target.tv_comment = finder.castView((View) finder.findRequiredView(
                source, R.id.zoneItem_tv_comment, "field 'tv_comment'"), R.id.zoneItem_tv_comment, "field 'tv_comment'");
        target.ll_comments = finder.castView((View) finder.findRequiredView(
                source, R.id.zoneItem_ll_comments, "field 'll_comments'"), R.id.zoneItem_ll_comments, "field 'll_comments'");
        target.lv_comments = finder.castView((View) finder.findRequiredView(
                source, R.id.zoneItem_lv_comments, "field 'lv_comments'"), R.id.zoneItem_lv_comments, "field 'lv_comments'");
        // bottomView, contentTopView and topView are declared as plain View, so the result of
        // findRequiredView is assigned directly with no castView step.
        target.bottomView = (View) finder.findRequiredView(source, R.id.zoneItem_bottomView, "field 'bottomView'");
        target.contentTopView = (View) finder.findRequiredView(source, R.id.zoneItem_contentTop, "field 'contentTopView'");
        target.ll_activity_topic_tag = finder.castView(
                (View) finder.findRequiredView(source, R.id.zoneItem_ll_activity_topic_tag, "field 'll_activity_topic_tag'"),
                R.id.zoneItem_ll_activity_topic_tag, "field 'll_activity_topic_tag'");
        target.tv_activity_topic_tag = finder.castView(
                (View) finder.findRequiredView(source, R.id.zoneItem_tv_activity_topic_tag, "field 'tv_activity_topic_tag'"),
                R.id.zoneItem_tv_activity_topic_tag, "field 'tv_activity_topic_tag'");
        target.iv_like = finder.castView((View) finder.findRequiredView(
                source, R.id.zoneItem_iv_like, "field 'iv_like'"), R.id.zoneItem_iv_like, "field 'iv_like'");
        // This id uses the lowercase zoneitem_ prefix, unlike the zoneItem_ ids above; it matches
        // the holder's @Bind annotation for topView, so a rename must change both.
        target.topView = (View) finder.findRequiredView(source, R.id.zoneitem_topView, "field 'topView'");
    }

    /**
     * Nulls the same 24 fields that bind set, so the holder no longer references the row views;
     * the fields must not be read again until bind runs.
     */
    @Override
    public void unbind(T target) {
        target.rl_reason = null;
        target.rl_header = null;
        target.tv_reason = null;
        target.iv_avatar = null;
        target.tv_nickname = null;
        target.tv_desc = null;
        target.tv_follow = null;
        target.video = null;
        target.ll_like = null;
        target.ll_comment = null;
        target.ll_tags = null;
        target.fl_tags = null;
        target.tv_content = null;
        target.tv_view = null;
        target.tv_like = null;
        target.tv_comment = null;
        target.ll_comments = null;
        target.lv_comments = null;
        target.bottomView = null;
        target.contentTopView = null;
        target.ll_activity_topic_tag = null;
        target.tv_activity_topic_tag = null;
        target.iv_like = null;
        target.topView = null;
    }
}
