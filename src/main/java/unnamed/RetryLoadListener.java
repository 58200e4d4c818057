package unnamed;

import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.module.topic.ui.EditCoverActivity;

/** The cover page's retry: the diary's covers and pictures are asked for again. */
public class RetryLoadListener implements LoadingStatusView.LoadingCallback {
    private final EditCoverActivity activity;

    public RetryLoadListener(EditCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clickReLoading() {
        EditCoverActivity.accessLoadData(activity);
    }
}
