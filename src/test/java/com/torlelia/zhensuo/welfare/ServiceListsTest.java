package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.module.welfare.ui.CommissionListActivity;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.module.welfare.ui.WelfareRelatedListActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Service lists other than the main one: a doctor's services, the offline (commission) list; a card opens the service. */
@RunWith(RobolectricTestRunner.class)
public class ServiceListsTest {

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    private static Intent opened() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aDoctorsServicesAreListedAndACardOpensTheService() {
        Map<String, Object> his = WelfareEndpoints.addService(BackendStandIn.BACKEND, "吴医生的双眼皮", "眼部", "9201",
                "上海", "吴医院", "吴医生", 6000, 600);
        his.put("doctor_id", "d9201");
        WelfareEndpoints.addService(BackendStandIn.BACKEND, "别的医生的双眼皮", "眼部", "9201",
                "上海", "吴医院", "冯医生", 5000, 500);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelfareRelatedListActivity.class)
                .putExtra("expert_id", "d9201").putExtra("title", "吴医生的项目");
        WelfareRelatedListActivity a = Robolectric.buildActivity(WelfareRelatedListActivity.class, intent).setup().get();
        assertTrue(Idle.until(() -> a.welfareAdapter != null));
        assertEquals(1, a.welfareAdapter.mBeans.size());
        assertEquals("吴医生的双眼皮", a.welfareAdapter.mBeans.get(0).short_description);

        layOut(a.recyclerView);
        a.recyclerView.getChildAt(1).performClick();
        Intent next = opened();
        assertEquals(WelfareDetailActivityNative.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(his.get("id")), next.getStringExtra("service_id"));
    }

    @Test
    public void theOfflineListShowsTheTagsServicesAndACardOpensTheService() {
        Map<String, Object> s = WelfareEndpoints.addService(BackendStandIn.BACKEND, "线下祛斑", "皮肤", "9301",
                "北京", "线下医院", "陈医生", 800, 80);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("selledex://commission_list?tag_id=9301"))
                .setClass(RuntimeEnvironment.getApplication(), CommissionListActivity.class);
        CommissionListActivity a = Robolectric.buildActivity(CommissionListActivity.class, intent).setup().get();
        assertTrue(Idle.until(() -> a.adapter != null));
        assertEquals(1, a.adapter.mBeans.size());
        assertEquals("线下祛斑", a.adapter.mBeans.get(0).short_description);

        layOut(a.rvContent);
        a.rvContent.getChildAt(0).performClick();
        Intent next = opened();
        assertEquals(WelfareDetailActivityNative.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(s.get("id")), next.getStringExtra("service_id"));
    }
}
