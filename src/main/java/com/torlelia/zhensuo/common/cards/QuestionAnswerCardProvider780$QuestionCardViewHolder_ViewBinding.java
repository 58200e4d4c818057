/*
 * Looks up twelve views by resource id under a root view and stores each one, cast to its field's
 * type, in the public fields of a QuestionAnswerCardProvider780.QuestionCardViewHolder, using
 * ButterKnife's Utils helpers. unbind later nulls every one of those fields and drops the holder,
 * and can succeed only once per binding.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.AutoplayView;
import com.selledex.live.utils.GifImageView;
import com.torlelia.zhensuo.common.view.RoundRectLayout;

public class QuestionAnswerCardProvider780$QuestionCardViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind reads null here as the sign that the fields
   * were already cleared.
   */
  public QuestionAnswerCardProvider780.QuestionCardViewHolder target;

  @UiThread
  public QuestionAnswerCardProvider780$QuestionCardViewHolder_ViewBinding(QuestionAnswerCardProvider780.QuestionCardViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class,
    // and the quoted field text appears in the message, so the holder is never left with a missing
    // view.
    target.clPictureContainer = Utils.findRequiredViewAsType(source, R.id.cl_picture_container, "field 'clPictureContainer'", ConstraintLayout.class);
    target.ivIconVideo = Utils.findRequiredViewAsType(source, R.id.iv_icon_video, "field 'ivIconVideo'", ImageView.class);
    target.autoPlayView = Utils.findRequiredViewAsType(source, R.id.apv_player, "field 'autoPlayView'", AutoplayView.class);
    target.roundIvQAPicture = Utils.findRequiredViewAsType(source, R.id.round_iv_qa_picture, "field 'roundIvQAPicture'", RoundedImageView.class);
    target.rrlRountRectLayout = Utils.findRequiredViewAsType(source, R.id.rrl_roundrect_layout, "field 'rrlRountRectLayout'", RoundRectLayout.class);
    target.gifPostPicture = Utils.findRequiredViewAsType(source, R.id.gif_card_pic, "field 'gifPostPicture'", GifImageView.class);
    target.tvContentLabel = Utils.findRequiredViewAsType(source, R.id.tv_content_label, "field 'tvContentLabel'", TextView.class);
    target.tvAnswerNum = Utils.findRequiredViewAsType(source, R.id.tv_card_answer_num, "field 'tvAnswerNum'", TextView.class);
    target.ivToLike = Utils.findRequiredViewAsType(source, R.id.iv_to_like, "field 'ivToLike'", ImageView.class);
    target.tvLikeNumber = Utils.findRequiredViewAsType(source, R.id.tv_like_number, "field 'tvLikeNumber'", TextView.class);
    // Stored as a plain View, so this lookup checks only that the id exists.
    target.vLikeViewContainer = Utils.findRequiredView(source, R.id.v_like_view_container, "field 'vLikeViewContainer'");
    target.ivLoseFeedback = Utils.findRequiredViewAsType(source, R.id.iv_lose_feedback, "field 'ivLoseFeedback'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionAnswerCardProvider780.QuestionCardViewHolder target = this.target;
    // A second unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the holder reachable for the clearing below after this field is reset.
    this.target = null;

    target.clPictureContainer = null;
    target.ivIconVideo = null;
    target.autoPlayView = null;
    target.roundIvQAPicture = null;
    target.rrlRountRectLayout = null;
    target.gifPostPicture = null;
    target.tvContentLabel = null;
    target.tvAnswerNum = null;
    target.ivToLike = null;
    target.tvLikeNumber = null;
    target.vLikeViewContainer = null;
    target.ivLoseFeedback = null;
  }
}
