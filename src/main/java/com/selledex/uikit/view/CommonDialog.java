package com.selledex.uikit.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selledex.uikit.R;

/**
 * A two-button prompt: a text and a left and a right button. A button closes the dialog before
 * its listener runs, unless setAutoDismiss(false) leaves that to the listener. With
 * cancelable false, neither the back key nor an outside tap closes it.
 */
public class CommonDialog extends Dialog {
    private final TextView contentView;
    private final TextView leftButton;
    private final TextView rightButton;
    private OnClickButtonListener listener;
    private boolean autoDismiss = true;

    public interface OnClickButtonListener {
        void onClickButtonLeft();

        void onClickButtonRight();
    }

    public CommonDialog(Context context, boolean cancelable) {
        super(context, R.style.common_dialog);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        setContentView(R.layout.dialog_common);
        contentView = findViewById(R.id.dialogCommon_tv_content);
        leftButton = findViewById(R.id.dialogCommon_tv_btnLeft);
        rightButton = findViewById(R.id.dialogCommon_tv_btnRight);
        findViewById(R.id.dialogCommon_tv_title).setVisibility(View.GONE);
        leftButton.setOnClickListener(v -> onButton(true));
        rightButton.setOnClickListener(v -> onButton(false));
    }

    private void onButton(boolean left) {
        if (autoDismiss) {
            dismiss();
        }
        if (listener != null) {
            if (left) {
                listener.onClickButtonLeft();
            } else {
                listener.onClickButtonRight();
            }
        }
    }

    public CommonDialog setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    public CommonDialog setContentText(String text) {
        contentView.setText(text);
        return this;
    }

    public CommonDialog setButtonTexts(String left, String right) {
        leftButton.setText(left);
        rightButton.setText(right);
        return this;
    }

    public CommonDialog setOnClickButtonListener(OnClickButtonListener listener) {
        this.listener = listener;
        return this;
    }
}
