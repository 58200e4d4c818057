/*
 * ButterKnife binding for YoungerDialog. The constructor routes clicks on the open link and the
 * know and close buttons to the dialog's onClick through debouncing listeners. No field of the
 * dialog is set. unbind detaches the three listeners and can succeed once per binding.
 */
package com.torlelia.zhensuo.module.personal.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class YoungerDialog_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind and marks the binding as cleared.
     */
    public YoungerDialog target;

    /**
     * The three views are kept so unbind can remove their listeners.
     */
    public View viewKnow;
    public View viewClose;
    public View viewOpenYoungerMode;

    @UiThread
    public YoungerDialog_ViewBinding(YoungerDialog target, View source) {
        this.target = target;

        // All three listeners forward to target.onClick, which tells the views apart by id.
        View view = Utils.findRequiredView(source, R.id.tv_open_younger_mode, "method 'onClick'");
        viewOpenYoungerMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_know, "method 'onClick'");
        viewKnow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        YoungerDialog target = this.target;
        // A second call throws; YoungerDialog avoids this by nulling its unbinder after unbinding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        viewOpenYoungerMode.setOnClickListener(null);
        viewOpenYoungerMode = null;
        viewKnow.setOnClickListener(null);
        viewKnow = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
