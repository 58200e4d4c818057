package unnamed;

import android.text.TextUtils;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.order.ui.GiftSettlementDetailActivity;

import retrofit2.Call;

/** The answer to cancelling a gift settlement: its detail loads again (now cancelled); a refusal is shown. */
public class CancelSettlementCallback extends ResponseCallback<String> {
    private final GiftSettlementDetailActivity activity;

    public CancelSettlementCallback(GiftSettlementDetailActivity activity, int requestCode) {
        super(requestCode);
        this.activity = activity;
    }

    @Override
    public void onComplete(int requestCode, Call<GMResponse<String>> call) {
        activity.dismissLD();
    }

    @Override
    public void onSuccess(int requestCode, String data, GMResponse<String> response) {
        GiftSettlementDetailActivity.callLoadDetail(activity);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        if (!TextUtils.isEmpty(error)) {
            ToastUtil.toast(error);
        }
    }
}
