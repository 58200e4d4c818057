package unnamed;

import android.text.TextUtils;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.order.ui.GiftSettlementPreviewActivity;

/** The answer to submitting a gift settlement: the new settlement goes on to payment; a refusal is shown. */
public class CommitSettlementCallback extends ResponseCallback<JsonObjectWrapper> {
    private final GiftSettlementPreviewActivity activity;

    public CommitSettlementCallback(GiftSettlementPreviewActivity activity, int requestCode) {
        super(requestCode);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, JsonObjectWrapper data, GMResponse<JsonObjectWrapper> response) {
        GiftSettlementPreviewActivity.callOnOrderCreated(activity, data);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        activity.dismissLD();
        if (!TextUtils.isEmpty(error)) {
            ToastUtil.toast(error);
        }
    }
}
