package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** The older main screen's lists: the tab bar (menu) hides while the list is read further down and shows again at its top. */
public class ListScrollHelper {
    public static void bind(PullToRefreshListView list, final View menu) {
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (menu != null) {
                    menu.setVisibility(firstVisibleItem > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }
}
