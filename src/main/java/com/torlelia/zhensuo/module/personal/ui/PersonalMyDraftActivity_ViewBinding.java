/*
 * Binds PersonalMyDraftActivity's five view fields to views found by id in source, and clears them
 * again on unbind. findRequiredViewAsType throws if a view is missing or has the wrong type, so a
 * layout without these ids fails at bind time.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.zhensuo.R;

public class PersonalMyDraftActivity_ViewBinding implements Unbinder {
  private PersonalMyDraftActivity target;

  @UiThread
  public PersonalMyDraftActivity_ViewBinding(PersonalMyDraftActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_iv_leftBtn, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_title, "field 'tvTitle'", TextView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.draft_list_loading, "field 'loading'", LoadingStatusView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.lvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lvContent'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalMyDraftActivity target = this.target;
    // A second unbind call throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding can never touch the
    // activity again.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.loading = null;
    target.refreshLayout = null;
    target.lvContent = null;
  }
}
