/*
 * Connects the single image view of a CommunityHotZonesViewHolder to its field on bind and sets
 * that field back to null on unbind.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class CommunityActivityZoneAdapter$CommunityHotZonesViewHolder$$ViewBinder<T extends CommunityActivityZoneAdapter.CommunityHotZonesViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
  }

  @Override
  public void unbind(T target) {
    target.image = null;
  }
}
