package com.torlelia.zhensuo.topic;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.topic.ui.CreateDiaryActivity;
import com.torlelia.zhensuo.module.topic.ui.CreateDiarySelectTagActivity;
import com.torlelia.zhensuo.module.topic.ui.CreateDiaryTitleActivity;
import com.torlelia.zhensuo.module.topic.ui.TimeSelectedActivity;
import com.torlelia.zhensuo.module.topic.ui.UpdateDiaryInfoActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * A diary book by finger on the window: its title is typed on the first page, whose Next goes on to the item
 * picker with it, where an item and the user's order are picked; on the book's info page its item and date rows
 * open their pickers, and Finish keeps both.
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

        // the item picker: an item picked by finger shows in its strip, the user's paid order is bound and dated,
        // Confirm goes on to the book's editor with the title, the item and the order
        Map<String, Object> service = TopicTesting.BACKEND.table("services").stream()
                .filter(s -> "双眼皮手术".equals(s.get("name"))).findFirst().get();
        TopicTesting.BACKEND.insert("orders", row("service_id", String.valueOf(service.get("id")), "name", "双眼皮手术",
                "number", 1, "phone", "13800138374", "status", 1));
        CreateDiarySelectTagActivity picker = Robolectric.buildActivity(CreateDiarySelectTagActivity.class, next).setup().get();
        assertTrue(Idle.until(() -> picker.rightAdapter != null && picker.welfareDialog != null));
        Idle.settle();
        Taps.tap(Views.withText(picker.rightListView, "双眼皮"));
        Idle.settle();
        assertNotNull(Views.withText(picker.searchTagRecyclerView, "双眼皮"));
        Taps.tap(picker.tvGotoBind);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView orders = sheet.findViewById(R.id.dialog_rv_content);
        assertTrue(Idle.until(() -> Views.withText(orders, "双眼皮手术") != null));
        Taps.tap(Views.withText(orders, "双眼皮手术"));
        Taps.tap(sheet.findViewById(R.id.tv_confirm));
        ShadowActivity pickerShadow = shadowOf(picker);
        Intent date = pickerShadow.getNextStartedActivityForResult().intent;
        assertEquals(TimeSelectedActivity.class.getName(), date.getComponent().getClassName());
        pickerShadow.receiveResult(date, Activity.RESULT_OK, new Intent().putExtra(Constants.TimeSelectorText.timeSelectedDate, "2024-05-20 10:00:00"));
        Taps.tap(picker.rightTextView);
        Intent editor = pickerShadow.getNextStartedActivity();
        assertEquals(CreateDiaryActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("my eyelids", editor.getStringExtra("create_diary_title"));
        assertTrue(editor.getStringExtra("selected_tags").contains(TopicTesting.tag("双眼皮")));
        assertTrue(editor.getStringExtra("welfare_order").contains("双眼皮手术"));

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

    @Test
    public void theInfoPagesItemPickerHandsBackTheItemsPicked() {
        Map<String, Object> me = SignedIn.as("13800138379");
        Map<String, Object> diary = TopicTesting.BACKEND.insert("diary", row("diary_title", "my nose", "user", String.valueOf(me.get("id")),
                "topic_ids", new ArrayList<String>(), "tag_ids", new ArrayList<>(List.of(TopicTesting.tag("隆鼻"))), "operation_timestamp", "1700000000"));
        UpdateDiaryInfoActivity info = Robolectric.buildActivity(UpdateDiaryInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdateDiaryInfoActivity.class)
                        .putExtra("diary_id", String.valueOf(diary.get("id")))).setup().get();
        assertTrue(Idle.until(() -> "隆鼻".contentEquals(info.verifyTagText.getText())));
        Idle.settle();
        Taps.tap(info.findViewById(R.id.update_diary_rl_verify_tag));
        Intent tags = shadowOf(info).getNextStartedActivityForResult().intent;

        CreateDiarySelectTagActivity picker = Robolectric.buildActivity(CreateDiarySelectTagActivity.class, tags).setup().get();
        assertTrue(Idle.until(() -> picker.rightAdapter != null));
        Idle.settle();
        Taps.tap(Views.withText(picker.rightListView, "双眼皮"));
        Taps.tap(picker.rightTextView);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        String picked = shadowOf(picker).getResultIntent().getStringExtra("selected_tags");
        assertTrue(picked.contains(TopicTesting.tag("隆鼻")) && picked.contains(TopicTesting.tag("双眼皮")));
    }
}
