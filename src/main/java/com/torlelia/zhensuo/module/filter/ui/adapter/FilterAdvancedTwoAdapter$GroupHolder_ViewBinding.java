package com.torlelia.zhensuo.module.filter.ui.adapter;

import android.view.View;
import android.widget.TextView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FilterAdvancedTwoAdapter$GroupHolder_ViewBinding implements Unbinder {
  public FilterAdvancedTwoAdapter.GroupHolder target;

  @UiThread
  public FilterAdvancedTwoAdapter$GroupHolder_ViewBinding(FilterAdvancedTwoAdapter.GroupHolder target, View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.filter_advanced_two_tv_name, "field 'tv_name'", TextView.class);
    target.fl_tags = Utils.findRequiredViewAsType(source, R.id.filter_advanced_two_fl_tags, "field 'fl_tags'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterAdvancedTwoAdapter.GroupHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.fl_tags = null;
  }
}
