/*
 * ButterKnife binder for the home rank list row: bind finds the required image and project title
 * views by id, casts them to ImageView and TextView and stores them in mIv and mTvProject, naming
 * the field in the error for a missing view. unbind nulls both fields.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class HomeRankListAdapter$HomeRankListViewHolder$$ViewBinder<T extends HomeRankListAdapter.HomeRankListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listitem_home_guess_iv, "field 'mIv'");
    target.mIv = (ImageView) finder.castView(view, R.id.listitem_home_guess_iv, "field 'mIv'");
    view = finder.findRequiredView(source, R.id.listitem_home_guess_tv_project, "field 'mTvProject'");
    target.mTvProject = (TextView) finder.castView(view, R.id.listitem_home_guess_tv_project, "field 'mTvProject'");
  }

  @Override public void unbind(T target) {
    target.mIv = null;
    target.mTvProject = null;
  }
}
