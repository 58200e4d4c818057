/*
 * Shows a centered, dimmed coupon popup whose header image depends on a coupon status, and closes
 * it from either of two buttons or when the host's lifecycle stops. The Builder stores the status
 * and copies it into a new dialog in create, so setCouponStatus must be called before create to
 * take effect. The context must also be a LifecycleOwner. The dialog registers itself as an
 * observer in the constructor and again in show, and unregisters in its own onStop.
 */
package com.torlelia.zhensuo.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.flyco.roundview.RoundTextView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.utils.HomePopupUtil;

public class HomePushCouponDialog extends Dialog implements View.OnClickListener ,LifecycleObserver {
    private Context mContext;
    public ImageView ivHeader;
    public RoundTextView rtvKnow;
    public ImageView ivClose;
    private HomePopupUtil.CouponStatus mCouponStatus;
    private LifecycleOwner lifecycleOwner;

    public HomePushCouponDialog(@NonNull Context context) {
        super(context, R.style.dialog_share);
        this.mContext = context;
        initialize();
        // The cast throws ClassCastException when the context passed in is not a LifecycleOwner.
        lifecycleOwner = (LifecycleOwner) context;
        lifecycleOwner.getLifecycle().addObserver(this);

    }

    private void initialize() {
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // With FLAG_DIM_BEHIND set, 0.6 darkens the content behind the window on a scale where
            // 0 leaves it unchanged and 1 makes it black.
            params.dimAmount = 0.6f;
            getWindow().setAttributes(params);
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_home_push_coupon, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // The root is inflated with a null parent, so its own layout attributes are dropped. These
        // explicit WRAP_CONTENT params with center gravity keep it at its natural size in the
        // middle.
        setContentView(view, layoutParams);

        ivHeader = (ImageView) view.findViewById(R.id.iv_header);
        rtvKnow = (RoundTextView) view.findViewById(R.id.rtv_know);
        ivClose = (ImageView) view.findViewById(R.id.iv_close);

        rtvKnow.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_close:
            case R.id.rtv_know:
                dismiss();
                break;
        }
    }


    /**
     * Runs when the owner reaches ON_STOP, so the popup does not stay on screen while the host is
     * in the background.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStopAndDismiss() {
       dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dialog.onStop runs once the dialog is dismissed, so removing the observer here keeps
        // later lifecycle events from reaching a closed dialog.
        lifecycleOwner.getLifecycle().removeObserver(this);
    }


    public static class Builder {
        private HomePushCouponDialog mHomePushCouponDialog;
        private HomePopupUtil.CouponStatus couponStatus;


        public HomePushCouponDialog create(Context context) {
            mHomePushCouponDialog = new HomePushCouponDialog(context);
            mHomePushCouponDialog.setCouponStatus(couponStatus);
            return mHomePushCouponDialog;
        }

        public Builder setCouponStatus(HomePopupUtil.CouponStatus couponStatus) {
            this.couponStatus = couponStatus;
            return this;
        }
    }

    public void show() {
        // Statuses other than these two leave the header image from the layout unchanged.
        switch (mCouponStatus) {
            case HAD_SEND_COUPON:
                ivHeader.setImageResource(R.drawable.icon_had_issue_coupons);
                break;
            case SHOW_COUPON:
                ivHeader.setImageResource(R.drawable.icon_issue_coupons);
                break;
        }
        lifecycleOwner.getLifecycle().addObserver(this);
        super.show();
    }

    private void setCouponStatus(HomePopupUtil.CouponStatus couponStatus) {
        this.mCouponStatus = couponStatus;
    }
}
