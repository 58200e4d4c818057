package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.order.bean.GiftSettlementDetailBean;
import com.torlelia.zhensuo.module.order.ui.GiftSettlementDetailActivity;

/** The answer to a gift settlement's detail: shown on its page, or null (a failed load). */
public class SettlementDetailCallback extends ResponseCallback<GiftSettlementDetailBean> {
    private final GiftSettlementDetailActivity activity;

    public SettlementDetailCallback(GiftSettlementDetailActivity activity, int requestCode) {
        super(requestCode);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, GiftSettlementDetailBean bean, GMResponse<GiftSettlementDetailBean> response) {
        GiftSettlementDetailActivity.callBindDetail(activity, bean);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        GiftSettlementDetailActivity.callBindDetail(activity, null);
    }
}
