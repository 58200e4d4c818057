/*
 * Connects the report screen's twelve view fields to their views in the inflated layout, and
 * clears them again. The constructor finds each id in `source`, casts it to the declared widget
 * type and stores it in the activity's public fields, which `initialize` and the other methods
 * then use. `unbind` sets every one of those fields back to null, and a second call throws.
 */
package com.torlelia.zhensuo.module.msg.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.uikit.view.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.HorizontalImageViewLayout;

public class MsgReportActivity_ViewBinding implements Unbinder {
  /**
   * Keeps the activity reachable until `unbind`; null means the bindings are gone.
   */
  public MsgReportActivity target;

  @UiThread
  public MsgReportActivity_ViewBinding(MsgReportActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws here, with the quoted field description in
    // the message. The screen therefore never starts with one of these fields null.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_iv_leftBtn, "field 'btnBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_title, "field 'tvTitle'", TextView.class);
    target.rlInfo = Utils.findRequiredViewAsType(source, R.id.msg_report_info, "field 'rlInfo'", RelativeLayout.class);
    target.ivInfoImage = Utils.findRequiredViewAsType(source, R.id.msg_report_info_image, "field 'ivInfoImage'", RoundedImageView.class);
    target.tvInfoName = Utils.findRequiredViewAsType(source, R.id.msg_report_info_name, "field 'tvInfoName'", TextView.class);
    target.tvInfoDollar = Utils.findRequiredViewAsType(source, R.id.msg_report_info_dollar, "field 'tvInfoDollar'", TextView.class);
    target.tvInfoDetail = Utils.findRequiredViewAsType(source, R.id.msg_report_info_detail, "field 'tvInfoDetail'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.msg_report_content, "field 'etContent'", EditText.class);
    target.tvContentNumber = Utils.findRequiredViewAsType(source, R.id.msg_report_content_number, "field 'tvContentNumber'", TextView.class);
    // The custom image strip is found through the same required lookup, so the layout must declare
    // it as `HorizontalImageViewLayout` or a subclass of it.
    target.hivImages = Utils.findRequiredViewAsType(source, R.id.msg_report_hiv_images, "field 'hivImages'", HorizontalImageViewLayout.class);
    target.tvConfirmReport = Utils.findRequiredViewAsType(source, R.id.msg_report_confirm, "field 'tvConfirmReport'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.msg_report_loading, "field 'loadingView'", LoadingStatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgReportActivity target = this.target;
    // The check runs before any field is touched, so a repeated `unbind` fails without changing
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.rlInfo = null;
    target.ivInfoImage = null;
    target.tvInfoName = null;
    target.tvInfoDollar = null;
    target.tvInfoDetail = null;
    target.etContent = null;
    target.tvContentNumber = null;
    target.hivImages = null;
    target.tvConfirmReport = null;
    target.loadingView = null;
  }
}
