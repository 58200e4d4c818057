/*
 * Binds the title bar, gender images, birthday row and confirm button of
 * FaceSelectUserInfoActivity. The constructor finds each view by id in source and assigns it to
 * the matching field, and unbind sets them all to null. Clicks are not handled here; the activity
 * registers itself as the listener in initialize.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class FaceSelectUserInfoActivity_ViewBinding implements Unbinder {
  public FaceSelectUserInfoActivity target;

  @UiThread
  public FaceSelectUserInfoActivity_ViewBinding(FaceSelectUserInfoActivity target, View source) {
    this.target = target;

    target.mLeftBtn = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_iv_leftBtn, "field 'mLeftBtn'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_title, "field 'mTitleTv'", TextView.class);
    target.mRightTv = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_rightText, "field 'mRightTv'", TextView.class);
    target.mSelectManIv = Utils.findRequiredViewAsType(source, R.id.select_info_man_iv, "field 'mSelectManIv'", ImageView.class);
    target.mSelectWomanIv = Utils.findRequiredViewAsType(source, R.id.select_info_woman_iv, "field 'mSelectWomanIv'", ImageView.class);
    target.mSelectBirthRl = Utils.findRequiredViewAsType(source, R.id.select_info_select_birth_rl, "field 'mSelectBirthRl'", RelativeLayout.class);
    target.mSelectBirthTv = Utils.findRequiredViewAsType(source, R.id.select_info_select_birth_tv, "field 'mSelectBirthTv'", TextView.class);
    target.mSelectConfirmTv = Utils.findRequiredViewAsType(source, R.id.select_info_confirm_tv, "field 'mSelectConfirmTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceSelectUserInfoActivity target = this.target;
    // unbind works only once; after target is cleared, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftBtn = null;
    target.mTitleTv = null;
    target.mRightTv = null;
    target.mSelectManIv = null;
    target.mSelectWomanIv = null;
    target.mSelectBirthRl = null;
    target.mSelectBirthTv = null;
    target.mSelectConfirmTv = null;
  }
}
