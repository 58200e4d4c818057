package unnamed;

import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.module.personal.ui.AccountBaseActivity;

import retrofit2.Call;

/**
 * The answer to an older account page's SMS code request: a sent code shows the code step and
 * starts the resend countdown; a refusal shows the server's word.
 */
public class VerifyCodeCallback extends ResponseCallback<String> {
    private final AccountBaseActivity activity;
    private final String phone;

    public VerifyCodeCallback(AccountBaseActivity activity, int requestCode, String phone) {
        super(requestCode);
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onSuccess(int requestCode, String result, GMResponse<String> response) {
        if (!AccountBaseActivity.isVerifyStepShown(activity)) {
            AccountBaseActivity.revealVerifyStep(activity);
        }
        AccountBaseActivity.getResendTimer(activity).start();
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        ToastUtils2.showToast(error);
    }

    @Override
    public void onComplete(int requestCode, Call<GMResponse<String>> call) {
        super.onComplete(requestCode, call);
        activity.dismissLD();
    }
}
