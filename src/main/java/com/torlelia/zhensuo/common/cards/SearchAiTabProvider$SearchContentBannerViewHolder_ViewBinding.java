/*
 * Implements ButterKnife's Unbinder for the search content banner holder. The constructor requires
 * a TextView with id ai_1 under the source view. Neither the constructor nor unbind keeps a
 * reference to the holder.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class SearchAiTabProvider$SearchContentBannerViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public SearchAiTabProvider$SearchContentBannerViewHolder_ViewBinding(
      SearchAiTabProvider$SearchContentBannerViewHolder holder, View source) {
    // findRequiredViewAsType throws if ai_1 is missing or is not a TextView.
    TextView ai1 = Utils.findRequiredViewAsType(source, R.id.ai_1, "field 'ai_1'", TextView.class);
    // the holder declares no field to receive this view
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    // No target is stored, so unbind has nothing to clear and reports the bindings as already
    // cleared on every call.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
