package com.torlelia.zhensuo.welfare;

import static com.torlelia.zhensuo.testing.BackendStandIn.BACKEND;
import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.expert.ui.ExpertSharedDiaryActivity;
import com.torlelia.zhensuo.module.welfare.ui.OrderConfirmActivity;
import com.torlelia.zhensuo.module.welfare.ui.WelfareByNameActivity;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.ui.ServiceDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Map;

/**
 * The older search result page and service detail: a service found by name, opened, and on to its order; the posts
 * shared on a service and its doctor's title on both older service pages.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderServiceSearchTest {

    @Test
    public void aServiceFoundByNameIsOpenedAndOrdered() {
        SignedIn.as("13900303071");
        Map<String, Object> service = WelfareEndpoints.addService(BACKEND, "玻尿酸丰唇", "唇部", "31", "北京", "北京美丽医院",
                "孙医生", 3000, 300);
        WelfareEndpoints.addService(BACKEND, "光子嫩肤", "皮肤", "3", "北京", "北京美丽医院", "钱医生", 800, 80);

        WelfareByNameActivity results = Robolectric.buildActivity(WelfareByNameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WelfareByNameActivity.class).putExtra("info", "丰唇")).setup().get();
        ListView list = ((PullToRefreshListView) results.findViewById(R.id.lv_welfare)).getRefreshableView();
        assertTrue(Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() == 1));
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        Intent toDetail = shadowOf(results).getNextStartedActivity();
        assertEquals(WelfareDetailActivity.class.getName(), toDetail.getComponent().getClassName());

        WelfareDetailActivity detail = Robolectric.buildActivity(WelfareDetailActivity.class, toDetail).setup().get();
        TextView title = detail.findViewById(R.id.tv_service_title);
        assertTrue(Idle.until(() -> "玻尿酸丰唇".contentEquals(title.getText())));
        assertEquals("孙医生", ((TextView) detail.findViewById(R.id.tv_doctor_name)).getText().toString());

        detail.findViewById(R.id.btCalltoorder).performClick();
        Intent toOrder = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), toOrder.getComponent().getClassName());
        assertEquals(String.valueOf(service.get("id")), toOrder.getStringExtra("service_id"));
        assertEquals("3000", toOrder.getStringExtra("InfactPrice"));
    }

    @Test
    public void bothOlderServicePagesShowThePostsSharedOnTheServiceAndTheDoctorsTitle() {
        Map<String, Object> writer = SignedIn.as("13900303073");
        writer.put("nick_name", "分享的小鹿");
        Map<String, Object> doctor = BACKEND.insert("doctors", row("name", "吴医生", "title", "主任医师"));
        Map<String, Object> service = WelfareEndpoints.addService(BACKEND, "分享页双眼皮", "眼部", "31", "北京", "北京美丽医院",
                "吴医生", 5000, 500);
        service.put("doctor_id", String.valueOf(doctor.get("id")));
        Map<String, Object> diary = BACKEND.insert("diary", row("service_id", String.valueOf(service.get("id")),
                "doctor_id", String.valueOf(doctor.get("id")), "user", String.valueOf(writer.get("id")), "topic_ids", new ArrayList<>()));
        BACKEND.insert("topic", row("diary_id", String.valueOf(diary.get("id")), "content", "术后第七天消肿了",
                "user", String.valueOf(writer.get("id"))));

        WelfareDetailActivity detail = Robolectric.buildActivity(WelfareDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WelfareDetailActivity.class)
                        .putExtra("service_id", String.valueOf(service.get("id")))).setup().get();
        TextView title = detail.findViewById(R.id.tv_doctor_title);
        assertTrue(Idle.until(() -> "主任医师".contentEquals(title.getText())));
        assertEquals("1", ((TextView) detail.findViewById(R.id.district_share_num)).getText().toString());
        // the page scrolls below its header picture: a swipe brings the panel up
        View shared = detail.findViewById(R.id.district_share_panel);
        shared.requestRectangleOnScreen(new android.graphics.Rect(0, 0, shared.getWidth(), shared.getHeight()), true);
        Taps.tap(shared);
        Intent toShared = shadowOf(detail).getNextStartedActivity();
        assertEquals(ExpertSharedDiaryActivity.class.getName(), toShared.getComponent().getClassName());
        assertEquals(String.valueOf(doctor.get("id")), toShared.getStringExtra("shareTopicDoctorId"));

        ServiceDetailActivity older = Robolectric.buildActivity(ServiceDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ServiceDetailActivity.class)
                        .putExtra("serviceId", Integer.parseInt(String.valueOf(service.get("id"))))).setup().get();
        TextView sharer = older.findViewById(R.id.tv_user_shared_topics_name);
        assertTrue(Idle.until(() -> "分享的小鹿".contentEquals(sharer.getText())));
        assertEquals(View.VISIBLE, older.findViewById(R.id.fl_user_shared_topics).getVisibility());
        assertEquals("术后第七天消肿了", ((TextView) older.findViewById(R.id.tv_detail_user_shared_topics)).getText().toString());
        assertEquals("北京美丽医院|主任医师", ((TextView) older.findViewById(R.id.tv_service_actual_doctor)).getText().toString());
    }
}
