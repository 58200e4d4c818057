package unnamed;

import android.view.View;

import com.torlelia.zhensuo.ui.ServiceDetailActivity;

/** The older service page: a tap shows the rewards' hint (rewards_hint) of the service. */
public class RewardHintClickListener implements View.OnClickListener {
    private final ServiceDetailActivity activity;

    public RewardHintClickListener(ServiceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ServiceDetailActivity.showHintFor(activity, ServiceDetailActivity.getService(activity).rewards_hint);
    }
}
