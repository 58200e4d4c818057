package unnamed;

import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.ui.TopicCreateTypeActivity;

/** The older composer's kinds page: a tap on the failed state asks for the kinds again. */
public class TypeRetryListener implements LoadingStatusView.LoadingCallback {
    private final TopicCreateTypeActivity activity;

    public TypeRetryListener(TopicCreateTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clickReLoading() {
        ApiClient.loadTypes(new TypesCallback(activity));
    }
}
