package com.torlelia.zhensuo.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.receiver.MyReceiver;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;
import com.torlelia.zhensuo.ui.PersonalInboxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The older inbox (ui/PersonalInboxActivity): its reply tab, chosen, loads the replies the user received. A reply's
 * push chooses it (MyReceiver); the tab row itself takes no finger yet: the made layout activity_persional_my_inbox
 * holds containers of the pages' ids above the tabs, so the pages land there, not in the pager, and fill the screen,
 * and the tabs get no height.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderInboxTest {

    @Test
    public void theReplyTabChosenByAReplysPushListsTheRepliesAndATapOpensTheTopic() {
        String uid = String.valueOf(SignedIn.as("13700480301").get("id"));
        BackendStandIn.BACKEND.insert("notifications", BackendStandIn.row("uid", uid, "kind", "reply", "from_name", "Wren",
                "content", "Inbox reply on the cheek filler", "my_content", "Cheek filler, week one", "topic_id", "4803",
                "create_time", "2026-12-03 10:00:00", "read_by", new ArrayList<>(Collections.singletonList(uid))));

        // read before, so no unread count makes the page refresh itself: only the chosen tab loads it
        new MyReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":3}"));
        ActivityController<PersonalInboxActivity> opened = Robolectric.buildActivity(PersonalInboxActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        PersonalInboxActivity inbox = opened.get();
        View replies = inbox.findViewById(R.id.fl_inbox_msg);
        assertTrue("replies listed", Idle.until(() -> Views.withText(replies, "Inbox reply on the cheek filler") != null));

        View row = Views.withText(replies, "Inbox reply on the cheek filler");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        Taps.tap(row);
        Intent next = shadowOf(inbox).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4803", next.getStringExtra("topic_id"));
        // the topic page covers the inbox, which takes no more pushes
        opened.pause();
    }
}
