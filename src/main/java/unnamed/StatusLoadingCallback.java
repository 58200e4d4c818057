package unnamed;

import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.module.welfare.ui.OrderStatusActivity;

/** The older order page's retry: loads the order again. */
public class StatusLoadingCallback implements LoadingStatusView.LoadingCallback {
    private final OrderStatusActivity activity;

    public StatusLoadingCallback(OrderStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clickReLoading() {
        OrderStatusActivity.reload(activity);
    }
}
