package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.zhensuo.module.home.ui.fragment.HomeFragment580Container;

/** A scrolled tab of the older home page tells the page whether its list is at its top or end. */
public class HomeScrollListener extends RecyclerView.OnScrollListener {
    private final HomeFragment580Container container;

    public HomeScrollListener(HomeFragment580Container container) {
        this.container = container;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        container.notifyParentIfVisible();
    }
}
