package unnamed;

import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateSelectZoneActivity;

/** The older zone picker's retry: the circles are asked for again. */
public class SelectZoneRetryCallback implements LoadingStatusView.LoadingCallback {
    private final TopicCreateSelectZoneActivity activity;

    public SelectZoneRetryCallback(TopicCreateSelectZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clickReLoading() {
        activity.loadZones();
    }
}
