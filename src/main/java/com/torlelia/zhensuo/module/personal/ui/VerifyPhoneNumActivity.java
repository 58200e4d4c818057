/*
 * A screen that binds a phone number. The user may pick an area code from a popup, requests a
 * verification code, then submits the phone and code. A successful code request starts a
 * CountdownThread. Each second it posts the elapsed count to ActivityHandler, which shows the
 * remaining seconds on the disabled send button and finally re-enables it as "resend". Access to
 * countdownThread and time is synchronized on the activity, so only the newest thread moves the
 * count, and flag lets message 101 silence it. A successful bind caches the phone when bindType is
 * 1, then finishes with the full phone as the result.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseUiActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.PhoneAreaCodePopupWindow;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.personal.ui.adapter.AreaCodeAdapter;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.CacheManager;
import unnamed.DigestUtil;
import unnamed.ResponseCallback;

@Route(path = "/selledex/bind_account_phone")
public class VerifyPhoneNumActivity extends BaseUiActivity implements View.OnClickListener, AreaCodeAdapter.OnActionListener, PopupWindow.OnDismissListener {
    /**
     * Created in initialize and null-checked before each use.
     */
    public PhoneAreaCodePopupWindow areaCodePopup;
    @BindView(6179)
    public TextView btn_send;
    @BindView(6181)
    public EditText et_phone;
    @BindView(6182)
    public EditText et_vcode;
    /**
     * Set true only by cancelCountdown and cleared by each requestVerifyCode. While it is true,
     * the countdown thread posts nothing and stops. It is volatile because the countdown thread
     * reads it.
     */
    public volatile boolean flag;
    @BindView(6183)
    public ImageView mLoginIvPhoneLabel;
    @BindView(6184)
    public RelativeLayout mLoginRlPhoneLabel;
    @BindView(6186)
    public TextView mLoginPhoneLabel;
    @BindView(6187)
    public TextView mTvBindPhoneNoti;
    @BindView(6185)
    public RelativeLayout mRlPhoneNumber;
    public ActivityHandler timerHandler;
    /**
     * Elapsed seconds (0..60) of the current countdown, changed under the activity lock by the
     * owning thread. onDestroy sets it to 100 so the loop's time < 60 test ends any running
     * countdown.
     */
    public volatile int time = 0;
    /**
     * The countdown that currently owns time and the send button; any other CountdownThread
     * stops. Guarded by this activity.
     */
    private CountdownThread countdownThread;
    /**
     * Sent as a string by getVerifyType; subclasses may return a different type.
     */
    public int verifyType = 4;
    /**
     * Sent with the bind request; only the value 1 also stores the phone in the cache.
     */
    public int bindType = 1;

    // Message 100 resets the send button, 101 stops the countdown, 102 clears the inputs;
    // any other value is the elapsed countdown second.
    public static class ActivityHandler extends Handler {
        public WeakReference<VerifyPhoneNumActivity> activityRef;

        public ActivityHandler(VerifyPhoneNumActivity verifyPhoneNumActivity) {
            // A weak reference means a queued message does not keep a destroyed activity alive;
            // once it is collected, messages are dropped.
            this.activityRef = new WeakReference<>(verifyPhoneNumActivity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            VerifyPhoneNumActivity verifyPhoneNumActivity = this.activityRef.get();
            if (verifyPhoneNumActivity == null) {
                return;
            }
            int what = message.what;
            if (what == 100) {
                verifyPhoneNumActivity.resetSendButton();
            } else if (what == 101) {
                verifyPhoneNumActivity.cancelCountdown();
            } else if (what != 102) {
                verifyPhoneNumActivity.updateCountdown(what);
            } else {
                verifyPhoneNumActivity.resetInputs();
            }
        }
    }

    /**
     * A one-shot 60-second countdown. It drives the UI only while it is the activity's current
     * countdownThread and flag is false.
     */
    public class CountdownThread extends Thread {
        @Override
        public void run() {
            super.run();
            // The count is reset only if this thread is still current, so a replaced thread cannot
            // rewind a newer countdown.
            synchronized (VerifyPhoneNumActivity.this) {
                if (VerifyPhoneNumActivity.this.countdownThread == this) {
                    VerifyPhoneNumActivity.this.time = 0;
                }
            }
            try {
                // Each pass posts the current second, starting at 0, then sleeps one second. After
                // posting 0..59, time reaches 60 and message 100 is posted. If the thread was
                // replaced or flag was set, sendIfCurrent returns false, the loop ends, and the
                // final 100 is not posted either.
                while (VerifyPhoneNumActivity.this.time < 60 && sendIfCurrent(VerifyPhoneNumActivity.this.time)) {
                    Thread.sleep(1000L);
                    synchronized (VerifyPhoneNumActivity.this) {
                        if (VerifyPhoneNumActivity.this.countdownThread == this) {
                            VerifyPhoneNumActivity.this.time++;
                        }
                    }
                }
                sendIfCurrent(100);
            } catch (Exception e) {
                e.printStackTrace();
                // On an interrupt or any other failure, a still-current thread resets the count
                // and re-enables the button; unlike sendIfCurrent, this path ignores flag.
                synchronized (VerifyPhoneNumActivity.this) {
                    if (VerifyPhoneNumActivity.this.countdownThread == this) {
                        VerifyPhoneNumActivity.this.time = 0;
                        VerifyPhoneNumActivity.this.timerHandler.sendEmptyMessage(100);
                    }
                }
            }
        }

        /**
         * The check and the post happen under the same lock used to swap countdownThread, so a
         * replaced or cleared thread cannot post after the swap.
         */
        private boolean sendIfCurrent(int what) {
            synchronized (VerifyPhoneNumActivity.this) {
                if (VerifyPhoneNumActivity.this.countdownThread != this || VerifyPhoneNumActivity.this.flag) {
                    return false;
                }
                VerifyPhoneNumActivity.this.timerHandler.sendEmptyMessage(what);
                return true;
            }
        }
    }

    private void dismissAreaCodePopup() {
        PhoneAreaCodePopupWindow phoneAreaCodePopupWindow = this.areaCodePopup;
        if (phoneAreaCodePopupWindow != null) {
            phoneAreaCodePopupWindow.dismiss();
        }
    }

    /**
     * Runs when a countdown ends (message 100) and unlocks the phone field for a new request.
     */
    private void resetSendButton() {
        this.btn_send.setText(getString(R.string.bindphone_resend_verify_code));
        this.btn_send.setClickable(true);
        this.et_phone.setEnabled(true);
    }

    /**
     * Handles message 102 by restoring the first-time state and focusing the phone field with the
     * soft keyboard shown (flag 1 is SHOW_IMPLICIT).
     */
    private void resetInputs() {
        this.btn_send.setText(getString(R.string.order_payment_layout_item_label_get_verify_code));
        this.btn_send.setTextColor(this.mContext.getResources().getColor(R.color.c_4ABAB4));
        this.btn_send.setClickable(true);
        this.et_phone.setText("");
        this.et_vcode.setText("");
        this.et_phone.setEnabled(true);
        this.et_phone.setFocusable(true);
        this.et_phone.setFocusableInTouchMode(true);
        this.et_phone.requestFocus();
        ((InputMethodManager) this.mContext.getSystemService("input_method")).showSoftInput(this.et_phone, 1);
    }

    /**
     * The button and phone field keep their countdown state, because no reset message is sent
     * here.
     */
    private void cancelCountdown() {
        this.flag = true;
        synchronized (this) {
            this.countdownThread = null;
        }
    }

    private void updateCountdown(int elapsedSeconds) {
        // For example, elapsedSeconds=15 shows 45 followed by the seconds text.
        SpannableString spannableString = new SpannableString((60 - elapsedSeconds) + getString(R.string.bindphone_second));
        // Span flags 18 equal SPAN_INCLUSIVE_INCLUSIVE.
        spannableString.setSpan(new RelativeSizeSpan(0.5f), 2, 2, 18);
        this.btn_send.setText(spannableString);
        this.btn_send.setTextColor(this.mContext.getResources().getColor(R.color.c_999999));
        // The phone field is locked during the countdown so the number cannot change while a code
        // is pending.
        this.btn_send.setClickable(false);
        this.et_phone.setEnabled(false);
    }

    @Override
    public void initialize() {
        // The no-argument Handler binds to the looper of the thread running initialize, so
        // countdown messages are handled there. It must exist before any code request starts a
        // thread.
        this.timerHandler = new ActivityHandler(this);
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.bindphone_title);
        this.btn_send.setOnClickListener(this);
        findViewById(R.id.bindPhone_btn_verify).setOnClickListener(this);
        this.mTvBindPhoneNoti.setText(R.string.bindphone_noti_loginable);
        this.mLoginRlPhoneLabel.setOnClickListener(this);
        // This activity is passed as both the item listener (onItemClick) and the dismiss listener
        // (onDismiss).
        this.areaCodePopup = new PhoneAreaCodePopupWindow(this.mContext, 1, this, this);
    }

    public void finishWithPhone(String phoneNum) {
        // The extra carries the full phone, with its area-code prefix.
        setResult(RESULT_OK, new Intent().putExtra("bind_phone_result", phoneNum));
        finish();
    }

    public String getPhoneNumber() {
        EditText editText = this.et_phone;
        // Returns "" instead of throwing once the views have been unbound.
        return editText == null ? "" : editText.getText().toString().trim();
    }

    public String getVerifyType() {
        return "" + this.verifyType;
    }

    public void showAreaCodePopup() {
        PhoneAreaCodePopupWindow phoneAreaCodePopupWindow = this.areaCodePopup;
        if (phoneAreaCodePopupWindow != null) {
            // The arrow turns up here; onDismiss turns it back down.
            phoneAreaCodePopupWindow.showPopupWindow(this.mRlPhoneNumber);
        }
        this.mLoginIvPhoneLabel.setImageResource(R.drawable.filter_arrow_up_green);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bindPhone_btn_send_validate_num:
                requestVerifyCode();
                return;
            case R.id.bindPhone_btn_verify:
                bindPhone();
                return;
            case R.id.bindPhone_rl_phone_label:
                PhoneAreaCodePopupWindow phoneAreaCodePopupWindow = this.areaCodePopup;
                if (phoneAreaCodePopupWindow != null) {
                    // When getAreaCodeStatus is true, the tap toggles the popup. Otherwise the tap
                    // only calls getPhoneAreaCode and shows nothing.
                    if (phoneAreaCodePopupWindow.getAreaCodeStatus()) {
                        if (this.areaCodePopup.isShowing()) {
                            dismissAreaCodePopup();
                            return;
                        } else {
                            showAreaCodePopup();
                            return;
                        }
                    }
                    this.areaCodePopup.getPhoneAreaCode();
                    return;
                }
                return;
            case R.id.titlebarNormal_iv_leftBtn:
                // Guards against calling finish a second time.
                if (isFinishing()) {
                    return;
                }
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends a running countdown at its next loop test, then drops messages already queued for
        // the destroyed views.
        this.time = 100;
        ActivityHandler activityHandler = this.timerHandler;
        if (activityHandler != null) {
            activityHandler.removeCallbacksAndMessages(null);
        }
    }

    public void onEvent(String buttonName, String extraParam) {
        HashMap hashMap = new HashMap();
        hashMap.put("page_name", "bind_phone");
        hashMap.put("button_name", buttonName);
        // extra_param is left out when it is null; the callers here pass the full phone.
        if (extraParam != null) {
            hashMap.put("extra_param", extraParam);
        }
        StatisticsSDK.onEventNow("on_click_button", hashMap);
    }

    @Override
    public void onItemClick(String areaCode) {
        // The chosen code becomes the prefix of every phone sent later.
        this.mLoginPhoneLabel.setText(areaCode);
        dismissAreaCodePopup();
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_order_bindphone;
    }

    public final void requestVerifyCode() {
        String phone = this.et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils2.showToast(getString(R.string.bindaddress_noti_input_phoneno));
            return;
        }
        // The area-code label is glued in front of the digits, for example "+1" + "5550100" gives
        // "+15550100".
        String fullPhone = this.mLoginPhoneLabel.getText().toString().trim() + phone;
        // Cleared before the request so the countdown started on success is allowed to post.
        this.flag = false;
        showLD();
        onEvent("get_code", fullPhone);
        // The third argument is the digest of the full phone followed by a fixed suffix.
        ApiClient2.getApi().getVerificationCode(fullPhone, getVerifyType(), DigestUtil.digest(fullPhone.trim() + "_rpwt_zhengxing")).enqueue(new ResponseCallback(0) {
            @Override
            public void onComplete(int requestCode, Call call) {
                super.onComplete(requestCode, call);
                // Hides the loading indicator that was shown before the request.
                VerifyPhoneNumActivity.this.dismissLD();
            }

            @Override
            public void onError(int requestCode, int errorCode, String error) {
                ToastUtils2.showToast(error);
            }

            @Override
            public void onSuccess(int requestCode, Object data, GMResponse response) {
                // The new thread becomes current under the lock before it starts, so any earlier
                // countdown stops posting; run then resets time to 0.
                CountdownThread countdownThread = new CountdownThread();
                synchronized (VerifyPhoneNumActivity.this) {
                    VerifyPhoneNumActivity.this.countdownThread = countdownThread;
                }
                countdownThread.start();
            }
        });
    }

    public final void bindPhone() {
        String phone = this.et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils2.showToast(getString(R.string.bindaddress_noti_input_phoneno));
            return;
        }
        final String fullPhone = this.mLoginPhoneLabel.getText().toString().trim() + phone;
        String verifyCode = this.et_vcode.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils2.showToast(getString(R.string.bindaddress_noti_input_verify_code));
            return;
        }
        onEvent("done", fullPhone);
        showLD();
        ApiClient2.getApi().orderBindPhone(fullPhone, verifyCode, String.valueOf(this.bindType), 0).enqueue(new ResponseCallback(0) {
            @Override
            public void onComplete(int requestCode, Call call) {
                super.onComplete(requestCode, call);
                VerifyPhoneNumActivity.this.dismissLD();
            }

            @Override
            public void onSuccess(int requestCode, Object data, GMResponse response) {
                ToastUtils2.showResToast(R.string.bindphone_noti_bind_phoneno_success);
                // Only bindType 1 saves the number as the cached user phone.
                if (VerifyPhoneNumActivity.this.bindType == 1) {
                    CacheManager.getCache(Constants.torleliaCacheOld).put("userphone", fullPhone).apply();
                }
                VerifyPhoneNumActivity.this.finishWithPhone(fullPhone);
            }

            @Override
            public void onError(int requestCode, int errorCode, String error) {
                ToastUtils2.showToast(error);
            }
        });
    }

    @Override
    public void onDismiss() {
        // Runs however the popup closes, keeping the arrow in step with its state.
        this.mLoginIvPhoneLabel.setImageResource(R.drawable.filter_arrow_down_gray);
    }
}
