package unnamed;

import com.torlelia.zhensuo.module.topic.bean.EditCoverResponseData;
import com.torlelia.zhensuo.module.topic.ui.EditCoverActivity;

/**
 * The diary's covers and pictures (ApiClient.getDiaryCover) to the cover page, whose confirm then
 * works (the pictures it still loads hold it again); a refusal shows its failed state.
 */
public class CoverDataResponseHandler extends OldApiHandler {
    private final EditCoverActivity activity;

    public CoverDataResponseHandler(EditCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onData(String data) {
        EditCoverActivity.accessConfirmButton(activity).setEnabled(true);
        EditCoverActivity.accessBindData(activity, JsonUtils.fromJson(data, EditCoverResponseData.class));
    }

    @Override
    protected void onRefused(String message) {
        EditCoverActivity.accessBindData(activity, null);
    }
}
