/*
 * Binds a pinned-topic row holder's title text and divider views by id, and nulls both fields on
 * unbind.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class MultiStickAdapter$MultiStickViewHolder$$ViewBinder<T extends MultiStickAdapter.MultiStickViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.title_tv = (TextView) finder.castView((View) finder.findRequiredView(
        source, R.id.stick_title_tv, "field 'title_tv'"), R.id.stick_title_tv, "field 'title_tv'");
    // The divider is bound as a plain View with no cast; like the title, it must be in the layout.
    target.line_view = (View) finder.findRequiredView(source, R.id.stick_line_view, "field 'line_view'");
  }

  /**
   * Both fields are cleared, so nothing should touch them after unbind.
   */
  @Override public void unbind(final T target) {
    target.title_tv = null;
    target.line_view = null;
  }
}
