/*
 * Copies the five views of a ranking card, the header views plus the horizontal list, from the
 * inflated layout into the holder's fields, and nulls them again. Each lookup uses
 * findRequiredView, so a layout missing any id fails while binding. castView then checks each view
 * against the field's declared type, and the field name is given for the error message.
 */
package com.torlelia.zhensuo.common.cards;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.common.view.UserLevelView;

/**
 * Only ranking card holders qualify under the type bound.
 */
public class RankListProvider$RankListViewHolder$$ViewBinder<T extends RankListProvider.RankListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The list view is bound first; the provider later sets its layout manager and adapter.
    target.mRcv = finder.castView((View) finder.findRequiredView(source, R.id.home_rank_list_rcv, "field 'mRcv'"), R.id.home_rank_list_rcv, "field 'mRcv'");
    target.iv_avatar = finder.castView((View) finder.findRequiredView(source, R.id.card_header_img_portrait, "field 'iv_avatar'"), R.id.card_header_img_portrait, "field 'iv_avatar'");
    target.tv_nickname = finder.castView((View) finder.findRequiredView(source, R.id.card_header_tv_name, "field 'tv_nickname'"), R.id.card_header_tv_name, "field 'tv_nickname'");
    target.ulv_userlevel = finder.castView((View) finder.findRequiredView(source, R.id.card_header_user_level, "field 'ulv_userlevel'"), R.id.card_header_user_level, "field 'ulv_userlevel'");
    target.tv_describe = finder.castView((View) finder.findRequiredView(source, R.id.card_header_describe, "field 'tv_describe'"), R.id.card_header_describe, "field 'tv_describe'");
  }

  /**
   * Clearing the list field drops the holder's path to the nested adapter as well.
   */
  @Override
  public void unbind(T target) {
    target.mRcv = null;
    target.iv_avatar = null;
    target.tv_nickname = null;
    target.ulv_userlevel = null;
    target.tv_describe = null;
  }
}
