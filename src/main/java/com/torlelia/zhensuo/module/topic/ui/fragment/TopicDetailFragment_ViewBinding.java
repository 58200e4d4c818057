/*
 * Butterknife binding for TopicDetailFragment: the constructor finds the welfare header by id
 * under source and stores it in the fragment, failing if it is absent or of another type; unbind
 * nulls it and throws if called a second time.
 */
package com.torlelia.zhensuo.module.topic.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.UnifiedDetailTopWelfareView;

public class TopicDetailFragment_ViewBinding implements Unbinder {
  public TopicDetailFragment target;

  public TopicDetailFragment_ViewBinding(TopicDetailFragment target, View source) {
    this.target = target;

    target.topWelfareView = Utils.findRequiredViewAsType(source, R.id.view_detail_topwelfare_unified, "field 'topWelfareView'", UnifiedDetailTopWelfareView.class);
  }

  @Override
  public void unbind() {
    TopicDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topWelfareView = null;
  }
}
