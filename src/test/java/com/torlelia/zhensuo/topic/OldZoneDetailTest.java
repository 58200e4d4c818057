package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import android.content.Intent;

import com.torlelia.zhensuo.module.zone.ui.ZoneDetailActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older zone page (/zone_detail): the tag's diaries only, and following the zone is kept by the backend. */
@RunWith(RobolectricTestRunner.class)
public class OldZoneDetailTest {

    private static void diary(String title, String tagId) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("diary_title", title);
        d.put("user", "someone");
        d.put("tag_ids", Collections.singletonList(tagId));
        d.put("vote_num", 0);
        d.put("topic_ids", new ArrayList<String>());
        TopicTesting.BACKEND.insert("diary", d);
    }

    @Test
    public void diariesOfTheZoneAndFollow() {
        SignedIn.as("13800138132");
        String bags = TopicTesting.tag("祛眼袋");
        diary("eye bags, day one", bags);
        diary("whiter skin", TopicTesting.tag("补水保湿"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZoneDetailActivity.class)
                .putExtra("tag_id", bags).putExtra("name", "祛眼袋");
        ZoneDetailActivity screen = Robolectric.buildActivity(ZoneDetailActivity.class, intent).setup().get();
        assertTrue(Idle.until(() -> screen.diaryFragment.diaryAdapter != null));
        assertEquals(1, screen.diaryFragment.diaryAdapter.getItemCount());
        assertEquals("祛眼袋", screen.mTvTitle.getText().toString());

        screen.btnFollowNormal.performClick();
        assertTrue(Idle.until(() -> screen.zoneDetail.followed));
        ZoneDetailActivity again = Robolectric.buildActivity(ZoneDetailActivity.class, intent).setup().get();
        assertTrue(Idle.until(() -> again.zoneDetail != null && again.zoneDetail.followed));
    }
}
