/*
 * Shows a prompt asking the user to authorize a phone number, filled from a MessageItem passed in
 * the launching intent. intentWithNormal reads that item and closes the screen when the item or
 * its authorize_phone is missing. initialize binds the views and fills each text from the item.
 * Tapping the authorize button sends the item's request id to the server, and the screen closes
 * once the call completes.
 */
package com.torlelia.zhensuo.module.welfare.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.selledex.common.base.BaseActivity;
import com.selledex.common.bean.MessageItem;
import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.R;

import retrofit2.Call;

import unnamed.ResponseCallback;
import unnamed.ApiClient2;
import unnamed.GlideRequests;
import unnamed.ToastUtils;

/**
 * 授权手机号码界面
 *
 */
public class AccreditActivity extends BaseActivity {

    public TextView tipView;

    public TextView titleView;

    public TextView authorizePhoneView;

    public ImageView iconView;
    public MessageItem messageItem;

    @Override
    public int loadLayoutId() {
        return R.layout.layout_phone_number_accredit;
    }

    public final void initViews() {
        tipView = findViewById(R.id.tv_tip);
        titleView = findViewById(com.selledex.album.R.id.tv_title);
        authorizePhoneView = findViewById(R.id.tv_authorize_phone);
        iconView = findViewById(R.id.iv_icon);

        // The handler reads messageItem when tapped, not when bound, so it uses whatever item
        // intentWithNormal stored.
        findViewById(R.id.tv_accredit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAuthorize(messageItem.lead_phone_request_id);
            }
        });

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both listeners are set before this return, so the close button works even without an
        // item.
        if (messageItem == null) return;

        // Each field replaces the layout's default text or image only when it is non-empty.
        if (!TextUtils.isEmpty(messageItem.tip)) {
            tipView.setText(messageItem.tip);
        }
        if (!TextUtils.isEmpty(messageItem.title)) {
            titleView.setText(messageItem.title);
        }
        if (!TextUtils.isEmpty(messageItem.authorize_phone)) {
            authorizePhoneView.setText(messageItem.authorize_phone);
        }
        if (!TextUtils.isEmpty(messageItem.icon)) {
            GlideRequests.with(this).load(messageItem.icon).into(iconView);
        }
    }

    public final void requestAuthorize(int phoneRequestId) {
        // The screen closes in onComplete, not in onSuccess. This onError shows the failure's
        // message.
        ApiClient2.getService().phoneAuthorize(phoneRequestId).enqueue(new ResponseCallback<String>(0) {
            @Override
            public void onSuccess(int requestId, String msg, GMResponse gmResponse) {

            }

            @Override
            public void onComplete(int requestId, Call call) {
                // The parent's completion handling runs before the screen closes.
                super.onComplete(requestId, call);
                finish();
            }

            @Override
            public void onError(int requestId, int errorCode, String errorMessage) {
                ToastUtils.showShort(errorMessage);
            }
        });
    }

    @Override
    public void initialize() {
        super.initialize();
        initViews();
    }

    @Override
    public void intentWithNormal(Intent it) {
        // The translucent status flag and the bottom enter transition are applied before the
        // parent handles the intent.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        transitionWithBottomEnter();
        super.intentWithNormal(it);
        messageItem = (MessageItem) it.getSerializableExtra("broadcast_push_extra_msg");
        // Without a phone number to show there is nothing to authorize, so the screen closes at
        // once.
        if (messageItem == null || TextUtils.isEmpty(messageItem.authorize_phone)) {
            finish();
        }
    }

    @Override
    public void pendingTransitionExit() {
        // Leaves with the bottom exit animation, matching the bottom enter set when the intent is
        // handled.
        transitionWithBottomExit();
    }
}
