/*
 * Binds PersonalMyReservationActivity's refresh layout and list view to views found by id,
 * throwing if either is missing or has the wrong type, and clears both fields on unbind.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.zhensuo.R;

public class PersonalMyReservationActivity_ViewBinding implements Unbinder {
  private PersonalMyReservationActivity target;

  @UiThread
  public PersonalMyReservationActivity_ViewBinding(PersonalMyReservationActivity target,
      View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.lvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lvContent'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalMyReservationActivity target = this.target;
    // A repeated unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.lvContent = null;
  }
}
