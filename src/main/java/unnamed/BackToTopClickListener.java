package unnamed;

import android.view.View;

import com.torlelia.zhensuo.module.home.ui.HomeStaggeredListFragment;
import com.torlelia.zhensuo.module.zone.ui.fragment.ZoneTopicFragment;

/** The back-to-top button of the older zone topic tab or the staggered home list: the list scrolls to its first row. */
public class BackToTopClickListener implements View.OnClickListener {
    private ZoneTopicFragment fragment;
    private HomeStaggeredListFragment staggered;

    public BackToTopClickListener(ZoneTopicFragment fragment) {
        this.fragment = fragment;
    }

    public BackToTopClickListener(HomeStaggeredListFragment fragment) {
        this.staggered = fragment;
    }

    @Override
    public void onClick(View v) {
        if (staggered != null) {
            staggered.recyclerView.scrollToPosition(0);
            return;
        }
        ZoneTopicFragment.getListView(fragment).getRefreshableView().setSelection(0);
    }
}
