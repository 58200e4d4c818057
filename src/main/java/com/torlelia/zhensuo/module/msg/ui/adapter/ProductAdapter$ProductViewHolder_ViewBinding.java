/*
 * Looks up each of the product row's thirteen views in the inflated item view by id, checks its
 * type and stores it in the matching public field of a ProductAdapter.ProductViewHolder. unbind
 * then clears those same fields again. The constructor must run before any of the holder's view
 * fields are read, and unbind may run at most once per instance.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.flowlayout.OneLineFlowLayout;

public class ProductAdapter$ProductViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this instance fills; unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  public ProductAdapter.ProductViewHolder target;

  @UiThread
  public ProductAdapter$ProductViewHolder_ViewBinding(ProductAdapter.ProductViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the quoted field, if the id is absent from
    // source or the view is not of the given class, so a layout change fails here instead of
    // leaving a null field.
    target.ivPlHeader = Utils.findRequiredViewAsType(source, R.id.iv_pl_product_img, "field 'ivPlHeader'", ImageView.class);
    target.ivPlRankingBg = Utils.findRequiredViewAsType(source, R.id.iv_pl_ranking_bg, "field 'ivPlRankingBg'", ImageView.class);
    target.tvPlRanking = Utils.findRequiredViewAsType(source, R.id.tv_pl_ranking, "field 'tvPlRanking'", TextView.class);
    target.tvPlDes = Utils.findRequiredViewAsType(source, R.id.tv_pl_product_des, "field 'tvPlDes'", TextView.class);
    target.tvPlOrganization = Utils.findRequiredViewAsType(source, R.id.tv_pl_product_organization, "field 'tvPlOrganization'", TextView.class);
    target.tvPlTags = Utils.findRequiredViewAsType(source, R.id.olfl_pl_product_tag, "field 'tvPlTags'", OneLineFlowLayout.class);
    target.tvPlMoney = Utils.findRequiredViewAsType(source, R.id.tv_pl_money, "field 'tvPlMoney'", TextView.class);
    target.tvPlPrice = Utils.findRequiredViewAsType(source, R.id.tv_pl_product_price, "field 'tvPlPrice'", TextView.class);
    target.tvPlAppointmentsNum = Utils.findRequiredViewAsType(source, R.id.tv_pl_product_appointments_num, "field 'tvPlAppointmentsNum'", TextView.class);
    target.tvPlCaseNum = Utils.findRequiredViewAsType(source, R.id.tv_pl_product_case_num, "field 'tvPlCaseNum'", TextView.class);
    target.llPlReplayZone = Utils.findRequiredViewAsType(source, R.id.ll_pl_replay_zone, "field 'llPlReplayZone'", LinearLayout.class);
    target.ivPlReplayAvatar = Utils.findRequiredViewAsType(source, R.id.iv_pl_replay_avatar, "field 'ivPlReplayAvatar'", ImageView.class);
    target.tvPlReplayInfo = Utils.findRequiredViewAsType(source, R.id.tv_pl_replay_info, "field 'tvPlReplayInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductAdapter.ProductViewHolder target = this.target;
    // A repeated unbind fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views; this list must stay in
    // step with the constructor's lookups.
    target.ivPlHeader = null;
    target.ivPlRankingBg = null;
    target.tvPlRanking = null;
    target.tvPlDes = null;
    target.tvPlOrganization = null;
    target.tvPlTags = null;
    target.tvPlMoney = null;
    target.tvPlPrice = null;
    target.tvPlAppointmentsNum = null;
    target.tvPlCaseNum = null;
    target.llPlReplayZone = null;
    target.ivPlReplayAvatar = null;
    target.tvPlReplayInfo = null;
  }
}
