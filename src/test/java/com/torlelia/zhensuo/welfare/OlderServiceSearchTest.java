package com.torlelia.zhensuo.welfare;

import static com.torlelia.zhensuo.testing.BackendStandIn.BACKEND;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.ui.OrderConfirmActivity;
import com.torlelia.zhensuo.module.welfare.ui.WelfareByNameActivity;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The older search result page and service detail: a service found by name, opened, and on to its order. */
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
}
