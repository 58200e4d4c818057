package unnamed;

import android.widget.AbsListView;

/** Told when a search tab's list starts or stops scrolling (the search page hides the keyboard). */
public interface ScrollCallback {
    void onScrollStateChanged(AbsListView view, int scrollState);
}
