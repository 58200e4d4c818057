/*
 * Binds each view field of the answer card's view holder to the view with the matching id in an
 * inflated item layout, and clears those fields again. The constructor looks up every id under the
 * given source view and casts it to the field's type. unbind hands the views back by nulling the
 * same fields. unbind may run only once per binding, because the target reference is the guard.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.selledex.live.utils.GifImageView;
import com.torlelia.zhensuo.common.view.HighlightTextView;

public class AnswerCardProvider7230$AnswerCardViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; unbind sets it to null, which is how a second unbind
   * is detected.
   */
  public AnswerCardProvider7230.AnswerCardViewHolder target;

  @UiThread
  public AnswerCardProvider7230$AnswerCardViewHolder_ViewBinding(
      AnswerCardProvider7230.AnswerCardViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type ends in an error that quotes
    // the field description given here.
    target.clPictureContainer = Utils.findRequiredViewAsType(source, R.id.cl_picture_container, "field 'clPictureContainer'", ConstraintLayout.class);
    target.roundIvPostPicture = Utils.findRequiredViewAsType(source, R.id.round_iv_post_picture, "field 'roundIvPostPicture'", ImageView.class);
    // The id tv_card_content fills tvContentLabel, while tv_card_content_show fills
    // tvCardContentShow; the two fields are easy to confuse.
    target.tvContentLabel = Utils.findRequiredViewAsType(source, R.id.tv_card_content, "field 'tvContentLabel'", TextView.class);
    target.tvTitleLabel = Utils.findRequiredViewAsType(source, R.id.tv_title_label, "field 'tvTitleLabel'", HighlightTextView.class);
    target.tvCardContentShow = Utils.findRequiredViewAsType(source, R.id.tv_card_content_show, "field 'tvCardContentShow'", HighlightTextView.class);
    target.gifUserAvatar = Utils.findRequiredViewAsType(source, R.id.gif_user_avatar, "field 'gifUserAvatar'", GifImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.gifUserTag = Utils.findRequiredViewAsType(source, R.id.gif_user_tag, "field 'gifUserTag'", GifImageView.class);
    target.ivToLike = Utils.findRequiredViewAsType(source, R.id.iv_to_like, "field 'ivToLike'", ImageView.class);
    target.tvLikeNumber = Utils.findRequiredViewAsType(source, R.id.tv_like_number, "field 'tvLikeNumber'", TextView.class);
    // vLikeViewContainer is a plain View, so it is looked up without a type cast.
    target.vLikeViewContainer = Utils.findRequiredView(source, R.id.v_like_view_container, "field 'vLikeViewContainer'");
    target.ivLoseFeedback = Utils.findRequiredViewAsType(source, R.id.iv_lose_feedback, "field 'ivLoseFeedback'", ImageView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerCardProvider7230.AnswerCardViewHolder target = this.target;
    // A repeated unbind on the same binding fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that any later call reaches the check above.
    this.target = null;

    // Nulling every field drops the holder's references to the item's views; the holder must not
    // touch them after this.
    target.clPictureContainer = null;
    target.roundIvPostPicture = null;
    target.tvContentLabel = null;
    target.tvTitleLabel = null;
    target.tvCardContentShow = null;
    target.gifUserAvatar = null;
    target.tvUserName = null;
    target.gifUserTag = null;
    target.ivToLike = null;
    target.tvLikeNumber = null;
    target.vLikeViewContainer = null;
    target.ivLoseFeedback = null;
    target.tvTag = null;
  }
}
