/*
 * A centered confirmation dialog with left and right buttons used before a post is sent, as its
 * Chinese heading says. Each button dismisses the dialog and then calls the matching listener
 * method. Neither button acts while no listener is set.
 */
package com.torlelia.zhensuo.module.mark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.torlelia.zhensuo.R;

/**
 * 发帖前校验话题Dialog
 */
public class DialogForPostTopic extends Dialog {

    public OnClickButtonListener listener;

    /**
     * Without a listener, taps neither dismiss nor call back, and the dialog stays open.
     */
    public final void bindButtons() {
        findViewById(R.id.tv_btnLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Dismiss runs before the callback, so the callback may show another dialog
                    // without this one on top.
                    dismiss();
                    listener.onClickButtonLeft();
                }
            }
        });
        findViewById(R.id.tv_btnRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    dismiss();
                    listener.onClickButtonRight();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_ffffff_corner_8));
            getWindow().setGravity(Gravity.CENTER);
        }
        setContentView(R.layout.dialog_check_post_topic);
        // Outside taps do nothing, leaving the buttons or the back key as the ways out.
        setCanceledOnTouchOutside(false);
        // Must follow setContentView, because findViewById searches the content view.
        bindButtons();
    }

    public DialogForPostTopic(@NonNull Context context) {
        super(context);
    }

    /**
     * Returns this for chaining, for example new
     * DialogForPostTopic(context).setListener(l).show().
     */
    public DialogForPostTopic setListener(OnClickButtonListener listener1) {
        this.listener = listener1;
        return this;
    }

    @Override
    public void show() {
        super.show();
    }

    public interface OnClickButtonListener{
        void onClickButtonLeft();
        void onClickButtonRight();
    }

}
