package unnamed;

import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.module.personal.ui.PersonalServiceActivityActivity;

/** The service activity page's "load again" after a failed load. */
public class ServiceRetryCallback implements LoadingStatusView.LoadingCallback {
    private final PersonalServiceActivityActivity activity;

    public ServiceRetryCallback(PersonalServiceActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clickReLoading() {
        PersonalServiceActivityActivity.loadItems(activity);
    }
}
