/*
 * Connects an AnswerCardViewHolder to the views of one inflated answer card through ButterKnife's
 * Unbinder. The constructor looks up eleven views by resource id in the source view and stores
 * each in the matching public field of the holder. unbind later sets those same fields to null.
 * The binding keeps the holder in target from construction until unbind, so the two calls are
 * meant to happen once each, in that order.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.AlbumView;

public class AnswerCardProviderSingle$AnswerCardViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind; unbind uses a null value to detect that it has
   * already run.
   */
  public AnswerCardProviderSingle.AnswerCardViewHolder target;

  @UiThread
  public AnswerCardProviderSingle$AnswerCardViewHolder_ViewBinding(
      AnswerCardProviderSingle.AnswerCardViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent from source or the view is not of the given
    // class; the quoted text names the field in that failure message.
    target.tvFollowUser = Utils.findRequiredViewAsType(source, R.id.answer_tv_focus_user, "field 'tvFollowUser'", TextView.class);
    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.answer_iv_portrait, "field 'ivPortrait'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.answer_tv_name, "field 'tvName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.answer_tv_content, "field 'tvContent'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.answer_welfare_tv_title, "field 'tvTitle'", TextView.class);
    target.imgAv = Utils.findRequiredViewAsType(source, R.id.answer_iv_card_img, "field 'imgAv'", AlbumView.class);
    target.videoIcon = Utils.findRequiredViewAsType(source, R.id.video_icon_iv, "field 'videoIcon'", ImageView.class);
    target.communityMarkTv1 = Utils.findRequiredViewAsType(source, R.id.community_card_mark_tv1, "field 'communityMarkTv1'", TextView.class);
    target.communityMarkTv2 = Utils.findRequiredViewAsType(source, R.id.community_card_mark_tv2, "field 'communityMarkTv2'", TextView.class);
    target.communityVoteTv = Utils.findRequiredViewAsType(source, R.id.community_card_vote_tv, "field 'communityVoteTv'", TextView.class);
    target.communityReplyTv = Utils.findRequiredViewAsType(source, R.id.community_card_reply_tv, "field 'communityReplyTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerCardProviderSingle.AnswerCardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here makes any repeated unbind stop at the check above instead of nulling
    // the holder's fields a second time.
    this.target = null;

    target.tvFollowUser = null;
    target.ivPortrait = null;
    target.tvName = null;
    target.tvContent = null;
    target.tvTitle = null;
    target.imgAv = null;
    target.videoIcon = null;
    target.communityMarkTv1 = null;
    target.communityMarkTv2 = null;
    target.communityVoteTv = null;
    target.communityReplyTv = null;
  }
}
