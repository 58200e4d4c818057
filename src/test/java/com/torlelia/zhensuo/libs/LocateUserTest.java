package com.torlelia.zhensuo.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import com.selledex.gm_flutter.activity.FlutterPickCityActivity;
import com.selledex.utils.LocationServiceutils;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CityManager;
import unnamed.RouteNavigator2;

/**
 * Locating the user: the city picker, with location allowed and no position kept yet, asks the
 * location service; the device's position becomes the app's, and the updates stop at the first fix.
 * A later visit, the kept position gone, asks the service again.
 */
@RunWith(RobolectricTestRunner.class)
public class LocateUserTest {

    @Test
    public void theCityPickerLocatesTheUserOnceAndStopsAndALaterVisitLocatesAgain() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager system = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(system).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(31.23, 121.47));
        CityManager.setLocation("", "");
        LocationServiceutils.instance = null;
        openCityPicker(app);
        assertTrue(Idle.until(() -> "31.23".equals(CityManager.getLatitude())));
        assertEquals("121.47", CityManager.getLongitude());
        assertTrue(shadowOf(system).getLocationUpdateListeners().isEmpty());

        // The user has moved and the kept position is gone: the next visit asks the service again.
        shadowOf(system).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(39.9, 116.4));
        CityManager.setLocation("", "");
        openCityPicker(app);

        assertTrue(Idle.until(() -> "39.9".equals(CityManager.getLatitude())));
        assertEquals("116.4", CityManager.getLongitude());
    }

    private static Location at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private static void openCityPicker(Application app) {
        RouteNavigator2.navigateUriWithTransition(app, Uri.parse("selledex://select_city"), "home", "", "", "", null, 0, 0, 0);
        assertTrue(Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null));
        Robolectric.buildActivity(FlutterPickCityActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }
}
