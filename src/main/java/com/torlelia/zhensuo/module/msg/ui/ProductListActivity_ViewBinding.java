/*
 * Connects each view field of ProductListActivity to the view with the matching id under a source
 * view, and later clears those fields. The constructor looks up every id, checks its type and
 * stores it in the target. unbind nulls the same fields and drops the target reference, so only
 * the first call succeeds.
 */
package com.torlelia.zhensuo.module.msg.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class ProductListActivity_ViewBinding implements Unbinder {
  public ProductListActivity target;

  @UiThread
  public ProductListActivity_ViewBinding(ProductListActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws and names the field
    // in the message.
    target.rlContentView = Utils.findRequiredViewAsType(source, R.id.rl_pl_content, "field 'rlContentView'", RelativeLayout.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_pl_close, "field 'ivClose'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_pl_title, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_pl_sub_title, "field 'tvSubTitle'", TextView.class);
    target.srlPlList = Utils.findRequiredViewAsType(source, R.id.srl_pl_list, "field 'srlPlList'", SmartRefreshLayout.class);
    target.rvPlList = Utils.findRequiredViewAsType(source, R.id.rv_pl_list, "field 'rvPlList'", RecyclerView.class);
    target.rlPlActions = Utils.findRequiredViewAsType(source, R.id.rl_pl_action, "field 'rlPlActions'", RelativeLayout.class);
    target.rvPlActions = Utils.findRequiredViewAsType(source, R.id.rv_pl_action, "field 'rvPlActions'", RecyclerView.class);
    target.lsdLoading = Utils.findRequiredViewAsType(source, R.id.lsd_pl_loading, "field 'lsdLoading'", LoadingStatusView.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_pl_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductListActivity target = this.target;
    // A second unbind call finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding no longer holds the activity.
    this.target = null;

    target.rlContentView = null;
    target.ivClose = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.srlPlList = null;
    target.rvPlList = null;
    target.rlPlActions = null;
    target.rvPlActions = null;
    target.lsdLoading = null;
    target.flContainer = null;
    target.ivBack = null;
  }
}
