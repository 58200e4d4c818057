/*
 * Binds the six views of a hospital welfare row to the fields of
 * HospitalWelfareAdapter.HospitalWelfareViewHolder, and releases them again. The constructor looks
 * up each view by id in the row's root view, casts it and stores it in the holder. unbind()
 * reverses this once: it drops the link to the holder and nulls every view field. A second call to
 * unbind() throws.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class HospitalWelfareAdapter$HospitalWelfareViewHolder_ViewBinding implements Unbinder {
  public HospitalWelfareAdapter.HospitalWelfareViewHolder target;

  @UiThread
  public HospitalWelfareAdapter$HospitalWelfareViewHolder_ViewBinding(
      HospitalWelfareAdapter.HospitalWelfareViewHolder target, View source) {
    // Kept so that unbind() can reach the same holder later, and so that unbind() can tell a first
    // call from a repeat.
    this.target = target;

    // Each lookup searches source for the id and casts the view to the given class. A missing view
    // or a wrong type throws an exception whose message names the quoted field. The holder is
    // never left with a null field.
    target.iv_pic = Utils.findRequiredViewAsType(source, R.id.horizontal_hospital_item_iv_pic, "field 'iv_pic'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.horizontal_hospital_item_tv_name, "field 'tv_name'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.horizontal_hospital_item_tv_price, "field 'tv_price'", TextView.class);
    target.tv_start = Utils.findRequiredViewAsType(source, R.id.horizontal_hospital_item_tv_start, "field 'tv_start'", TextView.class);
    target.iv_tip = Utils.findRequiredViewAsType(source, R.id.horizontal_hospital_item_iv_tip, "field 'iv_tip'", ImageView.class);
    target.doubleEleven = Utils.findRequiredViewAsType(source, R.id.iv_double_eleven, "field 'doubleEleven'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HospitalWelfareAdapter.HospitalWelfareViewHolder target = this.target;
    // A null target means unbind() already ran, so a repeated call fails here instead of quietly
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the holder stop holding the inflated views.
    target.iv_pic = null;
    target.tv_name = null;
    target.tv_price = null;
    target.tv_start = null;
    target.iv_tip = null;
    target.doubleEleven = null;
  }
}
