package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.webview.CommonWebViewActivity;
import com.torlelia.zhensuo.module.personal.ui.PersonalServiceActivityActivity;
import com.torlelia.zhensuo.module.topic.bean.CommonColumnItem;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The service activity page lists the activities, and a tapped one opens its page. */
@RunWith(RobolectricTestRunner.class)
public class OlderServiceActivitiesTest {

    @Test
    public void aListedActivityOpensItsPage() {
        BackendStandIn.BACKEND.insert("column", BackendStandIn.row("kind", "service_activity", "title", "Spring skin week",
                "date", "2026-03-01", "url", BackendStandIn.baseUrl() + "/activity/spring"));
        PersonalServiceActivityActivity page = Robolectric.buildActivity(PersonalServiceActivityActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.commonList_lv_content)).getRefreshableView();
        assertTrue(Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()));
        int row = list.getHeaderViewsCount();
        assertEquals("Spring skin week", ((CommonColumnItem) list.getAdapter().getItem(row)).title);

        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);

        Intent opened = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(BackendStandIn.baseUrl() + "/activity/spring", opened.getStringExtra("url"));
    }
}
