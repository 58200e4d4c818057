package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.PersonalCommentActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older "replies to me" page (PersonalCommentActivity): a reply the user received shows; tapped, its topic opens. */
@RunWith(RobolectricTestRunner.class)
public class OlderRepliesToMeTest {

    @Test
    public void aReceivedReplyShowsAndOpensItsTopic() {
        String uid = String.valueOf(SignedIn.as("13800138392").get("id"));
        BackendStandIn.BACKEND.insert("notifications", BackendStandIn.row("uid", uid, "kind", "reply", "from_name", "青柠",
                "content", "鼻综合第三天的照片真清楚", "my_content", "消肿记录", "topic_id", "4721", "create_time", "2026-12-03 10:00:00"));

        PersonalCommentActivity page = Robolectric.buildActivity(PersonalCommentActivity.class).setup().get();
        View root = page.getWindow().getDecorView();
        assertTrue(Idle.until(() -> Views.withText(root, "鼻综合第三天的照片真清楚") != null));

        ListView list = (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                page.findViewById(R.id.listview_replies)).getRefreshableView();
        View row = Views.withText(root, "鼻综合第三天的照片真清楚");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4721", next.getStringExtra("topic_id"));
    }
}
