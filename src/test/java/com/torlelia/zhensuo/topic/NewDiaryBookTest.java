package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torlelia.zhensuo.module.topic.ui.CreateDiaryActivity;
import com.torlelia.zhensuo.module.topic.ui.adapter.EditDiaryWithFooterAdapter;
import com.torlelia.zhensuo.module.topic.ui.utils.UploadDiaryImageService;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A new diary book, as the tag picker opens its editor (a tag and a date, no book yet): the first entry is typed and published into a new book. */
@RunWith(RobolectricTestRunner.class)
public class NewDiaryBookTest {

    @Test
    public void theFirstEntryOfANewBookIsPublished() {
        Map<String, Object> me = SignedIn.as("13800152201");
        String tag = "[{\"tag_id\":\"" + TopicTesting.tag("双眼皮") + "\",\"name\":\"双眼皮\"}]";
        Intent fromPicker = new Intent(RuntimeEnvironment.getApplication(), CreateDiaryActivity.class)
                .putExtra("selected_tags", tag).putExtra("diary_time", String.valueOf(System.currentTimeMillis() / 1000))
                .putExtra("create_diary_title", "双眼皮第一本");
        CreateDiaryActivity editor = Robolectric.buildActivity(CreateDiaryActivity.class, fromPicker).setup().get();
        assertTrue(Idle.until(() -> editor.imageToken != null && editor.rvContent.findViewHolderForAdapterPosition(0) != null));
        EditDiaryWithFooterAdapter.DiaryHolder entry = (EditDiaryWithFooterAdapter.DiaryHolder) editor.rvContent.findViewHolderForAdapterPosition(0);
        entry.etContent.setText("术后第一天");

        Taps.forgetEarlier();
        Taps.tap(editor.tvSend);
        Intent[] upload = {null};
        assertTrue(Idle.until(() -> (upload[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null));
        Robolectric.buildService(UploadDiaryImageService.class, upload[0]).create().startCommand(0, 1);
        Map<String, Object> book = TopicTesting.BACKEND.find("diary", editor.diaryId);
        assertEquals(String.valueOf(me.get("id")), book.get("user"));
        assertTrue(Idle.until(() -> !((List<?>) book.get("topic_ids")).isEmpty()));
        assertEquals("术后第一天", TopicTesting.BACKEND.find("topic", String.valueOf(((List<?>) book.get("topic_ids")).get(0))).get("content"));
    }
}
