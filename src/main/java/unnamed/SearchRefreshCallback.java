package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torlelia.zhensuo.ui.TopicSearchActivity;

/** The older topic search's results: a pull down searches again from the first page, a pull up asks for the next. */
public class SearchRefreshCallback implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private final TopicSearchActivity activity;

    public SearchRefreshCallback(TopicSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        TopicSearchActivity.setStartNum(activity, 0);
        TopicSearchActivity.requestSearch(activity, TopicSearchActivity.getSearchInput(activity).getText().toString());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        TopicSearchActivity.setStartNum(activity, TopicSearchActivity.getItems(activity).size());
        TopicSearchActivity.requestSearch(activity, TopicSearchActivity.getSearchInput(activity).getText().toString());
    }
}
