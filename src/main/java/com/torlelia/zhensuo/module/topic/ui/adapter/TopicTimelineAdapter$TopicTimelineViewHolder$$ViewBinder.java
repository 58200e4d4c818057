/*
 * Fills the fourteen view fields of a timeline row holder from its inflated row and later clears
 * them. bind looks up each id in the source through the finder, which throws if the view is
 * missing and puts the quoted field description in the message. It then casts the view to the
 * field's declared type. unbind nulls the same fields, so the two methods must list the same
 * fields.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.TopicStyleImages;

public class TopicTimelineAdapter$TopicTimelineViewHolder$$ViewBinder<T extends com.torlelia.zhensuo.module.topic.ui.adapter.TopicTimelineAdapter.TopicTimelineViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One View variable is reused for every lookup; each value is only kept once it has been
        // cast and stored in the target's field.
        View view;
        // Each field takes two steps: find the required view by id, then cast it. A layout that
        // has the id with an incompatible view class fails at the cast, with the same field
        // description in the message.
        view = (View) finder.findRequiredView(source, R.id.topic_timeline_images, "field 'images'");
        target.images = (TopicStyleImages) finder.castView(view, R.id.topic_timeline_images, "field 'images'");
        view = (View) finder.findRequiredView(source, R.id.topic_timeline_ll_like, "field 'll_like'");
        target.ll_like = (LinearLayout) finder.castView(view, R.id.topic_timeline_ll_like, "field 'll_like'");
        view = (View) finder.findRequiredView(source, R.id.topic_timeline_ll_read, "field 'll_read'");
        target.ll_read = (LinearLayout) finder.castView(view, R.id.topic_timeline_ll_read, "field 'll_read'");
        view = (View) finder.findRequiredView(source, R.id.topic_timeline_tv_read, "field 'tv_read'");
        target.tv_read = (TextView) finder.castView(view, R.id.topic_timeline_tv_read, "field 'tv_read'");
        view = (View) finder.findRequiredView(source, R.id.topic_timeline_ll_comment, "field 'll_comment'");
        target.ll_comment = (LinearLayout) finder.castView(view, R.id.topic_timeline_ll_comment, "field 'll_comment'");
        view = (View) finder.findRequiredView(source, R.id.topic_timeline_rl_tags, "field 'rl_tags'");
        target.rl_tags = (RelativeLayout) finder.castView(view, R.id.topic_timeline_rl_tags, "field 'rl_tags'");
        view = (View) finder.findRequiredView(source, R.id.topic_timeline_fl_tags, "field 'fl_tags'");
        target.fl_tags = (FlowLayout) finder.castView(view, R.id.topic_timeline_fl_tags, "field 'fl_tags'");
        view = (View) finder.findRequiredView(source, R.id.topic_timeline_tv_content, "field 'tv_content'");
        target.tv_content = (TextView) finder.castView(view, R.id.topic_timeline_tv_content, "field 'tv_content'");
        view = (View) finder.findRequiredView(source, R.id.topic_timeline_tv_like, "field 'tv_like'");
        target.tv_like = (TextView) finder.castView(view, R.id.topic_timeline_tv_like, "field 'tv_like'");
        view = (View) finder.findRequiredView(source, R.id.topic_timeline_tv_comment, "field 'tv_comment'");
        target.tv_comment = (TextView) finder.castView(view, R.id.topic_timeline_tv_comment, "field 'tv_comment'");
        view = (View) finder.findRequiredView(source, R.id.topic_timeline_tv_date, "field 'tv_date'");
        target.tv_date = (TextView) finder.castView(view, R.id.topic_timeline_tv_date, "field 'tv_date'");
        view = (View) finder.findRequiredView(source, R.id.topic_timeline_ll_activity_tag, "field 'll_activity_topic_tag'");
        target.ll_activity_topic_tag = (LinearLayout) finder.castView(view, R.id.topic_timeline_ll_activity_tag, "field 'll_activity_topic_tag'");
        view = (View) finder.findRequiredView(source, R.id.topic_timeline_tv_activity_tag, "field 'tv_activity_topic_tag'");
        target.tv_activity_topic_tag = (TextView) finder.castView(view, R.id.topic_timeline_tv_activity_tag, "field 'tv_activity_topic_tag'");
        // This field uses the personal_topic id, not a topic_timeline one, so the row layout must
        // contain a view with that id or binding fails.
        view = (View) finder.findRequiredView(source, R.id.personal_topic_tv_img, "field 'tv_img'");
        target.tv_img = (TextView) finder.castView(view, R.id.personal_topic_tv_img, "field 'tv_img'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every reference means the holder no longer points at the views after unbinding.
        // Any field added to bind needs a matching line here.
        target.images = null;
        target.ll_like = null;
        target.ll_read = null;
        target.tv_read = null;
        target.ll_comment = null;
        target.rl_tags = null;
        target.fl_tags = null;
        target.tv_content = null;
        target.tv_like = null;
        target.tv_comment = null;
        target.tv_date = null;
        target.ll_activity_topic_tag = null;
        target.tv_activity_topic_tag = null;
        target.tv_img = null;
    }
}
