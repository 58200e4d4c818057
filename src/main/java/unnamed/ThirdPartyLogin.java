package unnamed;

import android.app.Activity;

import com.torlelia.zhensuo.module.personal.ui.utils.LoginPlatformUtil;

/**
 * Third-party sign-in for the older login screens (type 0 QQ, 1 WeChat, 2 Weibo), done by
 * LoginPlatformUtil. Success finishes the screen through its LoginResultCallback; a user that
 * must bind a phone first is posted on the bind-phone bus, as the one-key login page does.
 */
public class ThirdPartyLogin {
    private final LoginPlatformUtil platformUtil;
    private LoginResultCallback listener;

    public ThirdPartyLogin(Activity activity) {
        platformUtil = new LoginPlatformUtil(activity);
        platformUtil.setLoginListener(new LoginPlatformUtil.LoginListener() {
            @Override
            public void onLoginSuccess(int platformType) {
                if (listener != null) {
                    listener.finishWithSuccess();
                }
            }

            @Override
            public void loginError(int platformType, int errCode) {
            }

            @Override
            public void loginToBingPhone(int platformType) {
                BindPhoneEventBus.getInstance().post(platformType);
            }
        });
    }

    public void setListener(LoginResultCallback listener) {
        this.listener = listener;
    }

    public void login(int type) {
        platformUtil.loginWithPlatform(type);
    }
}
