package com.torlelia.zhensuo.module.filter.ui.adapter;

import android.view.View;
import android.widget.EditText;
import com.torlelia.zhensuo.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FilterAdvancedTwoAdapter$PriceHolder_ViewBinding implements Unbinder {
  public FilterAdvancedTwoAdapter.PriceHolder target;

  @UiThread
  public FilterAdvancedTwoAdapter$PriceHolder_ViewBinding(FilterAdvancedTwoAdapter.PriceHolder target, View source) {
    this.target = target;

    target.et_min = Utils.findRequiredViewAsType(source, R.id.filter_advanced_two_et_min_price, "field 'et_min'", EditText.class);
    target.et_max = Utils.findRequiredViewAsType(source, R.id.filter_advanced_two_et_max_price, "field 'et_max'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterAdvancedTwoAdapter.PriceHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_min = null;
    target.et_max = null;
  }
}
