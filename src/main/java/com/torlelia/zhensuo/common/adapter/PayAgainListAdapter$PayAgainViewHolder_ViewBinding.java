/*
 * Binds the three views of PayAgainViewHolder through ButterKnife. The constructor finds the
 * rounded image, title and option description views by id in the item layout and stores them in
 * the holder, and unbind clears them along with the held target.
 */
package com.torlelia.zhensuo.common.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.uikit.view.RoundedImageView;
import com.torlelia.zhensuo.R;

public class PayAgainListAdapter$PayAgainViewHolder_ViewBinding implements Unbinder {
  public PayAgainListAdapter.PayAgainViewHolder target;

  @UiThread
  public PayAgainListAdapter$PayAgainViewHolder_ViewBinding(
      PayAgainListAdapter.PayAgainViewHolder target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.item_pay_again_image, "field 'mImageView'", RoundedImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.item_pay_again_tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvOptionDes = Utils.findRequiredViewAsType(source, R.id.item_pay_again_options_des, "field 'mTvOptionDes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayAgainListAdapter.PayAgainViewHolder target = this.target;
    // Only the first unbind succeeds, because it nulls target; any later call throws instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTvTitle = null;
    target.mTvOptionDes = null;
  }
}
