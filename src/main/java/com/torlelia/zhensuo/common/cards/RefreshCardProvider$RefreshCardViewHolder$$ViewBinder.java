/*
 * Binds the refresh card holder's text view by id when the holder is bound, and clears that field
 * when it is unbound.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class RefreshCardProvider$RefreshCardViewHolder$$ViewBinder<T extends RefreshCardProvider.RefreshCardViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The view is required: if the layout has no multi_refresh_text_tv, the lookup fails and its
    // message names tv_multi_refresh.
    target.tv_multi_refresh = (TextView) finder.castView((View) finder.findRequiredView(
        source, R.id.multi_refresh_text_tv, "field 'tv_multi_refresh'"), R.id.multi_refresh_text_tv, "field 'tv_multi_refresh'");
  }

  @Override public void unbind(final T target) {
    target.tv_multi_refresh = null;
  }
}
