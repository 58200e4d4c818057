/*
 * Wires the nine view fields of an AnswerCardViewHolder to views found by id in the card layout,
 * and later clears them. The constructor looks up each view under the source view and stores it on
 * the holder. unbind nulls those same fields and works only once per binding, because the first
 * call also drops the target.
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
import com.torlelia.zhensuo.common.view.HighlightTextView;

public class AnswerCardProviderSquare$AnswerCardViewHolder_ViewBinding implements Unbinder {
  public AnswerCardProviderSquare.AnswerCardViewHolder target;

  /**
   * Each lookup throws an exception naming the field if the id is missing or the view has the
   * wrong type, so the layout must contain every id listed here.
   */
  @UiThread
  public AnswerCardProviderSquare$AnswerCardViewHolder_ViewBinding(AnswerCardProviderSquare.AnswerCardViewHolder target,
      View source) {
    this.target = target;

    target.clPictureContainer = Utils.findRequiredViewAsType(source, R.id.cl_picture_container, "field 'clPictureContainer'", ConstraintLayout.class);
    target.roundIvPostPicture = Utils.findRequiredViewAsType(source, R.id.round_iv_post_picture, "field 'roundIvPostPicture'", ImageView.class);
    target.tvContentLabel = Utils.findRequiredViewAsType(source, R.id.tv_card_content, "field 'tvContentLabel'", TextView.class);
    target.tvTitleLabel = Utils.findRequiredViewAsType(source, R.id.tv_card_title, "field 'tvTitleLabel'", HighlightTextView.class);
    target.ivToLike = Utils.findRequiredViewAsType(source, R.id.iv_card_to_like, "field 'ivToLike'", ImageView.class);
    target.tvLikeNumber = Utils.findRequiredViewAsType(source, R.id.tv_card_like_number, "field 'tvLikeNumber'", TextView.class);
    target.vLikeViewContainer = Utils.findRequiredView(source, R.id.v_like_view_container, "field 'vLikeViewContainer'");
    target.ivLoseFeedback = Utils.findRequiredViewAsType(source, R.id.iv_lose_feedback, "field 'ivLoseFeedback'", ImageView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerCardProviderSquare.AnswerCardViewHolder target = this.target;
    // The target is cleared before the fields, so a second unbind call throws instead of passing
    // unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clPictureContainer = null;
    target.roundIvPostPicture = null;
    target.tvContentLabel = null;
    target.tvTitleLabel = null;
    target.ivToLike = null;
    target.tvLikeNumber = null;
    target.vLikeViewContainer = null;
    target.ivLoseFeedback = null;
    target.tvTag = null;
  }
}
