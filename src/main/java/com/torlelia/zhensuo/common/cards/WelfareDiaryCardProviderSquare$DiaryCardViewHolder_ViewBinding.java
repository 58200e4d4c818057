/*
 * Binds a DiaryCardViewHolder's public view fields to the views with matching ids in the card
 * layout, and clears them again on unbind. The constructor finds each id in source through
 * ButterKnife's Utils, which fails at once if a required view is missing, so the layout must
 * contain all eleven ids. A binding can be unbound only once.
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

public class  WelfareDiaryCardProviderSquare$DiaryCardViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; once it is null, the binding counts as cleared.
   */
  public WelfareDiaryCardProviderSquare.DiaryCardViewHolder target;

  @UiThread
  public WelfareDiaryCardProviderSquare$DiaryCardViewHolder_ViewBinding(
      WelfareDiaryCardProviderSquare.DiaryCardViewHolder target, View source) {
    this.target = target;

    target.clPictureContainer = Utils.findRequiredViewAsType(source, R.id.cl_picture_container, "field 'clPictureContainer'", ConstraintLayout.class);
    target.ivIconVideo = Utils.findRequiredViewAsType(source, R.id.iv_icon_video, "field 'ivIconVideo'", ImageView.class);
    target.roundIvPicAfter = Utils.findRequiredViewAsType(source, R.id.rcim_pic_after, "field 'roundIvPicAfter'", ImageView.class);
    target.roundIvPicBefore = Utils.findRequiredViewAsType(source, R.id.rcim_pic_before, "field 'roundIvPicBefore'", ImageView.class);
    target.tvContentLabel = Utils.findRequiredViewAsType(source, R.id.tv_content_label, "field 'tvContentLabel'", TextView.class);
    target.ctvTag = Utils.findRequiredViewAsType(source, R.id.ctv_tag, "field 'ctvTag'", TextView.class);
    target.ivLoseFeedback = Utils.findRequiredViewAsType(source, R.id.iv_lose_feedback, "field 'ivLoseFeedback'", ImageView.class);
    target.tvAiContent = Utils.findRequiredViewAsType(source, R.id.tv_ai_content, "field 'tvAiContent'", TextView.class);
    // These three are looked up as plain View with no type check, so any kind of view with the id
    // satisfies them.
    target.vBeforeCover = Utils.findRequiredView(source, R.id.iv_before_cover, "field 'vBeforeCover'");
    target.vBefore = Utils.findRequiredView(source, R.id.tv_diary_square_before, "field 'vBefore'");
    target.vAfter = Utils.findRequiredView(source, R.id.tv_diary_square_after, "field 'vAfter'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WelfareDiaryCardProviderSquare.DiaryCardViewHolder target = this.target;
    // A second call finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the layout's views.
    target.clPictureContainer = null;
    target.ivIconVideo = null;
    target.roundIvPicAfter = null;
    target.roundIvPicBefore = null;
    target.tvContentLabel = null;
    target.ctvTag = null;
    target.ivLoseFeedback = null;
    target.tvAiContent = null;
    target.vBeforeCover = null;
    target.vBefore = null;
    target.vAfter = null;
  }
}
