package unnamed;

import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.module.personal.ui.PersonalMyCouponsActivity;

import retrofit2.Call;

/** The older coupon page's exchange code: a claimed coupon empties the code field and loads the list again. */
public class ExchangeCallback extends ResponseCallback<String> {
    private final PersonalMyCouponsActivity activity;

    public ExchangeCallback(PersonalMyCouponsActivity activity, int requestCode) {
        super(requestCode);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, String result, GMResponse<String> response) {
        PersonalMyCouponsActivity.getExchangeCodeInput(activity).setText("");
        PersonalMyCouponsActivity.loadCoupons(activity);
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
