package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.ui.OrderBindAddressActivity;

/**
 * The address kept (ApiClient.bindAddress): the older address page hands the name and address back to the
 * order confirmation and closes; a refusal is shown and the page stays.
 */
public class AddressSubmitCallback extends OldApiHandler {
    private final OrderBindAddressActivity activity;
    private final String name;
    private final String address;

    public AddressSubmitCallback(OrderBindAddressActivity activity, String name, String address) {
        this.activity = activity;
        this.name = name;
        this.address = address;
    }

    @Override
    protected void onData(String data) {
        activity.dismissLD();
        activity.setResult(Activity.RESULT_OK, new Intent()
                .putExtra("bind_address_result_name", name).putExtra("bind_address_result_address", address));
        activity.finish();
    }

    @Override
    protected void onRefused(String message) {
        activity.dismissLD();
        ToastUtil.show(activity, TextUtils.isEmpty(message) ? activity.getString(R.string.network_error) : message);
    }
}
