/*
 * Shows a service detail page by placing a WelfareDetailNewFragment in R.id.welfare_detail_fl, and
 * can run a sign-task countdown that earns points. intentWithActionView or intentWithNormal fills
 * the fields, then initialize sets the tracking state, builds the fragment and shows the countdown
 * notice when hasTask is "1". onResume starts the countdown and onPause stops it. CountdownTask
 * counts down one second per run by rescheduling itself on a shared Timer, updating the notice
 * until it reaches zero. It then calls completeSignTask, which reports to the server, hides the
 * notice and sets signTaskFinished. finish() returns that flag as a result. A login success
 * rebuilds the fragment on the next resume.
 */
package com.torlelia.zhensuo.module.welfare.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.google.gson.Gson;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.bean.RobotSendSecond;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.module.welfare.ui.fragment.WelfareDetailNewFragment;
import com.torlelia.zhensuo.utils.traceline.TraceLineObserver;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ApiClient2;
import unnamed.ClickTracker;
import unnamed.JsonHelper;
import unnamed.JsonUtils;
import unnamed.ReferrerManager;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;

/**
 * Screen opened through the "/selledex/service" route. Fields come from a deep-link Uri
 * (intentWithActionView) or from Intent extras (intentWithNormal), and initialize needs serviceId
 * from one of them.
 */
@Route(path = "/selledex/service")
public class WelfareDetailActivityNative extends BaseActivity {

    public String diaryId;
    public String serviceId;
    public String serviceItemId;
    public String referrerId;
    public String couponId;
    public String transparentKey;
    /**
     * Defaults to "0", so the countdown stays off unless a deep link sets has_task to "1";
     * intentWithNormal never reads it.
     */
    public String hasTask = "0";
    public String status;
    /**
     * Raw deep-link text for the countdown length and reward; intentWithActionView parses these
     * two into countdownSeconds and countdownPoints.
     */
    public String signTaskSecondsText = "";
    public String signPointsText = "";
    public String isCpc;
    public String cpcReferer;
    public String projectTag;
    public String childSpecialId = "";
    public String anchorArea;
    public String fromLive;
    public String distributeId;
    public String distributeType;
    public String referrerPos;
    public String referrerTabName;

    public WelfareDetailNewFragment detailFragment;
    public boolean fromMsgLink; // 来自消息栏的跳转
    /**
     * Set by onLoginSuccess and cleared by onResume once it has rebuilt the fragment.
     */
    public boolean reloadOnResume = false;
    public boolean fragmentReady;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            if (v != null && v instanceof EditText) {
                Rect rect = new Rect();
                v.getGlobalVisibleRect(rect);
                // 点击输入框以外的区域时收起键盘
                if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    ScreenUtils.hideSoftInput(this);
                }
            }
        }
        // The event still goes to super, so the tap that hides the keyboard also reaches the view
        // under it.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean isImageViewStatusBar() {
        return true;
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_welfare_detail;
    }

    @Override
    public void finish() {
        // The result is only set once the sign task has completed; a back click is tracked on
        // every finish, including the early one in initialize.
        if (signTaskFinished) {
            setResult(Activity.RESULT_OK, new Intent().putExtra("has_finish_sign_task", signTaskFinished));
        }
        StatisticsUtils.trackBackClick(PAGE_NAME, getBusinessId(), REFERRER, REFERRER_ID, "返回");
        super.finish();
    }

    @Override
    public void initialize() {
        if (TextUtils.isEmpty(serviceId)) {
            finish();
            // Returning here keeps a closing screen from registering observers or adding the
            // fragment.
            return;
        }
        TraceLineObserver traceLineObserver = new TraceLineObserver(this, serviceId, "1");
        getLifecycle().addObserver(traceLineObserver);
        BUSINESS_ID = serviceId;
        ReferrerManager.INSTANCE.setReferrer(REFERRER);
        setTriggerPayload(JsonHelper.INSTANCE.buildServicePayload(serviceId));
        // REFERRER_ID keeps its inherited value unless a referrer_id came in.
        if (!TextUtils.isEmpty(referrerId)) REFERRER_ID = referrerId;
        // The message-link case wins: when fromMsgLink is true, referrerPos is ignored. When
        // neither case applies, EXTRA_PARAM is left as it was. Each map also carries
        // service_item_id, which may be null.
        if (fromMsgLink) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("jump_from", "msg_link");
            map.put("service_item_id", serviceItemId);
            EXTRA_PARAM = new Gson().toJson(map);
        } else if (!TextUtils.isEmpty(referrerPos)) {
            Map<String, Object> posMap = new HashMap<>();
            posMap.put("referrer_pos", referrerPos);
            posMap.put("service_item_id", serviceItemId);
            EXTRA_PARAM = JsonUtils.toJson(posMap);
        }

        // Uses the same tag "welfare_new" as onResume, so a rebuild replaces this fragment in the
        // same container.
        detailFragment = new WelfareDetailNewFragment();
        replaceFragmentByTag(R.id.welfare_detail_fl, detailFragment.setServiceId(serviceId)
                .setServiceItemId(serviceItemId).setReferrerId(referrerId).setCouponId(couponId).setTransparentKey(transparentKey).setReferrerTabName(REFERRER_TAB_NAME).setCpcReferer(cpcReferer).setIsCpc(isCpc)
                .setDiaryId(diaryId).setReferrerPos(referrerPos).setStatus(status).setAnchorArea(anchorArea).setFromLive(fromLive).setReferrerTabName(referrerTabName), "welfare_new");
        // completeSignTask and CountdownTask write to this view, so they depend on initialize
        // having run first.
        countdownNoticeView = (TextView) findViewById(R.id.tv_countdown_notice);
        if (null != hasTask && !TextUtils.isEmpty(hasTask) && hasTask.equals("1")) {
            // Shows the starting values: with sign_task_seconds=15 and sign_points=10, the format
            // string gets "15" and "10".
            countdownNoticeView.setText(String.format(getString(R.string.countdown_notice_welfare_detail),String.valueOf(countdownSeconds),String.valueOf(countdownPoints)));
            countdownNoticeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void intentWithActionView(Uri uri) {
        // Every field below is overwritten by its query parameter, and a missing parameter gives
        // null, even for fields that have defaults such as hasTask. fromMsgLink is not touched
        // here, so it stays false.
        super.intentWithActionView(uri);
        serviceId = uri.getQueryParameter("service_id");
        referrerId = uri.getQueryParameter("referrer_id");
        serviceItemId = uri.getQueryParameter("service_item_id");
        couponId = uri.getQueryParameter("coupon_id");
        transparentKey = uri.getQueryParameter("transparent_key");
        cpcReferer = uri.getQueryParameter("cpc_referer");
        isCpc = uri.getQueryParameter("is_cpc");
        referrerPos = uri.getQueryParameter("referrer_pos");
        status = uri.getQueryParameter("status");
        hasTask = uri.getQueryParameter("has_task");
        signTaskSecondsText = uri.getQueryParameter("sign_task_seconds");
        signPointsText = uri.getQueryParameter("sign_points");
        diaryId = uri.getQueryParameter("diary_id");
        projectTag = uri.getQueryParameter("project_tag");
        childSpecialId = uri.getQueryParameter("child_special_id");
        anchorArea = uri.getQueryParameter("key_anchor_area");
        fromLive = uri.getQueryParameter("from_live");
        distributeId = uri.getQueryParameter("distribute_id");
        distributeType = uri.getQueryParameter("distribute_type");
        referrerTabName = uri.getQueryParameter("referrer_tab_name");
        // A missing or empty value leaves the counter at 0, and startCountdown then schedules
        // nothing.
        if (null != signTaskSecondsText && !TextUtils.isEmpty(signTaskSecondsText)) {
            countdownSeconds = Integer.parseInt(signTaskSecondsText);
        }
        if (null != signPointsText && !TextUtils.isEmpty(signPointsText)) {
            countdownPoints = Integer.parseInt(signPointsText);
        }
        // Extras carried on the same intent take precedence over the query values for is_cpc and
        // cpc_referer.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("is_cpc"))
                isCpc = bundle.getString("is_cpc");
            if (bundle.containsKey("cpc_referer"))
                cpcReferer = bundle.getString("cpc_referer");
            else if (bundle.containsKey("cpc_referer"))
                cpcReferer = bundle.getString("cpc_referer");
            else if (bundle.containsKey("cpc_referer"))
                cpcReferer = bundle.getString("cpc_referer");
        }
    }

    @Override
    public void intentWithNormal(Intent intent) {
        // Reads fewer keys than the deep-link path: referrerId, fromLive, hasTask and the
        // countdown values are not set here, so no countdown runs for this kind of launch.
        super.intentWithNormal(intent);
        serviceId = intent.getStringExtra("service_id");
        serviceItemId = intent.getStringExtra("service_item_id");
        couponId = intent.getStringExtra("coupon_id");
        transparentKey = intent.getStringExtra("transparent_key");
        isCpc = intent.getStringExtra("is_cpc");
        cpcReferer = intent.getStringExtra("cpc_referer");
        referrerPos = intent.getStringExtra("referrer_pos");
        fromMsgLink = getIntent().getBooleanExtra("msg_link", false);
        status = getIntent().getStringExtra("status");
        diaryId = intent.getStringExtra("diary_id");
        projectTag = intent.getStringExtra("project_tag");
        anchorArea = intent.getStringExtra("key_anchor_area");
        referrerTabName = intent.getStringExtra("referrer_tab_name");
    }

    public final void completeSignTask() {
        // Called when the countdown reaches zero. Both outcomes stop the timer and hide the
        // notice, but only success sets signTaskFinished, which finish() passes back to the
        // caller.
        ApiClient2.getApi().signCompleteTask(1, serviceId).enqueue(new ResponseCallback<String>(0) {
            @Override
            public void onError(int code, int errorCode, String message) {
                stopCountdown();
                countdownNoticeView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int code, String data, GMResponse response) {
                stopCountdown();
                countdownNoticeView.setVisibility(View.GONE);
                signTaskFinished = true;
            }
        });
    }

    public void sendPrivateMessage(String message) {
        // Sends only when the remote config flag is on; the returned subscription is handed to
        // addDisposable.
        if (AppConfig.getConfigV4().is_746_send_private_message_gray) {
            addDisposable(ClickTracker.sendRobotMessage(message, "", "", serviceId, RobotSendSecond.getPageType(REFERRER)));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the name is already in place while the base class's
        // onCreate runs.
        PAGE_NAME = "welfare_detail";
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        // Rebuilding is deferred to onResume, which runs after the login screen returns.
        reloadOnResume = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A tick already queued sees paused and ends the chain without rescheduling.
        paused = true;
        stopCountdown();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Rebuilds only after a login and while fragmentReady is false, then clears the flag so
        // later resumes do not rebuild again.
        if (reloadOnResume && !fragmentReady) {
            detailFragment = new WelfareDetailNewFragment();
            replaceFragmentByTag(R.id.welfare_detail_fl, detailFragment.setServiceId(serviceId)
                    .setServiceItemId(serviceItemId).setReferrerId(referrerId).setCouponId(couponId).setTransparentKey(transparentKey).setReferrerTabName(REFERRER_TAB_NAME).setCpcReferer(cpcReferer).setIsCpc(isCpc)
                    .setDiaryId(diaryId).setReferrerPos(referrerPos).setStatus(status).setAnchorArea(anchorArea).setFromLive(fromLive).setReferrerTabName(referrerTabName), "welfare_new");
            reloadOnResume = false;
        }
        // The countdown continues from the remaining countdownSeconds, because stopCountdown does
        // not reset it: a pause at 7 resumes at 7.
        if (null != hasTask && !TextUtils.isEmpty(hasTask) && hasTask.equals("1")) {
            startCountdown();
        }
    }

    /**
     * Cancelled and set to null under countdownLock by stopCountdown, and read under the same lock
     * when a tick reschedules.
     */
    public Timer countdownTimer;
    public TextView countdownNoticeView;
    /**
     * Decremented on the Timer's thread and read on the UI thread when the notice text is
     * formatted.
     */
    public int countdownSeconds = 0;
    public int countdownPoints = 0;
    /**
     * Written by onPause and onResume, and read by CountdownTask on the Timer's thread.
     */
    public boolean paused = false;
    public boolean signTaskFinished = false;
    private final Object countdownLock = new Object();

    /**
     * Cancels the timer under the lock that a tick holds while it schedules the next one, so no
     * tick schedules on a cancelled timer.
     */
    private void stopCountdown() {
        synchronized (countdownLock) {
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
        }
    }

    public final void startCountdown() {
        // A single Timer is reused. After completeSignTask or onPause sets it to null, the next
        // call creates a fresh one.
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        // Zero or negative schedules nothing. After a completed countdown the value is 0, so a
        // later resume does not submit again.
        if (countdownSeconds <= 0) {
            return;
        }
        CountdownTask task = new CountdownTask();
        // The first tick runs at once, so a count of 15 shows 14 immediately.
        countdownTimer.schedule(task, 0);
    }

    /**
     * A one-shot task that schedules its successor 1000 ms later, so each run does one decrement.
     * From 3: the first run gives 2, one second later 1, and a second after that 0, which calls
     * completeSignTask and schedules nothing more.
     */
    public class CountdownTask extends TimerTask {
        @Override
        public void run() {
            // Returns without rescheduling, so the chain stops until onResume starts a new task.
            if (paused) {
                return;
            }
            countdownSeconds--;
            // A TimerTask runs on the Timer's background thread, so the text update is posted to
            // the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    countdownNoticeView.setText(String.format(getString(R.string.countdown_notice_welfare_detail),String.valueOf(countdownSeconds),String.valueOf(countdownPoints)));
                }
            });
            synchronized (countdownLock) {
                // Checked under the lock because stopCountdown may have cancelled the timer and
                // set it to null since this run started.
                if (countdownTimer != null && countdownSeconds > 0) {
                    countdownTimer.schedule(new CountdownTask(), 1000);
                }
            }

            // Reached only on the run that brings the count to exactly 0, because that run does
            // not reschedule.
            if(countdownSeconds == 0){
                completeSignTask();
            }
        }
    }
}
