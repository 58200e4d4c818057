package com.torlelia.zhensuo.home;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.ui.MsgFollowActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.PostRows;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older "content I follow" page: what the followed users wrote, a tab a kind. */
@RunWith(RobolectricTestRunner.class)
public class MsgFollowActivityTest {

    static final Backend B = BackendStandIn.BACKEND;

    @Test
    public void theFollowedUsersDiaryAndPostShowUnderTheirTabs() {
        String uid = MsgChatActivityTest.signIn("13700137911");
        String author = MsgChatActivityTest.signIn("13700137912");
        String stranger = MsgChatActivityTest.signIn("13700137913");
        MsgChatActivityTest.signIn("13700137911");
        B.insert("follows", row("follower", uid, "followee", author));
        // a diary book's card shows its latest entry
        Object entry = B.insert("topic", row("user", author, "content", "术后第七天消肿了")).get("id");
        Object other = B.insert("topic", row("user", stranger, "content", "不该出现")).get("id");
        B.insert("diary", row("user", author, "diary_title", "鼻综合恢复记", "topic_ids", new java.util.ArrayList<>(java.util.List.of(String.valueOf(entry)))));
        B.insert("diary", row("user", stranger, "diary_title", "陌生人的日记", "topic_ids", new java.util.ArrayList<>(java.util.List.of(String.valueOf(other)))));
        PostRows.post(author, "双眼皮拆线前后对比");

        MsgFollowActivity page = Robolectric.buildActivity(MsgFollowActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MsgFollowActivity.class)
                        .putExtra("UNREAD_MSG_TOPIC", true)).setup().visible().get();
        View root = page.getWindow().getDecorView();
        assertTrue("followed diary listed", Idle.until(() -> Views.withText(root, "术后第七天消肿了") != null));
        assertTrue("no diary of others", Views.withText(root, "不该出现") == null);

        View postTab = Views.withText(page.mTabLayout, page.getString(R.string.msg_follow_tab_topic));
        assertNotNull("post tab", postTab);
        postTab.performClick();
        assertTrue("followed post listed", Idle.until(() -> page.mViewPager.getCurrentItem() == 1
                && Views.withText(root, "双眼皮拆线前后对比") != null));
    }
}
