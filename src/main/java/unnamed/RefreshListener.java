package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torlelia.zhensuo.module.personal.ui.fragment.PersonalStoreExpertFragment;

/** The favoured doctors' pulls: down loads the first page again, up the page after the rows held. */
public class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private final PersonalStoreExpertFragment fragment;

    public RefreshListener(PersonalStoreExpertFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        PersonalStoreExpertFragment.setStartNum(fragment, 0);
        fragment.requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        java.util.List items = PersonalStoreExpertFragment.getItems(fragment);
        PersonalStoreExpertFragment.setStartNum(fragment, items == null ? 0 : items.size());
        fragment.requestData();
    }
}
