/*
 * Fills the eight view fields of a QuestionCardViewHolder from a row view and later clears them.
 * The constructor looks up each view by id under source and stores it on the holder. unbind drops
 * the holder reference first and then nulls every field, so a binding can be unbound only once.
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

import com.flyco.roundview.RoundTextView;
import com.torlelia.zhensuo.R;

public class QuestionCardProvider7230$QuestionCardViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, which is how a repeated unbind is detected.
   */
  public QuestionCardProvider7230.QuestionCardViewHolder target;

  @UiThread
  public QuestionCardProvider7230$QuestionCardViewHolder_ViewBinding(QuestionCardProvider7230.QuestionCardViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required. The quoted field description is what ButterKnife puts in its error
    // when the id cannot be found.
    target.clPictureContainer = Utils.findRequiredViewAsType(source, R.id.cl_picture_container, "field 'clPictureContainer'", ConstraintLayout.class);
    target.roundIvPostPicture = Utils.findRequiredViewAsType(source, R.id.round_iv_post_picture, "field 'roundIvPostPicture'", ImageView.class);
    target.tvTitleLabel = Utils.findRequiredViewAsType(source, R.id.tv_title_label, "field 'tvTitleLabel'", RoundTextView.class);
    target.tvCardDes = Utils.findRequiredViewAsType(source, R.id.tv_card_des, "field 'tvCardDes'", TextView.class);
    target.ivToLike = Utils.findRequiredViewAsType(source, R.id.iv_to_like, "field 'ivToLike'", ImageView.class);
    target.tvLikeNumber = Utils.findRequiredViewAsType(source, R.id.tv_like_number, "field 'tvLikeNumber'", TextView.class);
    // No type argument is given here, because the field is a plain View and needs no cast.
    target.vLikeViewContainer = Utils.findRequiredView(source, R.id.v_like_view_container, "field 'vLikeViewContainer'");
    target.ivLoseFeedback = Utils.findRequiredViewAsType(source, R.id.iv_lose_feedback, "field 'ivLoseFeedback'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionCardProvider7230.QuestionCardViewHolder target = this.target;
    // A second unbind lands here, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clPictureContainer = null;
    target.roundIvPostPicture = null;
    target.tvTitleLabel = null;
    target.tvCardDes = null;
    target.ivToLike = null;
    target.tvLikeNumber = null;
    target.vLikeViewContainer = null;
    target.ivLoseFeedback = null;
  }
}
