package unnamed;

import com.torlelia.zhensuo.module.personal.bean.UserBasicInfo;
import com.torlelia.zhensuo.module.welfare.ui.OrderConfirmActivity;

/** The signed-in user's name, phone and address for the older order confirmation; null on failure. */
public class UserInfoCallback extends OldApiHandler {
    private final OrderConfirmActivity activity;

    public UserInfoCallback(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onData(String data) {
        OrderConfirmActivity.bindUserInfo(activity, JsonUtils.fromJson(data, UserBasicInfo.class));
    }

    @Override
    protected void onRefused(String message) {
        OrderConfirmActivity.bindUserInfo(activity, null);
    }
}
