/*
 * Connects FaceMeasuringSkinActivity to its layout: it fills tvTitle and routes clicks on the back
 * icon and the take-photo button to onClick. Both click views are kept so that unbind, which is
 * allowed only once, can remove their listeners.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class FaceMeasuringSkinActivity_ViewBinding implements Unbinder {
    public FaceMeasuringSkinActivity target;

    public View viewBack;
    public View viewTakePhoto;

    public FaceMeasuringSkinActivity_ViewBinding(final FaceMeasuringSkinActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_title, "field 'tvTitle'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.titlebarNormal_iv_leftBtn, "method 'onClick'");
        viewBack = view;
        // Debounced listener: a second tap that arrives before the first is handled is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.face_skin_before_take_photo, "method 'onClick'");
        viewTakePhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        FaceMeasuringSkinActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;

        // Clearing the listeners stops clicks from reaching the activity after unbind.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewTakePhoto.setOnClickListener(null);
        viewTakePhoto = null;
    }
}
