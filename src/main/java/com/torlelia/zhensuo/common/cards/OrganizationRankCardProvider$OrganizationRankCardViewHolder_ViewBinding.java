/*
 * Attaches the rank card holder's single image field to its view in the item layout and clears it
 * on unbind. The constructor must run first, and unbind throws on a second call because it clears
 * target before nulling the field.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torlelia.zhensuo.R;

public class OrganizationRankCardProvider$OrganizationRankCardViewHolder_ViewBinding implements Unbinder {
    public OrganizationRankCardProvider.OrganizationRankCardViewHolder target;

    @UiThread
    public OrganizationRankCardProvider$OrganizationRankCardViewHolder_ViewBinding(OrganizationRankCardProvider.OrganizationRankCardViewHolder target, View source) {
        this.target = target;

        // Throws if iv_orientation_rank is missing or is not a RoundedImageView.
        target.ivDoctorRank = Utils.findRequiredViewAsType(source, R.id.iv_orientation_rank, "field 'ivDoctorRank'", RoundedImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        OrganizationRankCardProvider.OrganizationRankCardViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivDoctorRank = null;
    }
}
