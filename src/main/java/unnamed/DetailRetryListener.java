package unnamed;

import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.module.order.ui.GiftSettlementDetailActivity;

/** Retry on the gift settlement's detail: asks for the detail again. */
public class DetailRetryListener implements LoadingStatusView.LoadingCallback {
    private final GiftSettlementDetailActivity activity;

    public DetailRetryListener(GiftSettlementDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clickReLoading() {
        GiftSettlementDetailActivity.callLoadDetail(activity);
    }
}
