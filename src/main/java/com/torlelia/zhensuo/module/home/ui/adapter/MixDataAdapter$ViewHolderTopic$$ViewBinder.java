/*
 * Connects the twenty-five view fields of a MixDataAdapter.ViewHolderTopic to the views of the
 * topic row layout through ButterKnife, then clears them in unbind. Every field is required: a
 * missing id or a view of the wrong class makes bind throw, and the quoted field name appears in
 * the error. MixDataAdapter.bindTopicItem and its helpers read these fields, including the
 * activity tag views used by bindActivityTag, after bind has run.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class MixDataAdapter$ViewHolderTopic$$ViewBinder<T extends com.torlelia.zhensuo.module.home.ui.adapter.MixDataAdapter.ViewHolderTopic> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two calls: findRequiredView locates the id in source, then castView converts
   * the view to the field's declared class. Plain View fields skip the cast. No lookup depends on
   * another, so adding a field only needs one more pair here and one more line in unbind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ll_content comes from a topicItem id, while the other fields use zoneItem ids. The row
    // layout has to contain both groups.
    view = finder.findRequiredView(source, R.id.topicItem_ll_content, "field 'll_content'");
    target.ll_content = finder.castView(view, R.id.topicItem_ll_content, "field 'll_content'");
    view = finder.findRequiredView(source, R.id.zoneItem_rl_reason, "field 'rl_reason'");
    target.rl_reason = finder.castView(view, R.id.zoneItem_rl_reason, "field 'rl_reason'");
    view = finder.findRequiredView(source, R.id.zoneItem_rl_header, "field 'rl_header'");
    target.rl_header = finder.castView(view, R.id.zoneItem_rl_header, "field 'rl_header'");
    view = finder.findRequiredView(source, R.id.zoneItem_tv_reason, "field 'tv_reason'");
    target.tv_reason = finder.castView(view, R.id.zoneItem_tv_reason, "field 'tv_reason'");
    view = finder.findRequiredView(source, R.id.zoneItem_iv_avatar, "field 'iv_avatar'");
    target.iv_avatar = finder.castView(view, R.id.zoneItem_iv_avatar, "field 'iv_avatar'");
    view = finder.findRequiredView(source, R.id.zoneItem_tv_nickname, "field 'tv_nickname'");
    target.tv_nickname = finder.castView(view, R.id.zoneItem_tv_nickname, "field 'tv_nickname'");
    view = finder.findRequiredView(source, R.id.zoneItem_tv_desc, "field 'tv_desc'");
    target.tv_desc = finder.castView(view, R.id.zoneItem_tv_desc, "field 'tv_desc'");
    view = finder.findRequiredView(source, R.id.zoneItem_tv_follow, "field 'tv_follow'");
    target.tv_follow = finder.castView(view, R.id.zoneItem_tv_follow, "field 'tv_follow'");
    // images is cast to TopicStyleImages. bindImages calls setOnImageClickListener and setData on
    // it for topic rows, so the layout must use that class for this id.
    view = finder.findRequiredView(source, R.id.zoneItem_images, "field 'images'");
    target.images = finder.castView(view, R.id.zoneItem_images, "field 'images'");
    view = finder.findRequiredView(source, R.id.zoneItem_ll_like, "field 'll_like'");
    target.ll_like = finder.castView(view, R.id.zoneItem_ll_like, "field 'll_like'");
    view = finder.findRequiredView(source, R.id.zoneItem_ll_comment, "field 'll_comment'");
    target.ll_comment = finder.castView(view, R.id.zoneItem_ll_comment, "field 'll_comment'");
    view = finder.findRequiredView(source, R.id.zoneItem_ll_tags, "field 'll_tags'");
    target.ll_tags = finder.castView(view, R.id.zoneItem_ll_tags, "field 'll_tags'");
    view = finder.findRequiredView(source, R.id.zoneItem_fl_tags, "field 'fl_tags'");
    target.fl_tags = finder.castView(view, R.id.zoneItem_fl_tags, "field 'fl_tags'");
    view = finder.findRequiredView(source, R.id.zoneItem_tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.zoneItem_tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.zoneItem_tv_view, "field 'tv_view'");
    target.tv_view = finder.castView(view, R.id.zoneItem_tv_view, "field 'tv_view'");
    view = finder.findRequiredView(source, R.id.zoneItem_tv_like, "field 'tv_like'");
    target.tv_like = finder.castView(view, R.id.zoneItem_tv_like, "field 'tv_like'");
    view = finder.findRequiredView(source, R.id.zoneItem_iv_like, "field 'iv_like'");
    target.iv_like = finder.castView(view, R.id.zoneItem_iv_like, "field 'iv_like'");
    view = finder.findRequiredView(source, R.id.zoneItem_tv_comment, "field 'tv_comment'");
    target.tv_comment = finder.castView(view, R.id.zoneItem_tv_comment, "field 'tv_comment'");
    view = finder.findRequiredView(source, R.id.zoneItem_ll_comments, "field 'll_comments'");
    target.ll_comments = finder.castView(view, R.id.zoneItem_ll_comments, "field 'll_comments'");
    view = finder.findRequiredView(source, R.id.zoneItem_lv_comments, "field 'lv_comments'");
    target.lv_comments = finder.castView(view, R.id.zoneItem_lv_comments, "field 'lv_comments'");
    // bottomView, contentTopView and topView are plain Views with no cast; bindTopicItem hides all
    // three on every bind.
    view = finder.findRequiredView(source, R.id.zoneItem_bottomView, "field 'bottomView'");
    target.bottomView = view;
    view = finder.findRequiredView(source, R.id.zoneItem_contentTop, "field 'contentTopView'");
    target.contentTopView = view;
    // The lower-case id zoneitem_topView must match the layout id exactly as written, since the
    // R.id constant is produced from it.
    view = finder.findRequiredView(source, R.id.zoneitem_topView, "field 'topView'");
    target.topView = view;
    // These two views hold the activity topic tag, which bindActivityTag shows in place of the
    // normal tag list.
    view = finder.findRequiredView(source, R.id.zoneItem_ll_activity_topic_tag, "field 'll_activity_topic_tag'");
    target.ll_activity_topic_tag = finder.castView(view, R.id.zoneItem_ll_activity_topic_tag, "field 'll_activity_topic_tag'");
    view = finder.findRequiredView(source, R.id.zoneItem_tv_activity_topic_tag, "field 'tv_activity_topic_tag'");
    target.tv_activity_topic_tag = finder.castView(view, R.id.zoneItem_tv_activity_topic_tag, "field 'tv_activity_topic_tag'");
  }

  /**
   * Releases all twenty-five fields that bind set, so the holder keeps no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.ll_content = null;
    target.rl_reason = null;
    target.rl_header = null;
    target.tv_reason = null;
    target.iv_avatar = null;
    target.tv_nickname = null;
    target.tv_desc = null;
    target.tv_follow = null;
    target.images = null;
    target.ll_like = null;
    target.ll_comment = null;
    target.ll_tags = null;
    target.fl_tags = null;
    target.tv_content = null;
    target.tv_view = null;
    target.tv_like = null;
    target.iv_like = null;
    target.tv_comment = null;
    target.ll_comments = null;
    target.lv_comments = null;
    target.bottomView = null;
    target.contentTopView = null;
    target.topView = null;
    target.ll_activity_topic_tag = null;
    target.tv_activity_topic_tag = null;
  }
}
