/*
 * ButterKnife binder for NoticeViewHolder that finds the title, time, content and arrow views by
 * id and stores each in the holder. findRequiredView fails when an id is missing, and the quoted
 * name identifies the field in that error. unbind clears all four fields so the holder stops
 * referencing the views.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class NoticeAdapter$NoticeViewHolder$$ViewBinder<T extends NoticeAdapter.NoticeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.noticeItem_tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.noticeItem_tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.noticeItem_tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.noticeItem_tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.noticeItem_tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.noticeItem_tv_content, "field 'tv_content'");
    // The layout id noticeItem_iv_arrow is bound to the field iv_arrowRight; the names differ, so
    // a rename must change both sides.
    view = finder.findRequiredView(source, R.id.noticeItem_iv_arrow, "field 'iv_arrowRight'");
    target.iv_arrowRight = finder.castView(view, R.id.noticeItem_iv_arrow, "field 'iv_arrowRight'");
  }

  @Override
  public void unbind(T target) {
    target.tv_title = null;
    target.tv_time = null;
    target.tv_content = null;
    target.iv_arrowRight = null;
  }
}
