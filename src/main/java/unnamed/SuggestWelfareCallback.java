package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.welfare.bean.SuggestWelfareData;
import com.torlelia.zhensuo.module.welfare.ui.SuggestWelfareActivity;

/** A page of the services suggested for a diary: shown on its page, or null (a failed load). */
public class SuggestWelfareCallback extends ResponseCallback<SuggestWelfareData> {
    private final SuggestWelfareActivity activity;

    public SuggestWelfareCallback(SuggestWelfareActivity activity, int requestCode) {
        super(requestCode);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, SuggestWelfareData data, GMResponse<SuggestWelfareData> response) {
        SuggestWelfareActivity.applyData(activity, data);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        SuggestWelfareActivity.applyData(activity, null);
    }
}
