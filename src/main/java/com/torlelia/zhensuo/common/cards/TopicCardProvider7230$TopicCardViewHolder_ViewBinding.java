/*
 * Binds the twelve view fields of a TopicCardViewHolder to views found in an inflated card layout,
 * and clears them again later. The constructor fills every field from the source view by resource
 * id. unbind nulls the same fields and drops the held holder, so it can run only once per binding.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.selledex.live.utils.GifImageView;

public class TopicCardProvider7230$TopicCardViewHolder_ViewBinding implements Unbinder {
  public TopicCardProvider7230.TopicCardViewHolder target;

  /**
   * Each lookup is by id within source. The quoted field name appears in the error raised when a
   * required view is absent or is not of the requested class, so a layout missing one of these ids
   * fails here rather than at first use.
   */
  @UiThread
  public TopicCardProvider7230$TopicCardViewHolder_ViewBinding(
      TopicCardProvider7230.TopicCardViewHolder target, View source) {
    this.target = target;

    target.clPictureContainer = Utils.findRequiredViewAsType(source, R.id.cl_picture_container, "field 'clPictureContainer'", ConstraintLayout.class);
    target.ivIconVideo = Utils.findRequiredViewAsType(source, R.id.iv_icon_video, "field 'ivIconVideo'", ImageView.class);
    target.roundIvPostPicture = Utils.findRequiredViewAsType(source, R.id.round_iv_post_picture, "field 'roundIvPostPicture'", ImageView.class);
    target.tvContentLabel = Utils.findRequiredViewAsType(source, R.id.tv_content_label, "field 'tvContentLabel'", TextView.class);
    target.ctvTag = Utils.findRequiredViewAsType(source, R.id.ctv_tag, "field 'ctvTag'", CheckedTextView.class);
    target.gifUserAvatar = Utils.findRequiredViewAsType(source, R.id.gif_user_avatar, "field 'gifUserAvatar'", GifImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.gifUserTag = Utils.findRequiredViewAsType(source, R.id.gif_user_tag, "field 'gifUserTag'", GifImageView.class);
    target.ivToLike = Utils.findRequiredViewAsType(source, R.id.iv_to_like, "field 'ivToLike'", ImageView.class);
    target.tvLikeNumber = Utils.findRequiredViewAsType(source, R.id.tv_like_number, "field 'tvLikeNumber'", TextView.class);
    // vLikeViewContainer is declared as a plain View, so it uses the untyped lookup and needs no
    // class argument.
    target.vLikeViewContainer = Utils.findRequiredView(source, R.id.v_like_view_container, "field 'vLikeViewContainer'");
    target.ivLoseFeedback = Utils.findRequiredViewAsType(source, R.id.iv_lose_feedback, "field 'ivLoseFeedback'", ImageView.class);
  }

  /**
   * target is copied to a local and the field is nulled before the views are cleared. A second
   * call therefore sees null and throws the IllegalStateException rather than doing nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    TopicCardProvider7230.TopicCardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clPictureContainer = null;
    target.ivIconVideo = null;
    target.roundIvPostPicture = null;
    target.tvContentLabel = null;
    target.ctvTag = null;
    target.gifUserAvatar = null;
    target.tvUserName = null;
    target.gifUserTag = null;
    target.ivToLike = null;
    target.tvLikeNumber = null;
    target.vLikeViewContainer = null;
    target.ivLoseFeedback = null;
  }
}
