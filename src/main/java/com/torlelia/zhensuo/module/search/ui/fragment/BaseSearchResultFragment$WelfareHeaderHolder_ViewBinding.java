/*
 * Binds the four views of a WelfareHeaderHolder from its inflated root by id and clears them
 * again; ButterKnife.bind(this, rootView) in the holder's constructor creates an instance, and
 * unbind() must come after binding and only once.
 */
package com.torlelia.zhensuo.module.search.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class BaseSearchResultFragment$WelfareHeaderHolder_ViewBinding implements Unbinder {
  public BaseSearchResultFragment.WelfareHeaderHolder target;

  @UiThread
  public BaseSearchResultFragment$WelfareHeaderHolder_ViewBinding(
      BaseSearchResultFragment.WelfareHeaderHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent from source or the view is not of the
    // given class; the quoted field text names the field in that error.
    target.tvWelfareTips = Utils.findRequiredViewAsType(source, R.id.tv_welfare_tips, "field 'tvWelfareTips'", TextView.class);
    target.rvWelfareContent = Utils.findRequiredViewAsType(source, R.id.rv_welfare_content, "field 'rvWelfareContent'", RecyclerView.class);
    target.tvWelfareWillBuyLabel = Utils.findRequiredViewAsType(source, R.id.tv_welfare_will_buy_label, "field 'tvWelfareWillBuyLabel'", TextView.class);
    target.rvWelfareRecommend = Utils.findRequiredViewAsType(source, R.id.rv_welfare_recommend, "field 'rvWelfareRecommend'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSearchResultFragment.WelfareHeaderHolder target = this.target;
    // target doubles as the bound flag: a second unbind() finds it null and throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWelfareTips = null;
    target.rvWelfareContent = null;
    target.tvWelfareWillBuyLabel = null;
    target.rvWelfareRecommend = null;
  }
}
