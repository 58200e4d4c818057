package unnamed;

import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.ui.fragment.ExpertListFragment;

/** The older expert list's reload after a failure: its categories and its first page again. */
public class ExpertLoadingCallback implements LoadingStatusView.LoadingCallback {
    private final ExpertListFragment fragment;

    public ExpertLoadingCallback(ExpertListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void clickReLoading() {
        fragment.pageOffset = 0;
        fragment.loadCategories();
        fragment.loadExperts();
    }
}
