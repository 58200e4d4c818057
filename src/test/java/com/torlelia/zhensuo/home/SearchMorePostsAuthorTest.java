package com.torlelia.zhensuo.home;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.torlelia.zhensuo.module.search.ui.SearchResultMoreActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Views;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older search's "see all" posts: each post shows its author's name. */
@RunWith(RobolectricTestRunner.class)
public class SearchMorePostsAuthorTest {

    @Test
    public void aPostShowsItsAuthor() {
        Map<String, Object> author = SignedIn.as("13800152212");
        author.put("nick_name", "看全部的作者");
        BackendStandIn.BACKEND.insert("topic", row("content", "看全部帖子作者第五天", "user", String.valueOf(author.get("id"))));
        SearchResultMoreActivity page = Robolectric.buildActivity(SearchResultMoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchResultMoreActivity.class)
                        .putExtra("search_result_type", "topic").putExtra("search_text", "看全部帖子作者")).setup().visible().get();
        View screen = page.getWindow().getDecorView();
        assertTrue("the post listed", Idle.until(() -> Views.withText(screen, "看全部帖子作者第五天") != null));
        assertTrue("its author's name", Views.withText(screen, "看全部的作者") != null);
    }
}
