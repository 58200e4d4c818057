package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * The pages of a screen's tag tabs (see TabPagerAdapter).
 */
public class TagPagerAdapter extends TabPagerAdapter {
    public TagPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<?> titles) {
        super(fm, fragments, titles);
    }

    /** The page at position (the same fragment getItem gives). */
    public Fragment getFragment(int position) {
        return getItem(position);
    }
}
