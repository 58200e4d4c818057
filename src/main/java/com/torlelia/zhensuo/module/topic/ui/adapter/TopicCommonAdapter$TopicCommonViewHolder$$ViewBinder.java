/*
 * Connects each widget field of the topic row holder to its view inside an inflated row and clears
 * those fields again. bind looks up every id in the source view through the ButterKnife Finder,
 * casts the result to the field's type and stores it on the target, and unbind sets the same 24
 * fields back to null. The two methods must cover the same set of fields, so a field added to the
 * holder with @Bind needs both a lookup here and a reset in unbind.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selledex.uikit.view.HeightFixedListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.common.view.TopicStyleImages;

/**
 * The type parameter accepts the holder or any subclass of it, so a subclass reuses the same
 * lookups without a binder of its own.
 */
public class TopicCommonAdapter$TopicCommonViewHolder$$ViewBinder<T extends TopicCommonAdapter.TopicCommonViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each found view is kept only long enough to cast
        // it and store it on the target.
        View view;
        // findRequiredView fails with an exception naming the quoted field when the id is absent
        // from source, so a row layout lacking any one of these ids cannot bind at all; the
        // description string serves only that message.
        view = finder.findRequiredView(source, R.id.zoneItem_rl_reason, "field 'rl_reason'");
        // castView checks the found view against the requested type and reports the same field
        // text on a mismatch, for example when a TextView sits under an id the holder declares as
        // a RelativeLayout.
        target.rl_reason = finder.<RelativeLayout>castView(view, R.id.zoneItem_rl_reason, "field 'rl_reason'");
        view = finder.findRequiredView(source, R.id.zoneItem_rl_header, "field 'rl_header'");
        target.rl_header = finder.<RelativeLayout>castView(view, R.id.zoneItem_rl_header, "field 'rl_header'");
        view = finder.findRequiredView(source, R.id.zoneItem_tv_reason, "field 'tv_reason'");
        target.tv_reason = finder.<TextView>castView(view, R.id.zoneItem_tv_reason, "field 'tv_reason'");
        view = finder.findRequiredView(source, R.id.zoneItem_iv_avatar, "field 'iv_avatar'");
        target.iv_avatar = finder.<PortraitImageView>castView(view, R.id.zoneItem_iv_avatar, "field 'iv_avatar'");
        view = finder.findRequiredView(source, R.id.zoneItem_tv_nickname, "field 'tv_nickname'");
        target.tv_nickname = finder.<TextView>castView(view, R.id.zoneItem_tv_nickname, "field 'tv_nickname'");
        view = finder.findRequiredView(source, R.id.zoneItem_tv_desc, "field 'tv_desc'");
        target.tv_desc = finder.<TextView>castView(view, R.id.zoneItem_tv_desc, "field 'tv_desc'");
        view = finder.findRequiredView(source, R.id.zoneItem_tv_follow, "field 'tv_follow'");
        target.tv_follow = finder.<TextView>castView(view, R.id.zoneItem_tv_follow, "field 'tv_follow'");
        view = finder.findRequiredView(source, R.id.zoneItem_images, "field 'images'");
        target.images = finder.<TopicStyleImages>castView(view, R.id.zoneItem_images, "field 'images'");
        view = finder.findRequiredView(source, R.id.zoneItem_ll_like, "field 'll_like'");
        target.ll_like = finder.<LinearLayout>castView(view, R.id.zoneItem_ll_like, "field 'll_like'");
        view = finder.findRequiredView(source, R.id.zoneItem_ll_comment, "field 'll_comment'");
        target.ll_comment = finder.<LinearLayout>castView(view, R.id.zoneItem_ll_comment, "field 'll_comment'");
        view = finder.findRequiredView(source, R.id.zoneItem_ll_tags, "field 'll_tags'");
        target.ll_tags = finder.<LinearLayout>castView(view, R.id.zoneItem_ll_tags, "field 'll_tags'");
        view = finder.findRequiredView(source, R.id.zoneItem_fl_tags, "field 'fl_tags'");
        target.fl_tags = finder.<FlowLayout>castView(view, R.id.zoneItem_fl_tags, "field 'fl_tags'");
        view = finder.findRequiredView(source, R.id.zoneItem_tv_content, "field 'tv_content'");
        target.tv_content = finder.<TextView>castView(view, R.id.zoneItem_tv_content, "field 'tv_content'");
        view = finder.findRequiredView(source, R.id.zoneItem_tv_view, "field 'tv_view'");
        target.tv_view = finder.<TextView>castView(view, R.id.zoneItem_tv_view, "field 'tv_view'");
        view = finder.findRequiredView(source, R.id.zoneItem_tv_like, "field 'tv_like'");
        target.tv_like = finder.<TextView>castView(view, R.id.zoneItem_tv_like, "field 'tv_like'");
        view = finder.findRequiredView(source, R.id.zoneItem_tv_comment, "field 'tv_comment'");
        target.tv_comment = finder.<TextView>castView(view, R.id.zoneItem_tv_comment, "field 'tv_comment'");
        view = finder.findRequiredView(source, R.id.zoneItem_ll_comments, "field 'll_comments'");
        target.ll_comments = finder.<LinearLayout>castView(view, R.id.zoneItem_ll_comments, "field 'll_comments'");
        view = finder.findRequiredView(source, R.id.zoneItem_lv_comments, "field 'lv_comments'");
        target.lv_comments = finder.<HeightFixedListView>castView(view, R.id.zoneItem_lv_comments, "field 'lv_comments'");
        view = finder.findRequiredView(source, R.id.zoneItem_bottomView, "field 'bottomView'");
        // bottomView, contentTopView and topView are declared as plain View, so they are stored
        // straight from the lookup without a cast.
        target.bottomView = view;
        view = finder.findRequiredView(source, R.id.zoneItem_contentTop, "field 'contentTopView'");
        target.contentTopView = view;
        view = finder.findRequiredView(source, R.id.zoneItem_ll_activity_topic_tag, "field 'll_activity_topic_tag'");
        target.ll_activity_topic_tag = finder.<LinearLayout>castView(view, R.id.zoneItem_ll_activity_topic_tag, "field 'll_activity_topic_tag'");
        view = finder.findRequiredView(source, R.id.zoneItem_tv_activity_topic_tag, "field 'tv_activity_topic_tag'");
        target.tv_activity_topic_tag = finder.<TextView>castView(view, R.id.zoneItem_tv_activity_topic_tag, "field 'tv_activity_topic_tag'");
        view = finder.findRequiredView(source, R.id.zoneItem_iv_like, "field 'iv_like'");
        target.iv_like = finder.<ImageView>castView(view, R.id.zoneItem_iv_like, "field 'iv_like'");
        view = finder.findRequiredView(source, R.id.zoneitem_topView, "field 'topView'");
        target.topView = view;
    }

    @Override
    public void unbind(T target) {
        // Dropping every reference stops the holder from keeping the row's views alive; after this
        // call any access to these fields through the target returns null.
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
