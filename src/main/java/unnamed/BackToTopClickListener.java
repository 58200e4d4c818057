package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.module.home.ui.HomeStaggeredListFragment;
import com.torlelia.zhensuo.module.zone.ui.fragment.ZoneTopicFragment;

/**
 * The back-to-top button of the older zone topic tab, the staggered home list or an older home tab's
 * list: the list scrolls to its first row.
 */
public class BackToTopClickListener implements View.OnClickListener {
    private ZoneTopicFragment fragment;
    private HomeStaggeredListFragment staggered;
    private BaseFragment homeList;

    /** An older home tab's list (lv_data). */
    public BackToTopClickListener(BaseFragment fragment) {
        this.homeList = fragment;
    }

    public BackToTopClickListener(ZoneTopicFragment fragment) {
        this.fragment = fragment;
    }

    public BackToTopClickListener(HomeStaggeredListFragment fragment) {
        this.staggered = fragment;
    }

    @Override
    public void onClick(View v) {
        if (homeList != null) {
            ((AbsListView) homeList.findViewById(R.id.lv_data)).setSelection(0);
            return;
        }
        if (staggered != null) {
            staggered.recyclerView.scrollToPosition(0);
            return;
        }
        ZoneTopicFragment.getListView(fragment).getRefreshableView().setSelection(0);
    }
}
