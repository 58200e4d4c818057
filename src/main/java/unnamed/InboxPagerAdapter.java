package unnamed;

import android.view.View;

import com.torlelia.zhensuo.ui.PersonalInboxActivity;

/** The older inbox's three pages: points (0), replies (1) and private messages (2). */
public class InboxPagerAdapter extends BasePagerAdapter {
    private final PersonalInboxActivity activity;

    public InboxPagerAdapter(PersonalInboxActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    protected View getPage(int position) {
        return position == 0 ? PersonalInboxActivity.getPointsContainer(activity)
                : position == 1 ? PersonalInboxActivity.getReplyContainer(activity)
                : PersonalInboxActivity.getPrivateContainer(activity);
    }
}
