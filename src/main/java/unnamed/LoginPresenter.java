package unnamed;

import android.content.Context;

import com.torlelia.zhensuo.module.personal.ui.utils.LoginPhoneUtil;

/**
 * Phone login for the account pages: an SMS code or a password for the full number (with its
 * area code). The login result is saved by LoginPhoneUtil; the view hears of success.
 */
public class LoginPresenter {

    public interface LoginView {
        void onLoginSuccess();
    }

    private final Context context;
    private LoginView view;

    public LoginPresenter(Context context) {
        this.context = context;
    }

    public void attachView(LoginView view) {
        this.view = view;
    }

    /** The older account pages hear of a saved login as their LoginResultCallback. */
    public void setCallback(LoginResultCallback callback) {
        attachView(callback::finishWithSuccess);
    }

    /**
     * @param phone      the number as typed, kept in the user cache
     * @param fullPhone  "+" area code and number, sent to the server
     * @param secret     the SMS code, or the password when isPassword
     */
    public void login(String phone, String fullPhone, String secret, boolean isPassword) {
        phoneUtil(context, phone, view).requestPhoneLogin(fullPhone.trim(), secret.trim(), isPassword);
    }

    /** The login helper for this typed phone, telling the view of a saved login. */
    static LoginPhoneUtil phoneUtil(Context context, String phone, final LoginView view) {
        LoginPhoneUtil util = new LoginPhoneUtil(context);
        util.phone = phone;
        util.setLoginListener(new LoginPhoneUtil.LoginListener() {
            @Override
            public void onLoginError(int errorCode) {
            }

            @Override
            public void onLoginSuccess(boolean isAlert) {
                if (view != null) {
                    view.onLoginSuccess();
                }
            }
        });
        return util;
    }
}
