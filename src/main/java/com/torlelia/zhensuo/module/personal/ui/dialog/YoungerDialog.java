/*
 * Shows the youth-mode prompt dialog. Close and know cancel the dialog and post event 38, and the
 * open link starts the youth_mode route through MainActivity before cancelling. Detaching from the
 * window also posts event 38, so close and know lead to two posts. The binding is released on
 * detach and recreated on the next attach.
 */
package com.torlelia.zhensuo.module.personal.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.MainActivity;

import unnamed.EventBusHelper;
import unnamed.EventMessage;

public class YoungerDialog extends Dialog {

    public Unbinder unbinder;

    /**
     * Must be a MainActivity for the open link, because onClick casts it.
     */
    public Context context;

    public YoungerDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @OnClick({R.id.btn_close, R.id.btn_know, R.id.tv_open_younger_mode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
            case R.id.btn_know:
                cancel();
                EventBusHelper.post(new EventMessage<String>(38, ""));
                break;
            // The route is started before cancel() runs.
            case R.id.tv_open_younger_mode:
                ((MainActivity) context).startActivityWithPath("/selledex/youth_mode");    //打开青少年模式
                cancel();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_younger);

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        unbinder = ButterKnife.bind(this);
        // Together with the empty outside-touch handling, only cancel, dismiss or the back key
        // closes the dialog.
        setCanceledOnTouchOutside(false);
    }


    /**
     * Rebinds when a previous detach cleared the unbinder, so a dialog shown again gets its click
     * handlers back.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    /**
     * Nulling unbinder allows the rebind on attach and keeps the binding's unbind from running
     * twice.
     */
    @Override
    public void onDetachedFromWindow() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        EventBusHelper.post(new EventMessage<String>(38, ""));
    }
}
