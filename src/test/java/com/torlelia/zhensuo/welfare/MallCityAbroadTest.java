package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.ui.PickCityActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Views;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mall's city picker: a city abroad where the shop sells is under the abroad tab, not the China one, and goes back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class MallCityAbroadTest {

    static ExpandableListView laidOutList(PickCityActivity a, int tab) {
        View page = a.fragments.get(tab).getView();
        assertNotNull(page);
        ExpandableListView list = page.findViewById(R.id.userCity_elv_content);
        assertTrue(Idle.until(() -> list.getExpandableListAdapter() != null));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void aCityAbroadIsPickedUnderTheAbroadTab() {
        Map<String, Object> osaka = new LinkedHashMap<>();
        osaka.put("name", "大阪");
        osaka.put("initial", "d");
        osaka.put("abroad", true);
        BackendStandIn.BACKEND.insert("cities", osaka);
        WelfareEndpoints.addService(BackendStandIn.BACKEND, "大阪皮秒", "皮肤", "3", "大阪", "大阪诊所", "中村医生", 3000, 300);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickCityActivity.class).putExtra("is_first", false);
        PickCityActivity a = Robolectric.buildActivity(PickCityActivity.class, intent).setup().get();
        Idle.settle();
        // The stand-in answered before the pager laid out its tabs (a test host lays out on its own
        // clock): load again, as the page's reload does.
        a.clickReLoading();
        a.mSlidingTabLayout.setCurrentTab(1);
        Idle.settle();

        assertNull(Views.withText(laidOutList(a, 0), "大阪"));
        TextView cell = Views.withText(laidOutList(a, 1), "大阪");
        assertNotNull(cell);
        ((View) cell.getParent()).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("大阪", shadowOf(a).getResultIntent().getStringExtra("city_name"));
    }
}
