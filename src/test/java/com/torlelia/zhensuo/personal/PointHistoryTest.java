package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.PersonalPointHistoryActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older points page: the balance and the check-ins that earned it. */
@RunWith(RobolectricTestRunner.class)
public class PointHistoryTest {

    @Test
    public void theBalanceAndItsCheckInsShow() {
        Map<String, Object> me = SignedIn.as("13800138291");
        me.put("points", 10);
        BackendStandIn.BACKEND.insert("check_ins", BackendStandIn.row("user_id", me.get("id"), "date", "2026-12-14"));
        BackendStandIn.BACKEND.insert("check_ins", BackendStandIn.row("user_id", me.get("id"), "date", "2026-12-15"));

        PersonalPointHistoryActivity page = Robolectric.buildActivity(PersonalPointHistoryActivity.class).setup().get();
        TextView balance = page.findViewById(R.id.personalPointHistory_tv_myPoints);
        assertTrue(Idle.until(() -> "10".equals(balance.getText().toString())));
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.personalPointHistory_lv_content)).getRefreshableView();
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
