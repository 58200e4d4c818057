package com.torlelia.zhensuo.home;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.home.ui.fragment.HomeFragment580;
import com.torlelia.zhensuo.module.home.ui.fragment.HomeFragment735;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The older home page's all-tabs panel by finger: the feed's "All" opens it in the page's header, it shows every
 * tab's name (not only the picked one's), and a tab tapped there switches the feed to that tab.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAllTabsPanelTest {

    @Test
    public void theFeedsAllOpensThePanelOfEveryTabAndATabTappedThereSwitchesTheFeed() {
        MsgChatActivityTest.signIn("13700515201");
        BackendStandIn.BACKEND.insert("diary", row("diary_title", "全部频道：水光针第三天", "user", "diarist5201",
                "topic_ids", new ArrayList<String>()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment735 home = new HomeFragment735();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        HomeFragment580[] feed = {null};
        assertTrue("feed listed", Idle.until(() -> (feed[0] = feedPage(home)) != null
                && Views.withText(feed[0].getView().findViewById(R.id.home_htlv_tabs), "直播") != null
                && content(feed[0]) != null));
        Fragment firstPage = content(feed[0]);

        Taps.tap(feed[0].getView().findViewById(R.id.home_htlv_tabs).findViewById(R.id.view_home_tablist_tv_all));
        // the feed scrolls to its tabs on the frames that the screen draws, and the panel opens in the page's header
        View panel = home.getView().findViewById(R.id.home_735_htlv_tabs).findViewById(R.id.view_home_tabAll_rv);
        View screen = main.getWindow().getDecorView();
        assertTrue("panel shown", Idle.until(() -> {
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
            return Views.withText(panel, "推荐") != null;
        }));
        for (String name : new String[]{"推荐", "日记", "直播"}) {
            View tab = Views.withText(panel, name);
            assertNotNull(name + " in the panel", tab);
            assertTrue(name + " shown in the panel", tab.isShown() && tab.getWidth() > 0 && tab.getHeight() > 0);
        }
        Taps.tap(Views.withText(panel, "日记"));
        assertTrue("the feed shows the diary tab", Idle.until(() -> content(feed[0]) != firstPage
                && content(feed[0]).getView() != null
                && Views.withText(content(feed[0]).getView(), "全部频道：水光针第三天") != null));
    }

    private static HomeFragment580 feedPage(HomeFragment735 home) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof HomeFragment580 && f.getView() != null) {
                return (HomeFragment580) f;
            }
        }
        return null;
    }

    private static Fragment content(HomeFragment580 feed) {
        return feed.getChildFragmentManager().findFragmentById(R.id.home_580_ll_content);
    }
}
