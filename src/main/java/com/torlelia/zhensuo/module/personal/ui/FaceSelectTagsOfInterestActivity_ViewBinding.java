/*
 * Binds the eight views of FaceSelectTagsOfInterestActivity. The constructor looks each one up by
 * id in the source view, casts it to the field's type and assigns it, and unbind sets every field
 * back to null. No listeners are attached here; the activity sets its own in initialize.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.R;

public class FaceSelectTagsOfInterestActivity_ViewBinding implements Unbinder {
  public FaceSelectTagsOfInterestActivity target;

  @UiThread
  public FaceSelectTagsOfInterestActivity_ViewBinding(FaceSelectTagsOfInterestActivity target,
      View source) {
    // Each lookup fails if the view is missing or has the wrong type, and the message names the
    // field. A layout change that drops an id therefore shows up at bind time.
    this.target = target;

    target.mLeftBtn = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_iv_leftBtn, "field 'mLeftBtn'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_title, "field 'mTitleTv'", TextView.class);
    target.mRightTv = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_rightText, "field 'mRightTv'", TextView.class);
    target.mGVContent = Utils.findRequiredViewAsType(source, R.id.select_tags_interest_gv_content, "field 'mGVContent'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.commonList_loading, "field 'mLoadingView'", LoadingStatusView.class);
    target.mConfirmTv = Utils.findRequiredViewAsType(source, R.id.select_tags_interest_confirm_tv, "field 'mConfirmTv'", TextView.class);
    target.mPressConfirmTv = Utils.findRequiredViewAsType(source, R.id.select_expected_confirm_select_tv, "field 'mPressConfirmTv'", TextView.class);
    target.mBgImageView = Utils.findRequiredViewAsType(source, R.id.select_tags_interest_bg, "field 'mBgImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceSelectTagsOfInterestActivity target = this.target;
    // The first unbind clears target, so repeating the call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so a repeated call fails at the check above and never
    // touches the released views.
    this.target = null;

    target.mLeftBtn = null;
    target.mTitleTv = null;
    target.mRightTv = null;
    target.mGVContent = null;
    target.mLoadingView = null;
    target.mConfirmTv = null;
    target.mPressConfirmTv = null;
    target.mBgImageView = null;
  }
}
