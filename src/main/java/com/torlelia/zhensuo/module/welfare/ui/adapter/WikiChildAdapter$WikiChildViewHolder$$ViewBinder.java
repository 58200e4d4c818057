/*
 * Butter Knife view binder for the wiki child row holder: bind looks up the required name text
 * view and expand view in the inflated row and stores them on the holder, and unbind sets both
 * fields back to null so the holder drops its view references.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class WikiChildAdapter$WikiChildViewHolder$$ViewBinder<T extends WikiChildAdapter.WikiChildViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.WikiChild_tv_childName, "field 'tv_childName'");
        target.tv_childName = finder.castView(view, R.id.WikiChild_tv_childName, "field 'tv_childName'");
        view = finder.findRequiredView(source, R.id.WikiChild_iv_expand, "field 'v_expand'");
        // v_expand is declared as a plain View, so it is stored without a castView step.
        target.v_expand = view;
    }

    @Override
    public void unbind(T target) {

        target.tv_childName = null;
        target.v_expand = null;
    }
}
