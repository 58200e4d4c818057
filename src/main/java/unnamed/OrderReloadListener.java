package unnamed;

import com.selledex.component.ui.view.LoadingStatusView;
import com.torlelia.zhensuo.module.personal.ui.PersonalManageOrderActivity;

/** The order manager's "load again" after a failed or empty load. */
public class OrderReloadListener implements LoadingStatusView.ReloadListener {
    private final PersonalManageOrderActivity activity;

    public OrderReloadListener(PersonalManageOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clickReLoading() {
        PersonalManageOrderActivity.loadOrders(activity, true);
    }
}
