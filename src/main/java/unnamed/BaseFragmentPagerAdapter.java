package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * A pager of fragments whose subclass makes each page (getFragment, or getItem itself) and counts
 * them.
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public BaseFragmentPagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    public Fragment getFragment(int position) {
        throw new UnsupportedOperationException(getClass().getName() + " makes no page " + position);
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }
}
