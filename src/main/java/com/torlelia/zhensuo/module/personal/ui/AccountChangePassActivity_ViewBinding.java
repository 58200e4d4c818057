/*
 * Wires AccountChangePassActivity's seven view fields and its two click handlers from the inflated
 * layout. Debouncing listeners on the back and submit buttons both forward to the activity's
 * onClick, which branches on the clicked view's id. unbind clears the fields and detaches both
 * listeners. It can run only once, because the nulled target makes a second call throw.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class AccountChangePassActivity_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind; unbind uses it to detect a repeated call.
     */
    public AccountChangePassActivity target;
    /**
     * The clickable views are kept so unbind can remove their listeners.
     */
    public View backView;
    public View submitView;

    @UiThread
    public AccountChangePassActivity_ViewBinding(final AccountChangePassActivity source, View view) {
        this.target = source;

        source.tv_title = Utils.findRequiredViewAsType(view, R.id.titlebarNormal_tv_title, "field 'tv_title'", TextView.class);
        source.et_currentPass = Utils.findRequiredViewAsType(view, R.id.changePass_et_current_pass, "field 'et_currentPass'", EditText.class);
        source.et_newPass = Utils.findRequiredViewAsType(view, R.id.changePass_et_new_pass, "field 'et_newPass'", EditText.class);
        source.et_confirmPass = Utils.findRequiredViewAsType(view, R.id.changePass_et_confirm_pass, "field 'et_confirmPass'", EditText.class);
        source.bt_submitPass = Utils.findRequiredViewAsType(view, R.id.changePass_btn_submit, "field 'bt_submitPass'", TextView.class);
        source.rlCurrentPass = Utils.findRequiredViewAsType(view, R.id.changePass_rl_current_pass, "field 'rlCurrentPass'", RelativeLayout.class);
        // Bound as a plain View with no cast, because the activity only toggles its visibility.
        source.currentPassLine = Utils.findRequiredView(view, R.id.changePass_current_pass_line, "field 'currentPassLine'");
        backView = Utils.findRequiredView(view, R.id.titlebarNormal_iv_leftBtn, "method 'onClick'");
        // The debouncing listener ignores a click that arrives before the previous one has been
        // released, so a quick double tap reaches onClick once.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                source.onClick(clicked);
            }
        });
        // This is the same view already bound as bt_submitPass; it is looked up again here to
        // attach the click listener.
        submitView = Utils.findRequiredView(view, R.id.changePass_btn_submit, "method 'onClick'");
        submitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                source.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper

    public void unbind() {
        AccountChangePassActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.et_currentPass = null;
        target.et_newPass = null;
        target.et_confirmPass = null;
        target.bt_submitPass = null;
        target.rlCurrentPass = null;
        target.currentPassLine = null;

        // Listeners are removed before the references are dropped, so the views no longer point
        // back at the activity.
        backView.setOnClickListener(null);
        backView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
