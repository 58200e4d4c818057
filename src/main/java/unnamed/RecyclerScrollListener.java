package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.zhensuo.module.home.ui.HomeStaggeredListFragment;

/** The staggered home list's scroll: tells the host whether the list is at its top, and loads the next page at the bottom. */
public class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    private final HomeStaggeredListFragment fragment;

    public RecyclerScrollListener(HomeStaggeredListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        fragment.dispatchScrollState();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getChildCount() > 0 && fragment.isAtBottom()) {
            fragment.loadData();
        }
    }
}
