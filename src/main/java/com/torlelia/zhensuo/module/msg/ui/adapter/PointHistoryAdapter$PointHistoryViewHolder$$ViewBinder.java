/*
 * ButterKnife binder for PointHistoryViewHolder that finds the icon, reason and result views by id
 * and assigns them to the holder's fields. A missing id makes findRequiredView fail with the
 * quoted field name in its error. unbind resets the three fields to null so the holder drops its
 * references to the views.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class PointHistoryAdapter$PointHistoryViewHolder$$ViewBinder<T extends PointHistoryAdapter.PointHistoryViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.personalPointHistoryItem_iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.personalPointHistoryItem_iv_icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.personalPointHistoryItem_tv_reason, "field 'tv_reason'");
    target.tv_reason = finder.castView(view, R.id.personalPointHistoryItem_tv_reason, "field 'tv_reason'");
    view = finder.findRequiredView(source, R.id.personalPointHistoryItem_tv_result, "field 'tv_result'");
    target.tv_result = finder.castView(view, R.id.personalPointHistoryItem_tv_result, "field 'tv_result'");
  }

  @Override
  public void unbind(T target) {
    target.iv_icon = null;
    target.tv_reason = null;
    target.tv_result = null;
  }
}
