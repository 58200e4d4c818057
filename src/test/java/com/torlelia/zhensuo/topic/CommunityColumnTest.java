package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.LinkedHashMap;
import java.util.Map;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.torlelia.zhensuo.module.topic.bean.CommonColumnItem;
import com.torlelia.zhensuo.module.topic.ui.DirectorColumnActivity;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The director column: lists the column's articles of the linked section, newest first; a tap opens the article. */
@RunWith(RobolectricTestRunner.class)
public class CommunityColumnTest {

    private static void column(String kind, String type, String title) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("kind", kind);
        c.put("type", type);
        c.put("title", title);
        c.put("date", "2026-12-01");
        c.put("url", "https://example.invalid/column/" + title);
        TopicTesting.BACKEND.insert("column", c);
    }

    @Test
    public void sectionListedAndOpened() {
        column("suozhang", "1", "older talk");
        column("suozhang", "2", "other section");
        column("dig_privacy", "1", "a privacy dig");
        column("suozhang", "1", "newest talk");

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("selledex://suozhang_column?type=1&title=Column"));
        link.setClass(RuntimeEnvironment.getApplication(), DirectorColumnActivity.class);
        DirectorColumnActivity screen = Robolectric.buildActivity(DirectorColumnActivity.class, link).setup().get();
        assertTrue(Idle.until(() -> screen.listFragment.adapter != null));
        assertEquals(2, screen.listFragment.items.size());
        assertEquals("newest talk", screen.listFragment.items.get(0).title);

        ListView list = screen.listFragment.listView;
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://example.invalid/column/newest talk", opened.getData().toString());
    }
}
