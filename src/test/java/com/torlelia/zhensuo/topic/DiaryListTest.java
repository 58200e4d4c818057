package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.content.Intent;

import com.torlelia.zhensuo.module.topic.ui.DiaryListActivity;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Diaries of a tag: the list shows the backend's diaries carrying that tag, and only those. */
@RunWith(RobolectricTestRunner.class)
public class DiaryListTest {

    private static void diary(String title, List<String> tags) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("diary_title", title);
        d.put("user", "someone");
        d.put("tag_ids", tags);
        d.put("vote_num", 0);
        d.put("topic_ids", new ArrayList<String>());
        TopicTesting.BACKEND.insert("diary", d);
    }

    @Test
    public void diariesOfATag() {
        String eyes = TopicTesting.tag("双眼皮");
        diary("double eyelid, week one", Collections.singletonList(eyes));
        diary("double eyelid, a year on", Collections.singletonList(eyes));
        diary("whitening course", Collections.singletonList(TopicTesting.tag("美白嫩肤")));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiaryListActivity.class)
                .putExtra("filter_q", eyes)
                .putExtra("title", "双眼皮");
        DiaryListActivity screen = Robolectric.buildActivity(DiaryListActivity.class, intent).setup().get();
        assertTrue(Idle.until(() -> screen.adapter != null && screen.adapter.getItemCount() > 0));
        // other classes' diaries may carry the tag too: the first page holds every tagged diary, up to ten
        long tagged = TopicTesting.BACKEND.table("diary").stream()
                .filter(d -> d.get("tag_ids") instanceof List && ((List<?>) d.get("tag_ids")).contains(eyes)).count();
        assertEquals(Math.min(tagged, 10), screen.adapter.getItemCount());
    }
}
