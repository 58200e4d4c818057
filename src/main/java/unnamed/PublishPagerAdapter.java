package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torlelia.zhensuo.module.personal.ui.PersonalMyPublishActivity;

import java.util.List;

/** The pages of "my posts" (diaries, topics): the fragments that the activity built, read when the pager asks. */
public class PublishPagerAdapter extends FragmentPagerAdapter {
    private final PersonalMyPublishActivity activity;

    public PublishPagerAdapter(PersonalMyPublishActivity activity, FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) PersonalMyPublishActivity.getFragments(activity).get(position);
    }

    @Override
    public int getCount() {
        List fragments = PersonalMyPublishActivity.getFragments(activity);
        return fragments == null ? 0 : fragments.size();
    }
}
