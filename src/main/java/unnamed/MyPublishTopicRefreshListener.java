package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torlelia.zhensuo.module.personal.ui.fragment.PersonalMyPublishTopicFragment;

/** The published topics' pulls: down loads from the start again, up from the rows already held. */
public class MyPublishTopicRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private final PersonalMyPublishTopicFragment fragment;

    public MyPublishTopicRefreshListener(PersonalMyPublishTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        PersonalMyPublishTopicFragment.setPageIndex(fragment, 0);
        PersonalMyPublishTopicFragment.loadTopicList(fragment);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        PersonalMyPublishTopicFragment.setPageIndex(fragment, PersonalMyPublishTopicFragment.getTopicList(fragment).size());
        PersonalMyPublishTopicFragment.loadTopicList(fragment);
    }
}
