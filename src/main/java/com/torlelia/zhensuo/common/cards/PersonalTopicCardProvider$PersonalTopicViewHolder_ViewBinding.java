/*
 * Connects the public view fields of a topic card holder to the child views of an inflated card
 * layout, and later clears those fields. The constructor looks up each id under source and stores
 * the result in the matching field of target. It fails with an exception if any view is missing or
 * has the wrong class. unbind sets the same fields back to null, and it can succeed only once for
 * each binding object.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.TopicStyleImages;

public class PersonalTopicCardProvider$PersonalTopicViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept so unbind knows which holder to clear; it becomes null once unbind has run, which is how
   * a repeated unbind is detected.
   */
  public PersonalTopicCardProvider.PersonalTopicViewHolder target;

  @UiThread
  public PersonalTopicCardProvider$PersonalTopicViewHolder_ViewBinding(
      PersonalTopicCardProvider.PersonalTopicViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found under source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.images = Utils.findRequiredViewAsType(source, R.id.topic_timeline_images, "field 'images'", TopicStyleImages.class);
    target.ll_like = Utils.findRequiredViewAsType(source, R.id.topic_timeline_ll_like, "field 'll_like'", LinearLayout.class);
    target.ll_read = Utils.findRequiredViewAsType(source, R.id.topic_timeline_ll_read, "field 'll_read'", LinearLayout.class);
    target.tv_read = Utils.findRequiredViewAsType(source, R.id.topic_timeline_tv_read, "field 'tv_read'", TextView.class);
    target.ll_comment = Utils.findRequiredViewAsType(source, R.id.topic_timeline_ll_comment, "field 'll_comment'", LinearLayout.class);
    target.rl_tags = Utils.findRequiredViewAsType(source, R.id.topic_timeline_rl_tags, "field 'rl_tags'", RelativeLayout.class);
    target.fl_tags = Utils.findRequiredViewAsType(source, R.id.topic_timeline_fl_tags, "field 'fl_tags'", FlowLayout.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.topic_timeline_tv_content, "field 'tv_content'", TextView.class);
    target.tv_like = Utils.findRequiredViewAsType(source, R.id.topic_timeline_tv_like, "field 'tv_like'", TextView.class);
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.topic_timeline_tv_comment, "field 'tv_comment'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.topic_timeline_tv_date, "field 'tv_date'", TextView.class);
    target.ll_activity_topic_tag = Utils.findRequiredViewAsType(source, R.id.topic_timeline_ll_activity_tag, "field 'll_activity_topic_tag'", LinearLayout.class);
    target.tv_activity_topic_tag = Utils.findRequiredViewAsType(source, R.id.topic_timeline_tv_activity_tag, "field 'tv_activity_topic_tag'", TextView.class);
    // Unlike the other fields, this one is looked up by a personal_topic id, so the same layout
    // must also contain that view.
    target.tv_img = Utils.findRequiredViewAsType(source, R.id.personal_topic_tv_img, "field 'tv_img'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalTopicCardProvider.PersonalTopicViewHolder target = this.target;
    // A second unbind throws instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its holder reference before clearing the holder's fields.
    this.target = null;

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
