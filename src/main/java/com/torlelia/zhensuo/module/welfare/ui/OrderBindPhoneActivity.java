/*
 * Binds a phone number in two steps. sendCode checks the number and requests a verification code;
 * SendCodeCallback then calls startCountdown, and CountdownHandler calls countDown on each tick,
 * which locks the send button and phone field. verifyAndBind sends the number with the typed code,
 * and on success BindPhoneCallback calls callReturnPhone to hand the number back as RESULT_OK.
 * These outside callbacks reach the private fields only through the static helpers, and
 * countdownSeconds is the counter they share with onDestroy.
 */
package com.torlelia.zhensuo.module.welfare.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;

import unnamed.SendCodeCallback;
import unnamed.BindPhoneCallback;
import unnamed.CountdownHandler;
import unnamed.ToastUtil;
import unnamed.ApiClient;

public class OrderBindPhoneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in initViews, so initialize must have run before startCountdown or onDestroy touch
     * it.
     */
    private CountdownHandler countdownHandler;
    /**
     * Counts the ticks shown so far, from 0 up to 60; onDestroy sets it to 100 so any tick that
     * still arrives takes the reset branch.
     */
    private int countdownSeconds = 0;
    private EditText verifyCodeInput;
    private EditText mobileNumberInput;
    private Button sendCodeButton;

    private void initViews() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(R.string.order_title_bind_mobile);

        countdownHandler = new CountdownHandler(this);
        mobileNumberInput = (EditText) findViewById(R.id.bind_phone_number_input);
        sendCodeButton = (Button) findViewById(R.id.send_code_btn);
        this.verifyCodeInput = ((EditText) findViewById(R.id.bind_phone_code_input));

        sendCodeButton.setOnClickListener(this);
        findViewById(R.id.bind_phone_confirm).setOnClickListener(this);
    }

    /**
     * Undoes showCountdown: restores the label, makes the button clickable again and re-enables
     * the phone field so a new code can be requested.
     */
    private void resetSendButton() {
        this.sendCodeButton.setText(getString(R.string.bind_phone_send_code_button_text));
        this.sendCodeButton.setClickable(true);
        this.mobileNumberInput.setEnabled(true);
    }

    /**
     * RESULT_OK is what OrderConfirmActivity requires before it reads the extras. The key
     * must stay "bind_phone_result" on both sides.
     */
    private void returnPhoneResult(String phone) {
        // The target class is never launched here; the intent only carries the extras back to the
        // caller through setResult.
        Intent intent = new Intent(this, OrderConfirmActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bind_phone_result", phone);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void sendCode() {
        String number = this.mobileNumberInput.getText().toString().trim();
        // Only a trimmed length of exactly 11 characters passes; an empty field and a wrong length
        // each get their own toast, and nothing is sent.
        if (TextUtils.isEmpty(number)) {
            ToastUtil.show(this.mContext, getString(R.string.order_hint_input_phone));
        } else if (number.length() != 11) {
            ToastUtil.show(this.mContext, getString(R.string.order_hint_errorphone));
        } else {
            showLD();
            RequestParams params = new RequestParams();
            params.add("phone", number);
            ApiClient.sendVerifyCode(this.mContext, params, new SendCodeCallback(this));
        }
    }

    private void showCountdown(int i) {
        // The label is 60 minus the tick index followed by the suffix string, so i = 0 shows 60
        // and i = 59 shows 1; the button ignores clicks and the number is frozen while the code is
        // pending.
        this.sendCodeButton.setText((60 - i) + getString(R.string.bind_phone_count_number_suffix));
        this.sendCodeButton.setClickable(false);
        this.mobileNumberInput.setEnabled(false);
    }

    /**
     * Checks run in order: phone empty, phone length, then code empty. The first failure shows its
     * toast and stops, so a request goes out only with an 11-character number and a nonempty code.
     */
    private void verifyAndBind() {
        String number = this.mobileNumberInput.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            ToastUtil.show(this.mContext, getString(R.string.order_hint_input_phone));
        } else if (number.length() != 11) {
            ToastUtil.show(this.mContext, getString(R.string.order_hint_errorphone));
        } else {
            String verifyCode = this.verifyCodeInput.getText().toString().trim();
            if (TextUtils.isEmpty(verifyCode)) {
                ToastUtil.show(this.mContext, getString(R.string.bind_phone_code_hint));
            } else {
                showLD();
                RequestParams params = new RequestParams();
                params.add("phone", number);
                params.add("active_code", verifyCode);
                // The callback receives the checked number so it can pass that value to
                // callReturnPhone once binding succeeds.
                ApiClient.bindPhone(this.mContext, params, new BindPhoneCallback(this, number));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                // The guard avoids calling finish a second time while the activity is already
                // closing.
                if (!isFinishing()) {
                    finish();
                    return;
                }
                return;
            case R.id.send_code_btn:
                sendCode();
                return;
            case R.id.bind_phone_confirm:
                verifyAndBind();
                return;
            default:
                return;
        }
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_order_bind_phone;
    }

    @Override
    protected void initialize() {
        initViews();
    }

    /** A code was sent (SendCodeCallback): the countdown starts from 0. */
    public static void startCountdown(OrderBindPhoneActivity activity) {
        // Resetting to 0 before posting message 0 means each new send starts the full 60-tick
        // countdown again.
        activity.countdownSeconds = 0;
        activity.countdownHandler.sendEmptyMessage(0);
    }

    /** One second of the countdown (CountdownHandler): false once the 60 seconds have run out and the button is back. */
    public static boolean countDown(OrderBindPhoneActivity activity) {
        // Trace: after startCountdown the counter is 0. Calls 1 to 60 show 60 down to 1, return
        // true and leave the counter at 60; call 61 restores the button and returns false.
        if (activity.countdownSeconds < 60) {
            activity.showCountdown(activity.countdownSeconds++);
            return true;
        }
        activity.resetSendButton();
        return false;
    }

    /** The phone was bound (BindPhoneCallback): handed back to the order. */
    public static void callReturnPhone(OrderBindPhoneActivity activity, String phone) {
        activity.returnPhoneResult(phone);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A counter past 60 sends any tick still being processed into the reset-and-return-false
        // branch, and removing every callback and message drops the queued ticks so none run after
        // destruction.
        this.countdownSeconds = 100;
        this.countdownHandler.removeCallbacksAndMessages(null);
    }
}
