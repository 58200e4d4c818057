package unnamed;

import com.torlelia.zhensuo.module.welfare.bean.Welfare;
import com.torlelia.zhensuo.module.welfare.ui.WelfareByNameActivity;

/** A page of the services found by name: shown on the result page, or null (a failed load). */
public class WelfareByNameHandler extends OldApiHandler {
    private final WelfareByNameActivity activity;

    public WelfareByNameHandler(WelfareByNameActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onData(String data) {
        WelfareByNameActivity.updateWelfare(activity, JsonUtils.fromJson(data, Welfare.class));
    }

    @Override
    protected void onRefused(String message) {
        WelfareByNameActivity.updateWelfare(activity, null);
    }
}
