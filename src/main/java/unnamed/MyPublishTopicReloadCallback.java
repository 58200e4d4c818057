package unnamed;

import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.module.personal.ui.fragment.PersonalMyPublishTopicFragment;

/** The published topics' retry: the same page is asked for again. */
public class MyPublishTopicReloadCallback implements LoadingStatusView.LoadingCallback {
    private final PersonalMyPublishTopicFragment fragment;

    public MyPublishTopicReloadCallback(PersonalMyPublishTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void clickReLoading() {
        PersonalMyPublishTopicFragment.loadTopicList(fragment);
    }
}
