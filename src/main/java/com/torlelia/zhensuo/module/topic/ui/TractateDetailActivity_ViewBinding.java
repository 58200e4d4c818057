/*
 * Binds eight views of a tractate detail screen onto the activity's fields by resource id and
 * attaches no click listeners. The constructor fills the fields in one pass. unbind clears them
 * along with the activity reference and throws if it is called a second time.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CommonSearchView;
import com.torlelia.zhensuo.common.view.TopNewSuspendedWelfareView;
import com.torlelia.zhensuo.common.view.UnifiedDetailTopWelfareView;
import com.torlelia.zhensuo.module.topic.view.QuicklyAdviceView;

public class TractateDetailActivity_ViewBinding implements Unbinder {
  public TractateDetailActivity activity;

  @UiThread
  public TractateDetailActivity_ViewBinding(TractateDetailActivity activity, View source) {
    this.activity = activity;

    // Each lookup fails with an error if the id is missing from source or the view has a different
    // type, so the layout must contain all eight views with the expected types.
    activity.quicklyAdviceView = Utils.findRequiredViewAsType(source, R.id.quickly_advice_view, "field 'quicklyAdviceView'", QuicklyAdviceView.class);
    activity.graySearchBar = Utils.findRequiredViewAsType(source, R.id.gray_search_bar, "field 'graySearchBar'", CommonSearchView.class);
    activity.baseHybridContent = Utils.findRequiredViewAsType(source, R.id.base_hybrid_content, "field 'baseHybridContent'", FrameLayout.class);
    activity.mTopNewSuspendedWelfareView = Utils.findRequiredViewAsType(source, R.id.view_top_suspend_grey_welfare, "field 'mTopNewSuspendedWelfareView'", TopNewSuspendedWelfareView.class);
    activity.llConsult = Utils.findRequiredViewAsType(source, R.id.ll_consult, "field 'llConsult'", LinearLayout.class);
    activity.btnConsult = Utils.findRequiredViewAsType(source, R.id.btn_consult, "field 'btnConsult'", ImageView.class);
    activity.topWelfareView = Utils.findRequiredViewAsType(source, R.id.view_detail_topwelfare_unified, "field 'topWelfareView'", UnifiedDetailTopWelfareView.class);
    activity.tvConsultNowNormal = Utils.findRequiredViewAsType(source, R.id.iv_consult_normal, "field 'tvConsultNowNormal'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Keeps a local copy so the fields can still be cleared after the member is nulled. A null
    // member means unbind has already run.
    TractateDetailActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.quicklyAdviceView = null;
    activity.graySearchBar = null;
    activity.baseHybridContent = null;
    activity.mTopNewSuspendedWelfareView = null;
    activity.llConsult = null;
    activity.btnConsult = null;
    activity.topWelfareView = null;
    activity.tvConsultNowNormal = null;
  }
}
