package com.torlelia.zhensuo.topic;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.topic.ui.CreateDiarySelectTagActivity;
import com.torlelia.zhensuo.module.topic.ui.CreateDiaryTitleActivity;
import com.torlelia.zhensuo.module.topic.ui.TimeSelectedActivity;
import com.torlelia.zhensuo.module.topic.ui.UpdateDiaryInfoActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * A diary book by finger on the window: its title is typed on the first page, whose Next goes on to the item
 * picker with it; on the book's info page its item and date rows open their pickers, and Finish keeps both.
 */
@RunWith(RobolectricTestRunner.class)
public class DiaryBookWalkTest {

    @Test
    public void aBooksTitleIsTypedAndItsItemAndDateAreSaved() throws Exception {
        Map<String, Object> me = SignedIn.as("13800138374");
        CreateDiaryTitleActivity first = Robolectric.buildActivity(CreateDiaryTitleActivity.class).setup().get();
        Idle.settle();
        Taps.forgetEarlier();
        TextView title = first.findViewById(R.id.create_diary_title_et_title);
        Taps.tap(title);
        assertTrue("the title takes typing", title.onCheckIsTextEditor());
        title.setText("my eyelids");
        Taps.tap(first.findViewById(R.id.titlebarNormal_tv_rightText));
        assertTrue(Idle.until(() -> shadowOf(first).peekNextStartedActivity() != null));
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(CreateDiarySelectTagActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("my eyelids", next.getStringExtra("create_diary_title"));

        // the book, once written, and its info page
        String item = TopicTesting.tag("双眼皮");
        Map<String, Object> diary = TopicTesting.BACKEND.insert("diary", row("diary_title", "my eyelids", "user", String.valueOf(me.get("id")),
                "topic_ids", new ArrayList<String>(), "tag_ids", new ArrayList<>(List.of(TopicTesting.tag("隆鼻"))), "operation_timestamp", "1700000000"));
        UpdateDiaryInfoActivity info = Robolectric.buildActivity(UpdateDiaryInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdateDiaryInfoActivity.class)
                        .putExtra("diary_id", String.valueOf(diary.get("id")))).setup().get();
        ShadowActivity shadow = shadowOf(info);
        assertTrue(Idle.until(() -> "隆鼻".contentEquals(info.verifyTagText.getText())));
        Idle.settle();

        Taps.tap(info.findViewById(R.id.update_diary_rl_verify_tag));
        Intent tags = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CreateDiarySelectTagActivity.class.getName(), tags.getComponent().getClassName());
        shadow.receiveResult(tags, Activity.RESULT_OK, new Intent().putExtra("selected_tags",
                "[{\"tag_id\":\"" + item + "\",\"name\":\"双眼皮\"}]"));
        assertEquals("双眼皮", info.verifyTagText.getText().toString());

        Taps.tap(info.findViewById(R.id.update_diary_rl_verify_time));
        Intent time = shadow.getNextStartedActivityForResult().intent;
        assertEquals(TimeSelectedActivity.class.getName(), time.getComponent().getClassName());
        shadow.receiveResult(time, Activity.RESULT_OK, new Intent().putExtra(Constants.TimeSelectorText.timeSelectedDate, "2024/05/20"));
        assertEquals("2024/05/20", info.verifyTimeText.getText().toString());

        Taps.tap(info.findViewById(R.id.titlebarNormal_tv_rightText));
        assertTrue(Idle.until(info::isFinishing));
        assertEquals(List.of(item), diary.get("tag_ids"));
        long day = new SimpleDateFormat("yyyy/MM/dd").parse("2024/05/20").getTime() / 1000;
        assertEquals(String.valueOf(day), String.valueOf(diary.get("operation_timestamp")));
    }
}
