/*
 * Binds the three TextViews of a reservation row: the constructor looks each one up by id inside
 * the source view and stores it on the target holder, and unbind clears them again. unbind must
 * follow the constructor and may run only once; a second call finds target already null and throws
 * IllegalStateException.
 */
package com.torlelia.zhensuo.module.personal.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class MyReservationAdapter$MyReservationViewHolder_ViewBinding implements Unbinder {
    public MyReservationAdapter.MyReservationViewHolder target;

    @UiThread
    public MyReservationAdapter$MyReservationViewHolder_ViewBinding(MyReservationAdapter.MyReservationViewHolder target, View source) {
        this.target = target;

        // The lookup fails if the id is absent or the view is not a TextView, and the quoted field
        // name is used in that failure's message.
        target.tv_doctor = Utils.findRequiredViewAsType(source, R.id.myReservationItem_tv_doctor, "field 'tv_doctor'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.myReservationItem_tv_time, "field 'tv_time'", TextView.class);
        target.tv_status = Utils.findRequiredViewAsType(source, R.id.myReservationItem_tv_status, "field 'tv_status'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyReservationAdapter.MyReservationViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields so that a repeated unbind is caught by the check
        // above.
        this.target = null;

        target.tv_doctor = null;
        target.tv_time = null;
        target.tv_status = null;
    }
}
