/*
 * Looks up the four views of the service results card and stores each in the holder's matching
 * field; unbind sets all four back to null. The fields cleared must match the fields bound.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.MixScrollViewContainer;

public class SearchResultContentServiceCardProvider$SearchResultContentViewHolder$$ViewBinder<T extends SearchResultContentServiceCardProvider.SearchResultContentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // Each lookup fails with the field description when the id is missing or the view has another
    // type.
    target.msvListContent = (MixScrollViewContainer) finder.castView((View) finder.findRequiredView(source, R.id.search_result_service_msv_content, "field 'msvListContent'"), R.id.search_result_service_msv_content, "field 'msvListContent'");
    target.rlMore = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.search_result_service_rl_more, "field 'rlMore'"), R.id.search_result_service_rl_more, "field 'rlMore'");
    target.tvMore = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.search_result_service_tv_more, "field 'tvMore'"), R.id.search_result_service_tv_more, "field 'tvMore'");
    target.llRoot = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.search_content_service_ll_root, "field 'llRoot'"), R.id.search_content_service_ll_root, "field 'llRoot'");
  }

  @Override
  public void unbind(T target) {
    target.msvListContent = null;
    target.rlMore = null;
    target.tvMore = null;
    target.llRoot = null;
  }
}
