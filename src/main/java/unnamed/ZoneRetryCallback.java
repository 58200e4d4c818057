package unnamed;

import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.module.personal.ui.PersonalMyJoinZoneActivity;

/** The "my circles" page's "load again" after a failed or empty load. */
public class ZoneRetryCallback implements LoadingStatusView.LoadingCallback {
    private final PersonalMyJoinZoneActivity activity;

    public ZoneRetryCallback(PersonalMyJoinZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clickReLoading() {
        PersonalMyJoinZoneActivity.loadZones(activity);
    }
}
