package unnamed;

import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.module.personal.ui.fragment.PersonalStoreTopicFragment;

/** The favoured topics' retry: the same page is asked for again. */
public class StoreTopicReloadCallback implements LoadingStatusView.LoadingCallback {
    private final PersonalStoreTopicFragment fragment;

    public StoreTopicReloadCallback(PersonalStoreTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void clickReLoading() {
        PersonalStoreTopicFragment.loadTopicList(fragment);
    }
}
