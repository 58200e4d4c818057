package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.order.bean.GiftSettlementPreviewBean;
import com.torlelia.zhensuo.module.order.ui.GiftSettlementPreviewActivity;

/** The answer to a gift settlement's preview: shown on its page, or null (a failed load). */
public class PreviewCallback extends ResponseCallback<GiftSettlementPreviewBean> {
    private final GiftSettlementPreviewActivity activity;

    public PreviewCallback(GiftSettlementPreviewActivity activity, int requestCode) {
        super(requestCode);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, GiftSettlementPreviewBean bean, GMResponse<GiftSettlementPreviewBean> response) {
        GiftSettlementPreviewActivity.callBindPreview(activity, bean);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        GiftSettlementPreviewActivity.callBindPreview(activity, null);
    }
}
