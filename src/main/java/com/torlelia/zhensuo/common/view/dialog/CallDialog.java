/*
 * Shows a phone number in a dialog and, when the call row is tapped, opens the system dialer
 * filled in with a separately stored number. The cancel view closes the dialog. Callers set the
 * displayed text with setNumberView and the dialed number with setNumber, and setNumber must be
 * called before the call row is tapped.
 */
package com.torlelia.zhensuo.common.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.torlelia.zhensuo.R;

import org.jetbrains.annotations.NotNull;

import unnamed.TraceDialog;

public class CallDialog extends TraceDialog {
    private Context mContext;
    private String number;
    private TextView mPhoneNumber;


    public CallDialog(@NotNull Object mTraceBean) {
        super(mTraceBean);
        this.setContentView(R.layout.dialog_call_phone);
        mPhoneNumber = findViewById(R.id.tv_call);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.ly_call).setOnClickListener(this);
    }

    @Override
    public void onClick(@NotNull View view) {
        // The base handler runs first, before the dialog is dismissed or the dialer is opened.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_cancel:
                this.dismiss();
                break;
            case R.id.ly_call:
                getPermission();
                break;
        }
    }

    private void getPermission() {
        // ACTION_DIAL only fills in the dialer and does not place the call. Spaces are stripped,
        // so "138 0000" becomes tel:1380000.
        getContext().startActivity(new Intent(
                Intent.ACTION_DIAL, Uri.parse("tel:" +number.replace(" ","")))
        );
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setNumberView(String  number){
        this.mPhoneNumber.setText(number);
    }
}
