package unnamed;

import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.module.welfare.ui.fragment.WelfareListFragment;

/** The older mall tab's retry: the list is asked for again, its loading shown. */
public class WelfareLoadingRetryListener implements LoadingStatusView.LoadingCallback {
    private final WelfareListFragment fragment;

    public WelfareLoadingRetryListener(WelfareListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void clickReLoading() {
        WelfareListFragment.requestList(fragment, true);
    }
}
