/*
 * Binds a ZoneHomeAdapter row's child views into its ViewHolder fields through ButterKnife. bind
 * finds each view by id in source and casts it, and unbind clears the same five fields, so a
 * holder's view fields are only usable between the two calls.
 */
package com.torlelia.zhensuo.module.zone.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class ZoneHomeAdapter$ViewHolder$$ViewBinder<T extends ZoneHomeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView reports the quoted field name when the id is missing from the row
        // layout, so a layout without one of these ids fails when it is bound instead of leaving a
        // null field.
        target.mLlItem = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.zone_home_ll_item, "field 'mLlItem'"), R.id.zone_home_ll_item, "field 'mLlItem'");
        target.imgIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.zone_home_item_img_icon, "field 'imgIcon'"), R.id.zone_home_item_img_icon, "field 'imgIcon'");
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.zone_home_item_tv_title, "field 'tvTitle'"), R.id.zone_home_item_tv_title, "field 'tvTitle'");
        target.tvLastedReplay = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.zone_home_item_tv_latest_replay, "field 'tvLastedReplay'"), R.id.zone_home_item_tv_latest_replay, "field 'tvLastedReplay'");
        // viewDivider is kept as a plain View, so no cast step is needed.
        target.viewDivider = (View) finder.findRequiredView(source, R.id.zone_home_item_divider, "field 'viewDivider'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field drops the holder's references to the row views.
        target.mLlItem = null;
        target.imgIcon = null;
        target.tvTitle = null;
        target.tvLastedReplay = null;
        target.viewDivider = null;
    }
}
