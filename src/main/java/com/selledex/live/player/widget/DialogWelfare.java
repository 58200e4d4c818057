package com.selledex.live.player.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.selledex.live.R;

/**
 * The room's service card dialog: open the hospital's home page or the service.
 */
public class DialogWelfare extends BaseCustomerDialog implements View.OnClickListener {

    public interface OnDialogWelfareClickListener {
        void clickHospitalHomepage();

        void clickWelfare();
    }

    private final OnDialogWelfareClickListener listener;

    public DialogWelfare(Context context, OnDialogWelfareClickListener listener) {
        super(context, R.style.live_bottom_dialog);
        this.listener = listener;
        setContentView(R.layout.live_dialog_welfare);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
        findViewById(R.id.dialog_welfare_tv_hospital).setOnClickListener(this);
        findViewById(R.id.dialog_welfare_tv_welfare).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.dialog_welfare_tv_hospital) {
            listener.clickHospitalHomepage();
        } else if (v.getId() == R.id.dialog_welfare_tv_welfare) {
            listener.clickWelfare();
        }
    }
}
