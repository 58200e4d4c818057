/*
 * Looks up the four views the consult home fragment needs in the given source and stores each one,
 * cast to its field's type, on the target. unbind clears the same four fields so the fragment
 * stops holding the views. Each lookup is required, so a layout missing one of these ids fails the
 * bind instead of leaving a field null.
 */
package com.torlelia.zhensuo.module.consult.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class ConsultHomeFragment$$ViewBinder<T extends ConsultHomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.titlebarTopicHome_ll_search, "field 'llSearch'");
    target.llSearch = finder.castView(view, R.id.titlebarTopicHome_ll_search, "field 'llSearch'");
    view = finder.findRequiredView(source, R.id.fragment_consult_iv_selfserving, "field 'ivSelfServing'");
    target.ivSelfServing = finder.castView(view, R.id.fragment_consult_iv_selfserving, "field 'ivSelfServing'");
    view = finder.findRequiredView(source, R.id.fragment_consult_lvcontent, "field 'lvContent'");
    target.lvContent = finder.castView(view, R.id.fragment_consult_lvcontent, "field 'lvContent'");
  }

  @Override
  public void unbind(T target) {
    target.mLoadingView = null;
    target.llSearch = null;
    target.ivSelfServing = null;
    target.lvContent = null;
  }
}
