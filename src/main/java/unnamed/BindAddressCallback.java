package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.order.ui.OrderBindAddressActivity;

import retrofit2.Call;

/**
 * The answer to saving the gift's address: the address page hands the saved name and address back
 * to its caller and closes; a refusal is shown and the page stays.
 */
public class BindAddressCallback extends ResponseCallback<String> {
    private final OrderBindAddressActivity activity;
    private final String name;
    private final String address;

    public BindAddressCallback(OrderBindAddressActivity activity, int requestCode, String name, String address) {
        super(requestCode);
        this.activity = activity;
        this.name = name;
        this.address = address;
    }

    @Override
    public void onComplete(int requestCode, Call<GMResponse<String>> call) {
        activity.dismissLD();
    }

    @Override
    public void onSuccess(int requestCode, String data, GMResponse<String> response) {
        activity.setResult(Activity.RESULT_OK, new Intent()
                .putExtra("bind_address_result_name", name).putExtra("bind_address_result_address", address));
        activity.finish();
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        if (!TextUtils.isEmpty(error)) {
            ToastUtil.toast(error);
        }
    }
}
