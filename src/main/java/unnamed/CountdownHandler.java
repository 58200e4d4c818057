package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torlelia.zhensuo.module.welfare.ui.OrderBindPhoneActivity;

/** Ticks the code's 60-second countdown on the bind-phone page, once a second until it has run out. */
public class CountdownHandler extends Handler {
    private final OrderBindPhoneActivity activity;

    public CountdownHandler(OrderBindPhoneActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (OrderBindPhoneActivity.countDown(activity)) {
            sendEmptyMessageDelayed(0, 1000);
        }
    }
}
