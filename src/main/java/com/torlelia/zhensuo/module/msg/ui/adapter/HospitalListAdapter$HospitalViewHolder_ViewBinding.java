/*
 * Attaches a HospitalListAdapter.HospitalViewHolder to the six views of one hospital row and later
 * detaches them. The constructor finds each id under source and stores it in the holder's field,
 * checking it against the expected class; the star rating must be a CommonRatingBar. unbind drops
 * the target reference and then nulls all six fields.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CommonRatingBar;

public class HospitalListAdapter$HospitalViewHolder_ViewBinding implements Unbinder {
  public HospitalListAdapter.HospitalViewHolder target;

  @UiThread
  public HospitalListAdapter$HospitalViewHolder_ViewBinding(
      HospitalListAdapter.HospitalViewHolder target, View source) {
    this.target = target;

    target.ivHospitalSelected = Utils.findRequiredViewAsType(source, R.id.iv_hospital_selected, "field 'ivHospitalSelected'", ImageView.class);
    target.ivHospitalHeader = Utils.findRequiredViewAsType(source, R.id.iv_hospital_header, "field 'ivHospitalHeader'", ImageView.class);
    target.tvHospitalName = Utils.findRequiredViewAsType(source, R.id.tv_hospital_name, "field 'tvHospitalName'", TextView.class);
    target.llHospitalStar = Utils.findRequiredViewAsType(source, R.id.crb_hospital_star, "field 'llHospitalStar'", CommonRatingBar.class);
    // The address TextView comes from the id named ll_hospital_address. This lookup fails if that
    // id is not a TextView in the layout.
    target.tvHospitalAddress = Utils.findRequiredViewAsType(source, R.id.ll_hospital_address, "field 'tvHospitalAddress'", TextView.class);
    target.tvHospitalPrice = Utils.findRequiredViewAsType(source, R.id.tv_hospital_price, "field 'tvHospitalPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HospitalListAdapter.HospitalViewHolder target = this.target;
    // Calling unbind twice throws, since target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHospitalSelected = null;
    target.ivHospitalHeader = null;
    target.tvHospitalName = null;
    target.llHospitalStar = null;
    target.tvHospitalAddress = null;
    target.tvHospitalPrice = null;
  }
}
