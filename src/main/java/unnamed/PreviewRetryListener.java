package unnamed;

import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.module.order.ui.GiftSettlementPreviewActivity;

/** Retry on the gift settlement's preview: asks for the preview again. */
public class PreviewRetryListener implements LoadingStatusView.LoadingCallback {
    private final GiftSettlementPreviewActivity activity;

    public PreviewRetryListener(GiftSettlementPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clickReLoading() {
        GiftSettlementPreviewActivity.callLoadPreview(activity);
    }
}
