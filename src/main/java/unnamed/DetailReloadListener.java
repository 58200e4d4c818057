package unnamed;

import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.module.order.ui.ManageOrderDetailActivity;

/** Retry on the managed order's detail page: asks for the detail again, showing the loading view. */
public class DetailReloadListener implements LoadingStatusView.LoadingCallback {
    private final ManageOrderDetailActivity activity;

    public DetailReloadListener(ManageOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clickReLoading() {
        ManageOrderDetailActivity.loadDetail(activity, true);
    }
}
