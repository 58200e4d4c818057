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
import com.torlelia.zhensuo.module.expert.ui.ExpertDetailActivity;
import com.torlelia.zhensuo.module.personal.ui.fragment.PersonalStoreExpertFragment;
import com.torlelia.zhensuo.module.personal.ui.fragment.PersonalStoreTopicFragment;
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

/** The older favourites tabs (no page hosts them): favoured doctors and favoured topics, each listed and opened by a tap. */
@RunWith(RobolectricTestRunner.class)
public class OlderFavouriteTabsTest {

    @Test
    public void theFavouredDoctorsTabListsThemAndATapOpensTheDoctor() {
        Map<String, Object> me = SignedIn.as("13700281002");
        Map<String, Object> qiao = BackendStandIn.BACKEND.insert("doctors", BackendStandIn.row("name", "Dr Qiao281"));
        BackendStandIn.BACKEND.insert("doctors", BackendStandIn.row("name", "Dr Fang281"));
        BackendStandIn.BACKEND.insert("favors", BackendStandIn.row("kind", "doctor", "target", String.valueOf(qiao.get("id")),
                "user", String.valueOf(me.get("id")), "time", 1L));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PersonalStoreExpertFragment tab = new PersonalStoreExpertFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        ListView list = ((PullToRefreshListView) tab.getView().findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        assertTrue(Idle.until(() -> Views.withText(list, "Dr Qiao281") != null));
        assertNull(Views.withText(list, "Dr Fang281"));

        list.performItemClick(Views.withText(list, "Dr Qiao281"), list.getHeaderViewsCount(), 0);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ExpertDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(qiao.get("id")), next.getStringExtra("expert_id"));
    }

    @Test
    public void theFavouredTopicsTabListsThemAndATapOpensTheTopic() {
        Map<String, Object> me = SignedIn.as("13700281004");
        Map<String, Object> topic = BackendStandIn.BACKEND.insert("topic", BackendStandIn.row("user", String.valueOf(me.get("id")),
                "content", "Day five after the chin filler 281", "reply_num", 1));
        BackendStandIn.BACKEND.insert("favors", BackendStandIn.row("kind", "topic", "target", String.valueOf(topic.get("id")),
                "user", String.valueOf(me.get("id"))));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PersonalStoreTopicFragment tab = new PersonalStoreTopicFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        ListView list = ((PullToRefreshListView) tab.getView().findViewById(R.id.personalStore_lv_content)).getRefreshableView();
        assertTrue(Idle.until(() -> Views.withText(list, "Day five after the chin filler 281") != null));

        list.performItemClick(Views.withText(list, "Day five after the chin filler 281"), list.getHeaderViewsCount(), 0);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(topic.get("id")), next.getStringExtra("topic_id"));
    }
}
