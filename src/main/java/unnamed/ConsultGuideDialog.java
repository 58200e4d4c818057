package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.DiagnoseInfoBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Shown once a day on a question page: points the user at the consult entrance. Its showing is
 * reported with the page it was shown on; a tap anywhere closes it.
 */
public class ConsultGuideDialog extends Dialog {
    private final DiagnoseInfoBean diagnoseInfo;

    public ConsultGuideDialog(Context context, DiagnoseInfoBean diagnoseInfo) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.diagnoseInfo = diagnoseInfo;
        setContentView(R.layout.dialog_consult_guide);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.consult_guide_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        Map<String, Object> params = new HashMap<>();
        params.put("popup_name", "consult_guide");
        if (diagnoseInfo != null) {
            params.put("page_name", diagnoseInfo.page_name);
            params.put("business_id", diagnoseInfo.business_id);
            params.put("referrer", diagnoseInfo.referrer);
            params.put("referrer_id", diagnoseInfo.referrer_id);
        }
        StatisticsSDK.onEvent("popup_view", params);
    }
}
