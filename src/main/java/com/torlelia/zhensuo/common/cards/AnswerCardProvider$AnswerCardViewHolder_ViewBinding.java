/*
 * Looks up each view of an answer-card item under a source view by resource id and stores it in
 * the matching field of an AnswerCardViewHolder, then clears those fields on request. The
 * constructor fills all sixteen fields in one pass. unbind drops the holder reference first and
 * then nulls every field, so the holder stops pointing at views. A second unbind call throws
 * instead of repeating the work.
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
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.common.view.UserLevelView;

public class AnswerCardProvider$AnswerCardViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. unbind sets it to null, and that null is how a repeated unbind
   * is detected.
   */
  public AnswerCardProvider.AnswerCardViewHolder target;

  @UiThread
  public AnswerCardProvider$AnswerCardViewHolder_ViewBinding(
      AnswerCardProvider.AnswerCardViewHolder target, View source) {
    this.target = target;

    // findRequiredView throws if no view with this id exists under source. The quoted field name
    // is used only in that error message.
    target.ll_root = Utils.findRequiredView(source, R.id.answers_card_ll_root, "field 'll_root'");
    // findRequiredViewAsType also casts the found view to the given class, so a layout whose view
    // has another type fails here rather than later.
    target.rl_header = Utils.findRequiredViewAsType(source, R.id.answers_card_rl_header, "field 'rl_header'", RelativeLayout.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.card_header_img_portrait, "field 'iv_avatar'", PortraitImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.card_header_tv_name, "field 'tv_nickname'", TextView.class);
    target.ulv_userlevel = Utils.findRequiredViewAsType(source, R.id.card_header_user_level, "field 'ulv_userlevel'", UserLevelView.class);
    target.tv_describe = Utils.findRequiredViewAsType(source, R.id.card_header_describe, "field 'tv_describe'", TextView.class);
    target.tvTopType = Utils.findRequiredViewAsType(source, R.id.answers_card_tv_top_type, "field 'tvTopType'", TextView.class);
    target.rl_img = Utils.findRequiredViewAsType(source, R.id.answers_card_rl_img, "field 'rl_img'", RelativeLayout.class);
    target.img_answers = Utils.findRequiredViewAsType(source, R.id.answers_card_img, "field 'img_answers'", RoundedImageView.class);
    target.tv_question = Utils.findRequiredViewAsType(source, R.id.answers_card_tv_question, "field 'tv_question'", HighlightTextView.class);
    target.tv_answer = Utils.findRequiredViewAsType(source, R.id.answers_card_tv_answer, "field 'tv_answer'", HighlightTextView.class);
    target.rl_like = Utils.findRequiredViewAsType(source, R.id.card_footer_rl_like, "field 'rl_like'", RelativeLayout.class);
    target.tv_view = Utils.findRequiredViewAsType(source, R.id.card_footer_tv_view_num, "field 'tv_view'", TextView.class);
    target.tv_like = Utils.findRequiredViewAsType(source, R.id.card_footer_tv_like, "field 'tv_like'", TextView.class);
    target.iv_like = Utils.findRequiredViewAsType(source, R.id.card_footer_img_like, "field 'iv_like'", ImageView.class);
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.card_footer_tv_comment, "field 'tv_comment'", TextView.class);
  }

  /**
   * Must run on the holder bound by the constructor, and only once.
   */
  @Override
  @CallSuper
  public void unbind() {
    AnswerCardProvider.AnswerCardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a later call hits the null check above and
    // throws.
    this.target = null;

    target.ll_root = null;
    target.rl_header = null;
    target.iv_avatar = null;
    target.tv_nickname = null;
    target.ulv_userlevel = null;
    target.tv_describe = null;
    target.tvTopType = null;
    target.rl_img = null;
    target.img_answers = null;
    target.tv_question = null;
    target.tv_answer = null;
    target.rl_like = null;
    target.tv_view = null;
    target.tv_like = null;
    target.iv_like = null;
    target.tv_comment = null;
  }
}
