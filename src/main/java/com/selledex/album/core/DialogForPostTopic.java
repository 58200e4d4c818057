/*
 * Shows a centered, white, rounded dialog with a left and a right button, and passes each button
 * press to one listener set by the caller. The caller sets the listener through the chainable
 * setter, normally before show(). onCreate inflates the layout first and wires both buttons after
 * it, because the button lookups search that layout.
 */
package com.selledex.album.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.selledex.album.R;

public class DialogForPostTopic extends Dialog {

    public OnClickButtonListener listener;


    public DialogForPostTopic(@NonNull Context context) {
        super(context);
    }


    /**
     * A press does nothing when no listener is set; the dialog is not even dismissed. With a
     * listener, the dialog is dismissed first and the callback runs after that.
     */
    public final void bindButtons() {

        findViewById(R.id.tv_btnLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    DialogForPostTopic.this.dismiss();
                    listener.onClickButtonLeft();
                }
            }
        });

        findViewById(R.id.tv_btnRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    DialogForPostTopic.this.dismiss();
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
        // Touches outside the dialog do not close it, so the two buttons or the back key are the
        // only ways out.
        this.setCanceledOnTouchOutside(false);

        bindButtons();
    }


    public DialogForPostTopic setOnClickButtonListener(OnClickButtonListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnClickButtonListener {

        void onClickButtonLeft();

        void onClickButtonRight();

    }

    @Override
    public void show() {
        super.show();

    }
}
