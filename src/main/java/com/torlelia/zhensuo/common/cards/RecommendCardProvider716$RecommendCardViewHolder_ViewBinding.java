/*
 * Finds the tag-list RecyclerView in a recommendation card's item view and stores it in the
 * holder, then nulls it again on unbind. The target is cleared first, so a second unbind throws
 * IllegalStateException.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class RecommendCardProvider716$RecommendCardViewHolder_ViewBinding implements Unbinder {
  public RecommendCardProvider716.RecommendCardViewHolder target;

  @UiThread
  public RecommendCardProvider716$RecommendCardViewHolder_ViewBinding(
      RecommendCardProvider716.RecommendCardViewHolder target, View source) {
    this.target = target;

    target.rcvRecommendTagList = Utils.findRequiredViewAsType(source, R.id.rv_card_tag_list, "field 'rcvRecommendTagList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendCardProvider716.RecommendCardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvRecommendTagList = null;
  }
}
