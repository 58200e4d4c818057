/*
 * Connects the image, name and check views of a DiaryLinkOrderViewHolder to its fields on bind and
 * sets all three fields back to null on unbind.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class DiaryLinkOrderAdapter$DiaryLinkOrderViewHolder$$ViewBinder<T extends DiaryLinkOrderAdapter.DiaryLinkOrderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.diaryLinkOrder_iv_image, "field 'iv_image'");
    target.iv_image = finder.castView(view, R.id.diaryLinkOrder_iv_image, "field 'iv_image'");
    view = finder.findRequiredView(source, R.id.diaryLinkOrder_tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.diaryLinkOrder_tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.diaryLinkOrder_iv_check, "field 'iv_check'");
    target.iv_check = finder.castView(view, R.id.diaryLinkOrder_iv_check, "field 'iv_check'");
  }

  @Override
  public void unbind(T target) {
    target.iv_image = null;
    target.tv_name = null;
    target.iv_check = null;
  }
}
