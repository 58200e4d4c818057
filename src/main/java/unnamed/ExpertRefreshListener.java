package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torlelia.zhensuo.ui.fragment.ExpertListFragment;

import java.util.List;

/** The older expert list: a pull down loads it from the start, a pull up the page after the experts it holds. */
public class ExpertRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private final ExpertListFragment fragment;

    public ExpertRefreshListener(ExpertListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.pageOffset = 0;
        fragment.loadExperts();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        List experts = ExpertListFragment.getExperts(fragment);
        fragment.pageOffset = experts == null ? 0 : experts.size();
        fragment.loadExperts();
    }
}
