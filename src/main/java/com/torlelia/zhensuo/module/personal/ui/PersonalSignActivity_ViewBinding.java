/*
 * Butter Knife binding for PersonalSignActivity: the constructor looks up each view by id in
 * source and assigns it to the matching field, and Utils.findRequired fails if an id is missing or
 * has the wrong type. unbind sets every field back to null and clears target, and a second unbind
 * throws IllegalStateException. The fields must be bound before initialize reads them.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class PersonalSignActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks these bindings as already cleared.
   */
  public PersonalSignActivity target;

  @UiThread
  public PersonalSignActivity_ViewBinding(PersonalSignActivity target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.sign_in_iv_back, "field 'mIvBack'", ImageView.class);
    target.mRlRules = Utils.findRequiredViewAsType(source, R.id.sign_in_rl_rules, "field 'mRlRules'", RelativeLayout.class);
    target.mTvGrowth = Utils.findRequiredViewAsType(source, R.id.sign_in_growth, "field 'mTvGrowth'", TextView.class);
    target.mCurrentDate = Utils.findRequiredViewAsType(source, R.id.sign_in_current_date, "field 'mCurrentDate'", TextView.class);
    target.mTvCheckInDays = Utils.findRequiredViewAsType(source, R.id.sign_in_check_in_days, "field 'mTvCheckInDays'", TextView.class);
    // mStatusBar is a plain View field, so it is looked up without a type check.
    target.mStatusBar = Utils.findRequiredView(source, R.id.sign_in_top_view, "field 'mStatusBar'");
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.sign_in_rl_titlebar, "field 'mTitleBar'", RelativeLayout.class);
    target.mRlvContent = Utils.findRequiredViewAsType(source, R.id.sign_in_rlv, "field 'mRlvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalSignActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind hits the check above.
    this.target = null;

    target.mIvBack = null;
    target.mRlRules = null;
    target.mTvGrowth = null;
    target.mCurrentDate = null;
    target.mTvCheckInDays = null;
    target.mStatusBar = null;
    target.mTitleBar = null;
    target.mRlvContent = null;
  }
}
