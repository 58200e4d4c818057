/*
 * Wires the program screen's seven views: the constructor looks each up by id in the source view
 * and assigns it to the activity's field, and unbind clears those fields again.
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

public class BeautyProgramActivity_ViewBinding implements Unbinder {
  public BeautyProgramActivity target;

  @UiThread
  public BeautyProgramActivity_ViewBinding(BeautyProgramActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.rlContentView = Utils.findRequiredViewAsType(source, R.id.rl_beauty_content, "field 'rlContentView'", RelativeLayout.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_bp_close, "field 'ivClose'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_bp_title, "field 'tvTitle'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_bp_des, "field 'tvDes'", TextView.class);
    target.srlBpList = Utils.findRequiredViewAsType(source, R.id.srl_bp_list, "field 'srlBpList'", SmartRefreshLayout.class);
    target.rvBpList = Utils.findRequiredViewAsType(source, R.id.rv_bp_list, "field 'rvBpList'", RecyclerView.class);
    target.lsdLoading = Utils.findRequiredViewAsType(source, R.id.lsd_bp_loading, "field 'lsdLoading'", LoadingStatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeautyProgramActivity target = this.target;
    // Target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each view field is set to null so the activity holds no view references after unbinding.
    target.rlContentView = null;
    target.ivClose = null;
    target.tvTitle = null;
    target.tvDes = null;
    target.srlBpList = null;
    target.rvBpList = null;
    target.lsdLoading = null;
  }
}
