/*
 * Binds the views of TopicNewDetailActivity to its fields using Butterknife. The constructor looks
 * up each id under source and casts the view to the field's type. unbind later clears those fields
 * so the activity no longer holds the views. The binder keeps the target only between these two
 * calls.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CommonSearchView;
import com.torlelia.zhensuo.common.view.TopNewSuspendedWelfareView;
import com.torlelia.zhensuo.common.view.UnifiedDetailTopWelfareView;
import com.torlelia.zhensuo.module.topic.view.QuicklyAdviceView;

public class TopicNewDetailActivity_ViewBinding implements Unbinder {
  public TopicNewDetailActivity target;

  /**
   * findRequiredViewAsType throws if an id is absent from source or the view has another type; the
   * quoted field name goes into that error message.
   */
  public TopicNewDetailActivity_ViewBinding(TopicNewDetailActivity target, View source) {
    this.target = target;

    target.quicklyAdviceView = Utils.findRequiredViewAsType(source, R.id.quickly_advice_view, "field 'quicklyAdviceView'", QuicklyAdviceView.class);
    target.graySearchBar = Utils.findRequiredViewAsType(source, R.id.gray_search_bar, "field 'graySearchBar'", CommonSearchView.class);
    target.baseHybridContent = Utils.findRequiredViewAsType(source, R.id.base_hybrid_content, "field 'baseHybridContent'", FrameLayout.class);
    target.mTopNewSuspendedWelfareView = Utils.findRequiredViewAsType(source, R.id.view_top_suspend_grey_welfare, "field 'mTopNewSuspendedWelfareView'", TopNewSuspendedWelfareView.class);
    target.topWelfareView = Utils.findRequiredViewAsType(source, R.id.view_detail_topwelfare_unified, "field 'topWelfareView'", UnifiedDetailTopWelfareView.class);
    target.tvConsultNowNormal = Utils.findRequiredViewAsType(source, R.id.iv_consult_normal, "field 'tvConsultNowNormal'", ImageView.class);
  }

  @Override
  public void unbind() {
    TopicNewDetailActivity target = this.target;
    // A second unbind call finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quicklyAdviceView = null;
    target.graySearchBar = null;
    target.baseHybridContent = null;
    target.mTopNewSuspendedWelfareView = null;
    target.topWelfareView = null;
    target.tvConsultNowNormal = null;
  }
}
