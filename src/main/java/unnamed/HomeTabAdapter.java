/*
 * Pages a list of fragments with matching tab titles; a null list gives zero pages and a null
 * title array gives empty titles.
 */
package unnamed;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class HomeTabAdapter extends FragmentStatePagerAdapter {
    public List<BaseFragment3> fragments;
    public FragmentManager fragmentManager;
    public String[] titles;

    public HomeTabAdapter(FragmentManager fm, List<BaseFragment3> fragments, String[] tabTitles) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
        this.titles = tabTitles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged, so all
        // fragments are recreated and a replaced list shows at once.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles is indexed by position, so it needs at least getCount() entries.
        return titles == null ? "" : titles[position];
    }

    @Override
    public Parcelable saveState() {
        // Returning null saves no fragment states for restoring the pager.
        return null;
    }
}
