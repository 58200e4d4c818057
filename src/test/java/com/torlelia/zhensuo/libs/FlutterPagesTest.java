package com.torlelia.zhensuo.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.selledex.common.base.BaseApplication;
import com.selledex.common.components.service.FlutterService;
import com.selledex.gm_flutter.activity.FlutterPickCityActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CityManager;
import unnamed.EventBusHelper;
import unnamed.EventMessage;
import unnamed.FlutterBridgeHandler;
import unnamed.LocalBroadcastHelper;
import unnamed.RouteNavigator2;

/**
 * Flutter pages talk to the app through the bridge: this test plays the Dart side (its method
 * calls, and the event stream it listens to). The city picker's choice becomes the app's city; the
 * bridge service pushes the signed-in user, location and logout to Flutter.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterPagesTest {

    private final List<Map<?, ?>> toFlutter = new ArrayList<>();

    @Before
    public void listen() {
        FlutterBridgeHandler.Companion.getInstance().setEventSink(new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                toFlutter.add((Map<?, ?>) event);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
            }

            @Override
            public void endOfStream() {
            }
        });
    }

    @After
    public void stopListening() {
        FlutterBridgeHandler.Companion.getInstance().setEventSink(null);
    }

    private static final MethodChannel.Result IGNORED = new MethodChannel.Result() {
        @Override
        public void success(Object result) {
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
        }

        @Override
        public void notImplemented() {
        }
    };

    @Test
    public void aCityChosenInTheFlutterPickerBecomesTheAppsCity() {
        Application app = RuntimeEnvironment.getApplication();
        RouteNavigator2.navigateUriWithTransition(app, Uri.parse("selledex://select_city"), "home", "", "", "", null, 0, 0, 0);
        assertTrue(Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FlutterPickCityActivity.class.getName(), intent.getComponent().getClassName());
        FlutterPickCityActivity picker = Robolectric.buildActivity(FlutterPickCityActivity.class, intent).setup().get();
        assertEquals(5000, shadowOf(picker).getResultCode());

        Map<String, Object> city = new HashMap<>();
        city.put("id", "hangzhou");
        city.put("name", "Hangzhou");
        FlutterBridgeHandler.Companion.getInstance().handleMethodCall(new MethodCall("change_city", city), IGNORED);

        assertEquals("hangzhou", CityManager.getCityId());
        assertEquals("Hangzhou", CityManager.getCityName());
        assertEquals("hangzhou", toFlutter.get(toFlutter.size() - 1).get("current_city_id"));
    }

    @Test
    public void theBridgeServicePushesTheSignedInUserLocationAndLogoutToFlutter() {
        FlutterService service = BaseApplication.instance.flutterService;
        assertNotNull(service);

        SignedIn.as("13800000463");
        // the login page's broadcast on signing in
        LocalBroadcastHelper.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("login_success"));
        assertTrue(Idle.until(() -> !toFlutter.isEmpty() && toFlutter.get(toFlutter.size() - 1).get("user_id") != null));
        assertNotNull(toFlutter.get(toFlutter.size() - 1).get("cookie"));

        CityManager.setLocation("30.27", "120.15");
        EventBusHelper.post(new EventMessage<>(26, null));
        assertTrue(Idle.until(() -> "120.15".equals(toFlutter.get(toFlutter.size() - 1).get("lng"))));

        service.logout();
        Map<?, ?> last = toFlutter.get(toFlutter.size() - 1);
        assertTrue(last.containsKey("user_id"));
        assertNull(last.get("user_id"));
        assertNull(last.get("cookie"));
    }

    @Test
    public void theCityChoiceAnswersTheFlutterPagesCall() {
        boolean[] answered = {false};
        Map<String, Object> city = new HashMap<>();
        city.put("id", "suzhou");
        city.put("name", "Suzhou");
        FlutterBridgeHandler.Companion.getInstance().handleMethodCall(new MethodCall("change_city", city), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answered[0] = true;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
            }

            @Override
            public void notImplemented() {
            }
        });

        assertTrue("the picker's awaited call completes", answered[0]);
    }
}
