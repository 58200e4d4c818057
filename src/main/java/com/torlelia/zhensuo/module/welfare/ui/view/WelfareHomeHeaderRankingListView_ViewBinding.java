/*
 * Connects WelfareHomeHeaderRankingListView's title, two tile images and two tile containers to
 * views found by id and type in an inflated layout, failing if one is missing. unbind nulls the
 * fields again and may run only once.
 */
package com.torlelia.zhensuo.module.welfare.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.album.R;

public class WelfareHomeHeaderRankingListView_ViewBinding implements Unbinder {
  public WelfareHomeHeaderRankingListView target;

  @UiThread
  public WelfareHomeHeaderRankingListView_ViewBinding(
      WelfareHomeHeaderRankingListView target, View source) {
    this.target = target;

    // The bare R here is the imported album module class, so tv_title is resolved there, while the
    // other four ids are written out with this app's R.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRankingDoctor = Utils.findRequiredViewAsType(source, com.torlelia.zhensuo.R.id.iv_ranking_doctor, "field 'ivRankingDoctor'", ImageView.class);
    target.ivRankingHospital = Utils.findRequiredViewAsType(source, com.torlelia.zhensuo.R.id.iv_ranking_hospital, "field 'ivRankingHospital'", ImageView.class);
    target.rlRankingHospital = Utils.findRequiredViewAsType(source, com.torlelia.zhensuo.R.id.rl_ranking_hospital, "field 'rlRankingHospital'", RelativeLayout.class);
    target.rlRankingDoctor = Utils.findRequiredViewAsType(source, com.torlelia.zhensuo.R.id.rl_ranking_doctor, "field 'rlRankingDoctor'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelfareHomeHeaderRankingListView target = this.target;
    // A second unbind throws IllegalStateException because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivRankingDoctor = null;
    target.ivRankingHospital = null;
    target.rlRankingHospital = null;
    target.rlRankingDoctor = null;
  }
}
