/*
 * Connects the card holder's public view fields to the child views of one inflated card and later
 * releases them. The constructor looks up each id under source with Utils.findRequiredViewAsType,
 * which fails if a view is missing or has the wrong type. unbind nulls every field. The expected
 * order is one construction followed by at most one unbind, because a second unbind throws.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.ImageView;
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
import com.torlelia.zhensuo.common.view.UserLevelView;

public class VideoCardProvider$VideoCardViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. It is set to null by unbind, and that null is how a repeated unbind is
   * detected.
   */
  public VideoCardProvider.VideoCardViewHolder target;

  @UiThread
  public VideoCardProvider$VideoCardViewHolder_ViewBinding(VideoCardProvider.VideoCardViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name is only used in the exception message when the id is absent or the
    // view is of another class.
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.card_header_img_portrait, "field 'iv_avatar'", PortraitImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.card_header_tv_name, "field 'tv_nickname'", TextView.class);
    target.videoCover = Utils.findRequiredViewAsType(source, R.id.video_card_img_cover, "field 'videoCover'", RoundedImageView.class);
    target.rl_like = Utils.findRequiredViewAsType(source, R.id.card_footer_rl_like, "field 'rl_like'", RelativeLayout.class);
    target.fl_tags = Utils.findRequiredViewAsType(source, R.id.video_card_fl_tags, "field 'fl_tags'", FlowLayout.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.video_card_tv_content, "field 'tv_content'", TextView.class);
    target.tv_view = Utils.findRequiredViewAsType(source, R.id.card_footer_tv_view_num, "field 'tv_view'", TextView.class);
    target.tv_like = Utils.findRequiredViewAsType(source, R.id.card_footer_tv_like, "field 'tv_like'", TextView.class);
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.card_footer_tv_comment, "field 'tv_comment'", TextView.class);
    target.iv_like = Utils.findRequiredViewAsType(source, R.id.card_footer_img_like, "field 'iv_like'", ImageView.class);
    target.ulv_userlevel = Utils.findRequiredViewAsType(source, R.id.card_header_user_level, "field 'ulv_userlevel'", UserLevelView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCardProvider.VideoCardViewHolder target = this.target;
    // Throws IllegalStateException on a second unbind, because the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding no longer points at the holder, even though the
    // local copy is still used below.
    this.target = null;

    // Nulling each field drops the holder's references to the card's views. Any later use of a
    // field after unbind sees null.
    target.iv_avatar = null;
    target.tv_nickname = null;
    target.videoCover = null;
    target.rl_like = null;
    target.fl_tags = null;
    target.tv_content = null;
    target.tv_view = null;
    target.tv_like = null;
    target.tv_comment = null;
    target.iv_like = null;
    target.ulv_userlevel = null;
  }
}
