/*
 * Shows a centred dialog that asks for a permission or explains that it was denied, depending on
 * the type passed in (REQUEST or DENY). The constructor inflates the layout, fills the title,
 * description and button text for that type, and wires the bottom button. The dialog cannot be
 * cancelled by the back key or by an outside tap. Tapping the bottom button notifies the optional
 * RequestPermission listener and then dismisses the dialog. Callers can add body text with the
 * chainable setContentText.
 */
package com.selledex.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selledex.base.R;

/**
 * Description: 请求权限对话框
 */

public class PermissionDialog extends Dialog implements View.OnClickListener {

    public static final int REQUEST = 0;
    public static final int DENY = 1;
    public Context context;
    public TextView titleView;
    public TextView descView;
    public TextView contentView;
    public TextView bottomButton;
    public RequestPermission requestPermission;
    public int type;

    public PermissionDialog(@NonNull Context context, int type) {
        // Uses the common_dialog theme by default.
        this(context, R.style.common_dialog, type);
        this.type = type;
    }

    public PermissionDialog(@NonNull Context context, int themeResId, int type) {
        super(context, themeResId);
        // type must be assigned before setupDialog runs, because initViews switches on it to
        // choose the strings.
        this.type = type;
        this.context = context;
        // Together with setCanceledOnTouchOutside(false), this leaves the bottom button as the
        // only way to close the dialog.
        setCancelable(false);
        setupDialog();
        getWindow().setGravity(Gravity.CENTER);
    }

    public final void initViews() {
        titleView = findViewById(R.id.permission_tv_title);

        contentView = findViewById(R.id.permission_tv_content);

        descView = findViewById(R.id.permission_tv_desc);

        bottomButton = findViewById(R.id.permission_tv_bottom_btn);

        // A type other than REQUEST or DENY leaves the title, description and button with the text
        // from the layout.
        switch (type) {
            case REQUEST:
                descView.setText(context.getString(R.string.permission_request_desc));
                titleView.setText(context.getString(R.string.permission_request_title));
                bottomButton.setText(context.getString(R.string.permission_request_confirm));
                break;
            case DENY:
                descView.setText(context.getString(R.string.permission_deny_desc));
                titleView.setText(context.getString(R.string.permission_deny_title));

                bottomButton.setText(context.getString(R.string.permission_deny_setting));
                break;
        }
    }

    /**
     * Order matters: the layout must be set before initViews calls findViewById, and
     * bindClickListener needs bottomButton, which initViews assigns.
     */
    public final void setupDialog() {
        setContentView(R.layout.layout_permission_dialog);

        setCanceledOnTouchOutside(false);
        initViews();
        bindClickListener();
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss. The dialog closes even when no listener is set.
        if (v.getId() == R.id.permission_tv_bottom_btn) {
            if (requestPermission != null) {
                requestPermission.onClickRequestPermission();
            }
            dismiss();
        }
    }

    public final void bindClickListener() {

        bottomButton.setOnClickListener(this);

    }

    /**
     * Returns this so calls can be chained. contentView is found during construction, so this can
     * be called any time afterwards.
     */
    public PermissionDialog setContentText(CharSequence text) {
        contentView.setText(text);

        return this;
    }

    /**
     * onClick reads this field at click time, so the listener can be set after the dialog is
     * created or shown.
     */
    public void setRequestPermissionListener(RequestPermission listener) {

        this.requestPermission = listener;

    }

    public interface RequestPermission {

        void onClickRequestPermission();
    }

}
