package unnamed;

import android.text.TextUtils;

import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.login.fragment.AccountBaseFragment;
import com.torlelia.zhensuo.module.personal.bean.LoginResultBean;
import com.torlelia.zhensuo.module.personal.ui.utils.LoginPhoneUtil;

import retrofit2.Call;

/**
 * Forgotten password, inside the login page: phone + SMS code (type 2) prove the account, then
 * the new password is set (change_type 1) and the page goes back to the password login.
 */
public class FindPasswordFragment extends AccountBaseFragment {

    /** Where the user came from, for the statistics. */
    public int source;

    public void setSource(int source) {
        this.source = source;
    }

    @Override
    public void initialize() {
        super.initialize();
        PAGE_NAME = "password_retake";
    }

    @Override
    public String getMainButtonText() {
        return getString(R.string.confirm);
    }

    @Override
    public boolean isVerifyCodeVisible() {
        return true;
    }

    @Override
    public boolean isPasswordVisible() {
        return true;
    }

    @Override
    public boolean isHeadVisible() {
        return false;
    }

    @Override
    public boolean isLicenseVisible() {
        return false;
    }

    @Override
    public String getVerifyHint() {
        return getString(R.string.login_input_verify_code);
    }

    @Override
    public Call requestVerifyCode(String fullPhoneNumber) {
        return ApiClient2.getInstance().getVerificationCode(fullPhoneNumber.trim(), "2",
                EncryptUtils.encrypt(fullPhoneNumber.trim() + "_SIGN_SALT_PLACEHOLDER"));
    }

    @Override
    public void loginByPhone(String showPhone, final String fullPhoneNumber, String verifyCode, final String password) {
        if (TextUtils.isEmpty(showPhone)) {
            ToastUtils2.showResMessage(R.string.login_input_phone_num);
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils2.showResMessage(R.string.login_input_verify_code);
            return;
        }
        if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 16) {
            ToastUtils2.showResMessage(R.string.set_pass_illegal_warn);
            return;
        }
        final LoginPhoneUtil util = new LoginPhoneUtil(mContext);
        util.phone = showPhone;
        String faceToken = CacheManager.getCache(Constants.selledexCacheOld).get("face_token", "");
        ApiClient.getService().loginPhone(fullPhoneNumber, verifyCode, "2", faceToken)
                .enqueue(new ResponseCallback<LoginResultBean>(0) {
                    @Override
                    public void onSuccess(int id, LoginResultBean bean, GMResponse<LoginResultBean> response) {
                        util.saveLoginInfo(bean);
                        setNewPassword(password);
                    }

                    @Override
                    public void onError(int id, int errorCode, String msg) {
                        ToastUtils2.showToast(msg);
                    }
                });
    }

    private void setNewPassword(String password) {
        ApiClient.getService().postChangePass("", password, password, 1, false)
                .enqueue(new ResponseCallback<String>(1) {
                    @Override
                    public void onSuccess(int id, String s, GMResponse<String> response) {
                        ToastUtils2.showResMessage(R.string.set_pass_success);
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }
                    }

                    @Override
                    public void onError(int id, int errorCode, String msg) {
                        ToastUtils2.showToast(msg);
                    }
                });
    }

    @Override
    public void onActivityFinish() {
    }
}
