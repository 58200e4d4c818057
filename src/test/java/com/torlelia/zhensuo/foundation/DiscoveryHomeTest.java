package com.torlelia.zhensuo.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.DiscoveryDiscussionCardBean;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.DiscoveryHomeFragment;

/**
 * The discovery home (MainActivity's communityFragment; no tab of this build opens it, so the test
 * puts it in the main screen's content as the field's owner would): the stored questions listed
 * newest first, each with its zone, a page at a time from the offset the server gives.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryHomeTest {

    @Test
    public void questionsListedNewestFirstAPageAtATime() {
        String zoneId = String.valueOf(BackendStandIn.BACKEND.table("tag").stream()
                .filter(t -> "隆鼻".equals(t.get("name"))).findFirst().get().get("id"));
        Map<String, Object> newest = null;
        for (int i = 0; i < 12; i++) {
            Map<String, Object> q = new LinkedHashMap<>();
            q.put("title", "discovery question " + i);
            q.put("content", "asked " + i);
            q.put("tags", "[" + zoneId + "]"); // the zone it was asked in
            newest = BackendStandIn.BACKEND.insert("question", q);
        }
        String newestId = String.valueOf(newest.get("id"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DiscoveryHomeFragment page = new DiscoveryHomeFragment();
        main.communityFragment = page;
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_ll_content, page, "discovery").commitNow();

        assertTrue("first page listed", Idle.until(() -> page.cardAdapter != null));
        Object first = page.cardAdapter.mBeans.get(0);
        assertEquals(newestId, ((DiscoveryDiscussionCardBean) first).question_id);
        assertEquals("discovery question 11", ((DiscoveryDiscussionCardBean) first).title);
        assertEquals(zoneId, ((DiscoveryDiscussionCardBean) first).zone_id); // the card's footer: its zone
        assertEquals("隆鼻", ((DiscoveryDiscussionCardBean) first).zone_name);
        assertEquals(10, page.cardAdapter.mBeans.size());
        assertEquals("10", page.offset);

        page.loadData(false, true);
        assertTrue("next page added", Idle.until(() -> !"10".equals(page.offset)));
        assertTrue(page.cardAdapter.mBeans.size() > 10);
    }
}
