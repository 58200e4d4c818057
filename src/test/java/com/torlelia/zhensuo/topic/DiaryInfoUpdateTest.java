package com.torlelia.zhensuo.topic;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.ui.UpdateDiaryInfoActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A diary book's info page: it loads the diary's project and time, and Complete saves a new title. */
@RunWith(RobolectricTestRunner.class)
public class DiaryInfoUpdateTest {

    @Test
    public void completeSavesTheNewTitle() {
        Map<String, Object> me = SignedIn.as("13700029111");
        String tag = TopicTesting.tag("双眼皮");
        Map<String, Object> diary = TopicTesting.BACKEND.insert("diary", row("diary_title", "my nose", "user", String.valueOf(me.get("id")),
                "topic_ids", new ArrayList<String>(), "tag_ids", new ArrayList<>(List.of(tag)), "operation_timestamp", "1700000000"));
        UpdateDiaryInfoActivity page = Robolectric.buildActivity(UpdateDiaryInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdateDiaryInfoActivity.class)
                        .putExtra("diary_id", String.valueOf(diary.get("id")))).setup().get();
        assertTrue(Idle.until(() -> "双眼皮".contentEquals(page.verifyTagText.getText())));

        page.contentEdit.setText("三个月的鼻子");
        page.findViewById(R.id.titlebarNormal_tv_rightText).performClick();

        assertTrue(Idle.until(page::isFinishing));
        assertEquals("三个月的鼻子", diary.get("diary_title"));
    }
}
