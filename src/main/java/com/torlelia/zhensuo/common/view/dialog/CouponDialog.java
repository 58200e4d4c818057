/*
 * Builds a coupon popup. The dialog itself only dims the screen behind it to 0.6 and makes its
 * window background transparent. The nested builder inflates the coupon layout, narrows its
 * content zone and wires up the dismiss row. Each build() call creates a new dialog and stores it
 * in the builder.
 */
package com.torlelia.zhensuo.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.torlelia.zhensuo.R;

import unnamed.DensityUtils;

/**
 *  优惠券弹窗
 */
public class CouponDialog extends Dialog {
    public CouponDialog(@NonNull Context context) {
        super(context);
        initDialog();
    }

    private void initDialog() {
        Window window = getWindow();
        // With no window there is nothing to style, so the dim and background settings are
        // skipped.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.dimAmount = 0.6f;
        getWindow().setAttributes(lp);
        // A transparent background means only the added content view is drawn over the dimmed
        // screen.
        window.setBackgroundDrawableResource(R.color.transparent);
    }

    public static class SimpleDialogBuilder {
        private Activity context;
        private CouponDialog dialog;

        public SimpleDialogBuilder(Activity activity) {
            this.context = activity;
        }
        public CouponDialog build() {
            dialog = new CouponDialog(context);
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_coupon, null);
            LinearLayout llContent = contentView.findViewById(R.id.ll_content_zone);
            ViewGroup.LayoutParams layoutParams = llContent.getLayoutParams();
            // The content zone is the screen width minus 105dp converted to pixels. At 3 pixels
            // per dp on a 1080px screen, that is 1080 - 315 = 765px.
            layoutParams.width = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context,105f);
            llContent.setLayoutParams(layoutParams);
            //取消
            LinearLayout llCancel = contentView.findViewById(R.id.ll_dismiss_simple_dialog);
            llCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The builder's field is read at click time, so this dismisses whichever
                    // dialog the builder built last.
                    getDialog(SimpleDialogBuilder.this).dismiss();
                }
            });
            ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The view fills the window's width, and its height wraps the content.
            dialog.addContentView(contentView, layoutParam);
            return dialog;
        }
        public static CouponDialog getDialog(SimpleDialogBuilder builder){
            return builder.dialog;
        }
    }
}
