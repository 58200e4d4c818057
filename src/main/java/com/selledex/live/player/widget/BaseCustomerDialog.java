package com.selledex.live.player.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A bottom dialog of a room that tells its room page when it opens and closes, so the page can
 * move its content up by the dialog's height and back.
 */
public class BaseCustomerDialog extends Dialog {

    public interface ShowAnimListener {
        void showAnim(float distance);

        void dismissAnim(float distance);
    }

    private ShowAnimListener showAnimListener;

    public BaseCustomerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setShowAnimListener(ShowAnimListener listener) {
        showAnimListener = listener;
    }

    @Override
    public void show() {
        super.show();
        if (showAnimListener != null && getWindow() != null) {
            // The window is laid out only after show, so its height is read once the layout ran.
            final View decorView = getWindow().getDecorView();
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    if (isShowing()) {
                        showAnimListener.showAnim(decorView.getHeight());
                    }
                }
            });
        }
    }

    @Override
    public void dismiss() {
        if (showAnimListener != null && getWindow() != null) {
            showAnimListener.dismissAnim(getWindow().getDecorView().getHeight());
        }
        super.dismiss();
    }
}
