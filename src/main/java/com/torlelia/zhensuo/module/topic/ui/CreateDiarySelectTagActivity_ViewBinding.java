/*
 * Looks up the views of a CreateDiarySelectTagActivity layout by id and stores each one in the
 * matching public field of that activity, then clears those fields again on unbind. The
 * constructor does all the lookups at once, so a missing or wrongly typed view fails at bind time.
 * unbind must be called at most once per binding.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.uikit.view.RoundedImageView;
import com.torlelia.zhensuo.R;

public class CreateDiarySelectTagActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind runs; it is null afterwards, which is how a second unbind is detected.
   */
  public CreateDiarySelectTagActivity target;

  @UiThread
  public CreateDiarySelectTagActivity_ViewBinding(CreateDiarySelectTagActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view is not of the
    // given class; the quoted field name appears in that error.
    target.tvGotoBind = Utils.findRequiredViewAsType(source, R.id.tv_goto_bind, "field 'tvGotoBind'", TextView.class);
    target.ivWelfare = Utils.findRequiredViewAsType(source, R.id.iv_welfare, "field 'ivWelfare'", RoundedImageView.class);
    target.tvWelfareName = Utils.findRequiredViewAsType(source, R.id.tv_welfare_name, "field 'tvWelfareName'", TextView.class);
    target.tvWelfareOrganize = Utils.findRequiredViewAsType(source, R.id.tv_welfare_organize, "field 'tvWelfareOrganize'", TextView.class);
    target.tvWelfareToChange = Utils.findRequiredViewAsType(source, R.id.tv_welfare_to_change, "field 'tvWelfareToChange'", TextView.class);
    target.rlHadSelected = Utils.findRequiredViewAsType(source, R.id.rl_had_selected, "field 'rlHadSelected'", RelativeLayout.class);
    target.rlGotoBandOrder = Utils.findRequiredViewAsType(source, R.id.rl_goto_band_order, "field 'rlGotoBandOrder'", RelativeLayout.class);
    target.rlHadBandOrder = Utils.findRequiredViewAsType(source, R.id.rl_had_band_order, "field 'rlHadBandOrder'", RelativeLayout.class);
    // Typed only as View, so any view kind with this id is accepted.
    target.splitView = Utils.findRequiredView(source, R.id.view_split1, "field 'splitView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateDiarySelectTagActivity target = this.target;
    // A second unbind call fails here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so the binding holds no activity afterwards.
    this.target = null;

    target.tvGotoBind = null;
    target.ivWelfare = null;
    target.tvWelfareName = null;
    target.tvWelfareOrganize = null;
    target.tvWelfareToChange = null;
    target.rlHadSelected = null;
    target.rlGotoBandOrder = null;
    target.rlHadBandOrder = null;
    target.splitView = null;
  }
}
