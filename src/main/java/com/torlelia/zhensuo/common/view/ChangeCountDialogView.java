/*
 * A non-cancelable dialog that wraps a CountChangeView for editing a count. Every change is
 * mirrored into mCurrentCount, and that value is passed to the listener when confirm is tapped. A
 * value set before show is kept in the dialog and pushed into the view once onCreate has found it.
 */
package com.torlelia.zhensuo.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torlelia.zhensuo.R;

public class ChangeCountDialogView extends Dialog implements View.OnClickListener, CountChangeView.OnActionListener {
    private TextView mTvCancel;
    private TextView mTvConfirm;
    private CountChangeView mCountChangeView;
    private OnActionClickListener mOnActionClickListener;
    /**
     * The last count the dialog knows of, from setCurrentCount, the plus and minus buttons or
     * typed text. This is the value confirm reports.
     */
    private int mCurrentCount;
    /**
     * Becomes true once setCurrentCount has been called, so onCreate knows whether to push
     * mCurrentCount into the newly found view.
     */
    private boolean mCountSet;

    public ChangeCountDialogView(@NonNull Context context) {
        // Child views exist only after onCreate, which runs on show(). Before that,
        // setCurrentCount is held until onCreate and setCountChangeLimitCount does nothing.
        super(context, R.style.MyDialog);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changeCountDialog_cancel:
                dismiss();
                break;

            case R.id.changeCountDialog_confirm:
                // Confirm does not dismiss the dialog; only the cancel branch here calls dismiss.
                if (mOnActionClickListener != null)
                    mOnActionClickListener.onClickConfirm(mCurrentCount);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCountAdd() {
        // The change goes through the view and is then read back, so mCurrentCount holds whatever
        // value the view kept rather than a sum computed here.
        mCountChangeView.setCurrentCount(mCountChangeView.getCurrentCount() + 1);
        mCurrentCount = mCountChangeView.getCurrentCount();
    }

    @Override
    public void onCountDown() {
        mCountChangeView.setCurrentCount(mCountChangeView.getCurrentCount() - 1);
        mCurrentCount = mCountChangeView.getCurrentCount();
    }

    @Override
    public void onEditTextChange(int currentCount) {
        // Typed counts arrive already as ints and are stored as they are.
        mCurrentCount = currentCount;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_change_count_dialog);
        // Being non-cancelable, the dialog stays open on back presses and outside taps.
        setCancelable(false);
        mTvCancel = (TextView) findViewById(R.id.changeCountDialog_cancel);
        mTvConfirm = (TextView) findViewById(R.id.changeCountDialog_confirm);
        mCountChangeView = (CountChangeView) findViewById(R.id.changeCountDialog_ccv_countChange);
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mCountChangeView.setOnActionListener(this);
        // Replays a count set before show. Without the mCountSet check, the field's default of 0
        // would overwrite the view's own starting value.
        if (mCountSet)
            mCountChangeView.setCurrentCount(mCurrentCount);
    }

    public void setOnActionListener(OnActionClickListener listener) {
        this.mOnActionClickListener = listener;
    }

    public void setCurrentCount(int count) {
        if (mCountChangeView != null)
            mCountChangeView.setCurrentCount(count);
        mCurrentCount = count;
        mCountSet = true;
    }

    /**
     * 设置增减数量上限
     *
     * @param maxCount
     */
    public void setCountChangeLimitCount(int maxCount) {
        if (mCountChangeView != null) {
            mCountChangeView.setMaxCount(maxCount);
        }
    }

    @Override
    public void onEditTextClick() {

    }

    public interface OnActionClickListener {
        void onClickConfirm(int currentCount);
    }
}
