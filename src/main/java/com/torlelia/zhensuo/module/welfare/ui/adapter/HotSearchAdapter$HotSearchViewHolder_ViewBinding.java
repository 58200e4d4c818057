/*
 * Binds the search-word TextView of a hot search row to HotSearchAdapter.HotSearchViewHolder.
 * unbind() nulls that field and may be called only once; a repeat call throws.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class HotSearchAdapter$HotSearchViewHolder_ViewBinding implements Unbinder {
  public HotSearchAdapter.HotSearchViewHolder target;

  @UiThread
  public HotSearchAdapter$HotSearchViewHolder_ViewBinding(HotSearchAdapter.HotSearchViewHolder target,
      View source) {
    this.target = target;

    // Throws, naming tvSearchWords, if source has no TextView with this id.
    target.tvSearchWords = Utils.findRequiredViewAsType(source, R.id.tv_search_words, "field 'tvSearchWords'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotSearchAdapter.HotSearchViewHolder target = this.target;
    // A null target marks bindings that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSearchWords = null;
  }
}
