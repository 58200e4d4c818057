/*
 * Fills each view field of a TopicCardViewHolder by looking up a required child of the card's root
 * view by id and expected class, and empties those fields again in unbind. The constructor does
 * every lookup at once, so each listed id must exist in the row layout with a matching view class.
 * unbind then detaches the holder and may succeed only once per binding.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.uikit.view.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.common.view.TopicStyleImages;
import com.torlelia.zhensuo.common.view.UserLevelView;

public class TopicCardProvider$TopicCardViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind and is null afterwards, which is how a repeated unbind is
   * detected.
   */
  public TopicCardProvider.TopicCardViewHolder target;

  @UiThread
  public TopicCardProvider$TopicCardViewHolder_ViewBinding(TopicCardProvider.TopicCardViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class, and the quoted field
    // name only feeds that error message. The lookups do not depend on each other, so their order
    // does not matter.
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.card_header_img_portrait, "field 'iv_avatar'", PortraitImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.card_header_tv_name, "field 'tv_nickname'", TextView.class);
    target.ulv_userlevel = Utils.findRequiredViewAsType(source, R.id.card_header_user_level, "field 'ulv_userlevel'", UserLevelView.class);
    target.images = Utils.findRequiredViewAsType(source, R.id.topic_item_images, "field 'images'", TopicStyleImages.class);
    target.rl_like = Utils.findRequiredViewAsType(source, R.id.card_footer_rl_like, "field 'rl_like'", RelativeLayout.class);
    target.fl_tags = Utils.findRequiredViewAsType(source, R.id.topic_item_fl_tag, "field 'fl_tags'", FlowLayout.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.diary_item_tv_content, "field 'tv_content'", TextView.class);
    target.tv_view = Utils.findRequiredViewAsType(source, R.id.card_footer_tv_view_num, "field 'tv_view'", TextView.class);
    target.tv_like = Utils.findRequiredViewAsType(source, R.id.card_footer_tv_like, "field 'tv_like'", TextView.class);
    target.iv_like = Utils.findRequiredViewAsType(source, R.id.card_footer_img_like, "field 'iv_like'", ImageView.class);
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.card_footer_tv_comment, "field 'tv_comment'", TextView.class);
    target.rlSinglePhoto = Utils.findRequiredViewAsType(source, R.id.topic_item_rl_single, "field 'rlSinglePhoto'", RelativeLayout.class);
    target.llMultiPhoto = Utils.findRequiredViewAsType(source, R.id.topic_item_rl_multi, "field 'llMultiPhoto'", LinearLayout.class);
    target.tvContentRight = Utils.findRequiredViewAsType(source, R.id.topic_item_tv_content_right, "field 'tvContentRight'", TextView.class);
    target.flTagRight = Utils.findRequiredViewAsType(source, R.id.topic_item_fl_tag_right, "field 'flTagRight'", FlowLayout.class);
    target.imgSinglePhoto = Utils.findRequiredViewAsType(source, R.id.topic_item_img_photo_single, "field 'imgSinglePhoto'", RoundedImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicCardProvider.TopicCardViewHolder target = this.target;
    // A second call fails here instead of silently doing nothing, so callers must unbind each
    // binding exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding keeps no reference to the holder even if a later
    // step were to throw.
    this.target = null;

    // Nulling every field lets the old views be released with the holder; a holder used after this
    // point hits null views in bindCard.
    target.iv_avatar = null;
    target.tv_nickname = null;
    target.ulv_userlevel = null;
    target.images = null;
    target.rl_like = null;
    target.fl_tags = null;
    target.tv_content = null;
    target.tv_view = null;
    target.tv_like = null;
    target.iv_like = null;
    target.tv_comment = null;
    target.rlSinglePhoto = null;
    target.llMultiPhoto = null;
    target.tvContentRight = null;
    target.flTagRight = null;
    target.imgSinglePhoto = null;
  }
}
