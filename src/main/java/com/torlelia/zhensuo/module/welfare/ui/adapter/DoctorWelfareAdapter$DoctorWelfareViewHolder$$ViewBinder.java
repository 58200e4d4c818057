/*
 * Butter Knife binder for DoctorWelfareAdapter.DoctorWelfareViewHolder. bind looks up ten views in
 * source by id, one by one, and stores each, cast to the declared type, in the matching public
 * holder field. unbind sets the same ten fields back to null. The ids and field names here must
 * stay in step with the @Bind annotations on DoctorWelfareViewHolder. A layout that lacks one of
 * these ids makes bind fail instead of leaving a field null.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class DoctorWelfareAdapter$DoctorWelfareViewHolder$$ViewBinder<T extends DoctorWelfareAdapter.DoctorWelfareViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source, and the quoted field description
    // is what its error message names. castView then casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.doctorWelfareItem_iv_portrait, "field 'iv_portrait'");
    target.iv_portrait = finder.castView(view, R.id.doctorWelfareItem_iv_portrait, "field 'iv_portrait'");
    view = finder.findRequiredView(source, R.id.doctorWelfareItem_tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.doctorWelfareItem_tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.doctorWelfareItem_tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.doctorWelfareItem_tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.doctorWelfareItem_tv_hospital, "field 'tv_hospital'");
    target.tv_hospital = finder.castView(view, R.id.doctorWelfareItem_tv_hospital, "field 'tv_hospital'");
    view = finder.findRequiredView(source, R.id.doctorWelfareItem_tv_rate, "field 'tv_rate'");
    target.tv_rate = finder.castView(view, R.id.doctorWelfareItem_tv_rate, "field 'tv_rate'");
    view = finder.findRequiredView(source, R.id.doctorWelfareItem_tv_distance, "field 'tv_distance'");
    target.tv_distance = finder.castView(view, R.id.doctorWelfareItem_tv_distance, "field 'tv_distance'");
    view = finder.findRequiredView(source, R.id.doctorWelfareItem_flv_content, "field 'flv_content'");
    target.flv_content = finder.castView(view, R.id.doctorWelfareItem_flv_content, "field 'flv_content'");
    view = finder.findRequiredView(source, R.id.doctorWelfareItem_tv_more, "field 'tv_more'");
    target.tv_more = finder.castView(view, R.id.doctorWelfareItem_tv_more, "field 'tv_more'");
    view = finder.findRequiredView(source, R.id.doctorWelfareItem_rl_doctorInfo, "field 'rl_doctorInfo'");
    target.rl_doctorInfo = finder.castView(view, R.id.doctorWelfareItem_rl_doctorInfo, "field 'rl_doctorInfo'");
    // The id is spelled tv_case_count while the field is tv_caseCount. The description string uses
    // the field name.
    view = finder.findRequiredView(source, R.id.doctorWelfareItem_tv_case_count, "field 'tv_caseCount'");
    target.tv_caseCount = finder.castView(view, R.id.doctorWelfareItem_tv_case_count, "field 'tv_caseCount'");
  }

  /**
   * Clearing every field drops the holder's references to the views it was bound to.
   */
  @Override
  public void unbind(T target) {
    target.iv_portrait = null;
    target.tv_name = null;
    target.tv_title = null;
    target.tv_hospital = null;
    target.tv_rate = null;
    target.tv_distance = null;
    target.flv_content = null;
    target.tv_more = null;
    target.rl_doctorInfo = null;
    target.tv_caseCount = null;
  }
}
