/*
 * Shows a dimmed dialog that invites the user to log in. The close icon only dismisses it, while
 * the login button starts login through the host activity, records a tracking event and then
 * dismisses.
 */
package com.torlelia.zhensuo.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.selledex.common.base.BaseActivity;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;

public class HomePushLoginDialog extends Dialog {
    private Context mContext;

    public HomePushLoginDialog(@NonNull Context context) {
        super(context, R.style.dialog_share);
        // The context is kept for the login click, which casts it to BaseActivity, so any other
        // context type makes that click throw ClassCastException.
        this.mContext = context;
        initialize();
    }

    private void initialize() {
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            params.dimAmount = 0.6f;
            getWindow().setAttributes(params);
        }
        setContentView(R.layout.layout_home_to_login_dialog);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.tv_login).setOnClickListener(v -> {
            ((BaseActivity) mContext).startLogin();
            StatisticsUtils.trackEvent("home", "coupon_loginget", "loginget");
            dismiss();
        });

    }


}
