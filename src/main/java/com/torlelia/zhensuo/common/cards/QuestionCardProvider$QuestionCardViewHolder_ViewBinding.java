/*
 * Connects a QuestionCardViewHolder to the views inside an inflated question card and later
 * releases them. The constructor looks up each view by its resource id in the source view and
 * stores it in the matching public field of the holder. unbind clears those same fields and drops
 * the holder reference, so each binding can be unbound once.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.uikit.view.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.common.view.UserLevelView;

public class QuestionCardProvider$QuestionCardViewHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; a null value afterwards marks the binding as already cleared.
   */
  public QuestionCardProvider.QuestionCardViewHolder target;

  @UiThread
  public QuestionCardProvider$QuestionCardViewHolder_ViewBinding(
      QuestionCardProvider.QuestionCardViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws when the id is missing from the source layout. The typed variant
    // also throws when the view is not of the given class, and the quoted string names the field
    // in that error.
    target.ll_root = Utils.findRequiredView(source, R.id.questions_card_ll_root, "field 'll_root'");
    target.rl_header = Utils.findRequiredViewAsType(source, R.id.questions_card_rl_header, "field 'rl_header'", RelativeLayout.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.card_header_img_portrait, "field 'iv_avatar'", PortraitImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.card_header_tv_name, "field 'tv_nickname'", TextView.class);
    target.ulv_userlevel = Utils.findRequiredViewAsType(source, R.id.card_header_user_level, "field 'ulv_userlevel'", UserLevelView.class);
    target.tv_describe = Utils.findRequiredViewAsType(source, R.id.card_header_describe, "field 'tv_describe'", TextView.class);
    target.tvTopType = Utils.findRequiredViewAsType(source, R.id.questions_card_tv_top_type, "field 'tvTopType'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.questions_card_tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.questions_card_tv_description, "field 'tv_content'", TextView.class);
    target.rl_img = Utils.findRequiredViewAsType(source, R.id.questions_card_rl_img, "field 'rl_img'", RelativeLayout.class);
    target.img_questions = Utils.findRequiredViewAsType(source, R.id.questions_card_img, "field 'img_questions'", RoundedImageView.class);
    target.ll_answer_num = Utils.findRequiredViewAsType(source, R.id.questions_card_ll_answer_num, "field 'll_answer_num'", LinearLayout.class);
    target.tv_answer_num = Utils.findRequiredViewAsType(source, R.id.questions_card_tv_answer_num, "field 'tv_answer_num'", TextView.class);
    target.tv_answer_question = Utils.findRequiredViewAsType(source, R.id.questions_card_tv_answer, "field 'tv_answer_question'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionCardProvider.QuestionCardViewHolder target = this.target;
    // A second call to unbind fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the two lists must change together
    // whenever a view is added or removed.
    target.ll_root = null;
    target.rl_header = null;
    target.iv_avatar = null;
    target.tv_nickname = null;
    target.ulv_userlevel = null;
    target.tv_describe = null;
    target.tvTopType = null;
    target.tv_title = null;
    target.tv_content = null;
    target.rl_img = null;
    target.img_questions = null;
    target.ll_answer_num = null;
    target.tv_answer_num = null;
    target.tv_answer_question = null;
  }
}
