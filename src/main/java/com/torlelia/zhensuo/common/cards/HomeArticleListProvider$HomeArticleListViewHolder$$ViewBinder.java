/*
 * Generated ButterKnife binder that looks up home_article_rcv in the source, assigns it to the
 * holder's mRcv, and clears it again on unbind.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class HomeArticleListProvider$HomeArticleListViewHolder$$ViewBinder<T extends HomeArticleListProvider.HomeArticleListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing, and the string
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.home_article_rcv, "field 'mRcv'");
    target.mRcv = finder.castView(view, R.id.home_article_rcv, "field 'mRcv'");
  }

  @Override
  public void unbind(T target) {
    target.mRcv = null;
  }
}
