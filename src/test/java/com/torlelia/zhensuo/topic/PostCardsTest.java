package com.torlelia.zhensuo.topic;

import static com.torlelia.zhensuo.testing.BackendStandIn.BACKEND;
import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.newsearch.ui.activity.SearchResultActivity;
import com.torlelia.zhensuo.module.zone.ui.fragment.ZoneTopicFragment;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.PostRows;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Swipe;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ExperienceSearchFragment;

/** Post cards and rows: a finger on a found post card's title opens the post; a post row with no replies reads its comment label. */
@RunWith(RobolectricTestRunner.class)
public class PostCardsTest {

    @Test
    public void aFingerOnAFoundPostsTitleOpensThePost() {
        Map<String, Object> me = SignedIn.as("13800138376");
        Map<String, Object> post = PostRows.post(me.get("id"), "果酸焕肤第二次之后", "img-glow2");
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                        .putExtra("search_content", "果酸焕肤")).setup().get();
        Fragment cases = results.getFragments().stream().filter(f -> f instanceof ExperienceSearchFragment).findFirst().get();
        Idle.settle();
        Taps.forgetEarlier();
        // the experience tab
        Taps.tap(Views.withText(results.getWindow().getDecorView(), "经验"));
        Swipe.frames(results.getWindow().getDecorView());
        assertTrue(Idle.until(() -> cases.getView() != null && Views.withText(cases.getView(), "果酸焕肤第二次之后") != null
                && Views.withText(cases.getView(), "果酸焕肤第二次之后").isShown()));
        Idle.settle();
        Taps.forgetEarlier();

        View title = Views.withText(cases.getView(), "果酸焕肤第二次之后");
        Swipe.toSee(title);
        Taps.tap(title);
        assertTrue(Idle.until(() -> shadowOf(results).peekNextStartedActivity() != null));
        Intent opened = shadowOf(results).getNextStartedActivity();
        assertNotNull("the post opens", opened);
        assertTrue(opened.toUri(0), opened.toUri(0).contains(String.valueOf(post.get("id"))));
    }

    @Test
    public void aPostRowWithNoRepliesReadsItsCommentLabel() {
        Map<String, Object> writer = SignedIn.as("13800138377");
        BACKEND.insert("topic", row("content", "玻尿酸下巴一个月", "user", String.valueOf(writer.get("id")), "vote_num", 0, "reply_num", 0));
        ZoneTopicFragment tab = new ZoneTopicFragment();
        tab.setFilterQuery("玻尿酸下巴");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView list = ((PullToRefreshListView) host.findViewById(R.id.topic_listview)).getRefreshableView();
        assertTrue(Idle.until(() -> Views.withText(list, "玻尿酸下巴一个月") != null));
        View row = (View) Views.withText(list, "玻尿酸下巴一个月").getParent();
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        String label = ((TextView) row.findViewById(R.id.zoneItem_tv_comment)).getText().toString();
        assertTrue(label, !label.isEmpty() && !label.contains("%"));
    }
}
