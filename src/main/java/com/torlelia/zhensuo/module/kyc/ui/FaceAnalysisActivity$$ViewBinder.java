/*
 * ButterKnife binder for FaceAnalysisActivity. bind looks up each view by resource id in source,
 * casts it to the field's type and assigns it to the target, then wires the skip and back buttons
 * to onClickView. unbind clears the same fields. The text passed with each lookup names the field
 * or method, and it appears in the error thrown when a view is missing or has the wrong type.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.view.View;

import com.torlelia.zhensuo.R;

public class FaceAnalysisActivity$$ViewBinder<T extends com.torlelia.zhensuo.module.kyc.ui.FaceAnalysisActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Call this only once the layout exists: findRequiredView throws for an id it cannot find rather
   * than returning null. target is final so the click listeners below can capture it.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
    target.root_layout = finder.castView(view, R.id.root_layout, "field 'root_layout'");
    view = finder.findRequiredView(source, R.id.base_face_iv, "field 'face_imageview'");
    target.face_imageview = finder.castView(view, R.id.base_face_iv, "field 'face_imageview'");
    view = finder.findRequiredView(source, R.id.blur_iv, "field 'blur_imageview'");
    target.blur_imageview = finder.castView(view, R.id.blur_iv, "field 'blur_imageview'");
    view = finder.findRequiredView(source, R.id.blur_iv_back, "field 'blur_back_imageview'");
    target.blur_back_imageview = finder.castView(view, R.id.blur_iv_back, "field 'blur_back_imageview'");
    view = finder.findRequiredView(source, R.id.analysis_cn_iv, "field 'analysis_tv_imageview'");
    target.analysis_tv_imageview = finder.castView(view, R.id.analysis_cn_iv, "field 'analysis_tv_imageview'");
    view = finder.findRequiredView(source, R.id.analysis_en_iv, "field 'analysis_tv_en_imageview'");
    target.analysis_tv_en_imageview = finder.castView(view, R.id.analysis_en_iv, "field 'analysis_tv_en_imageview'");
    view = finder.findRequiredView(source, R.id.analysisView, "field 'faceAnalysisView'");
    target.faceAnalysisView = finder.castView(view, R.id.analysisView, "field 'faceAnalysisView'");
    view = finder.findRequiredView(source, R.id.face_thumb_layout, "field 'faceThumbBitmapLayout'");
    target.faceThumbBitmapLayout = finder.castView(view, R.id.face_thumb_layout, "field 'faceThumbBitmapLayout'");
    view = finder.findRequiredView(source, R.id.face_thumb_conclusion, "field 'face_thumb_conclusion'");
    target.face_thumb_conclusion = finder.castView(view, R.id.face_thumb_conclusion, "field 'face_thumb_conclusion'");
    view = finder.findRequiredView(source, R.id.face_thumb_description, "field 'face_thumb_description'");
    target.face_thumb_description = finder.castView(view, R.id.face_thumb_description, "field 'face_thumb_description'");
    view = finder.findRequiredView(source, R.id.nose_thumb_layout, "field 'noseThumbBitmapLayout'");
    target.noseThumbBitmapLayout = finder.castView(view, R.id.nose_thumb_layout, "field 'noseThumbBitmapLayout'");
    view = finder.findRequiredView(source, R.id.nose_thumb_conclusion, "field 'nose_thumb_conclusion'");
    target.nose_thumb_conclusion = finder.castView(view, R.id.nose_thumb_conclusion, "field 'nose_thumb_conclusion'");
    view = finder.findRequiredView(source, R.id.nose_thumb_description, "field 'nose_thumb_description'");
    target.nose_thumb_description = finder.castView(view, R.id.nose_thumb_description, "field 'nose_thumb_description'");
    view = finder.findRequiredView(source, R.id.eye_thumb_layout, "field 'eyeThumbBitmapLayout'");
    target.eyeThumbBitmapLayout = finder.castView(view, R.id.eye_thumb_layout, "field 'eyeThumbBitmapLayout'");
    view = finder.findRequiredView(source, R.id.eye_thumb_conclusion, "field 'eye_thumb_conclusion'");
    target.eye_thumb_conclusion = finder.castView(view, R.id.eye_thumb_conclusion, "field 'eye_thumb_conclusion'");
    view = finder.findRequiredView(source, R.id.eye_thumb_description, "field 'eye_thumb_description'");
    target.eye_thumb_description = finder.castView(view, R.id.eye_thumb_description, "field 'eye_thumb_description'");
    // This view is both stored in jump_over_imageview and given a click listener, so its
    // description names both uses.
    view = finder.findRequiredView(source, R.id.jump_over_iv, "field 'jump_over_imageview' and method 'onClickView'");
    target.jump_over_imageview = finder.castView(view, R.id.jump_over_iv, "field 'jump_over_imageview'");
    // DebouncingOnClickListener drops a click that arrives before it re-enables itself after the
    // previous one, so a quick double tap does not run onClickView twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClickView(p0);
      }
    });
    // The back view has no field; it is looked up only to attach the listener, and onClickView
    // tells the two buttons apart by view id.
    view = finder.findRequiredView(source, R.id.back, "method 'onClickView'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClickView(p0);
      }
    });
  }

  /**
   * Nulls every field assigned in bind so the activity stops referring to the views; the click
   * listeners set in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.root_layout = null;
    target.face_imageview = null;
    target.blur_imageview = null;
    target.blur_back_imageview = null;
    target.analysis_tv_imageview = null;
    target.analysis_tv_en_imageview = null;
    target.faceAnalysisView = null;
    target.faceThumbBitmapLayout = null;
    target.face_thumb_conclusion = null;
    target.face_thumb_description = null;
    target.noseThumbBitmapLayout = null;
    target.nose_thumb_conclusion = null;
    target.nose_thumb_description = null;
    target.eyeThumbBitmapLayout = null;
    target.eye_thumb_conclusion = null;
    target.eye_thumb_description = null;
    target.jump_over_imageview = null;
  }
}
