package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torlelia.zhensuo.ui.TopicKeyWordsSearchActivity;

/** The older keyword results: a pull down loads the first page again, a pull up the next. */
public class SearchRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private final TopicKeyWordsSearchActivity activity;

    public SearchRefreshListener(TopicKeyWordsSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        TopicKeyWordsSearchActivity.setStartNum(activity, 0);
        TopicKeyWordsSearchActivity.invokeLoadPage(activity);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        java.util.List items = TopicKeyWordsSearchActivity.getItems(activity);
        TopicKeyWordsSearchActivity.setStartNum(activity, items == null ? 0 : items.size());
        TopicKeyWordsSearchActivity.invokeLoadPage(activity);
    }
}
