package unnamed;

import android.text.TextUtils;

import com.torlelia.zhensuo.module.personal.bean.UserBasicInfo;
import com.torlelia.zhensuo.ui.OrderSupplymentActivity;

/**
 * The buyer's details that the older order page fills in for the user (ApiClient.loadConfig): the
 * name, phone and address of the profile, where the fields are still empty.
 */
public class ConfigCallback extends ApiCallback {
    private final OrderSupplymentActivity activity;

    public ConfigCallback(OrderSupplymentActivity activity) {
        super(UserBasicInfo.class);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        UserBasicInfo info = (UserBasicInfo) data;
        if (info == null) {
            return;
        }
        if (TextUtils.isEmpty(OrderSupplymentActivity.getNameInput(activity).getText())) {
            OrderSupplymentActivity.getNameInput(activity).setText(info.name);
        }
        if (TextUtils.isEmpty(OrderSupplymentActivity.getPhoneView(activity).getPhone())) {
            OrderSupplymentActivity.getPhoneView(activity).setPhone(info.phone);
        }
        if (TextUtils.isEmpty(OrderSupplymentActivity.getAddressInput(activity).getText())) {
            OrderSupplymentActivity.getAddressInput(activity).setText(info.address);
        }
    }
}
