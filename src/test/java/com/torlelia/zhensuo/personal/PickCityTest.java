package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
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

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.PersonalUserCityActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The profile's city picker: a hot city under its group's title, or a searched city, becomes the profile's city (the mall's picker: MallCityAbroadTest). */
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
    public void aHotCityUnderItsTitleIsPickedByFinger() {
        Map<String, Object> account = SignedIn.as("13800138152");
        Map<String, Object> quzhou = city("衢州", "q", false, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalUserCityActivity.class).putExtra("is_first", false);
        ActivityController<PersonalUserCityActivity> opening = Robolectric.buildActivity(PersonalUserCityActivity.class, intent).create();
        PersonalUserCityActivity a = opening.get();
        // the list answers before the window's first layout, where the pager adds its pages
        assertTrue(Idle.until(() -> a.cityData != null));
        opening.start().postCreate(null).resume().visible();
        Idle.settle();
        TextView title = Views.withText(a.getWindow().getDecorView(), "热门城市");
        assertTrue("the hot group's title is seen", title != null && title.isShown());
        Taps.tap(Views.withText((ViewGroup) title.getParent(), "衢州"));
        assertTrue(Idle.until(a::isFinishing));
        assertEquals(String.valueOf(quzhou.get("id")), account.get("city_id"));
    }
}
