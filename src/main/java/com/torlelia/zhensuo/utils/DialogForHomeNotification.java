/*
 * A themed dialog that shows the home notification layout and passes taps on its two views to one
 * listener: the open-notification text calls onAllowClick and the cancel image calls
 * onNotAllowClick.
 */
package com.torlelia.zhensuo.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.torlelia.zhensuo.R;

public class DialogForHomeNotification extends Dialog {

    /**
     * This field is public and can be set at any time, because the click handlers read it only
     * when a tap happens, so a listener set after construction still receives taps.
     */
    public DialogForHomeNotification.OnViewClickListener listener;

    public DialogForHomeNotification(Context context) {
        this(context, R.style.dialog_share);
    }

    public DialogForHomeNotification(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public final void initView() {
        this.setContentView(R.layout.layout_home_notification_dialog);

        findViewById(R.id.tv_open_notification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a tap does nothing, and neither handler dismisses the
                // dialog itself.
                if(listener != null){
                    listener.onAllowClick();
                }
            }
        });

        findViewById(R.id.dialog_home_img_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onNotAllowClick();
                }
            }
        });
    }

    public interface OnViewClickListener{

        void onAllowClick();

        void onNotAllowClick();
    }

    public DialogForHomeNotification setListener(OnViewClickListener listener) {

        this.listener = listener;
        return this;
    }
}
