package unnamed;

import com.torlelia.zhensuo.bean.RemindBean;
import com.torlelia.zhensuo.ui.MainActivity;

/** The older main screen's reminders (ApiClient.getRemind, sent with the device id): its badge, message and rating ask. */
public class DeviceIdCallback extends ApiCallback {
    private final MainActivity activity;

    public DeviceIdCallback(MainActivity activity) {
        super(RemindBean.class);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        MainActivity.applyRemindOf(activity, (RemindBean) data);
    }
}
