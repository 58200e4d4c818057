package unnamed;

import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.module.personal.ui.fragment.PersonalStoreExpertFragment;

/** The favoured doctors' retry: the same page is asked for again. */
public class LoadingCallback implements LoadingStatusView.LoadingCallback {
    private final PersonalStoreExpertFragment fragment;

    public LoadingCallback(PersonalStoreExpertFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void clickReLoading() {
        fragment.requestData();
    }
}
