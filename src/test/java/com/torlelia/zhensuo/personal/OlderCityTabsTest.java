package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.PersonalUserCityActivity;
import com.torlelia.zhensuo.module.personal.ui.fragment.UserCityAbroadFragment;
import com.torlelia.zhensuo.module.personal.ui.fragment.UserCityBaseFragment;
import com.torlelia.zhensuo.module.personal.ui.fragment.UserCityChinaFragment;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The older city tabs (China, abroad; the picker's tab list names their successors): in the picker,
 * with the cities it loaded, a tab lists its cities and a tapped one becomes the profile's city.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderCityTabsTest {

    private static Map<String, Object> city(String name, String initial, boolean abroad) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("name", name);
        c.put("initial", initial);
        c.put("abroad", abroad);
        c.put("hot", false);
        return BackendStandIn.BACKEND.insert("cities", c);
    }

    /** The picker (not the first start) with the cities it loaded, and the tab added to it and handed them. */
    private static ExpandableListView open(PersonalUserCityActivity[] picker, UserCityBaseFragment tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalUserCityActivity.class).putExtra("is_first", false);
        PersonalUserCityActivity a = Robolectric.buildActivity(PersonalUserCityActivity.class, intent).setup().get();
        assertTrue(Idle.until(() -> a.cityData != null));
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.showCities(a, a.cityData);
        ExpandableListView list = tab.getView().findViewById(R.id.userCity_elv_content);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        picker[0] = a;
        return list;
    }

    private static void tap(ExpandableListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.userCityItem_tv_cityName);
            if (label != null && name.contentEquals(label.getText())) {
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void aCityOfTheChinaTabBecomesTheProfileCity() {
        Map<String, Object> account = SignedIn.as("13700281007");
        Map<String, Object> zhuhai = city("珠海281", "z", false);
        city("奥克兰281", "a", true);
        PersonalUserCityActivity[] picker = {null};
        ExpandableListView list = open(picker, new UserCityChinaFragment());

        tap(list, "珠海281");
        assertTrue(Idle.until(picker[0]::isFinishing));
        assertEquals(String.valueOf(zhuhai.get("id")), account.get("city_id"));
        assertEquals(Activity.RESULT_OK, shadowOf(picker[0]).getResultCode());
    }

    @Test
    public void theAbroadTabListsTheCitiesAbroad() {
        SignedIn.as("13700281008");
        Map<String, Object> perth = city("珀斯281", "p", true);
        PersonalUserCityActivity[] picker = {null};
        ExpandableListView list = open(picker, new UserCityAbroadFragment());

        tap(list, "珀斯281");
        assertTrue(Idle.until(picker[0]::isFinishing));
        assertEquals(String.valueOf(perth.get("id")), SignedIn.account("13700281008").get("city_id"));
    }
}
