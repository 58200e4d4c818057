/*
 * Binds seven child views of the given source view to fields of a WelfareSpecialItemView, and
 * clears them again on unbind. The constructor looks up each view by id with
 * Utils.findRequiredViewAsType, which throws if the view is missing or has a different type.
 * unbind clears its own target reference first and then nulls every bound field.
 */
package com.torlelia.zhensuo.module.welfare.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.uikit.view.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CountdownView5;

public class WelfareSpecialItemView_ViewBinding implements Unbinder {
  public WelfareSpecialItemView target;

  @UiThread
  public WelfareSpecialItemView_ViewBinding(WelfareSpecialItemView target, View source) {
    this.target = target;

    // The quoted string names the field in the error raised when the id is absent or the view has
    // the wrong type.
    target.iv_banner = Utils.findRequiredViewAsType(source, R.id.welfare_home_new_header_iv_banner, "field 'iv_banner'", RoundedImageView.class);
    target.msv_welfare = Utils.findRequiredViewAsType(source, R.id.welfare_home_new_header_special_rv, "field 'msv_welfare'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.welfare_home_new_header_tv_special_title, "field 'tvTitle'", TextView.class);
    target.cdvTimer = Utils.findRequiredViewAsType(source, R.id.welfare_home_new_header_cdv_timer, "field 'cdvTimer'", CountdownView5.class);
    target.tvSkillMore = Utils.findRequiredViewAsType(source, R.id.welfare_home_new_header_tv_skill_more, "field 'tvSkillMore'", TextView.class);
    target.ivSkillArrow = Utils.findRequiredViewAsType(source, R.id.welfare_home_new_header_iv_skill_arrow, "field 'ivSkillArrow'", ImageView.class);
    target.rlSpecialTitle = Utils.findRequiredViewAsType(source, R.id.welfare_home_new_header_rl_special_title, "field 'rlSpecialTitle'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelfareSpecialItemView target = this.target;
    // target is nulled on the next line, so any second unbind call reaches this throw instead of
    // touching a detached view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The same seven fields are bound in the constructor; a field added there must also be cleared
    // here.
    target.iv_banner = null;
    target.msv_welfare = null;
    target.tvTitle = null;
    target.cdvTimer = null;
    target.tvSkillMore = null;
    target.ivSkillArrow = null;
    target.rlSpecialTitle = null;
  }
}
