package com.selledex.uikit.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import unnamed.DensityUtils;

/**
 * The loading indicator a page shows while it waits: a spinner on a dark rounded square, over a
 * clear background. It can be cancelled with back unless setCancelable(false) is called.
 */
public class DialogLoad extends Dialog {
    public DialogLoad(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout box = new FrameLayout(context);
        int size = DensityUtils.dp2px(80f);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x99000000);
        background.setCornerRadius(DensityUtils.dp2px(8f));
        box.setBackground(background);
        ProgressBar progress = new ProgressBar(context);
        box.addView(progress, new FrameLayout.LayoutParams(size / 2, size / 2, Gravity.CENTER));
        setContentView(box, new FrameLayout.LayoutParams(size, size));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
        }
        setCanceledOnTouchOutside(false);
    }
}
