/*
 * Shows a dialog with a title, a point line, a clearable text field and two buttons, and reports
 * the trimmed input to a listener with 0 for cancel or 1 for confirm. Title, hint and button
 * labels are held in fields and copied into the views only in onCreate. The point-line setters
 * write to the view directly, so they need the dialog to have been created. The setters return
 * this so calls can be chained.
 */
package com.torlelia.zhensuo.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selledex.uikit.view.ClearEditText;
import com.torlelia.zhensuo.R;

public class InputFieldDialogView extends Dialog implements View.OnClickListener {
    /**
     * These four values wait here until onCreate applies them, so setting them after the dialog is
     * first shown changes nothing on screen.
     */
    private String mTitle;
    private String mInputHint;
    private String mCancelText;
    private String mConfirmText;
    private Context mContext;
    private TextView mTvTitle, mTvPoint, mTvCancel, mTvConfirm;
    private ClearEditText mClearEditText;
    private OnItemClickListener mOnItemClickListener;

    public InputFieldDialogView(Context context, String title, String inputHint) {
        super(context, R.style.MyDialog);
        mContext = context;
        mTitle = title;
        mInputHint = inputHint;
    }

    /**
     * Leaves title and hint null. The title can still be set through setTitle, but this class has
     * no setter for the hint.
     */
    public InputFieldDialogView(Context context) {
        super(context, R.style.MyDialog);
        mContext = context;
    }

    public InputFieldDialogView setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    /**
     * Passing false leaves the visibility as it is and does not show the line again. mTvPoint is
     * null until onCreate has run.
     */
    public InputFieldDialogView setPointGone(boolean gone) {
        if (gone)
            mTvPoint.setVisibility(View.GONE);
        return this;
    }

    public InputFieldDialogView setTitle(String title) {
        mTitle = title;
        return this;
    }

    public InputFieldDialogView setCancelText(String text) {
        mCancelText = text;
        return this;
    }

    public InputFieldDialogView setConfirmText(String text) {
        mConfirmText = text;
        return this;
    }

    /**
     * Unlike the label setters, this writes straight into the view, so it must come after the
     * dialog is shown.
     */
    public InputFieldDialogView setPointText(int resId) {
        mTvPoint.setText(mContext.getString(resId));
        return this;
    }

    public InputFieldDialogView setCancelText(int resId) {
        mCancelText = mContext.getString(resId);
        return this;
    }

    public InputFieldDialogView setConfirmText(int resId) {
        mConfirmText = mContext.getString(resId);
        return this;
    }

    public InputFieldDialogView setPointText(String point) {
        mTvPoint.setText(point);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Cancel reports 0 and then dismisses. Confirm reports 1 but leaves the dialog open, so
        // the listener has to dismiss it. With no listener set, confirm does nothing.
        switch (v.getId()) {
            case R.id.couponDialog_cancel:
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(0, mClearEditText.getText().toString().trim());
                dismiss();
                break;
            case R.id.couponDialog_confirm:
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(1, mClearEditText.getText().toString().trim());
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_coupon_dialog);
        mTvTitle = (TextView) findViewById(R.id.couponDialog_title);
        mTvPoint = (TextView) findViewById(R.id.couponDialog_point);
        mTvCancel = (TextView) findViewById(R.id.couponDialog_cancel);
        mTvConfirm = (TextView) findViewById(R.id.couponDialog_confirm);
        mClearEditText = (ClearEditText) findViewById(R.id.couponDialog_edit);

        // The back key and outside touches do not close the dialog, which leaves the buttons as
        // the user's way out.
        setCancelable(false);

        mTvTitle.setText(mTitle);
        mClearEditText.setHint(mInputHint);
        // An empty or null label keeps the text defined in the layout.
        if (!TextUtils.isEmpty(mCancelText))
            mTvCancel.setText(mCancelText);
        if (!TextUtils.isEmpty(mConfirmText))
            mTvConfirm.setText(mConfirmText);

        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    /**
     * Interface definition for a callback to be invoked when a item in the
     * Dialog have been clicked.
     */
    public interface OnItemClickListener {
        /**
         * Callback method to be invoked when an item in this DialogView has
         * been click.
         *
         * @param which which item was clicked
         * @param input input content
         */
        void onItemClick(int which, String input);
    }
}
