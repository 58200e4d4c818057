/*
 * Connects a ColumnCardViewHolder to the views inside one inflated card layout, and later
 * disconnects it. The constructor looks up each child view of source by its id and writes it into
 * the matching holder field. unbind then nulls those same fields and forgets the holder. One
 * binding serves one holder, and unbind can succeed only once, because it clears target before it
 * clears the fields.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.selledex.live.utils.GifImageView;

public class ColumnCardProvider$ColumnCardViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields get filled. unbind sets it to null, which is how a second unbind call
   * is detected.
   */
  private ColumnCardProvider.ColumnCardViewHolder target;

  @UiThread
  public ColumnCardProvider$ColumnCardViewHolder_ViewBinding(ColumnCardProvider.ColumnCardViewHolder target,
      View source) {
    this.target = target;

    // Each lookup must find the id under source, and the view must cast to the given class.
    // Otherwise ButterKnife throws, naming the quoted field in its message, so a layout missing
    // any of these ids fails here at bind time.
    target.clPictureContainer = Utils.findRequiredViewAsType(source, R.id.cl_picture_container, "field 'clPictureContainer'", ConstraintLayout.class);
    target.ivIconVideo = Utils.findRequiredViewAsType(source, R.id.iv_icon_video, "field 'ivIconVideo'", ImageView.class);
    target.roundIvPostPicture = Utils.findRequiredViewAsType(source, R.id.round_iv_post_picture, "field 'roundIvPostPicture'", RoundedImageView.class);
    target.gifPostPicture = Utils.findRequiredViewAsType(source, R.id.gif_card_pic, "field 'gifPostPicture'", GifImageView.class);
    target.tvContentLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvContentLabel'", TextView.class);
    target.ctvTag = Utils.findRequiredViewAsType(source, R.id.ctv_tag, "field 'ctvTag'", CheckedTextView.class);
    target.gifUserAvatar = Utils.findRequiredViewAsType(source, R.id.gif_user_avatar, "field 'gifUserAvatar'", GifImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.gifUserTag = Utils.findRequiredViewAsType(source, R.id.gif_user_tag, "field 'gifUserTag'", GifImageView.class);
    target.ivToLike = Utils.findRequiredViewAsType(source, R.id.iv_to_like, "field 'ivToLike'", ImageView.class);
    target.tvLikeNumber = Utils.findRequiredViewAsType(source, R.id.tv_like_number, "field 'tvLikeNumber'", TextView.class);
    // This is the only field typed as plain View, so no cast check is made for it.
    target.vLikeViewContainer = Utils.findRequiredView(source, R.id.v_like_view_container, "field 'vLikeViewContainer'");
    target.ivLoseFeedback = Utils.findRequiredViewAsType(source, R.id.iv_lose_feedback, "field 'ivLoseFeedback'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColumnCardProvider.ColumnCardViewHolder target = this.target;
    // Rejects a second unbind. target is nulled first, so the check still holds even though the
    // fields are cleared afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clPictureContainer = null;
    target.ivIconVideo = null;
    target.roundIvPostPicture = null;
    target.gifPostPicture = null;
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
