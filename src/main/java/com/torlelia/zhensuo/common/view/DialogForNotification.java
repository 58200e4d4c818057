/*
 * Asks the user to turn on notifications. Construction inflates the layout, hides the "never"
 * button, insets the card by one eighth of the screen width on each side and wires the two
 * buttons. setContent then fills the four texts from a JSON wrapper and returns the dialog for
 * chaining. The open button calls NotificationUtils.openNotificationSetting and then dismisses;
 * the close button or any other click only dismisses.
 */
package com.torlelia.zhensuo.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selledex.common.bean.GlobalNotificationBean;
import com.torlelia.zhensuo.R;

import unnamed.ScreenUtils;
import unnamed.JsonObjectWrapper;
import unnamed.NotificationUtils;

public class DialogForNotification extends Dialog implements View.OnClickListener {
    private TextView tv_title;
    private TextView tv_close;
    private TextView tv_never;
    private TextView tv_sure_open;
    private TextView tv_sub_title;
    private ConstraintLayout constraintLayout;
    private GlobalNotificationBean mBean;
    private Context mContext;
    private String jsonObject;

    public DialogForNotification(Context context, String jsonObject) {
        this(context, R.style.dialog_share);
        this.jsonObject = jsonObject;
    }

    public DialogForNotification(Context context) {
        this(context, R.style.dialog_share);
    }

    /**
     * Every constructor chains here, so the views exist before setContent is called.
     */
    public DialogForNotification(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initialize();
    }

    private void initialize() {
        setContentView(R.layout.dialog_notification);
        constraintLayout = findViewById(R.id.constraintLayout);
        tv_title = findViewById(R.id.notification_tv_title);
        tv_sub_title = findViewById(R.id.notification_tv_sub_title);
        tv_sure_open = findViewById(R.id.notification_tv_sure_open);
        tv_close = findViewById(R.id.notification_tv_close);
        tv_never = findViewById(R.id.notification_tv_never);
        // The "never" button stays hidden and has no click listener.
        tv_never.setVisibility(View.GONE);
        // The new params copy only width and height from the current ones, then the margins are
        // set.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(constraintLayout.getLayoutParams());
        // Example: on a 1080 px wide screen each side margin is 135 px, leaving 810 px for the
        // card.
        layoutParams.setMargins(1 * ScreenUtils.getScreenWidth() / 8, 0, 1 * ScreenUtils.getScreenWidth() / 8, 0);
        constraintLayout.setLayoutParams(layoutParams);
        tv_sure_open.setOnClickListener(this);
        tv_close.setOnClickListener(this);
    }

    /**
     * Reads the keys title, tip, openName and cancelName into the title, subtitle, close and open
     * texts.
     */
    public DialogForNotification setContent(JsonObjectWrapper jsonObject) {
        String title = jsonObject.getString("title");
        String tip = jsonObject.getString("tip");
        String openName = jsonObject.getString("openName");
        String cancelName = jsonObject.getString("cancelName");
        tv_title.setText(title);
        tv_sub_title.setText(tip);
        tv_close.setText(cancelName);
        tv_sure_open.setText(openName);
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.notification_tv_close:
                DialogForNotification.this.dismiss();
                break;

            case R.id.notification_tv_sure_open:
                // Settings are opened before dismissing, while the dialog's context is still in
                // use.
                NotificationUtils.openNotificationSetting(getContext());
                DialogForNotification.this.dismiss();
                break;

            // Only the close and open buttons are registered, so this branch is reached only if
            // another view gets this listener.
            default:
                DialogForNotification.this.dismiss();
        }

    }
}
