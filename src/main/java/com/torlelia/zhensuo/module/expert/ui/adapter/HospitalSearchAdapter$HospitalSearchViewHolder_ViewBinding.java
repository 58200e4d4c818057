/*
 * Attaches the hospital-name text view of a hospital search row to its view holder's field and
 * clears it again. The constructor looks the view up by id and fails if it is absent. unbind nulls
 * that field and the stored target, so a second call throws.
 */
package com.torlelia.zhensuo.module.expert.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class HospitalSearchAdapter$HospitalSearchViewHolder_ViewBinding implements Unbinder {
    public HospitalSearchAdapter.HospitalSearchViewHolder target;

    @UiThread
    public HospitalSearchAdapter$HospitalSearchViewHolder_ViewBinding(HospitalSearchAdapter.HospitalSearchViewHolder target, View source) {
        this.target = target;

        target.tv_hospitalName = Utils.findRequiredViewAsType(source, R.id.hospitalSearch_tv_hospitalName, "field 'tv_hospitalName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HospitalSearchAdapter.HospitalSearchViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_hospitalName = null;
    }
}
