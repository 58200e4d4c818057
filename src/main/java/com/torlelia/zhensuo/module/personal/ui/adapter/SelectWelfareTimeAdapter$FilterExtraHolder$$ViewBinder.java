/*
 * Binds the single value label of a welfare-time option row and clears it on unbind.
 */
package com.torlelia.zhensuo.module.personal.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class SelectWelfareTimeAdapter$FilterExtraHolder$$ViewBinder<
                T extends SelectWelfareTimeAdapter.FilterExtraHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Fails with the quoted field name if the row has no such id.
        view = (View) finder.findRequiredView(source, R.id.select_time_value_tv, "field 'valueTv'");
        target.valueTv = (TextView) finder.castView(view, R.id.select_time_value_tv, "field 'valueTv'");
    }

    @Override
    public void unbind(T target) {
        target.valueTv = null;
    }
}
