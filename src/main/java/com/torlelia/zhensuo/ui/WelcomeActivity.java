/*
 * Shows a swipeable guide pager with login choices, or skips straight to SplashActivity when the
 * session is already logged in. The phone, account and agreement buttons open other activities;
 * the Weibo and QZone buttons run ShareSDK authorization, and every outcome is posted to the
 * handler as a message code, with the platform's PlatformDb attached on success. A Timer started
 * in onStart and stopped in onStop runs a WelcomeTimerTask every 3 seconds. The static accessors
 * at the end give the helper objects built with this activity (handler, timer task, touch and page
 * listeners, callbacks) access to its private fields.
 */
package com.torlelia.zhensuo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.torlelia.zhensuo.R;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ApiClient;
import unnamed.ClickTracker;
import unnamed.GuidePagerAdapter;
import unnamed.IntentKeys;
import unnamed.RequestParams;
import unnamed.ThirdPartyLoginCallback;
import unnamed.ToastUtil;
import unnamed.UserSession;
import unnamed.WelcomeHandler;
import unnamed.WelcomeInitCallback;
import unnamed.WelcomePageChangeListener;
import unnamed.WelcomeTimerTask;
import unnamed.WelcomeTouchListener;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {
    private ViewPager viewPager;
    /**
     * Written only through setUserTouching and read only through isUserTouching, so the touch
     * listener and the timer task share it through this activity.
     */
    private boolean userTouching = false;
    private boolean timerRunning = false;
    /**
     * Message codes for the handler; the messages sent here carry only msg.what to tell success,
     * error, cancel and skip apart, so the four values must stay distinct.
     */
    private final int successWhat = 10010;
    private final int errorWhat = 101;
    private final int cancelWhat = 102;
    private final int skipWhat = 103;
    /**
     * Nothing in this class reads or writes this flag except the static setRedirected and
     * isRedirected.
     */
    private boolean redirected = false;
    /**
     * Created lazily in startTimer and set back to null in stopTimer, so each start after a stop
     * gets a fresh Timer and task.
     */
    private Timer timer = null;
    /**
     * The last platform passed to authorizePlatform; onResume checks it again when the user comes
     * back from web authorization.
     */
    private Platform platform = null;
    private TimerTask timerTask = null;
    /**
     * Built when the activity is constructed, so it exists before onCreate and before any ShareSDK
     * callback can post to it.
     */
    private Handler handler = new WelcomeHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // finish() does not end onCreate, so initViews below still runs on the redirect path.
        redirectIfNeeded();
        initViews();
    }

    private void initViews() {
        viewPager = (ViewPager) this.findViewById(R.id.welcome_viewpager);
        viewPager.setAdapter(new GuidePagerAdapter(this));
        findViewById(R.id.welcome_login_phone).setOnClickListener(this);
        findViewById(R.id.welcome_login_agreement).setOnClickListener(this);
        findViewById(R.id.welcome_login_account).setOnClickListener(this);
        findViewById(R.id.welcome_login_qq).setOnClickListener(this);
        findViewById(R.id.welcome_login_weibo).setOnClickListener(this);
        viewPager.setOnTouchListener(new WelcomeTouchListener(this));
        viewPager.setOnPageChangeListener(new WelcomePageChangeListener(this));
        ApiClient.init(new WelcomeInitCallback(this));
    }

    private void openPhoneLogin() {
        Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
        startActivity(intent);
    }

    private void openUserAgreement() {
        Intent intent = new Intent(WelcomeActivity.this, PersonalWebViewActivity.class);
        // The agreement page is selected by IntentKeys.USER_AGREEMENT under the "info" extra key.
        intent.putExtra("info", IntentKeys.USER_AGREEMENT);
        startActivity(intent);
    }

    private void openAccountLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    private void loginWithSinaWeibo() {
        // ShareSDK is initialised again on every button press before the platform object is built.
        ShareSDK.initSDK(this.getApplicationContext());
        Platform platform = new SinaWeibo(this);
        authorizePlatform(platform);
    }

    private void loginWithQZone() {
        ShareSDK.initSDK(this.getApplicationContext());
        Platform platform = new QZone(this);
        authorizePlatform(platform);
    }

    /**
     * 检查登录状态，如果已经登录，直接跳转
     */
    public void redirectIfNeeded() {
        UserSession mSession = UserSession.getInstance();
        if (mSession.loggedIn) {
            startActivity(new Intent(WelcomeActivity.this, SplashActivity.class));
            this.finish();
        }
    }

    /**
     * A null platform is stored but nothing else happens. A platform that already holds a valid
     * authorization posts success at once with its db; otherwise this activity becomes the
     * listener and showUser starts authorization, whose result arrives in onComplete, onError or
     * onCancel.
     */
    public void authorizePlatform(Platform platform) {
        ClickTracker.init(this);
        this.platform = platform;
        if (platform != null) {
            if (platform.isValid()) {
                // 用户已经登陆，直接显示信息
                Message msg = new Message();
                msg.what = successWhat;
                msg.obj = platform.getDb();
                handler.sendMessage(msg);
            } else {
                // 正常授权，回调执行
                platform.setPlatformActionListener(this);
                // SSO授权，传false默认是客户端授权，没有客户端授权或者不支持客户端授权会跳web授权
                platform.SSOSetting(false);
                // 获取用户资料
                platform.showUser(null);
            }
        }
    }

    /**
     * Copies four PlatformDb fields into the login request and hands the same db to
     * ThirdPartyLoginCallback.
     */
    public void submitThirdPartyLogin(PlatformDb db) {
        RequestParams params = new RequestParams();
        params.put("auth_type", db.getPlatformNname());
        params.put("auth_user_id", db.getUserId());
        params.put("auth_nickname", db.getUserName());
        params.put("auth_user_portrait", db.getUserIcon());
        ClickTracker.init(this);
        ApiClient.submitLogin(params, new ThirdPartyLoginCallback(this, db));
    }

    /**
     * The first run comes 3000 ms after the call, then one every 3000 ms. Two calls without
     * stopTimer in between would schedule the same TimerTask twice, which java.util.Timer rejects
     * with IllegalStateException.
     */
    public void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new WelcomeTimerTask(this);
        }
        timer.schedule(timerTask, 3000, 3000);
        timerRunning = true;
    }

    /**
     * The task is cancelled only when a timer exists; the running flag is cleared either way.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        }
        timerRunning = false;
    }

    private void sendSkipMessage() {
        handler.sendEmptyMessage(skipWhat);

    }

    @Override
    public void onPause() {
        // JPush's onPause pairs with its onResume call below; tracked clicks are flushed while the
        // activity goes to the background.
        JPushInterface.onPause(this);
        ClickTracker.flush();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the ShareSDK.initSDK calls made in onResume and the login buttons.
        ShareSDK.stopSDK(this);
        ToastUtil.cancel();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        // Catches a login finished in LoginActivity: on return the session is logged in and this
        // screen closes.
        redirectIfNeeded(); // 用户已经登录则跳转并关闭当前窗口
        ShareSDK.initSDK(this);
        // After web authorization the user lands back here; if the remembered platform is now
        // valid, success is posted with its db.
        if (platform != null) {
            if (platform.isValid()) {
                // 用户已经登陆，直接显示信息
                Message msg = new Message();
                msg.what = successWhat;
                msg.obj = platform.getDb();
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onStart() {
        // startTimer runs here and stopTimer in onStop, so the auto-scroll runs only while the
        // activity is visible.
        startTimer();
        super.onStart();
    }

    @Override
    public void onStop() {
        stopTimer();
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.welcome_login_agreement:
                openUserAgreement();
                break;
            case R.id.welcome_login_phone:
                openPhoneLogin();
                break;
            case R.id.welcome_login_account:
                openAccountLogin();
                break;
            case R.id.welcome_login_weibo:
                loginWithSinaWeibo();
                break;
            case R.id.welcome_login_qq:
                loginWithQZone();
                break;
            default:
                break;
        }
    }

    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {
        // The res map is not used; the success payload is the platform's PlatformDb, the same
        // object authorizePlatform sends for an already valid platform.
        Message msg = new Message();
        msg.what = successWhat;
        msg.obj = platform.getDb();
        handler.sendMessage(msg);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        handler.sendEmptyMessage(errorWhat);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        handler.sendEmptyMessage(cancelWhat);
    }

    public static void setRedirected(WelcomeActivity activity, boolean redirected) {
        activity.redirected = redirected;
    }

    public static boolean isRedirected(WelcomeActivity activity) {
        return activity.redirected;
    }

    public static ViewPager getViewPager(WelcomeActivity activity) {
        return activity.viewPager;
    }

    public static void setUserTouching(WelcomeActivity activity, boolean userTouching) {
        activity.userTouching = userTouching;
    }

    public static boolean isTimerRunning(WelcomeActivity activity) {
        return activity.timerRunning;
    }

    public static boolean isUserTouching(WelcomeActivity activity) {
        return activity.userTouching;
    }

    /**
     * Lets the helper objects post the skip code without reaching the private handler.
     */
    public static void requestSkip(WelcomeActivity activity) {
        activity.sendSkipMessage();
    }
}
