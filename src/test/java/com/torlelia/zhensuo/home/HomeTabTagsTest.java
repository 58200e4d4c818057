package com.torlelia.zhensuo.home;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.home.ui.fragment.HomeFragment700;
import com.torlelia.zhensuo.module.home.ui.fragment.HomeFragment7770;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home pages' tabs of one kind each list what is under their own tag (tags_id), not the same rows. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTagsTest {

    static final Backend B = BackendStandIn.BACKEND;

    private static String tag(String name) {
        return String.valueOf(B.insert("tag", row("name", name)).get("id"));
    }

    /** Scrolls the tab strip as a finger does until the tab's title shows, and taps it. */
    private static void tapTab(View tabs, String title) {
        assertTrue(title + " shown", Idle.until(() -> Views.withText(tabs, title) != null));
        View tab = (View) Views.withText(tabs, title).getParent();
        HorizontalScrollView strip = (HorizontalScrollView) tabs;
        while (!tab.getGlobalVisibleRect(new Rect()) || tab.getRight() - strip.getScrollX() > strip.getWidth()) {
            int before = strip.getScrollX();
            strip.scrollBy(strip.getWidth() / 2, 0);
            Idle.settle();
            if (strip.getScrollX() == before) {
                break;
            }
        }
        Taps.tap(tab);
    }

    /**
     * The pager's page (its child) of the picked tab, once it comes to show text; the pages beside it (a tab with no tag
     * lists every diary) are kept laid out too. A pager lays its item n at n page widths from its start.
     */
    private static View pageShowing(ViewPager pager, String text) {
        View[] page = {null};
        assertTrue(text + " listed", Idle.until(() -> {
            int left = pager.getPaddingLeft() + pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin());
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                page[0] = child.getLeft() == left && Views.withText(child, text) != null ? child : page[0];
            }
            return page[0] != null;
        }));
        return page[0];
    }

    @Test
    public void theTopicTabsOfHomeFragment700ListTheTopicsUnderTheirTag() {
        String moss = tag("苔藓七百");
        String dew = tag("白露七百");
        B.insert("topic", row("content", "七百首页：青苔边的水光针", "user", "writer700", "tag_ids", new ArrayList<>(Collections.singletonList(moss))));
        B.insert("topic", row("content", "七百首页：白露时的热玛吉", "user", "writer700", "tag_ids", new ArrayList<>(Collections.singletonList(dew))));
        B.insert("home_tabs", row("tab_name", "苔藓专区", "tab_type", "moss_700", "tags_id", moss, "content_type", "0"));
        B.insert("home_tabs", row("tab_name", "白露专区", "tab_type", "dew_700", "tags_id", dew, "content_type", "0"));
        Taps.forgetEarlier();

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        HomeFragment700 home = new HomeFragment700();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        View tabs = home.getView().findViewById(R.id.home_stl_tabs_700);
        ViewPager pager = home.getView().findViewById(R.id.home_vp_700);

        tapTab(tabs, "苔藓专区");
        assertNull(Views.withText(pageShowing(pager, "七百首页：青苔边的水光针"), "七百首页：白露时的热玛吉"));
        tapTab(tabs, "白露专区");
        assertNull(Views.withText(pageShowing(pager, "七百首页：白露时的热玛吉"), "七百首页：青苔边的水光针"));
    }

    @Test
    public void theDiaryTabsOfHomeFragment7770ListTheDiariesUnderTheirTag() {
        String moss = tag("苔藓七七七零");
        String dew = tag("白露七七七零");
        B.insert("diary", row("diary_title", "七七七零：青苔边的水光针日记", "user", "diarist7770", "topic_ids", new ArrayList<String>(),
                "tag_ids", new ArrayList<>(Collections.singletonList(moss))));
        B.insert("diary", row("diary_title", "七七七零：白露时的热玛吉日记", "user", "diarist7770", "topic_ids", new ArrayList<String>(),
                "tag_ids", new ArrayList<>(Collections.singletonList(dew))));
        B.insert("older_home_tabs", row("tab_name", "苔藓专栏", "tab_type", "moss_7770", "tags_id", moss, "content_type", "1"));
        B.insert("older_home_tabs", row("tab_name", "白露专栏", "tab_type", "dew_7770", "tags_id", dew, "content_type", "1"));
        Taps.forgetEarlier();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        HomeFragment7770 home = new HomeFragment7770();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        View tabs = home.getView().findViewById(R.id.tablayout_types_bar);
        ViewPager pager = home.getView().findViewById(R.id.viewpager_fragment_home_7770);

        tapTab(tabs, "苔藓专栏");
        assertNull(Views.withText(pageShowing(pager, "七七七零：青苔边的水光针日记"), "七七七零：白露时的热玛吉日记"));
        tapTab(tabs, "白露专栏");
        assertNull(Views.withText(pageShowing(pager, "七七七零：白露时的热玛吉日记"), "七七七零：青苔边的水光针日记"));
    }
}
