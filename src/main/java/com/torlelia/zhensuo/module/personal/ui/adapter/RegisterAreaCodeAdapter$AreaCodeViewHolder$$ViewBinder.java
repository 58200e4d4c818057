/*
 * Binds the four views of an area-code list row into an AreaCodeViewHolder through ButterKnife and
 * clears them again on unbind. bind looks each view up by id in the source and casts it to the
 * type of the field; unbind sets every field back to null so the holder no longer references the
 * row.
 */
package com.torlelia.zhensuo.module.personal.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class RegisterAreaCodeAdapter$AreaCodeViewHolder$$ViewBinder<T extends RegisterAreaCodeAdapter.AreaCodeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView makes each id mandatory, so the inflated row layout must contain all four
    // ids or binding fails.
    view = finder.findRequiredView(source, R.id.area_code_rl_root, "field 'rl_root'");
    target.rl_root = finder.castView(view, R.id.area_code_rl_root, "field 'rl_root'");
    view = finder.findRequiredView(source, R.id.area_code_tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.area_code_tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.area_code_tv_code, "field 'tv_code'");
    target.tv_code = finder.castView(view, R.id.area_code_tv_code, "field 'tv_code'");
    view = finder.findRequiredView(source, R.id.area_code_line, "field 'view_line'");
    target.view_line = view;
  }

  @Override
  public void unbind(T target) {
    target.rl_root = null;
    target.tv_name = null;
    target.tv_code = null;
    target.view_line = null;
  }
}
