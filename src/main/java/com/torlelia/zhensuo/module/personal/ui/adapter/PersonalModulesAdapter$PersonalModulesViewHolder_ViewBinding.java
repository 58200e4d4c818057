/*
 * Binds the root layout, badge, label and icon of a personal-module tile to a
 * PersonalModulesViewHolder by resource id, and unbind releases them. Construction fills the
 * fields. unbind clears the stored target first, so a second call throws IllegalStateException.
 */
package com.torlelia.zhensuo.module.personal.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.BadgeView;

public class PersonalModulesAdapter$PersonalModulesViewHolder_ViewBinding implements Unbinder {
    public PersonalModulesAdapter.PersonalModulesViewHolder target;

    @UiThread
    public PersonalModulesAdapter$PersonalModulesViewHolder_ViewBinding(PersonalModulesAdapter.PersonalModulesViewHolder target, View source) {
        this.target = target;

        target.llRootView = Utils.findRequiredViewAsType(source, R.id.personal_modules_root_view, "field 'llRootView'", LinearLayout.class);
        // The lookup also checks that the view under badge_view is a BadgeView.
        target.badgeView = Utils.findRequiredViewAsType(source, R.id.badge_view, "field 'badgeView'", BadgeView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.personal_modules_text, "field 'textView'", TextView.class);
        target.iconView = Utils.findRequiredViewAsType(source, R.id.personal_modules_iv_icon, "field 'iconView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalModulesAdapter.PersonalModulesViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields is what lets the guard above catch a repeated unbind.
        this.target = null;

        target.llRootView = null;
        target.badgeView = null;
        target.textView = null;
        target.iconView = null;
    }
}
