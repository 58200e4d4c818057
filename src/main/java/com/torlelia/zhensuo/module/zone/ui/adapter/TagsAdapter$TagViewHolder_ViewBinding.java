/*
 * Attaches the tag text, remove icon and tag container of a TagsAdapter row to its holder fields
 * by resource id. unbind detaches them so the holder no longer refers to the views.
 */
package com.torlelia.zhensuo.module.zone.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class TagsAdapter$TagViewHolder_ViewBinding implements Unbinder {
  public TagsAdapter.TagViewHolder target;

  @UiThread
  public TagsAdapter$TagViewHolder_ViewBinding(TagsAdapter.TagViewHolder target, View source) {
    this.target = target;

    // A missing id, or a view of another type, makes the lookup throw, and the quoted field name
    // appears in the error message.
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.ivRemoveTag = Utils.findRequiredViewAsType(source, R.id.iv_remove_tag, "field 'ivRemoveTag'", ImageView.class);
    target.llTag = Utils.findRequiredViewAsType(source, R.id.ll_tag, "field 'llTag'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagsAdapter.TagViewHolder target = this.target;
    // unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTag = null;
    target.ivRemoveTag = null;
    target.llTag = null;
  }
}
