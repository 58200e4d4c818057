package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.PageInfo;

import java.util.HashMap;

/**
 * Asks the user to let the hospitals of a plan call the shown phone number with their lowest
 * price; agreeing grants the lead (/api/janus/plans/agree_phone_authorize).
 */
public class LeadPhoneDialog extends Dialog implements View.OnClickListener {

    public PageInfo pageInfo;
    public int leadPhoneRequestId;

    public LeadPhoneDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_lead_phone);
        findViewById(R.id.lead_phone_tv_agree).setOnClickListener(this);
        findViewById(R.id.lead_phone_tv_cancel).setOnClickListener(this);
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void showLeadPhone(String authorizePhone, int leadPhoneRequestId) {
        this.leadPhoneRequestId = leadPhoneRequestId;
        ((TextView) findViewById(R.id.lead_phone_tv_phone)).setText(authorizePhone);
        show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lead_phone_tv_agree) {
            trackButton("agree");
            ApiClient2.getService().grantPhoneAuthorization(leadPhoneRequestId).enqueue(new ResponseCallback<String>(0) {
                @Override
                public void onSuccess(int requestCode, String data, GMResponse<String> response) {
                    ToastUtils2.showToast(response != null && response.message != null && !response.message.isEmpty()
                            ? response.message : getContext().getString(R.string.lead_phone_granted));
                }

                @Override
                public void onError(int requestCode, int errorCode, String error) {
                    ToastUtils2.showToast(error);
                }
            });
        } else {
            trackButton("cancel");
        }
        dismiss();
    }

    public final void trackButton(String action) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("popup_name", "lead_phone");
        params.put("action", action);
        if (pageInfo != null) {
            params.put("page_name", pageInfo.pageName);
            params.put("business_id", pageInfo.businessId);
            params.put("referrer", pageInfo.referrer);
        }
        StatisticsSDK.onEvent("popup_click", params);
    }
}
