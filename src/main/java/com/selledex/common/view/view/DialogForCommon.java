/*
 * A confirm dialog with two buttons that the user cannot cancel. The constructor stores the title
 * and subtitle. onCreate inflates the layout, fills in or hides each text view, and wires the
 * confirm and cancel buttons. Each button first dismisses the dialog and then calls the matching
 * listener method if a listener is set. onClick reads the listener field when the click happens,
 * so the listener can be set before or after show().
 */
package com.selledex.common.view.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selledex.common.R;

public class DialogForCommon extends Dialog {
    public String title;
    public String subtitle;

    public TextView titleView;
    public TextView subtitleView;
    public TextView cancelView;
    public TextView makeSureView;

    public Context context;
    public DialogButtonClick buttonClickListener;

    public DialogForCommon(Context context, String title, String subtitle) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_for_common);
        // Back presses and touches outside do not close the dialog, so the only ways out are the
        // two buttons.
        setCancelable(false);

        titleView = (TextView) findViewById(R.id.dialog_common_title);
        subtitleView = (TextView) findViewById(R.id.dialog_common_subtitle);
        makeSureView = (TextView) findViewById(R.id.tv_dialog_make_sure);
        cancelView = (TextView) findViewById(R.id.tv_dialog_cancel);

        // A null or empty title hides its view with GONE instead of leaving a blank row. The
        // subtitle below follows the same rule.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(subtitle)) {
            subtitleView.setText(subtitle);
        } else {
            subtitleView.setVisibility(View.GONE);
        }

        makeSureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The listener is optional. With none set, either button still dismisses the
                // dialog.
                if (buttonClickListener != null) {
                    buttonClickListener.makeSure();
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (buttonClickListener != null) {
                    buttonClickListener.cancel();
                }
            }
        });
    }

    public interface DialogButtonClick {
        void makeSure();

        void cancel();
    }

    /**
     * Returns this so the call can be chained, as in new DialogForCommon(ctx, t,
     * s).setButtonClickListener(l).show().
     */
    public DialogForCommon setButtonClickListener(DialogButtonClick buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
        return this;
    }

}
