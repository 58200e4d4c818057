package com.torlelia.zhensuo.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.selledex.gm_flutter.activity.FlutterCategoryActivity;
import com.torlelia.zhensuo.testing.Idle;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CityManager;
import unnamed.RouteNavigator2;

/** A category link opens the Flutter "category" page with the link's ids and the app's city. */
@RunWith(RobolectricTestRunner.class)
public class FlutterCategoryPageTest {

    @Test
    public void aCategoryLinkOpensTheFlutterCategoryPageWithItsIds() {
        Application app = RuntimeEnvironment.getApplication();
        CityManager.setCityId("chengdu");
        RouteNavigator2.navigateUriWithTransition(app,
                Uri.parse("selledex://operation_together?cp_id=41&category_tab_id=3&category_label_id=9&icon_id=5"),
                "home", "", "", "", null, 0, 0, 0);
        assertTrue(Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FlutterCategoryActivity.class.getName(), intent.getComponent().getClassName());

        FlutterCategoryActivity page = Robolectric.buildActivity(FlutterCategoryActivity.class, intent).setup().get();

        assertEquals("category", page.getContainerUrl());
        Map<String, Object> params = page.getContainerUrlParams();
        assertEquals("41", params.get("cp_id"));
        assertEquals("3", params.get("category_tab_id"));
        assertEquals("9", params.get("category_label_id"));
        assertEquals("5", params.get("icon_id"));
        assertEquals("chengdu", params.get("city_id"));
        assertEquals("41", page.getBusinessId());
    }
}
