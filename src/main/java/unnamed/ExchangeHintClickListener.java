package unnamed;

import android.view.View;

import com.torlelia.zhensuo.ui.ServiceDetailActivity;

/** The older service page: a tap shows the hint on the user's points (my_points_hint) of the service. */
public class ExchangeHintClickListener implements View.OnClickListener {
    private final ServiceDetailActivity activity;

    public ExchangeHintClickListener(ServiceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ServiceDetailActivity.showHintFor(activity, ServiceDetailActivity.getService(activity).my_points_hint);
    }
}
