package unnamed;

import android.content.Context;

import com.torlelia.zhensuo.module.personal.ui.utils.LoginPlatformUtil;

/**
 * Third-party login for the account page: switchPage(type) signs in with platform type 0 (QQ),
 * 1 (WeChat) or 2 (Weibo) through LoginPlatformUtil. A login that needs a phone goes on to the
 * bind-phone page, which LoginPlatformUtil opens.
 */
public class AccountPresenter {

    private final LoginPlatformUtil loginPlatformUtil;
    private AccountView view;

    public AccountPresenter(Context context) {
        loginPlatformUtil = new LoginPlatformUtil(context);
        loginPlatformUtil.setLoginListener(new LoginPlatformUtil.LoginListener() {
            @Override
            public void onLoginSuccess(int platformType) {
                if (view != null) {
                    view.finishWithLoginSuccess();
                }
            }

            @Override
            public void loginToBingPhone(int platformType) {
            }

            @Override
            public void loginError(int platformType, int errCode) {
            }
        });
    }

    public void setView(AccountView view) {
        this.view = view;
    }

    public void switchPage(int type) {
        loginPlatformUtil.loginWithPlatform(type);
    }
}
