package com.torlelia.zhensuo.topic;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.SpringbackListView;
import com.torlelia.zhensuo.module.topic.bean.OperationMainType;
import com.torlelia.zhensuo.module.topic.bean.SelectZoneInfo;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateAddInfoActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateOperationItemActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateSelectZoneActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The older composers' steps: a topic is posted in the circle picked for it; a diary's operation
 * details are shown, its items picked again on the item page, and what is sent is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderOperationDetailsTest {

    @Test
    public void aTopicIsPostedInThePickedCircle() {
        Map<String, Object> me = SignedIn.as("13700031301");
        TopicTesting.BACKEND.insert("tag", row("name", "旧发帖选圈水光圈", "level", 2, "parent", null));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicCreateSelectZoneActivity.class)
                .putExtra("content", "旧发帖选圈的正文甲");
        TopicCreateSelectZoneActivity screen = Robolectric.buildActivity(TopicCreateSelectZoneActivity.class, intent).setup().get();
        GridView zones = screen.findViewById(R.id.zone_list);
        assertTrue(Idle.until(() -> zones.getAdapter() != null));

        int at = 0;
        while (!"旧发帖选圈水光圈".equals(((SelectZoneInfo) zones.getAdapter().getItem(at)).zone_name)) {
            at++;
        }
        View cell = zones.getAdapter().getView(at, null, zones);
        assertEquals("旧发帖选圈水光圈", ((TextView) cell.findViewById(R.id.zone_recommend_item_tv_title)).getText().toString());
        zones.performItemClick(cell, at, at);
        screen.findViewById(R.id.confirm_btn).performClick();

        assertTrue(Idle.until(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Map<String, Object> topic = TopicTesting.BACKEND.table("topic").stream()
                .filter(t -> "旧发帖选圈的正文甲".equals(t.get("content"))).findFirst().get();
        assertEquals("旧发帖选圈水光圈", topic.get("filter_q"));
        assertEquals(String.valueOf(me.get("id")), topic.get("user"));
    }

    @Test
    public void theOperationDetailsAreShownPickedAgainAndKept() {
        Map<String, Object> me = SignedIn.as("13700031302");
        Map<String, Object> main = TopicTesting.BACKEND.insert("tag", row("name", "旧详情页主类乙", "level", 1, "parent", null));
        Map<String, Object> group = TopicTesting.BACKEND.insert("tag", row("name", "旧详情页分组乙", "level", 2, "parent", main.get("id")));
        Map<String, Object> item = TopicTesting.BACKEND.insert("tag", row("name", "旧详情页项目丙", "level", 3, "parent", group.get("id")));
        TopicTesting.BACKEND.insert("operation_comment", row("kind", "good", "name", "旧详情页好评丁"));
        Map<String, Object> diary = TopicTesting.BACKEND.insert("diary", row("diary_title", "旧详情页日记", "user", String.valueOf(me.get("id")),
                "tag_ids", new ArrayList<String>(), "topic_ids", new ArrayList<String>(), "operation_timestamp", "1600000000",
                "doctor_name", "旧详情页医生戊", "hospital_name", "旧详情页医院己"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicCreateAddInfoActivity.class)
                .putExtra("diary_id", String.valueOf(diary.get("id")));
        TopicCreateAddInfoActivity screen = Robolectric.buildActivity(TopicCreateAddInfoActivity.class, intent).setup().get();
        TextView doctor = screen.findViewById(R.id.tv_topic_operation_doctor);
        assertTrue(Idle.until(() -> "旧详情页医生戊".equals(doctor.getText().toString())));
        assertEquals("旧详情页医院己", screen.<TextView>findViewById(R.id.tv_topic_operation_hospital).getText().toString());
        assertTrue(!screen.findViewById(R.id.ib_title_confirm).isEnabled());

        // the items: picked on the item page, which hands them back
        screen.findViewById(R.id.rl_topic_operation_item).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1000, asked.requestCode);
        TopicCreateOperationItemActivity picker = Robolectric.buildActivity(TopicCreateOperationItemActivity.class, asked.intent).setup().get();
        ListView mains = picker.<SpringbackListView>findViewById(R.id.lv_selected_items).getRefreshableView();
        assertTrue(Idle.until(() -> mains.getAdapter() != null));
        int at = mains.getHeaderViewsCount();
        while (!(mains.getAdapter().getItem(at) instanceof OperationMainType)
                || !"旧详情页主类乙".equals(((OperationMainType) mains.getAdapter().getItem(at)).name)) {
            at++;
        }
        mains.performItemClick(mains.getAdapter().getView(at, null, mains), at, at);
        ListView groups = picker.<SpringbackListView>findViewById(R.id.lv_items).getRefreshableView();
        View row = groups.getAdapter().getView(groups.getHeaderViewsCount(), null, groups);
        Views.withText(row, "旧详情页项目丙").performClick();
        assertTrue(picker.findViewById(R.id.tv_title_confirm).isEnabled());
        picker.findViewById(R.id.tv_title_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("旧详情页项目丙", screen.<TextView>findViewById(R.id.tv_topic_operation_item).getText().toString());

        // the price typed, a good comment chosen, and sent
        screen.<EditText>findViewById(R.id.et_topic_operation_price).setText("6800");
        GridView good = screen.findViewById(R.id.gv_good_comments);
        View first = good.getAdapter().getView(0, null, good);
        assertNotNull(Views.withText(first, "旧详情页好评丁"));
        good.performItemClick(first, 0, 0);
        assertTrue(screen.findViewById(R.id.ib_title_confirm).isEnabled());
        screen.findViewById(R.id.ib_title_confirm).performClick();

        assertTrue(Idle.until(screen::isFinishing));
        assertEquals(List.of(String.valueOf(item.get("id"))), diary.get("tag_ids"));
        assertEquals("6800", diary.get("price"));
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> chosen = (List<Map<String, Object>>) ((Map<String, Object>) diary.get("comment")).get("good");
        assertEquals(1, ((Number) chosen.get(0).get("select")).intValue());
    }
}
