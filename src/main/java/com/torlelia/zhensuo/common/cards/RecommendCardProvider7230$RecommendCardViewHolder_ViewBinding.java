/*
 * Connects the guess-like card holder to its views through ButterKnife. The constructor finds the
 * tag FlowLayout and the RoundedImageView cover under source by id and writes them into the
 * holder's public fields. unbind nulls both fields and releases the holder. After that, any later
 * call fails.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;

public class RecommendCardProvider7230$RecommendCardViewHolder_ViewBinding implements Unbinder {
  public RecommendCardProvider7230.RecommendCardViewHolder target;

  @UiThread
  public RecommendCardProvider7230$RecommendCardViewHolder_ViewBinding(
      RecommendCardProvider7230.RecommendCardViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view is not of the requested class, so the
    // card layout must provide both.
    target.guessLikeFlowlayout = Utils.findRequiredViewAsType(source, R.id.guess_like_tag, "field 'guessLikeFlowlayout'", FlowLayout.class);
    target.ivGuessLikeCard = Utils.findRequiredViewAsType(source, R.id.iv_guess_like, "field 'ivGuessLikeCard'", RoundedImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendCardProvider7230.RecommendCardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the holder's fields makes a repeated unbind fail at the null check
    // instead of clearing twice.
    this.target = null;

    target.guessLikeFlowlayout = null;
    target.ivGuessLikeCard = null;
  }
}
