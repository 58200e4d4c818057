package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.Map;

import android.content.Intent;
import android.view.View;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.zone.ui.ZoneDetailNewActivity;
import com.torlelia.zhensuo.module.zone.ui.fragment.ZoneDetailFragment7130;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.PostRows;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Zone page (a post with a photo in it): the zone's name and follow state come from the backend; following it is kept there. */
@RunWith(RobolectricTestRunner.class)
public class ZoneDetailTest {

    @Test
    public void openZoneAndFollowIt() {
        Map<String, Object> me = SignedIn.as("13800138103");
        String tagId = TopicTesting.tag("隆鼻");
        Map<String, Object> post = PostRows.post(me.get("id"), "three months after my nose job", "img-nose1");
        post.put("tag_ids", Collections.singletonList(tagId));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZoneDetailNewActivity.class)
                .putExtra("zone_id", tagId);
        ZoneDetailNewActivity screen = Robolectric.buildActivity(ZoneDetailNewActivity.class, intent).setup().get();
        ZoneDetailFragment7130 zone = screen.normalFragment;
        assertTrue(Idle.until(() -> "隆鼻".contentEquals(zone.titleView.getText())));
        assertFalse(zone.followView.isSelected());

        View follow = zone.getView().findViewById(R.id.titlebarNormal_tv_rightLL);
        follow.performClick();
        assertTrue(Idle.until(zone.followView::isSelected));

        ZoneDetailFragment7130 again = Robolectric.buildActivity(ZoneDetailNewActivity.class, intent).setup().get()
                .normalFragment;
        assertTrue(Idle.until(() -> again.followed));
        assertEquals(tagId, again.zoneId);
    }
}
