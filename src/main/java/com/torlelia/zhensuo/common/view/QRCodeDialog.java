/*
 * Shows a validation code both as text and as a QR image in a centered dialog, with a close icon
 * that reports to a listener. setOnConfirmListener must be called before the close icon is tapped,
 * because the click handler calls the listener directly; setData fills the views and may be called
 * after construction.
 */
package com.torlelia.zhensuo.common.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.torlelia.zhensuo.R;

import unnamed.DensityUtils;
import unnamed.GlideRequests;
import unnamed.QrCodeGenerator;

public class QRCodeDialog extends Dialog {
    private TextView mTvQrCode;
    private ImageView mIvQrCode;
    private ImageView mIvClose;
    private OnConfirmListener mListener;

    public QRCodeDialog(@NonNull Context context) {
        this(context, R.style.common_dialog);
    }

    public QRCodeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init() {
        // The content view is set first so the findViewById calls below can find its views.
        setContentView(R.layout.view_qrcode_dialog);
        getWindow().setGravity(Gravity.CENTER);
        // Only the close icon, not a tap outside, dismisses through the listener path.
        setCanceledOnTouchOutside(false);
        mTvQrCode = findViewById(R.id.view_qrcode_dialog_tv_qrcode);
        mIvQrCode = findViewById(R.id.view_qrcode_dialog_iv_qrcode);
        mIvClose = findViewById(R.id.view_qrcode_dialog_iv_close);
        mIvClose.setOnClickListener(v -> mListener.confirm());
    }

    @SuppressLint("SetTextI18n")
    public void setData(Context mContext, String validateCode) {
        if (!TextUtils.isEmpty(validateCode)) {
            mTvQrCode.setText("验证码：" + validateCode);
            // All whitespace is stripped before encoding, so the QR payload has no spaces while
            // the label keeps the code as given.
            String validateCodeNoSpace = validateCode.replaceAll("\\s+", "");
            // The QR bitmap is generated at 140dp converted to pixels.
            Bitmap bitmap = QrCodeGenerator.createQrCode(validateCodeNoSpace, DensityUtils.dp(140));
            GlideRequests.with(getContext())
                    .load(bitmap)
                    .into(mIvQrCode);
        }
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        mListener = listener;
    }

    public interface OnConfirmListener {
        void confirm();
    }
}
