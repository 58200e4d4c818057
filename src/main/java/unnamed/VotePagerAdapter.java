package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torlelia.zhensuo.common.tab.Tab;

import java.util.List;

/**
 * A pager of tab pages: page i is fragments[i], titled with tabs[i]'s tab_name. The lists may
 * differ in length (a tab without a page is skipped by the caller); there are as many pages as
 * fragments.
 */
public class VotePagerAdapter<T extends Fragment> extends FragmentPagerAdapter {
    private final List<T> fragments;
    private final List<Tab> tabs;

    public VotePagerAdapter(FragmentManager fm, List<T> fragments, List<Tab> tabs) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (tabs == null || position >= tabs.size() || tabs.get(position) == null) {
            return "";
        }
        return tabs.get(position).tab_name;
    }
}
