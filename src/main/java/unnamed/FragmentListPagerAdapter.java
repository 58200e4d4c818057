/*
 * Pager adapter backed by a plain list: pages appear in the order addFragment is called, the count
 * is the list size, and no page has a title.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class FragmentListPagerAdapter extends BaseFragmentPagerAdapter {

    public final List<Fragment> mFragments = new ArrayList<>();

    public FragmentListPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list throws from List.get.
        return mFragments.get(position);
    }

    public void addFragment(Fragment viewPager) {
        mFragments.add(viewPager);
    }
    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
