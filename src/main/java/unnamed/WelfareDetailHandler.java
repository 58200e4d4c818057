package unnamed;

import com.torlelia.zhensuo.module.welfare.bean.WelfareDetail;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivity;

/** The older service detail's answer: kept and shown on its page; a failure shows the failed state. */
public class WelfareDetailHandler extends OldApiHandler {
    private final WelfareDetailActivity activity;

    public WelfareDetailHandler(WelfareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onData(String data) {
        WelfareDetailActivity.setDetail(activity, JsonUtils.fromJson(data, WelfareDetail.class));
        WelfareDetailActivity.bindDetail(activity, WelfareDetailActivity.getDetail(activity));
    }

    @Override
    protected void onRefused(String message) {
        WelfareDetailActivity.bindDetail(activity, null);
    }
}
