package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.ui.ShareForCashBackActivity;
import com.torlelia.zhensuo.module.topic.ui.CreateDiaryActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

/** Cash back of a paid order: the tasks show what the backend knows (review, diary entries); publishing opens the order's diary. */
@RunWith(RobolectricTestRunner.class)
public class CashBackTest {

    @Test
    public void theTasksListTheDiaryEntriesAndPublishingOpensTheDiary() {
        Map<String, Object> o = OrderRows.paid("返现水光针", "返现医院", 1000, 100, "13800138009");
        String orderId = String.valueOf(o.get("id"));
        Map<String, Object> diary = new LinkedHashMap<>();
        diary.put("diary_title", "水光针日记");
        diary.put("order_id", orderId);
        diary.put("topic_ids", new java.util.ArrayList<String>());
        BackendStandIn.BACKEND.insert("diary", diary);
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("diary_id", String.valueOf(diary.get("id")));
        entry.put("content", "第一天");
        entry.put("review_status", 2);
        entry.put("review_reason", "图片不清楚");
        BackendStandIn.BACKEND.insert("topic", entry);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareForCashBackActivity.class).putExtra("info", orderId);
        ShareForCashBackActivity a = Robolectric.buildActivity(ShareForCashBackActivity.class, intent).setup().get();
        assertTrue(Idle.until(() -> a.publishAdapter != null && a.diaryId != null));
        // Not reviewed, and no entry has passed: both tasks are open; the refused entry shows its reason.
        assertEquals(View.VISIBLE, a.commentedButton.getVisibility());
        assertEquals(View.VISIBLE, a.publishedButton.getVisibility());
        a.publishedButton.performClick();
        assertEquals(View.VISIBLE, a.publishFloatLayout.getVisibility());
        ListView list = a.publishList;
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("第1篇", ((TextView) row.findViewById(R.id.cashBack_item_tv_title)).getText().toString());
        assertEquals("图片不清楚", ((TextView) row.findViewById(R.id.cashBack_item_tv_reason)).getText().toString());

        a.findViewById(R.id.cashBack_bt_publish).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CreateDiaryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(diary.get("id")), next.getStringExtra("diary_id"));
    }
}
