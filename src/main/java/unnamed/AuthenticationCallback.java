package unnamed;

import android.content.Intent;

import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.module.personal.bean.LoginResultBean;
import com.torlelia.zhensuo.module.personal.ui.AccountAuthenticationActivity;
import com.torlelia.zhensuo.module.personal.ui.AccountChangePassActivity;
import com.torlelia.zhensuo.module.personal.ui.utils.LoginPhoneUtil;

import retrofit2.Call;

/**
 * The older identity check (forgotten password): the SMS code signs the user in, then the
 * password page sets the new password.
 */
public class AuthenticationCallback extends ResponseCallback<LoginResultBean> {
    private final AccountAuthenticationActivity activity;

    public AuthenticationCallback(AccountAuthenticationActivity activity, int requestCode) {
        super(requestCode);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, LoginResultBean result, GMResponse<LoginResultBean> response) {
        new LoginPhoneUtil(activity).saveLoginInfo(result);
        activity.startActivity(new Intent(activity, AccountChangePassActivity.class));
        activity.finish();
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        ToastUtils2.showToast(error);
    }

    @Override
    public void onComplete(int requestCode, Call<GMResponse<LoginResultBean>> call) {
        super.onComplete(requestCode, call);
        activity.dismissLD();
    }
}
