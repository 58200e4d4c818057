/*
 * Butter Knife binder that fills the six view fields of the welfare adapter's holder from its
 * layout, and clears them again. bind looks up each id with findRequiredView, which fails if the
 * view is absent, then casts it to the field's declared type. unbind nulls the same fields, so the
 * holder drops its view references.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

// Generated code from Butter Knife. Do not modify!
public class DiaryDetailsTopWelfareAdapter$InnerViewHolder$$ViewBinder<T extends DiaryDetailsTopWelfareAdapter.InnerViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines finds one required view and casts it; the quoted field name only appears
    // in the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.iv_top_welfare, "field 'ivTopWelfare'");
    target.ivTopWelfare = finder.castView(view, R.id.iv_top_welfare, "field 'ivTopWelfare'");
    view = finder.findRequiredView(source, R.id.tv_top_welfare, "field 'tvTopWelfare'");
    target.tvTopWelfare = finder.castView(view, R.id.tv_top_welfare, "field 'tvTopWelfare'");
    view = finder.findRequiredView(source, R.id.tv_goto_welfare, "field 'tvGotoWelfare'");
    target.tvGotoWelfare = finder.castView(view, R.id.tv_goto_welfare, "field 'tvGotoWelfare'");
    view = finder.findRequiredView(source, R.id.rl_to_welfare, "field 'rlToWelfare'");
    target.rlToWelfare = finder.castView(view, R.id.rl_to_welfare, "field 'rlToWelfare'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_origin_price, "field 'tvOriginPrice'");
    target.tvOriginPrice = finder.castView(view, R.id.tv_origin_price, "field 'tvOriginPrice'");
  }

  /**
   * Must mirror bind: every field assigned there is reset here.
   */
  @Override public void unbind(T target) {
    target.ivTopWelfare = null;
    target.tvTopWelfare = null;
    target.tvGotoWelfare = null;
    target.rlToWelfare = null;
    target.tvPrice = null;
    target.tvOriginPrice = null;
  }
}
