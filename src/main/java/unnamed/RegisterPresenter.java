package unnamed;

import android.content.Context;

import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.personal.bean.LoginResultBean;
import com.torlelia.zhensuo.module.personal.ui.utils.LoginPhoneUtil;

/**
 * Registers a phone number with its SMS code and a password, then saves the session as a login
 * does and tells the view.
 */
public class RegisterPresenter {

    private final Context context;
    private LoginPresenter.LoginView view;

    public RegisterPresenter(Context context) {
        this.context = context;
    }

    public void attachView(LoginPresenter.LoginView view) {
        this.view = view;
    }

    /** The older account pages hear of a saved login as their LoginResultCallback. */
    public void setCallback(LoginResultCallback callback) {
        attachView(callback::finishWithSuccess);
    }

    /**
     * The older register page: a phone and its SMS code, no password; the code login makes the
     * account of a phone that has none.
     */
    public void register(String phone, String fullPhone, String code) {
        LoginPresenter.phoneUtil(context, phone, view).requestPhoneLogin(fullPhone.trim(), code.trim(), false);
    }

    public void register(String phone, String fullPhone, String code, String password) {
        final LoginPhoneUtil util = LoginPresenter.phoneUtil(context, phone, view);
        util.showLoading();
        String faceToken = CacheManager.getCache(Constants.selledexCacheOld).get("face_token", "");
        ApiClient.getService().register(fullPhone.trim(), code.trim(), password, faceToken)
                .enqueue(new ResponseCallback<LoginResultBean>(0) {
                    @Override
                    public void onSuccess(int rcode, LoginResultBean bean, GMResponse<LoginResultBean> response) {
                        util.saveLoginInfo(bean);
                    }

                    @Override
                    public void onError(int rcode, int code, String msg) {
                        ToastUtils2.showToast(msg);
                    }

                    @Override
                    public void onComplete(int rcode, retrofit2.Call<GMResponse<LoginResultBean>> call) {
                        super.onComplete(rcode, call);
                        util.dismissLoading();
                    }
                });
    }
}
