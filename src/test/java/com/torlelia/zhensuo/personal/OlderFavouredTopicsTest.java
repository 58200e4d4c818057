package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.bean.TopicListItemBean;
import com.torlelia.zhensuo.module.personal.ui.PersonalTopicFavoredActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Map;

/** The older favoured diaries page lists what the user favoured, and a tapped one opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class OlderFavouredTopicsTest {

    @Test
    public void aFavouredDiaryIsListedAndOpens() {
        Map<String, Object> user = SignedIn.as("13800138404");
        Map<String, Object> topic = BackendStandIn.BACKEND.insert("topic", BackendStandIn.row("user", String.valueOf(user.get("id")),
                "content", "Week two after the nose job", "reply_num", 3));
        BackendStandIn.BACKEND.insert("favors", BackendStandIn.row("kind", "topic", "target", String.valueOf(topic.get("id")),
                "user", String.valueOf(user.get("id"))));
        PersonalTopicFavoredActivity page = Robolectric.buildActivity(PersonalTopicFavoredActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.listview)).getRefreshableView();
        assertTrue(Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()));
        int row = list.getHeaderViewsCount();
        assertEquals("Week two after the nose job", ((TopicListItemBean) list.getAdapter().getItem(row)).content);

        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);

        Intent opened = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(topic.get("id")), opened.getStringExtra("topic_id"));
    }
}
