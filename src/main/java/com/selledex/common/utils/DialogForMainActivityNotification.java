package com.selledex.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.selledex.common.R;
import com.selledex.statistics.StatisticsSDK;

import java.util.HashMap;
import java.util.Map;

import unnamed.NotificationUtils;

/**
 * Asks the user to turn notifications on: "open" goes to the system's notification settings,
 * "refuse" closes the dialog and hands back to the page (OnClickRefuse). Each tap is reported as a
 * button click of the page named by setSource.
 */
public class DialogForMainActivityNotification extends Dialog implements View.OnClickListener {

    public interface OnClickRefuse {
        void clickRefuse();
    }

    private String source;
    private OnClickRefuse onClickRefuse;

    public DialogForMainActivityNotification(Context context) {
        super(context, R.style.dialog_share);
        setContentView(R.layout.dialog_notification);
        findViewById(R.id.notification_tv_sure_open).setOnClickListener(this);
        findViewById(R.id.notification_tv_close).setOnClickListener(this);
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setOnClickRefuse(OnClickRefuse onClickRefuse) {
        this.onClickRefuse = onClickRefuse;
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (view.getId() == R.id.notification_tv_sure_open) {
            report("开启通知");
            NotificationUtils.openNotificationSetting(getContext());
        } else {
            report("拒绝");
            if (onClickRefuse != null) {
                onClickRefuse.clickRefuse();
            }
        }
    }

    private void report(String button) {
        Map<String, Object> params = new HashMap<>();
        params.put("page_name", source);
        params.put("button_name", button);
        StatisticsSDK.onEvent("on_click_button", params);
    }
}
