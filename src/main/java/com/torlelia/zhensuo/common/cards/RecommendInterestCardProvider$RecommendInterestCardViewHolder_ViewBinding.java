/*
 * Connects the recommend-interest card holder to its views through ButterKnife. The constructor
 * finds the title TextView, the entry RecyclerView and the close ImageView under source by id and
 * stores them on the holder. unbind nulls the three fields and drops the holder. The check on
 * target makes any second unbind throw rather than silently succeed.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class RecommendInterestCardProvider$RecommendInterestCardViewHolder_ViewBinding implements Unbinder {
  public RecommendInterestCardProvider.RecommendInterestCardViewHolder target;

  @UiThread
  public RecommendInterestCardProvider$RecommendInterestCardViewHolder_ViewBinding(
      RecommendInterestCardProvider.RecommendInterestCardViewHolder target, View source) {
    this.target = target;

    target.tvRiTitle = Utils.findRequiredViewAsType(source, R.id.tv_ri_title, "field 'tvRiTitle'", TextView.class);
    target.rvRiContent = Utils.findRequiredViewAsType(source, R.id.rv_ri_content, "field 'rvRiContent'", RecyclerView.class);
    // findRequiredViewAsType throws when an id is absent or the type differs, so the card layout
    // must define all three views.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close_recommend_interest, "field 'ivClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendInterestCardProvider.RecommendInterestCardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first marks the binding as used, so the null check above catches a repeat
    // call.
    this.target = null;

    target.tvRiTitle = null;
    target.rvRiContent = null;
    target.ivClose = null;
  }
}
