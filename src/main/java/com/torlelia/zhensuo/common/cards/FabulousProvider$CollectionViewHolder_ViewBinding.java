/*
 * Fills the six view fields of a FabulousProvider.CollectionViewHolder from a vote row's view and
 * clears them again in unbind. A required view that is missing or has the wrong type makes the
 * constructor throw, with the field name in the message. A second unbind throws
 * IllegalStateException, because the target is nulled before the views are cleared.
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

public class FabulousProvider$CollectionViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  public FabulousProvider.CollectionViewHolder target;

  @UiThread
  public FabulousProvider$CollectionViewHolder_ViewBinding(
      FabulousProvider.CollectionViewHolder target, View source) {
    this.target = target;

    target.iv_portrait = Utils.findRequiredViewAsType(source, R.id.voteItem_iv_portrait, "field 'iv_portrait'", ImageView.class);
    target.tv_nickName = Utils.findRequiredViewAsType(source, R.id.voteItem_tv_name, "field 'tv_nickName'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.voteItem_tv_time, "field 'tv_time'", TextView.class);
    target.tv_action = Utils.findRequiredViewAsType(source, R.id.voteItem_tv_action, "field 'tv_action'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.voteItem_tv_type, "field 'tv_type'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.voteItem_tv_content, "field 'tv_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FabulousProvider.CollectionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing each view reference lets the row's views be freed while the holder object itself
    // may live on.
    target.iv_portrait = null;
    target.tv_nickName = null;
    target.tv_time = null;
    target.tv_action = null;
    target.tv_type = null;
    target.tv_content = null;
  }
}
