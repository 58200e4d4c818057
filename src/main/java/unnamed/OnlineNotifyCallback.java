package unnamed;

import android.text.TextUtils;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.welfare.ui.SuggestWelfareActivity;

import retrofit2.Call;

/** The answer to asking to be told when a diary's service is on sale again: the server's word is shown. */
public class OnlineNotifyCallback extends ResponseCallback<String> {
    private final SuggestWelfareActivity activity;

    public OnlineNotifyCallback(SuggestWelfareActivity activity, int requestCode) {
        super(requestCode);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, String data, GMResponse<String> response) {
        if (!TextUtils.isEmpty(response.message)) {
            ToastUtil.toast(response.message);
        }
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        if (!TextUtils.isEmpty(error)) {
            ToastUtil.toast(error);
        }
    }

    @Override
    public void onComplete(int requestCode, Call<GMResponse<String>> call) {
        activity.dismissLD();
    }
}
