/*
 * Connects one guess-like tag chip holder to its views through ButterKnife. The constructor finds
 * the icon ImageView and the name TextView under source by id and stores them on the holder.
 * unbind clears those two fields and drops the holder, and it may run only once per binding.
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

public class RecommendCardProvider7230$GuessLikeTagAdapter$GuessLikeTagViewHolder_ViewBinding implements Unbinder {
  public RecommendCardProvider7230.GuessLikeTagAdapter.GuessLikeTagViewHolder target;

  @UiThread
  public RecommendCardProvider7230$GuessLikeTagAdapter$GuessLikeTagViewHolder_ViewBinding(
      RecommendCardProvider7230.GuessLikeTagAdapter.GuessLikeTagViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if either id is missing from the chip layout or the view has
    // another type, so both views must exist in the inflated layout.
    target.allSeeIv = Utils.findRequiredViewAsType(source, R.id.icon_all_see_iv, "field 'allSeeIv'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.flowitem_guess_like_tv_name, "field 'tv_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendCardProvider7230.GuessLikeTagAdapter.GuessLikeTagViewHolder target = this.target;
    // A second unbind sees target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allSeeIv = null;
    target.tv_name = null;
  }
}
