package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.zhensuo.module.home.ui.fragment.MultiFragment;

/** The topic square's list: the ask-a-question button hides while the list scrolls down and shows again going up. */
public class MultiScrollListener extends RecyclerView.OnScrollListener {
    private final MultiFragment fragment;

    public MultiScrollListener(MultiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy != 0) {
            MultiFragment.setCreateVisible(fragment, dy < 0);
        }
    }
}
