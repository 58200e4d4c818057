package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeTabItem;

import java.util.List;

/**
 * Pages of the welfare home: one list fragment a tab, titled by the tab.
 */
public class WelfareHomePagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;
    public List<WelfareHomeTabItem> tabs;

    public WelfareHomePagerAdapter(FragmentManager fm, List<Fragment> fragments, List<WelfareHomeTabItem> tabs) {
        super(fm);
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
        // Tabs of an unknown type get no page, so a title is looked up only where one exists.
        if (tabs == null || position >= tabs.size() || tabs.get(position) == null) {
            return "";
        }
        return tabs.get(position).title;
    }
}
