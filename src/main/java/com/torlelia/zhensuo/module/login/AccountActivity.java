package com.torlelia.zhensuo.module.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.login.bean.GrayPageInformationBean;
import com.torlelia.zhensuo.module.login.fragment.AccountPhoneLoginFragmentGrey;
import com.torlelia.zhensuo.module.login.fragment.AccountTransferFramePhoneLoginFragment;
import com.torlelia.zhensuo.module.personal.ui.utils.LoginPlatformUtil;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityUtils;
import unnamed.BindPhoneEventBus;
import unnamed.CacheManager;
import unnamed.LocalBroadcastHelper;

/**
 * Host of the login pages in login/fragment (route /selledex/login): phone + SMS code, password,
 * and the channel-form page when a transfer source is cached. Third-party login goes through
 * LoginPlatformUtil. After login the fragments call navigateAfterLogin.
 */
@Route(path = "/selledex/login")
public class AccountActivity extends BaseActivity {

    /** Set from the "first_start" extra: the login belongs to the first-start flow. */
    public boolean isFirstStart;
    private boolean fromOneKey;
    private int fromLoginPage;
    private Bundle destPathExtras;
    private LoginPlatformUtil loginPlatformUtil;

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_account_authentication;
    }

    @Override
    protected void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        fromOneKey = intent.getBooleanExtra("is_from_onekey_login_page", false);
        isFirstStart = intent.getBooleanExtra("first_start", false);
        fromLoginPage = intent.getIntExtra("from_login_page", 0);
        destPathExtras = intent.getBundleExtra("dest_path_extras");
    }

    @Override
    protected void initialize() {
        PAGE_NAME = "login_phone";
        loginPlatformUtil = new LoginPlatformUtil(this);
        if (destPathExtras != null) {
            loginPlatformUtil.setExtras(destPathExtras);
        }
        loginPlatformUtil.setLoginListener(new LoginPlatformUtil.LoginListener() {
            @Override
            public void onLoginSuccess(int platformType) {
                reportLoginEvent(PAGE_NAME, String.valueOf(platformType), true);
                // LoginPlatformUtil has already routed to the destination or home.
                LocalBroadcastHelper.getInstance(mContext).sendBroadcast(new Intent("login_success"));
                finish();
            }

            @Override
            public void loginError(int platformType, int errorCode) {
                reportLoginEvent(PAGE_NAME, String.valueOf(platformType), false);
            }

            @Override
            public void loginToBingPhone(int platformType) {
                BindPhoneEventBus.getInstance().post(platformType);
            }
        });

        // A cached channel source opens the channel-form page; otherwise the code login page.
        String transferSource = CacheManager.getCache(Constants.selledexCacheOld).get("transfer_source_code", "");
        if (!TextUtils.isEmpty(transferSource)) {
            switchFragment(new AccountTransferFramePhoneLoginFragment(), "transfer_login", false);
        } else {
            AccountPhoneLoginFragmentGrey phoneFragment = new AccountPhoneLoginFragmentGrey();
            phoneFragment.setFromOneKey(fromOneKey);
            phoneFragment.setFindPassFrom(fromLoginPage);
            switchFragment(phoneFragment, "phone_login", false);
        }
    }

    public void setPageName(String pageName) {
        PAGE_NAME = pageName;
    }

    public void switchFragment(Fragment targetFragment, String tag, boolean animated) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        if (animated) {
            ft.setCustomAnimations(R.anim.fragment_enter_right, R.anim.activity_standby);
            ft.addToBackStack(null);
        }
        ft.replace(R.id.account_authentication_fl_content, targetFragment, tag);
        ft.commit();
    }

    /** QQ */
    public void loginWithPlatformType0() {
        loginPlatformUtil.loginWithPlatformAndFlag(0, fromOneKey);
    }

    /** WeChat */
    public void loginWithPlatformType1() {
        loginPlatformUtil.loginWithPlatformAndFlag(1, fromOneKey);
    }

    /** Weibo */
    public void loginWithPlatformType2() {
        loginPlatformUtil.loginWithPlatformAndFlag(2, fromOneKey);
    }

    public void reportLoginEvent(String pageName, String name, boolean status) {
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", pageName);
        map.put("button_name", name);
        map.put("status", status ? "succeed" : "failed");
        map.put("is_new_register", CacheManager.getCache(Constants.torleliaCacheOld).get("new_register", false) ? 1 : 0);
        map.put("is_first_start", isFirstStart ? "1" : "0");
        StatisticsSDK.onEventNow("login_success", map);
    }

    /**
     * Leaves the login page. In the first-start flow it goes on to the next onboarding page of the
     * gray config (or home); otherwise to the destination the caller passed, or home when no home
     * screen is running.
     */
    public void navigateAfterLogin(boolean firstStartFlow) {
        if (firstStartFlow) {
            String path = GrayPageInformationBean.getNextPageUri();
            if (!TextUtils.isEmpty(path)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(path)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                startActivity(new Intent(mContext, MainActivity.class));
            }
        } else if (destPathExtras != null && !TextUtils.isEmpty(destPathExtras.getString("dest_path"))) {
            startActivityWithPath(destPathExtras.getString("dest_path"), destPathExtras);
        } else if (!ActivityUtils.isActivityRunning(MainActivity.class, this)) {
            startActivity(new Intent(mContext, MainActivity.class));
        }
        finish();
    }
}
