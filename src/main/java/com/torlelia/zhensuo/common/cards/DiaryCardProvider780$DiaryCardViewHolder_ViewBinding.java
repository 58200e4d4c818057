/*
 * Binds the diary card holder's fields to the views of an inflated card layout, and later releases
 * them. The constructor finds each view by id inside source, assigns it to the matching field of
 * target and keeps target. unbind then sets every one of those fields to null. A binding can be
 * unbound only once after it is constructed.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.AutoplayView;
import com.selledex.live.utils.GifImageView;
import com.torlelia.zhensuo.common.view.RoundRectLayout;

public class DiaryCardProvider780$DiaryCardViewHolder_ViewBinding implements Unbinder {
  /**
   * The bound holder. unbind sets it to null, and that is how a second unbind call is detected.
   */
  public DiaryCardProvider780.DiaryCardViewHolder holder;

  /**
   * Every lookup is required. ButterKnife's Utils throws if source has no view with that id or if
   * the view is not of the stated class, and the quoted field name goes into that error message.
   */
  public DiaryCardProvider780$DiaryCardViewHolder_ViewBinding(DiaryCardProvider780.DiaryCardViewHolder target,
      View source) {
    this.holder = target;

    target.clPictureContainer = Utils.findRequiredViewAsType(source, R.id.cl_top_pic_container, "field 'clPictureContainer'", ConstraintLayout.class);
    target.ivIconVideo = Utils.findRequiredViewAsType(source, R.id.iv_card_video, "field 'ivIconVideo'", ImageView.class);
    target.autoPlayView = Utils.findRequiredViewAsType(source, R.id.apv_player, "field 'autoPlayView'", AutoplayView.class);
    target.roundIvPicAfter = Utils.findRequiredViewAsType(source, R.id.riv_card_pic_after, "field 'roundIvPicAfter'", RoundedImageView.class);
    target.rrlRountRectLayout = Utils.findRequiredViewAsType(source, R.id.rrl_gif_card_pic, "field 'rrlRountRectLayout'", RoundRectLayout.class);
    target.gifPicAfter = Utils.findRequiredViewAsType(source, R.id.gif_card_pic_after, "field 'gifPicAfter'", GifImageView.class);
    // The before container and the like container are declared as plain View fields, so they use
    // the untyped lookup, which does no class check.
    target.rlBeforeContainer = Utils.findRequiredView(source, R.id.rl_before_container, "field 'rlBeforeContainer'");
    target.roundIvPicBefore = Utils.findRequiredViewAsType(source, R.id.riv_card_pic_before, "field 'roundIvPicBefore'", RoundedImageView.class);
    target.tvContentLabel = Utils.findRequiredViewAsType(source, R.id.tv_card_title, "field 'tvContentLabel'", TextView.class);
    target.tvAiContent = Utils.findRequiredViewAsType(source, R.id.tv_card_ai_content, "field 'tvAiContent'", TextView.class);
    target.ctvTag = Utils.findRequiredViewAsType(source, R.id.ctv_card_tag, "field 'ctvTag'", CheckedTextView.class);
    target.gifUserAvatar = Utils.findRequiredViewAsType(source, R.id.gif_card_user_avatar, "field 'gifUserAvatar'", GifImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_card_user_name, "field 'tvUserName'", TextView.class);
    target.gifUserTag = Utils.findRequiredViewAsType(source, R.id.gif_user_type_tag, "field 'gifUserTag'", GifImageView.class);
    target.ivToLike = Utils.findRequiredViewAsType(source, R.id.iv_card_to_like, "field 'ivToLike'", ImageView.class);
    target.tvLikeNumber = Utils.findRequiredViewAsType(source, R.id.tv_card_like_number, "field 'tvLikeNumber'", TextView.class);
    target.vLikeViewContainer = Utils.findRequiredView(source, R.id.rl_like_button_container, "field 'vLikeViewContainer'");
    target.ivLoseFeedback = Utils.findRequiredViewAsType(source, R.id.iv_card_losefeedback, "field 'ivLoseFeedback'", ImageView.class);
  }

  @Override
  public void unbind() {
    DiaryCardProvider780.DiaryCardViewHolder target = this.holder;
    // A repeated unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    // Setting the fields to null means the holder no longer keeps the card's views reachable after
    // unbinding.
    target.clPictureContainer = null;
    target.ivIconVideo = null;
    target.autoPlayView = null;
    target.roundIvPicAfter = null;
    target.rrlRountRectLayout = null;
    target.gifPicAfter = null;
    target.rlBeforeContainer = null;
    target.roundIvPicBefore = null;
    target.tvContentLabel = null;
    target.tvAiContent = null;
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
