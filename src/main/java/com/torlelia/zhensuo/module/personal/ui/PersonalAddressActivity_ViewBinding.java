/*
 * Binds the save control of PersonalAddressActivity from the inflated view, and requires the view
 * to exist. The unbind method clears both the field and this binding's reference to the activity,
 * and calling it a second time throws.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class PersonalAddressActivity_ViewBinding implements Unbinder {
  public PersonalAddressActivity activity;

  @UiThread
  public PersonalAddressActivity_ViewBinding(PersonalAddressActivity activity, View view) {
    this.activity = activity;

    activity.btnSave = Utils.findRequiredViewAsType(view, R.id.btn_save, "field 'btnSave'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalAddressActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the reference first means a repeated unbind call hits the null check and throws
    // IllegalStateException.
    this.activity = null;

    activity.btnSave = null;
  }
}
