package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.diary.DiaryActivity;
import com.torlelia.zhensuo.module.diary.DiaryCommentActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The older diary web pages: a diary's page loads by its id and shares what the page reports; the older comment composer posts a comment on a topic. */
@RunWith(RobolectricTestRunner.class)
public class OldDiaryPageTest {

    @Test
    public void diaryPageLoadsAndShares() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiaryActivity.class).putExtra("diary_id", "77");
        DiaryActivity screen = Robolectric.buildActivity(DiaryActivity.class, intent).setup().get();
        android.webkit.WebView web = screen.findViewById(R.id.wv_diary);
        assertEquals(BackendStandIn.baseUrl() + "/diary/book/77", shadowOf(web).getLastLoadedUrl());

        // what the diary's page hands to the app once it has loaded
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        Method handlerMsg = bridge.getClass().getMethod("handlerMsg", String.class);
        handlerMsg.setAccessible(true);
        handlerMsg.invoke(bridge, "{\"hospital\":\"Lotus Clinic\",\"evaluation\":\"very happy\",\"contrast_img_after\":\"http://img/after.jpg\"}");
        Idle.settle();
        screen.findViewById(R.id.tv_diary_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void commentOnATopic() {
        Map<String, Object> me = SignedIn.as("13700029301");
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("content", "day 5: swelling down");
        t.put("user", "someone");
        t.put("reply_num", 0);
        Map<String, Object> topic = TopicTesting.BACKEND.insert("topic", t);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiaryCommentActivity.class)
                .putExtra("topic_id", String.valueOf(topic.get("id")));
        DiaryCommentActivity screen = Robolectric.buildActivity(DiaryCommentActivity.class, intent).setup().get();
        EditText content = screen.findViewById(R.id.et_comment_content);
        content.setText("  looks great already ");
        screen.findViewById(R.id.tv_comment_send).performClick();

        assertTrue(Idle.until(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Map<String, Object> reply = TopicTesting.BACKEND.table("reply").stream()
                .filter(r -> "looks great already".equals(r.get("content"))).findFirst().get();
        assertEquals(String.valueOf(topic.get("id")), reply.get("target_id"));
        assertEquals(String.valueOf(me.get("id")), reply.get("user"));
        assertEquals(1, TopicTesting.count(topic, "reply_num"));
    }
}
