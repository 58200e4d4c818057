package com.torlelia.zhensuo.home;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.newsearch.ui.activity.SearchResultActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.PostRows;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Views;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A post's tag, as its cards show it: on the home feed and on the search's 经验 tab. */
@RunWith(RobolectricTestRunner.class)
public class PostCardTagTest {

    /** Whether the page shows the text on the window. */
    private static boolean shows(View page, String text) {
        TextView shown = Views.withText(page, text);
        return shown != null && shown.isShown() && shown.getGlobalVisibleRect(new Rect());
    }

    @Test
    public void aPostsTagShowsOnItsFeedAndSearchCards() {
        Map<String, Object> author = SignedIn.as("13800157201");
        Object tag = BackendStandIn.BACKEND.insert("tag", row("name", "雾岚鼻综合")).get("id");
        PostRows.post(author.get("id"), "雾岚隆鼻三个月").put("tag_ids", new ArrayList<>(Collections.singletonList(String.valueOf(tag))));

        View feed = Robolectric.buildActivity(MainActivity.class).setup().visible().get().getWindow().getDecorView();
        assertTrue("the feed card shows its tag", Idle.until(() -> shows(feed, "雾岚隆鼻三个月") && shows(feed, "雾岚鼻综合")));

        View results = Robolectric.buildActivity(SearchResultActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SearchResultActivity.class).putExtra("search_content", "雾岚隆鼻").putExtra("search_tab", 2)).setup().visible().get()
                .getWindow().getDecorView();
        assertTrue("the search card shows its tag", Idle.until(() -> shows(results, "雾岚隆鼻三个月") && shows(results, "雾岚鼻综合")));
    }
}
