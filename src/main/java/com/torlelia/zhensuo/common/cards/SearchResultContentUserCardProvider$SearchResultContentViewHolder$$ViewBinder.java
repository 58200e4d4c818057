/*
 * Finds the users list view by id under the source and stores it in rlContentUsers; unbind clears
 * that field. The lookup fails with the field description when the view is missing or is not a
 * RecyclerView.
 */
package com.torlelia.zhensuo.common.cards;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class SearchResultContentUserCardProvider$SearchResultContentViewHolder$$ViewBinder<T extends SearchResultContentUserCardProvider.SearchResultContentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.rlContentUsers = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.search_result_rl_content_users, "field 'rlContentUsers'"), R.id.search_result_rl_content_users, "field 'rlContentUsers'");
  }

  @Override
  public void unbind(T target) {
    target.rlContentUsers = null;
  }
}
