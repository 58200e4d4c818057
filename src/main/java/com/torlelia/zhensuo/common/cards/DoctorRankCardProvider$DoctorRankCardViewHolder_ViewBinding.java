/*
 * Binds the one rank image of a doctor rank card item into its holder's ivDoctorRank field and
 * clears it on unbind. The lookup throws if the id is missing or the view is not a
 * RoundedImageView, and unbind throws when called a second time.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torlelia.zhensuo.R;

public class DoctorRankCardProvider$DoctorRankCardViewHolder_ViewBinding implements Unbinder {
    public DoctorRankCardProvider.DoctorRankCardViewHolder target;

    @UiThread
    public DoctorRankCardProvider$DoctorRankCardViewHolder_ViewBinding(DoctorRankCardProvider.DoctorRankCardViewHolder target, View source) {
        this.target = target;

        target.ivDoctorRank = Utils.findRequiredViewAsType(source, R.id.iv_doctor_rank, "field 'ivDoctorRank'", RoundedImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DoctorRankCardProvider.DoctorRankCardViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivDoctorRank = null;
    }
}
