/*
 * Connects ServiceOrganizationActivity's six view fields, including the refresh layout and the
 * list, to the views found by id in the source view, and clears them again in unbind. target keeps
 * the activity until unbind runs, and unbind can run only once.
 */
package com.torlelia.zhensuo.module.msg.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.zhensuo.R;

public class ServiceOrganizationActivity_ViewBinding implements Unbinder {
  public ServiceOrganizationActivity target;

  @UiThread
  public ServiceOrganizationActivity_ViewBinding(ServiceOrganizationActivity target,
      View source) {
    this.target = target;

    // Required lookups fail at once when an id is missing or its view has another class, quoting
    // the field name in the message.
    target.rlContentView = Utils.findRequiredViewAsType(source, R.id.rl_origanize_content, "field 'rlContentView'", RelativeLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_so_back, "field 'ivBack'", ImageView.class);
    target.tvCommit = Utils.findRequiredViewAsType(source, R.id.tv_so_commit, "field 'tvCommit'", TextView.class);
    target.srlSoList = Utils.findRequiredViewAsType(source, R.id.srl_so_list, "field 'srlSoList'", SmartRefreshLayout.class);
    target.rvSoList = Utils.findRequiredViewAsType(source, R.id.rv_so_list, "field 'rvSoList'", RecyclerView.class);
    target.lsdLoading = Utils.findRequiredViewAsType(source, R.id.lsd_so_loading, "field 'lsdLoading'", LoadingStatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceOrganizationActivity target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlContentView = null;
    target.ivBack = null;
    target.tvCommit = null;
    target.srlSoList = null;
    target.rvSoList = null;
    target.lsdLoading = null;
  }
}
