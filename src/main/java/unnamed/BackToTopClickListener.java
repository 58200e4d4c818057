package unnamed;

import android.view.View;

import com.torlelia.zhensuo.module.zone.ui.fragment.ZoneTopicFragment;

/** The older zone topic tab's back-to-top button: the list scrolls to its first row. */
public class BackToTopClickListener implements View.OnClickListener {
    private final ZoneTopicFragment fragment;

    public BackToTopClickListener(ZoneTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ZoneTopicFragment.getListView(fragment).getRefreshableView().setSelection(0);
    }
}
