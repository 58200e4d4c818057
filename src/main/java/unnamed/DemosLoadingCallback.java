package unnamed;

import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.module.expert.ui.ExpertDemosActivity;

/** The demo grid's "load again" tap: shows loading and asks for the page again. */
public class DemosLoadingCallback implements LoadingStatusView.LoadingCallback {
    private final ExpertDemosActivity activity;

    public DemosLoadingCallback(ExpertDemosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clickReLoading() {
        ExpertDemosActivity.getLoadingView(activity).loading();
        ExpertDemosActivity.loadDemosOf(activity);
    }
}
