package com.selledex.cindy.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selledex.cindy.R;

/**
 * The simulated-eyelid result: the simulated photo, a text and two buttons whose texts and
 * listener the caller can change for a second step.
 */
public class EyelidsResultDialog extends Dialog implements View.OnClickListener {

    public interface ClickListener {
        void clickCancel();

        void clickConfirm();
    }

    private final TextView contentText;
    private final TextView cancelText;
    private final TextView confirmText;
    private ClickListener clickListener;

    public EyelidsResultDialog(Context context, String imageUrl, String content, String cancel,
                               String confirm, ClickListener listener) {
        super(context, R.style.cindy_dialog);
        setContentView(R.layout.cindy_dialog_eyelids_result);
        contentText = findViewById(R.id.cindy_tv_dialog_content);
        cancelText = findViewById(R.id.cindy_tv_dialog_cancel);
        confirmText = findViewById(R.id.cindy_tv_dialog_confirm);
        ImageView image = findViewById(R.id.cindy_img_dialog_image);
        findViewById(R.id.cindy_img_dialog_close).setOnClickListener(this);
        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        ImageLoader.getInstance().displayImage(imageUrl, image);
        setContent(content);
        setCancelText(cancel);
        setConfirmText(confirm);
        setClickListener(listener);
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    public void setCancelText(String text) {
        cancelText.setText(text);
    }

    public void setConfirmText(String text) {
        confirmText.setText(text);
    }

    public void setClickListener(ClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cindy_img_dialog_close) {
            dismiss();
        } else if (clickListener == null) {
            return;
        } else if (v.getId() == R.id.cindy_tv_dialog_cancel) {
            clickListener.clickCancel();
        } else if (v.getId() == R.id.cindy_tv_dialog_confirm) {
            clickListener.clickConfirm();
        }
    }
}
