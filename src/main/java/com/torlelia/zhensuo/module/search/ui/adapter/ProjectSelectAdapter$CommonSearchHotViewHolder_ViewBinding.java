/*
 * Binds the project-select holder's name text and rounded container to their ids, and clears both
 * on unbind. The constructor throws if either view is missing or has a different type, and unbind
 * throws when called a second time.
 */
package com.torlelia.zhensuo.module.search.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundRelativeLayout;
import com.torlelia.zhensuo.R;

public class ProjectSelectAdapter$CommonSearchHotViewHolder_ViewBinding implements Unbinder {
    public ProjectSelectAdapter.CommonSearchHotViewHolder target;

    @UiThread
    public ProjectSelectAdapter$CommonSearchHotViewHolder_ViewBinding(ProjectSelectAdapter.CommonSearchHotViewHolder target, View source) {
        this.target = target;

        target.tv_name = Utils.findRequiredViewAsType(source, R.id.flowitem_name, "field 'tv_name'", TextView.class);
        // The container is cast to RoundRelativeLayout, so the adapter can change its background
        // color through getDelegate.
        target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RoundRelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProjectSelectAdapter.CommonSearchHotViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_name = null;
        target.rlItem = null;
    }
}
