/*
 * Binds the name and content TextViews of a service feature row to
 * ServiceFeaturesNewAdapter.ServiceFeaturesViewHolder. The constructor fills both fields by id
 * from source and throws if either is missing. unbind() nulls them and works only once.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class ServiceFeaturesNewAdapter$ServiceFeaturesViewHolder_ViewBinding implements Unbinder {
  public ServiceFeaturesNewAdapter.ServiceFeaturesViewHolder target;

  @UiThread
  public ServiceFeaturesNewAdapter$ServiceFeaturesViewHolder_ViewBinding(
      ServiceFeaturesNewAdapter.ServiceFeaturesViewHolder target, View source) {
    this.target = target;

    // The quoted field names appear in the exception thrown when a view is missing or has the
    // wrong type.
    target.tv_featureName = Utils.findRequiredViewAsType(source, R.id.service_feature_item_name, "field 'tv_featureName'", TextView.class);
    target.tv_featureContent = Utils.findRequiredViewAsType(source, R.id.service_feature_item_content, "field 'tv_featureContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceFeaturesNewAdapter.ServiceFeaturesViewHolder target = this.target;
    // After the first unbind() the target is null, so this check rejects a second one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both fields are nulled so the holder releases its views.
    target.tv_featureName = null;
    target.tv_featureContent = null;
  }
}
