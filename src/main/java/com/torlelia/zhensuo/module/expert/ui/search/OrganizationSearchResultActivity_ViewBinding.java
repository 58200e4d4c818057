/*
 * Links the activity's view fields to views in the inflated layout and releases them again. The
 * constructor finds each required view by id and casts it to its field's type; unbind sets every
 * field back to null.
 */
package com.torlelia.zhensuo.module.expert.ui.search;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.zhensuo.R;

public class OrganizationSearchResultActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as released.
   */
  public OrganizationSearchResultActivity target;

  /**
   * Runs on the UI thread. Each lookup throws if its view is missing or of another type, and the
   * message names the field.
   */
  @UiThread
  public OrganizationSearchResultActivity_ViewBinding(OrganizationSearchResultActivity target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_title, "field 'tvTitle'", TextView.class);
    target.tvStartSearch = Utils.findRequiredViewAsType(source, R.id.search_tv_start_search, "field 'tvStartSearch'", TextView.class);
    target.search_et_content = Utils.findRequiredViewAsType(source, R.id.search_et_content, "field 'search_et_content'", EditText.class);
    target.search_refresh_layout = Utils.findRequiredViewAsType(source, R.id.organization_search_refresh_layout, "field 'search_refresh_layout'", SmartRefreshLayout.class);
    target.search_rv = Utils.findRequiredViewAsType(source, R.id.organization_search_rv, "field 'search_rv'", RecyclerView.class);
    target.search_loading = Utils.findRequiredViewAsType(source, R.id.organization_search_loading, "field 'search_loading'", LoadingStatusView.class);
    target.search_iv_clear = Utils.findRequiredViewAsType(source, R.id.search_iv_clear, "field 'search_iv_clear'", ImageView.class);
    target.search_iv_back = Utils.findRequiredViewAsType(source, R.id.searchDefaultMode_iv_back, "field 'search_iv_back'", ImageView.class);
    target.askEmptyView = Utils.findRequiredViewAsType(source, 2131296555, "field 'askEmptyView'", FrameLayout.class);
  }

  /**
   * Subclasses that override unbind must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    OrganizationSearchResultActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines the activity no longer holds references to any of the views.
    target.tvTitle = null;
    target.tvStartSearch = null;
    target.search_et_content = null;
    target.search_refresh_layout = null;
    target.search_rv = null;
    target.search_loading = null;
    target.search_iv_clear = null;
    target.search_iv_back = null;
    target.askEmptyView = null;
  }
}
