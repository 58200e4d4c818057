/*
 * Binds the doctor-name and hospital-name text views of one search result row to an
 * ExpertSearchAdapter.ExpertSearchViewHolder, and nulls them on unbind. A second unbind throws
 * IllegalStateException.
 */
package com.torlelia.zhensuo.module.expert.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class ExpertSearchAdapter$ExpertSearchViewHolder_ViewBinding implements Unbinder {
    public ExpertSearchAdapter.ExpertSearchViewHolder target;

    @UiThread
    public ExpertSearchAdapter$ExpertSearchViewHolder_ViewBinding(ExpertSearchAdapter.ExpertSearchViewHolder target, View source) {
        this.target = target;

        // Both lookups throw if the row layout lacks the id or the view is not a TextView.
        target.tv_doctorName = Utils.findRequiredViewAsType(source, R.id.expertSearch_tv_doctorName, "field 'tv_doctorName'", TextView.class);
        target.tv_hospitalName = Utils.findRequiredViewAsType(source, R.id.hospitalSearch_tv_hospitalName, "field 'tv_hospitalName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExpertSearchAdapter.ExpertSearchViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_doctorName = null;
        target.tv_hospitalName = null;
    }
}
