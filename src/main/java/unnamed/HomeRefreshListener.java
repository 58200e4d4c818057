package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torlelia.zhensuo.module.topic.ui.fragment.TopicHomeFragment;

/** The older community home's pulls: down loads the first page again, up the page after the diaries shown. */
public class HomeRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private final TopicHomeFragment fragment;

    public HomeRefreshListener(TopicHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        TopicHomeFragment.setStartNum(fragment, 0);
        fragment.onRefresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        TopicHomeFragment.setStartNum(fragment, TopicHomeFragment.getDiaries(fragment).size());
        fragment.onRefresh();
    }
}
