/*
 * Hosts the login screens. On start it builds one login container fragment, optionally seeded with
 * a phone number and an auto-fill flag from the launching intent, and shows it through
 * switchFragment. Page changes go to an AccountPresenter, which reports back through the
 * AccountView callback finishWithLoginSuccess. Either that callback or a matching activity result
 * logs a login_success statistics event, sends a local login_success broadcast and closes the
 * activity.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.module.personal.ui.fragment.AuthenticationLoginFragmentContainer;

import java.util.HashMap;
import java.util.Map;

import unnamed.AccountPresenter;
import unnamed.AccountView;

public class AccountActivity extends BaseActivity implements AccountView {
    private AuthenticationLoginFragmentContainer fragmentContainer;
    private AccountPresenter presenter;

    /**
     * intentWithNormal copies both launch extras here, and initialize reads them once. They reach
     * the fragment only if the intent is parsed before initialize runs.
     */
    private boolean loginPhoneGetVerificationNow;
    private String loginPhoneNum;


    @Override
    public boolean isImageViewStatusBar() {
        return true;
    }

    @Override
    protected void initialize() {
        PAGE_NAME = "register";
        presenter = new AccountPresenter(this);
        presenter.setView(this);
        // The null check keeps a repeated initialize call from building and swapping in a second
        // container.
        if (fragmentContainer == null) {
            fragmentContainer = new AuthenticationLoginFragmentContainer();

            // When the phone number is empty or absent, the auto-fill flag is dropped as well.
            if (!TextUtils.isEmpty(loginPhoneNum)) {
                fragmentContainer.setPhoneNumber(loginPhoneNum);
                fragmentContainer.setAutoFill(loginPhoneGetVerificationNow);
            }

            switchFragment(fragmentContainer, "login", false);
        }
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_account_authentication;
    }

    @Override
    protected void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        loginPhoneGetVerificationNow = intent.getBooleanExtra("login_phone_to_get_verification_now", false);
        loginPhoneNum = intent.getStringExtra("login_phone_num");
    }

    /**
     * First pops any back-stack entry named after the target's class, along with every entry above
     * it, so one fragment class is not stacked twice. Only animated switches are pushed onto the
     * back stack under that class name. A plain switch, like the first login page, only replaces
     * the content and cannot be popped back.
     */
    public void switchFragment(Fragment targetFragment, String tag, boolean animated) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        supportFragmentManager.popBackStack(targetFragment.getClass().getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction ft = supportFragmentManager.beginTransaction();
        if (animated) {
            ft.setCustomAnimations(R.anim.fragment_enter_right, R.anim.activity_standby);
            ft.addToBackStack(targetFragment.getClass().getName());
        }
        ft.replace(R.id.account_authentication_fl_content, targetFragment, tag);
        ft.commit();
    }

    public void toVerifyCodeLogin() {
        presenter.switchPage(1);
    }

    public void toPasswordLogin() {
        presenter.switchPage(0);
    }

    public void toRegister() {
        presenter.switchPage(2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This path finishes without setting a result of its own, whereas finishWithLoginSuccess
        // sets RESULT_OK first.
        if (requestCode == 2048 && resultCode == RESULT_OK) {
            reportLoginSuccess();
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("login_success"));
            finish();
        }
    }

    private void reportLoginSuccess() {
        Map<String, Object> parames = new HashMap<String, Object>();
        parames.put("page_name", REFERRER);
        StatisticsSDK.onEventNow("login_success", parames);
    }

    @Override
    public void finishWithLoginSuccess() {
        reportLoginSuccess();
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("login_success"));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void pendingTransitionExit() {
        transitionWithBottomExit();
    }
}
