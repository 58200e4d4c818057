package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.PersonalUserCityActivity;
import com.torlelia.zhensuo.module.welfare.ui.PickCityActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The city picker: a searched city becomes the profile's city; a hot city of the mall goes back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class PickCityTest {

    private static Map<String, Object> city(String name, String initial, boolean abroad, boolean hot) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("name", name);
        c.put("initial", initial);
        c.put("abroad", abroad);
        c.put("hot", hot);
        return BackendStandIn.BACKEND.insert("cities", c);
    }

    private static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    private static TextView textOf(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = textOf(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aSearchedCityBecomesTheProfileCity() {
        Map<String, Object> account = SignedIn.as("13800138151");
        city("北京", "b", false, true);
        Map<String, Object> xiamen = city("厦门", "x", false, false);
        city("伦敦", "l", true, false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalUserCityActivity.class).putExtra("is_first", false);
        PersonalUserCityActivity a = Robolectric.buildActivity(PersonalUserCityActivity.class, intent).setup().get();
        assertTrue(Idle.until(() -> a.cityData != null));

        a.mRlSearch.performClick();
        a.mEtContent.setText("厦门");
        ExpandableListView results = a.mElContent;
        layOut(results);
        int row = results.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
        assertEquals("厦门", ((TextView) results.getChildAt(row).findViewById(R.id.userCityItem_tv_cityName)).getText().toString());
        results.performItemClick(results.getChildAt(row), row, 0);

        assertTrue(Idle.until(a::isFinishing));
        assertEquals(String.valueOf(xiamen.get("id")), account.get("city_id"));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("厦门", shadowOf(a).getResultIntent().getStringExtra("city_name"));
    }

    @Test
    public void aHotCityOfTheMallGoesBackToTheCaller() {
        WelfareEndpoints.addService(BackendStandIn.BACKEND, "选城市测试", "皮肤", "3", "厦门", "厦门医院", "林医生", 500, 50);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickCityActivity.class).putExtra("is_first", false);
        PickCityActivity a = Robolectric.buildActivity(PickCityActivity.class, intent).setup().get();
        Idle.settle();
        // The stand-in answered before the pager laid out its tabs (a test host lays out on its own
        // clock): load again, as the page's reload does.
        a.clickReLoading();
        View tab = a.fragments.get(0).getView();
        assertNotNull(tab);
        ExpandableListView list = tab.findViewById(R.id.userCity_elv_content);
        assertTrue(Idle.until(() -> list.getExpandableListAdapter() != null));
        layOut(list);

        TextView cell = textOf(list, "厦门");
        assertNotNull(cell);
        ((View) cell.getParent()).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("厦门", shadowOf(a).getResultIntent().getStringExtra("city_name"));
    }
}
