/*
 * Shows a non-cancelable, dimmed prompt asking the user to turn on notifications, with its text
 * built from an HTML snippet. The open button first stores a marker in the cache. On a device
 * where RomUtils.isOppo is true, the first tap requests permission through the Heytap push SDK; in
 * every other case the tap opens the system notification settings. It then logs an event and
 * dismisses. Back presses and outside touches are ignored, so only the two buttons close it.
 */
package com.torlelia.zhensuo.common.view.dialog;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.heytap.msp.push.HeytapPushManager;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.constant.Constants;

import unnamed.CacheManager;
import unnamed.NotificationUtils;
import unnamed.PushDialogBase;
import unnamed.RomUtils;
import unnamed.StorageConfig;

public class HomePushPermissionDialog extends PushDialogBase {


    public HomePushPermissionDialog( @NonNull Context context) {
        super(context, R.style.dialog_share);
        initialize();
    }

    private void initialize() {
        setCancelable(false);
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            params.dimAmount = 0.6f;
            getWindow().setAttributes(params);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_push_dialog, null);
        setContentView(view,layoutParams);
        TextView viewById = findViewById(R.id.textView10);
        String content="今日开启将赠您<font color='#F65E6E'>悦享优惠券</font>作为奖励哦";
        // Html.fromHtml turns the font tag into a colored span, so part of the sentence shows in
        // the tag's color while the rest keeps the TextView's style.
        viewById.setText(Html.fromHtml(content));


        findViewById(R.id.iv_open_push).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StorageConfig config = Constants.storageConfig;
                // This records that the user went to grant notifications, before any permission
                // request or settings screen is opened, where the home reads and clears it.
                CacheManager.getCache(Constants.torleliaCache).put("open_to_setting", true);
                // This flag limits the SDK request to one time. It is set to true just before the
                // request, so later taps on the same device go to the settings screen instead.
                boolean oppoOpenPush = CacheManager.getInstance(config).get("oppo_open_push", false);
                if (RomUtils.isOppo() && !oppoOpenPush) {
                    CacheManager.getInstance(config).put("oppo_open_push", true);
                    HeytapPushManager.requestNotificationPermission();
                } else {
                    NotificationUtils.openNotificationSettings(getContext());
                }
                StatisticsUtils.trackEvent("home", "push_grant", "open_push");

                dismiss();
            }
        });

        findViewById(R.id.iv_close).setOnClickListener((view1 -> {
            dismiss();
        }));

    }
}
