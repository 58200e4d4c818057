package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.view.View;
import android.widget.TextView;
import com.torlelia.zhensuo.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ServiceFeaturesAdapter$ServiceFeaturesViewHolder_ViewBinding implements Unbinder {
  public ServiceFeaturesAdapter.ServiceFeaturesViewHolder target;

  @UiThread
  public ServiceFeaturesAdapter$ServiceFeaturesViewHolder_ViewBinding(ServiceFeaturesAdapter.ServiceFeaturesViewHolder target, View source) {
    this.target = target;

    target.tv_featureName = Utils.findRequiredViewAsType(source, R.id.tv_featureName, "field 'tv_featureName'", TextView.class);
    target.tv_featureContent = Utils.findRequiredViewAsType(source, R.id.tv_featureContent, "field 'tv_featureContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceFeaturesAdapter.ServiceFeaturesViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_featureName = null;
    target.tv_featureContent = null;
  }
}
