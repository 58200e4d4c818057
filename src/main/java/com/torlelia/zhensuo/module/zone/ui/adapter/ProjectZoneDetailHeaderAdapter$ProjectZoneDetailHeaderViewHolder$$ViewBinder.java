/*
 * Butter Knife view binder for the zone entry holder: bind finds the required icon image view and
 * name text view in the inflated row and assigns them, casting each one, to the holder's fields,
 * and unbind clears both fields to null. Both lookups are required, so a row layout missing either
 * id makes bind fail instead of leaving a field null.
 */
package com.torlelia.zhensuo.module.zone.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class ProjectZoneDetailHeaderAdapter$ProjectZoneDetailHeaderViewHolder$$ViewBinder<T extends ProjectZoneDetailHeaderAdapter.ProjectZoneDetailHeaderViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.list_item_project_zonedetail_iv_zones, "field 'iv_zone'");
        target.iv_zone = finder.castView(view, R.id.list_item_project_zonedetail_iv_zones, "field 'iv_zone'");
        view = finder.findRequiredView(source, R.id.list_item_project_zonedetail_tv_zones, "field 'tv_zone'");
        target.tv_zone = finder.castView(view, R.id.list_item_project_zonedetail_tv_zones, "field 'tv_zone'");
    }

    @Override
    public void unbind(T target) {

        // Clearing both references lets the holder be kept without holding onto views from an old
        // layout.
        target.iv_zone = null;
        target.tv_zone = null;
    }
}
