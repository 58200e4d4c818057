package com.torlelia.zhensuo.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

import androidx.fragment.app.FragmentActivity;

import com.selledex.gm_flutter.activity.FlutterNormalActivity;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.login.AccountActivity;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.FlutterBoostHelper;

/** Routes that Flutter pages ask the native side to open (FlutterBoostHelper.openRoute -> UrlRouter). */
@RunWith(RobolectricTestRunner.class)
public class FlutterRouteTest {

    private static Intent next(Activity page) {
        Intent next = null;
        for (int i = 0; i < 10 && next == null; i++) {
            Idle.settle();
            next = shadowOf(page).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        assertNotNull(next);
        return next;
    }

    @Test
    public void aFlutterPageRouteOpensTheFlutterHostWithItsParams() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HashMap<String, Object> params = new HashMap<>();
        params.put("business_id", "321");
        params.put("referrer_page_name", "welfare_detail");

        FlutterBoostHelper.openRoute(page, "flutter://diary_book", params, 0, null);

        Intent next = next(page);
        assertEquals(FlutterNormalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("diary_book", next.getStringExtra("pageName"));
        assertEquals("321", next.getStringExtra("business_id"));
        assertEquals("welfare_detail", next.getStringExtra("referrer_page_name"));
    }

    @Test
    public void theLoginRouteOpensTheLoginPage() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        FlutterBoostHelper.openRoute(page, "gm://show_login", new HashMap<String, Object>(), 0, null);

        assertEquals(AccountActivity.class.getName(), next(page).getComponent().getClassName());
    }

    @Test
    public void aRouteFromTheMainScreenToAnUnroutedPageCarriesItsParams() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Idle.settle();
        shadowOf(main).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        HashMap<String, Object> params = new HashMap<>();
        params.put("business_id", "321");

        // the face photo page opens by its link, not through the router
        FlutterBoostHelper.openRoute(main, "gm://selledex://face_take_picture", params, 0, null);

        Intent next = next(main);
        assertEquals("selledex://face_take_picture", next.getDataString());
        assertEquals("321", next.getStringExtra("referrer_business_id"));
    }
}
