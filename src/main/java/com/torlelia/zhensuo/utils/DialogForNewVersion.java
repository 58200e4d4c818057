/*
 * An update-prompt dialog that inflates a fixed layout with a title, a description and two
 * buttons, and forwards button taps to a single OnViewClickListener. A forced dialog hides the
 * "later" button and ignores the back key. No dialog closes on an outside tap. The setters return
 * this so they can be chained before show().
 */
package com.torlelia.zhensuo.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.torlelia.zhensuo.R;

public class DialogForNewVersion extends Dialog {

    public boolean isForced = false;

    public TextView descriptionView;
    public TextView laterView;
    public TextView nowView;
    public TextView titleView;

    public DialogForNewVersion(Context context, int themeResId, boolean isForced) {
        super(context, themeResId);
        // isForced must be assigned before initViews, which reads it to hide the "later" button
        // and block cancelling.
        this.isForced = isForced;
        setCanceledOnTouchOutside(false);
        initViews();
        getWindow().setGravity(Gravity.CENTER);
    }

    public final void initViews() {
        setContentView(R.layout.layout_newversion_check_dialog);
        titleView = (TextView) findViewById(R.id.tv_newversion_check_title);
        descriptionView = (TextView) findViewById(R.id.tv_newversion_check_descripe);
        laterView = (TextView) findViewById(R.id.tv_update_latter);
        nowView = (TextView) findViewById(R.id.tv_update_now);
        if(isForced){
            laterView.setVisibility(View.GONE);
            setCancelable(false);
        }
        laterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing, not even dismiss, so the dialog stays
                // open.
                if (null != clickListener) {
                    // The dialog is dismissed before the listener callback runs.
                    dismiss();
                    clickListener.onDoLatterClick();
                }
            }
        });

        nowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    dismiss();
                    clickListener.onDoNowClick();
                }
            }
        });
    }

    public DialogForNewVersion setDescriptionText(String text) {
        // Concatenating with "" makes a null argument show the text "null" instead of passing null
        // to setText.
        descriptionView.setText("" + text);
        return this;
    }

    public DialogForNewVersion setTitleText(String text) {
        titleView.setText("" + text);
        return this;
    }

    public OnViewClickListener clickListener;

    public interface OnViewClickListener {
        void onDoLatterClick();
        void onDoNowClick();
    }
    /**
     * The click handlers read this field at tap time, so the listener can be set before or after
     * construction.
     */
    public DialogForNewVersion setOnViewClickListener(OnViewClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }
}
