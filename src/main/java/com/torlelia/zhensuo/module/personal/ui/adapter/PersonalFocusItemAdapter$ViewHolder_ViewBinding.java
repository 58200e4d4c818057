/*
 * Looks up the six views of a followed-zone row by id and stores them on a
 * PersonalFocusItemAdapter.ViewHolder. unbind nulls each of those fields and the stored target. A
 * second unbind throws IllegalStateException because target is already null.
 */
package com.torlelia.zhensuo.module.personal.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public final class PersonalFocusItemAdapter$ViewHolder_ViewBinding implements Unbinder {
    public PersonalFocusItemAdapter.ViewHolder target;

    @UiThread
    public PersonalFocusItemAdapter$ViewHolder_ViewBinding(PersonalFocusItemAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mLlItem = Utils.findRequiredViewAsType(source, R.id.personal_focus_ll_item, "field 'mLlItem'", LinearLayout.class);
        target.imgIcon = Utils.findRequiredViewAsType(source, R.id.personal_focus_item_img_icon, "field 'imgIcon'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.personal_focus_item_tv_title, "field 'tvTitle'", TextView.class);
        target.tvLastedReplay = Utils.findRequiredViewAsType(source, R.id.personal_focus_item_tv_latest_replay, "field 'tvLastedReplay'", TextView.class);
        // The divider is held as a plain View, so it is looked up without a type check.
        target.viewDivider = Utils.findRequiredView(source, R.id.personal_focus_item_divider, "field 'viewDivider'");
        target.tv_rightBtn = Utils.findRequiredViewAsType(source, R.id.personal_focus_item_tv_rightBtn, "field 'tv_rightBtn'", TextView.class);
    }

    @Override
    public void unbind() {
        PersonalFocusItemAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields is what lets the guard above catch a repeated call.
        this.target = null;

        target.mLlItem = null;
        target.imgIcon = null;
        target.tvTitle = null;
        target.tvLastedReplay = null;
        target.viewDivider = null;
        target.tv_rightBtn = null;
    }
}
