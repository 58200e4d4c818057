package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.fragment.PersonalMyPublishTopicFragment;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Views;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older "my posts" topics tab: the user's own topics, a tapped one opens. */
@RunWith(RobolectricTestRunner.class)
public class OlderMyTopicsTabTest {

    @Test
    public void myTopicsAreListedAndATapOpensOne() {
        Map<String, Object> me = SignedIn.as("13700281010");
        Map<String, Object> mine = BackendStandIn.BACKEND.insert("topic", BackendStandIn.row("user", String.valueOf(me.get("id")),
                "content", "My question about the nose bridge 2810"));
        BackendStandIn.BACKEND.insert("topic", BackendStandIn.row("user", "0", "content", "Someone else's topic 2810"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PersonalMyPublishTopicFragment tab = new PersonalMyPublishTopicFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        ListView list = ((PullToRefreshListView) tab.getView().findViewById(R.id.personalStore_lv_content)).getRefreshableView();
        assertTrue(Idle.until(() -> Views.withText(list, "My question about the nose bridge 2810") != null));
        assertNull(Views.withText(list, "Someone else's topic 2810"));

        list.performItemClick(Views.withText(list, "My question about the nose bridge 2810"), list.getHeaderViewsCount(), 0);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(mine.get("id")), next.getStringExtra("topic_id"));
    }
}
