package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Preloads the images of the cards just below the shown ones while a card list scrolls, for a
 * one-column list and a staggered grid alike. Only the cards count: a list adapter's footer and
 * load-more rows are no positions to preload.
 */
public class ExposureScrollListener extends RecyclerView.OnScrollListener {
    private final ListPreloader<?> preloader;

    public <T> ExposureScrollListener(RequestManager requestManager, ListPreloader.PreloadModelProvider<T> models,
                                      ListPreloader.PreloadSizeProvider<T> sizes, int maxPreload) {
        preloader = new ListPreloader<>(requestManager, models, sizes, maxPreload);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        int first;
        int last;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager grid = (StaggeredGridLayoutManager) layoutManager;
            first = Integer.MAX_VALUE;
            last = RecyclerView.NO_POSITION;
            for (int p : grid.findFirstVisibleItemPositions(null)) {
                if (p != RecyclerView.NO_POSITION) first = Math.min(first, p);
            }
            for (int p : grid.findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            first = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else {
            return;
        }
        if (last == RecyclerView.NO_POSITION || first > last) {
            return;
        }
        int total = adapter instanceof BaseQuickAdapter
                ? ((BaseQuickAdapter<?, ?>) adapter).getHeaderLayoutCount() + ((BaseQuickAdapter<?, ?>) adapter).getData().size()
                : adapter.getItemCount();
        preloader.onScroll(null, first, last - first + 1, total);
    }
}
