/*
 * Binds PersonalMyStoreActivity's tab layout field to its view and clears it again on unbind.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.torlelia.zhensuo.R;

public class PersonalMyStoreActivity_ViewBinding implements Unbinder {
    public PersonalMyStoreActivity target;

    @UiThread
    public PersonalMyStoreActivity_ViewBinding(PersonalMyStoreActivity target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id or if that view is not a SlidingTabLayout.
        target.stlMyStoreTab = Utils.findRequiredViewAsType(source, R.id.personal_my_store_tabs, "field 'stlMyStoreTab'", SlidingTabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalMyStoreActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stlMyStoreTab = null;
    }
}
