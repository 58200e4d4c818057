package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.ui.EditContentActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicUpdateActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Editing an own diary entry: its text and photo come from the backend; the edited text is published there, the photo kept. */
@RunWith(RobolectricTestRunner.class)
public class TopicUpdateTest {

    /** A 1x1 PNG picture. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    @Test
    public void editOwnEntryText() {
        Map<String, Object> me = SignedIn.as("13800138331");
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("content", "day 3: bruises");
        t.put("user", String.valueOf(me.get("id")));
        // a photo that the app uploaded (files/upload keeps its bytes)
        TopicTesting.BACKEND.insert("files", BackendStandIn.row("type", "image", "name", "d3.png", "size", PNG.length,
                "bytes", PNG, "key", "image/d3/d3.png"));
        t.put("images", new ArrayList<>(Collections.singletonList("image/d3/d3.png")));
        t.put("reply_num", 0);
        Map<String, Object> entry = TopicTesting.BACKEND.insert("topic", t);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicUpdateActivity.class)
                .putExtra("topic_id", String.valueOf(entry.get("id")));
        TopicUpdateActivity screen = Robolectric.buildActivity(TopicUpdateActivity.class, intent).setup().get();
        assertTrue(Idle.until(() -> "day 3: bruises".equals(screen.contentEdit.getText().toString())));

        screen.contentEdit.performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditContentActivity.class.getName(), edit.getComponent().getClassName());
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK,
                new Intent().putExtra("EDIT_CONTENT", "day 3: bruises fading"));
        // the user publishes once the stored photo shows (a photo still loading holds the edit back)
        assertTrue(Idle.until(() -> !screen.imagesLayout.hasLoadingImage()));
        screen.findViewById(R.id.titlebarWithTextBtn_tv_rightBtn).performClick();

        assertTrue(Idle.until(() -> "day 3: bruises fading".equals(entry.get("content"))));
        assertEquals(Collections.singletonList("image/d3/d3.png"), entry.get("images"));
        assertTrue(Idle.until(screen::isFinishing));
    }
}
