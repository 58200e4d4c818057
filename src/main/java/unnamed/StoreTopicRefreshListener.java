package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torlelia.zhensuo.module.personal.ui.fragment.PersonalStoreTopicFragment;

/** The favoured topics' pulls: down loads from the start again, up from the rows already held. */
public class StoreTopicRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private final PersonalStoreTopicFragment fragment;

    public StoreTopicRefreshListener(PersonalStoreTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        PersonalStoreTopicFragment.setPageIndex(fragment, 0);
        PersonalStoreTopicFragment.loadTopicList(fragment);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        PersonalStoreTopicFragment.setPageIndex(fragment, PersonalStoreTopicFragment.getTopicList(fragment).size());
        PersonalStoreTopicFragment.loadTopicList(fragment);
    }
}
