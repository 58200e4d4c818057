package com.torlelia.zhensuo.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import androidx.viewpager.widget.ViewPager;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.recruit.view.RecruitDetailActivity;
import com.torlelia.zhensuo.module.recruit.view.wdiget.WinningProcessView;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Free-recruit lucky draw (LuckDrawPresenter): a signed-up user's draws are used on the page; with none left the draw is
 * refused. The page's content tabs come from the server (TabsLoader).
 */
@RunWith(RobolectricTestRunner.class)
public class RecruitLuckDrawTest {

    private static Map<String, Object> entry(Map<String, Object> account, Object campaign, int draws, int left) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("user_id", account.get("id"));
        e.put("recruit_id", campaign);
        e.put("draws", draws);
        e.put("left", left);
        e.put("won", false);
        return BackendStandIn.BACKEND.insert("recruit_entries", e);
    }

    private ActivityController<RecruitDetailActivity> page;

    private RecruitDetailActivity open(Object campaign) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("selledex://activity_lottery_webView?id=" + campaign))
                .setClass(RuntimeEnvironment.getApplication(), RecruitDetailActivity.class);
        page = Robolectric.buildActivity(RecruitDetailActivity.class, intent).setup();
        return page.get();
    }

    /** Leaving the page stops its countdown timers. */
    @After
    public void leave() {
        if (page != null) {
            page.pause().stop().destroy();
        }
    }

    @Test
    public void drawUsesOneOfTheUsersDraws() {
        Map<String, Object> account = SignedIn.as("13800138631");
        Object campaign = BackendStandIn.BACKEND.table("recruits").get(0).get("id");
        Map<String, Object> e = entry(account, campaign, 1, 2);
        RecruitDetailActivity activity = open(campaign);
        TextView button = activity.findViewById(R.id.luckDraw);
        assertTrue(Idle.until(() -> "当前抽奖次数 3".equals(button.getText().toString())));
        assertEquals(1, ((Number) e.get("left")).intValue());
        assertEquals(2, ((Number) e.get("draws")).intValue());
    }

    @Test
    public void drawWithNoneLeftIsRefused() {
        Map<String, Object> account = SignedIn.as("13800138632");
        Object campaign = BackendStandIn.BACKEND.table("recruits").get(0).get("id");
        Map<String, Object> e = entry(account, campaign, 1, 0);
        RecruitDetailActivity activity = open(campaign);
        Idle.settle();
        // the browse countdown runs out: the page asks for a draw
        WinningProcessView countdown = activity.findViewById(R.id.countdownTimeView);
        countdown.setTimeLength(0);
        countdown.setReady();
        assertTrue(Idle.until(() -> "no draws left".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, ((Number) e.get("draws")).intValue());
    }

    @Test
    public void aDrawTheServerRefusesSaysWhy() {
        Map<String, Object> account = SignedIn.as("13800138634");
        List<Map<String, Object>> recruits = BackendStandIn.BACKEND.table("recruits");
        Object campaign = recruits.get(0).get("id");
        entry(account, campaign, 1, 1);
        RecruitDetailActivity activity = open(campaign);
        Idle.settle();
        // the campaign is taken down while the user browses: the server answers the draw with an error
        Map<String, Object> taken = recruits.remove(0);
        try {
            WinningProcessView countdown = activity.findViewById(R.id.countdownTimeView);
            countdown.setTimeLength(0);
            countdown.setReady();
            assertTrue(Idle.until(() -> "no such campaign".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            recruits.add(0, taken);
        }
    }

    @Test
    public void theContentTabsAreTheServers() {
        SignedIn.as("13800138633");
        Object campaign = BackendStandIn.BACKEND.table("recruits").get(0).get("id");
        RecruitDetailActivity activity = open(campaign);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        int tabs = BackendStandIn.BACKEND.table("home_tabs").size();
        assertTrue(tabs > 0);
        assertTrue(Idle.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == tabs));
        for (int i = 0; i < tabs; i++) {
            assertEquals(BackendStandIn.BACKEND.table("home_tabs").get(i).get("tab_name"), pager.getAdapter().getPageTitle(i));
        }
    }
}
