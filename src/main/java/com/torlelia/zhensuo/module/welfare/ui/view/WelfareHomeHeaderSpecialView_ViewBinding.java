/*
 * Binds a WelfareHomeHeaderSpecialView. The constructor finds the recycler view by id and stores
 * it in the target's field, and unbind nulls that field and drops the target.
 */
package com.torlelia.zhensuo.module.welfare.ui.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class WelfareHomeHeaderSpecialView_ViewBinding implements Unbinder {
    public WelfareHomeHeaderSpecialView target;

    @UiThread
    public WelfareHomeHeaderSpecialView_ViewBinding(WelfareHomeHeaderSpecialView target, View source) {
        this.target = target;

        // Throws with a message naming the field if the id is missing or the view is not a
        // WelfareSpecialRecyclerview.
        target.welfareSpecialRecyclerview = Utils.findRequiredViewAsType(source, R.id.welfareHomeHeader_special_rv, "field 'welfareSpecialRecyclerview'", WelfareSpecialRecyclerview.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WelfareHomeHeaderSpecialView target = this.target;
        // unbind can run only once, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.welfareSpecialRecyclerview = null;
    }
}
