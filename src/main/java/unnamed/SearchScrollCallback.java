package unnamed;

import android.widget.AbsListView;

import com.torlelia.zhensuo.module.SearchActivity;

/** The search page's tabs: a list that starts scrolling hides the keyboard. */
public class SearchScrollCallback implements ScrollCallback {
    private final SearchActivity activity;

    public SearchScrollCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            activity.hideKeyboard();
        }
    }
}
