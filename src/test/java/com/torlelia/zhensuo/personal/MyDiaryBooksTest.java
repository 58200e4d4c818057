package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.PersonalMyDiaryActivity;
import com.torlelia.zhensuo.module.topic.ui.CreateDiaryTitleActivity;
import com.torlelia.zhensuo.module.topic.ui.DiaryDetailActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My diary books (/selledex/homepage_my_diary_book): the header starts a new book; the user's own diaries, with what each still lacks; a tap opens one; binding an order to one asks next for its operation time. */
@RunWith(RobolectricTestRunner.class)
public class MyDiaryBooksTest {

    private static Map<String, Object> diary(Object user, String title, String operationTime) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("diary_title", title);
        d.put("user", String.valueOf(user));
        d.put("operation_timestamp", operationTime);
        d.put("order_id", "");
        d.put("tag_ids", new ArrayList<String>());
        d.put("topic_ids", new ArrayList<String>());
        return BackendStandIn.BACKEND.insert("diary", d);
    }

    /** The row of the user's (one) diary book, once the list has drawn it. */
    private static View row(PersonalMyDiaryActivity activity) {
        View row = null;
        for (int i = 0; i < 20 && row == null; i++) {
            Idle.settle();
            activity.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            activity.recyclerView.layout(0, 0, 1080, 1920);
            for (int c = 0; c < activity.recyclerView.getChildCount(); c++) {
                View child = activity.recyclerView.getChildAt(c);
                if (child.findViewById(R.id.personal_my_diary_item_tv_title) != null) {
                    row = child;
                }
            }
        }
        assertNotNull(row);
        return row;
    }

    @Test
    public void ownDiariesAreListedAndOpen() {
        Map<String, Object> other = SignedIn.as("13800138172");
        diary(other.get("id"), "Someone else's nose", "1700000000");
        Map<String, Object> me = SignedIn.as("13800138171");
        Map<String, Object> mine = diary(me.get("id"), "My eyelid diary", "1700000000");

        PersonalMyDiaryActivity activity = Robolectric.buildActivity(PersonalMyDiaryActivity.class).setup().get();
        // the user's own diary books, then the recommendations below them
        assertTrue(Idle.until(() -> activity.cardList.size() > 0));
        java.util.List<String> titles = new ArrayList<>();
        for (Object card : activity.cardList) {
            if (card instanceof com.torlelia.zhensuo.module.personal.bean.PersonalMyDiaryItemBean) {
                titles.add(((com.torlelia.zhensuo.module.personal.bean.PersonalMyDiaryItemBean) card).title);
            }
        }
        assertEquals(Arrays.asList("My eyelid diary"), titles);

        View row = row(activity);
        assertEquals("My eyelid diary", ((TextView) row.findViewById(R.id.personal_my_diary_item_tv_title)).getText().toString());
        // the operation time is there, the order isn't: only the bind-order hint shows
        assertEquals(View.GONE, row.findViewById(R.id.personal_my_diary_item_ll_input_diary_info).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.personal_my_diary_item_ll_bind_order).getVisibility());

        row.findViewById(R.id.personal_my_diary_item_rl_root).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(DiaryDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(mine.get("id")), next.getStringExtra("diary_id"));
    }

    @Test
    public void aNewUserStartsADiaryBookFromTheHeader() {
        SignedIn.as("13800138644");
        PersonalMyDiaryActivity activity = Robolectric.buildActivity(PersonalMyDiaryActivity.class).setup().get();
        Idle.settle();
        activity.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        activity.recyclerView.layout(0, 0, 1080, 1920);

        Taps.tap(activity.diaryHeader);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CreateDiaryTitleActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aBoundOrderLeavesTheOperationTimeToAskFor() {
        Map<String, Object> me = SignedIn.as("13800138643");
        Map<String, Object> mine = diary(me.get("id"), "My chin diary", "");
        Map<String, Object> service = WelfareEndpoints.addService(BackendStandIn.BACKEND, "下巴假体绑定", "下巴", "8",
                "北京", "北京塑形医院", "钱医生", 9000, 900);
        Map<String, Object> order = BackendStandIn.BACKEND.insert("orders", new LinkedHashMap<>(Map.of("service_id",
                String.valueOf(service.get("id")), "name", "下巴假体绑定", "number", 1, "phone", "13800138643", "status", 1)));

        PersonalMyDiaryActivity activity = Robolectric.buildActivity(PersonalMyDiaryActivity.class).setup().get();
        row(activity).findViewById(R.id.personal_my_diary_item_ll_bind_order).performClick();
        RecyclerView orders = activity.welfareDialog.findViewById(R.id.dialog_rv_content);
        assertTrue(Idle.until(() -> orders.getAdapter().getItemCount() > 0));
        orders.measure(0, 0);
        orders.layout(0, 0, 1080, 1920);
        orders.findViewHolderForAdapterPosition(0).itemView.performClick();
        activity.welfareDialog.findViewById(R.id.tv_confirm).performClick();
        ListView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.items);
        confirm.getAdapter().getView(0, null, confirm).performClick();
        assertTrue(Idle.until(() -> String.valueOf(order.get("id")).equals(String.valueOf(mine.get("order_id")))));

        // the order is bound, the operation time (none came with it) is still asked for
        View row = row(Robolectric.buildActivity(PersonalMyDiaryActivity.class).setup().get());
        assertEquals(View.GONE, row.findViewById(R.id.personal_my_diary_item_ll_bind_order).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.personal_my_diary_item_ll_input_diary_info).getVisibility());
    }
}
