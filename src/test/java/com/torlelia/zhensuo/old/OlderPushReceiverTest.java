package com.torlelia.zhensuo.old;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.torlelia.zhensuo.module.personal.ui.PersonalWebViewActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.receiver.MyReceiver;
import com.torlelia.zhensuo.ui.PersonalInboxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The older push receiver: a tapped notification opens the screen that its payload's type names. */
@RunWith(RobolectricTestRunner.class)
public class OlderPushReceiverTest {

    static Intent tap(String payload) {
        Application app = RuntimeEnvironment.getApplication();
        new MyReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, payload));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aTappedPushOpensTheTopicThePageOrTheInboxItsTypeNames() {
        Intent topic = tap("{\"type\":7,\"topic_id\":4107}");
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("4107", topic.getStringExtra("topic_id"));

        Intent page = tap("{\"type\":8,\"jump_value\":\"http://127.0.0.1/push-page\"}");
        assertEquals(PersonalWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/push-page", page.getStringExtra("info"));

        Intent inbox = tap("{\"type\":3}");
        assertEquals(PersonalInboxActivity.class.getName(), inbox.getComponent().getClassName());
        assertEquals(3, inbox.getIntExtra("info", 0));
    }

    @Test
    public void aTappedTopicPushOpensTheTopicWhileAWebPageIsInFront() {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), PersonalWebViewActivity.class)
                .putExtra("info", "http://127.0.0.1/push-page");
        ActivityController<PersonalWebViewActivity> front = Robolectric.buildActivity(PersonalWebViewActivity.class, page).setup();
        try {
            Intent topic = tap("{\"type\":7,\"topic_id\":4108}");
            assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
            assertEquals("4108", topic.getStringExtra("topic_id"));
        } finally {
            front.pause().stop().destroy();
        }
    }
}
