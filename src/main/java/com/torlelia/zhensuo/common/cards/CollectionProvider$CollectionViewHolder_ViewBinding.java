/*
 * Fills the six view fields of a CollectionViewHolder from an inflated collection item layout, and
 * clears them again later. The constructor finds each view by id and casts it to the field's type.
 * unbind releases the holder, sets the fields to null, and throws if the bindings were already
 * cleared.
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

public class CollectionProvider$CollectionViewHolder_ViewBinding implements Unbinder {
  public CollectionProvider.CollectionViewHolder target;

  @UiThread
  public CollectionProvider$CollectionViewHolder_ViewBinding(
      CollectionProvider.CollectionViewHolder target, View source) {
    this.target = target;

    // A missing id, or a view of a different type, makes the lookup fail with an exception that
    // names the quoted field.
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
    CollectionProvider.CollectionViewHolder target = this.target;
    // The target reference also serves as the flag that records whether unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_portrait = null;
    target.tv_nickName = null;
    target.tv_time = null;
    target.tv_action = null;
    target.tv_type = null;
    target.tv_content = null;
  }
}
