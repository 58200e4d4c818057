/*
 * Looks up every view the diary square card holder needs in the inflated item layout by id and
 * stores each one in the holder's public fields. unbind later sets those same fields back to null.
 * The constructor has to run before the holder's views are used. unbind can succeed only once,
 * because it clears the target reference first and a later call finds it null and throws. The
 * quoted field names are passed to Butterknife's lookup helpers so that a missing required view
 * can be reported by field.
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

public class DiaryCardProviderSquare$DiaryCardViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this binding fills. It is set to null by unbind, and that null is how
   * a second unbind call is detected.
   */
  public DiaryCardProviderSquare.DiaryCardViewHolder target;

  @UiThread
  public DiaryCardProviderSquare$DiaryCardViewHolder_ViewBinding(
      DiaryCardProviderSquare.DiaryCardViewHolder target, View source) {
    this.target = target;

    // The typed lookups cast the found view to the given class. These views must exist in the
    // source layout.
    target.clPictureContainer = Utils.findRequiredViewAsType(source, R.id.cl_picture_container, "field 'clPictureContainer'", ConstraintLayout.class);
    target.ivIconVideo = Utils.findRequiredViewAsType(source, R.id.iv_icon_video, "field 'ivIconVideo'", ImageView.class);
    target.roundIvPicAfter = Utils.findRequiredViewAsType(source, R.id.round_iv_pic_after, "field 'roundIvPicAfter'", ImageView.class);
    target.roundIvPicBefore = Utils.findRequiredViewAsType(source, R.id.round_iv_pic_before, "field 'roundIvPicBefore'", ImageView.class);
    target.tvContentLabel = Utils.findRequiredViewAsType(source, R.id.tv_content_label, "field 'tvContentLabel'", TextView.class);
    target.ctvTag = Utils.findRequiredViewAsType(source, R.id.ctv_tag, "field 'ctvTag'", TextView.class);
    target.ivToLike = Utils.findRequiredViewAsType(source, R.id.iv_to_like, "field 'ivToLike'", ImageView.class);
    target.tvLikeNumber = Utils.findRequiredViewAsType(source, R.id.tv_like_number, "field 'tvLikeNumber'", TextView.class);
    // The like container and the three before/after views are stored as plain View, so no cast to
    // a narrower type is checked for them.
    target.vLikeViewContainer = Utils.findRequiredView(source, R.id.v_like_view_container, "field 'vLikeViewContainer'");
    target.ivLoseFeedback = Utils.findRequiredViewAsType(source, R.id.iv_lose_feedback, "field 'ivLoseFeedback'", ImageView.class);
    target.tvAiContent = Utils.findRequiredViewAsType(source, R.id.tv_ai_content, "field 'tvAiContent'", TextView.class);
    // The vBeforeCover field is filled from the iv_before_cover id.
    target.vBeforeCover = Utils.findRequiredView(source, R.id.iv_before_cover, "field 'vBeforeCover'");
    target.vBefore = Utils.findRequiredView(source, R.id.tv_diary_square_before, "field 'vBefore'");
    target.vAfter = Utils.findRequiredView(source, R.id.tv_diary_square_after, "field 'vAfter'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryCardProviderSquare.DiaryCardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means a repeated call stops at the check above
    // instead of nulling an already cleared holder again.
    this.target = null;

    target.clPictureContainer = null;
    target.ivIconVideo = null;
    target.roundIvPicAfter = null;
    target.roundIvPicBefore = null;
    target.tvContentLabel = null;
    target.ctvTag = null;
    target.ivToLike = null;
    target.tvLikeNumber = null;
    target.vLikeViewContainer = null;
    target.ivLoseFeedback = null;
    target.tvAiContent = null;
    target.vBeforeCover = null;
    target.vBefore = null;
    target.vAfter = null;
  }
}
