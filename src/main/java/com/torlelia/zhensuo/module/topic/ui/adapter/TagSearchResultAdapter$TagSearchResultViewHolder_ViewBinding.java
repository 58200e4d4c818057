/*
 * Binds the name text view of a tag search result row to its holder field, and clears it on
 * unbind.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class TagSearchResultAdapter$TagSearchResultViewHolder_ViewBinding implements Unbinder {
  public TagSearchResultAdapter.TagSearchResultViewHolder target;

  @UiThread
  public TagSearchResultAdapter$TagSearchResultViewHolder_ViewBinding(
      TagSearchResultAdapter.TagSearchResultViewHolder target, View source) {
    this.target = target;

    // Throws if the row layout has no view with this id, or if that view is not a TextView.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tag_searchResult_tv_name, "field 'tv_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagSearchResultAdapter.TagSearchResultViewHolder target = this.target;
    // A second unbind throws, because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
  }
}
