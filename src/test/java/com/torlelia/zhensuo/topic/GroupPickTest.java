package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.DialogForPick;
import com.torlelia.zhensuo.common.view.DialogForPickTask;
import com.torlelia.zhensuo.module.topic.ui.CreateTopicActivity;
import com.torlelia.zhensuo.module.zone.ui.GroupPickDetailActivity;
import com.torlelia.zhensuo.module.zone.ui.view.GroupPickDetailHeader;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A pick group: the user votes once for the group's member; the vote is counted, its animation hands over to the task sheet, and the button turns to "add votes". */
@RunWith(RobolectricTestRunner.class)
public class GroupPickTest {

    @Test
    public void voteForTheMember() {
        SignedIn.as("13800138177");
        Map<String, Object> group = TopicTesting.BACKEND.table("group").get(0);
        Map<String, Object> idol = new LinkedHashMap<>();
        idol.put("group_id", String.valueOf(group.get("id")));
        idol.put("name", "Lin");
        idol.put("votes", 0);
        TopicTesting.BACKEND.insert("idols", idol);
        Map<String, Object> task = new LinkedHashMap<>();
        task.put("title", "分享给好友多助力一次");
        task.put("status", 0);
        TopicTesting.BACKEND.insert("pick_tasks", task);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupPickDetailActivity.class)
                .putExtra("group_id", String.valueOf(group.get("id")))
                .putExtra("activity_type", 2);
        GroupPickDetailActivity screen = Robolectric.buildActivity(GroupPickDetailActivity.class, intent).setup().get();
        GroupPickDetailHeader header = screen.rlHeaderPickGroup;
        String pick = screen.getString(R.string.pick);
        assertTrue(Idle.until(() -> header.tvPick.getVisibility() == View.VISIBLE && pick.contentEquals(header.tvPick.getText())));

        header.tvPick.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogForPick);
        dialog.findViewById(R.id.pick_dialog_to_pick).performClick();

        assertTrue("vote counted", Idle.until(() -> TopicTesting.count(idol, "votes") == 1));
        // the vote's success animation plays out, then the task sheet takes the dialog's place
        assertTrue(Idle.until(() -> ShadowDialog.getLatestDialog() instanceof DialogForPickTask));
        Idle.settle(); // (the sheet loads its tasks; with none it would close)
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!dialog.isShowing());
        String more = screen.getString(R.string.group_add_vote);
        assertTrue(Idle.until(() -> more.contentEquals(header.tvPick.getText())));
    }

    @Test
    public void thePostButtonOpensTheComposerWithTheGroupsTag() {
        Taps.forgetEarlier();
        SignedIn.as("13800138178");
        Map<String, Object> group = TopicTesting.BACKEND.table("group").get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupPickDetailActivity.class)
                .putExtra("group_id", String.valueOf(group.get("id")));
        GroupPickDetailActivity screen = Robolectric.buildActivity(GroupPickDetailActivity.class, intent).setup().get();
        assertTrue(Idle.until(() -> screen.groupDetail != null));

        screen.rlCreateTopic.performClick();
        assertNotNull(screen.publishPopup);
        assertTrue(screen.publishPopup.isShowing());
        screen.publishPopup.getContentView().findViewById(R.id.ll_topic).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreateTopicActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("selected_tags"), next.getStringExtra("selected_tags").contains(String.valueOf(group.get("tag_id"))));
    }
}
