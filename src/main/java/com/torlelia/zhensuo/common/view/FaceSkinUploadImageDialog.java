/*
 * A modal dialog for picking a count with a CountChangeView and confirming it. mCurrentCount
 * mirrors the view and is set by setCurrentCount, by typing and by the plus and minus callbacks.
 * Confirm passes that value to OnActionClickListener. The views exist only after onCreate, so
 * setCurrentCount must be called after the dialog is shown; setCountChangeLimitCount does nothing
 * before then.
 */
package com.torlelia.zhensuo.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torlelia.zhensuo.R;

public class FaceSkinUploadImageDialog extends Dialog implements View.OnClickListener, CountChangeView.OnActionListener {
    private TextView mTvCancel, mTvConfirm;
    private CountChangeView mCountChangeView;
    private int mCurrentCount;

    private OnActionClickListener mOnActionClickListener;

    public FaceSkinUploadImageDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_face_skin_dialog);
        // Back presses and outside taps do not close it; only the cancel button or the caller can
        // dismiss it.
        setCancelable(false);
        mTvCancel = findViewById(R.id.changeCountDialog_cancel);
        mTvConfirm = findViewById(R.id.changeCountDialog_confirm);
        mCountChangeView = findViewById(R.id.changeCountDialog_ccv_countChange);

        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mCountChangeView.setOnActionListener(this);
    }

    public void setCountChangeLimitCount(int limitCount) {
        if (null != mCountChangeView) {
            mCountChangeView.setMaxCount(limitCount);
        }
    }

    /**
     * There is no null check here, unlike setCountChangeLimitCount, so onCreate must already have
     * run.
     */
    public void setCurrentCount(int count) {
        mCountChangeView.setCurrentCount(count);
        mCurrentCount = count;
    }

    public void setOnActionListener(OnActionClickListener onActionListener) {
        this.mOnActionClickListener = onActionListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changeCountDialog_cancel:
                dismiss();
                break;
            case R.id.changeCountDialog_confirm:
                if (null != mOnActionClickListener) {
                    // Confirm does not dismiss the dialog; the listener decides what happens next.
                    mOnActionClickListener.onClickConfirm(mCurrentCount);
                }

                break;
        }
    }

    @Override
    public void onEditTextChange(int count) {
        mCurrentCount = count;
    }

    @Override
    public void onCountAdd() {
        // The count is read back from the view instead of computed here, so mCurrentCount matches
        // whatever value the view kept.
        mCountChangeView.setCurrentCount(mCountChangeView.getCurrentCount() + 1);
        mCurrentCount = mCountChangeView.getCurrentCount();
    }

    @Override
    public void onCountDown() {
        mCountChangeView.setCurrentCount(mCountChangeView.getCurrentCount() - 1);
        mCurrentCount = mCountChangeView.getCurrentCount();
    }

    @Override
    public void onEditTextClick() {

    }

    public interface OnActionClickListener {
        void onClickConfirm(int count);
    }
}
