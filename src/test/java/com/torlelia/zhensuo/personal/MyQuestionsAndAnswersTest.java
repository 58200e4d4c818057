package com.torlelia.zhensuo.personal;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.PersonalMyTopicActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Views;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My questions and answers page: each tab lists what the signed-in user wrote, and no one else's. */
@RunWith(RobolectricTestRunner.class)
public class MyQuestionsAndAnswersTest {

    @Test
    public void eachTabListsMyOwnWriting() {
        Backend b = BackendStandIn.BACKEND;
        Map<String, Object> me = SignedIn.as("13800138041");
        Object question = b.insert("question", row("title", "埋线双眼皮多久消肿", "content", "术后第三天",
                "user", me.get("id"), "answer_count", 1, "date", "2026-12-01")).get("id");
        b.insert("question", row("title", "别人的问题", "content", "", "user", "0", "answer_count", 0));
        b.insert("answer", row("question_id", String.valueOf(question), "content", "一周左右就好了", "user", me.get("id")));
        b.insert("topic", row("content", "玻尿酸心得", "user", me.get("id"), "images", new ArrayList<>()));

        PersonalMyTopicActivity page = Robolectric.buildActivity(PersonalMyTopicActivity.class).setup().get();
        View root = page.getWindow().getDecorView();
        assertTrue(Idle.until(() -> Views.withText(root, "一周左右就好了") != null));

        page.findViewById(R.id.personal_topic_rb_questions).performClick();
        assertTrue(Idle.until(() -> Views.withText(root, "埋线双眼皮多久消肿") != null));
        assertTrue(Views.withText(root, "1个回答") != null);
        assertNull(Views.withText(root, "别人的问题"));

        page.findViewById(R.id.personal_topic_rb_topic).performClick();
        assertTrue(Idle.until(() -> Views.withText(root, "玻尿酸心得") != null));
    }
}
