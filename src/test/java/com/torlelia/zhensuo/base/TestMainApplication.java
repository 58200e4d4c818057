package com.torlelia.zhensuo.base;

import android.content.ComponentName;
import android.content.Intent;
import android.view.WindowManagerGlobal;

import com.torlelia.zhensuo.testing.BackendStandIn;
import com.yanzhenjie.permission.bridge.BridgeService;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * Robolectric creates this in place of the manifest's MainApplication (it looks for "Test" + the
 * application's name): the same application, with the backend stand-in running and the base-URL
 * setting pointing at it before the app reads it.
 */
public class TestMainApplication extends MainApplication implements TestLifecycleApplication {

    static {
        // Retrofit and OkHttp pick their Android behaviour by this name, as on a device: answers to
        // the app's calls come back on the main thread.
        System.setProperty("java.vm.name", "Dalvik");
        BackendStandIn.baseUrl();
    }

    @Override
    public void onCreate() {
        // animator durations as a device has them: a test that turns them off (the live room's) doesn't turn them off
        // for the tests after it (Robolectric doesn't put the scale back)
        android.animation.ValueAnimator.setDurationScale(1f);
        // A test JVM creates the application once a test, where a device does once a process: the
        // default EventBus that the last one installed goes, so that this one can install its own.
        try {
            staticField(EventBus.class, "defaultInstance").set(null, null);
            // Likewise the caches of preference files and memory stores that the last one built
            // (they hold its context's files, so what one test saved would leak into the next).
            ((java.util.Map<?, ?>) staticField(unnamed.PreferenceHelper.class, "helpers").get(null)).clear();
            // and the in-app broadcast hub (the pages of the last one, never destroyed, would still
            // take its login broadcasts)
            for (Class<?> hub : new Class<?>[]{android.support.v4.content.LocalBroadcastManager.class,
                    unnamed.LocalBroadcastHelper.class}) {
                staticField(hub, hub == unnamed.LocalBroadcastHelper.class ? "instance" : "mInstance").set(null, null);
            }
            // and ButterKnife's click guard, shut by a click and opened again by a message posted to
            // the main looper: when the last test ended right after a click, the looper's reset
            // dropped that message and this test's first bound click would be lost
            staticField(Class.forName("butterknife.internal.DebouncingOnClickListener"), "enabled").setBoolean(null, true);
            // and the views and pages that the app keeps in statics (the notification overlay, the
            // last toast, the list of live pages): Robolectric never destroys a test's pages, so
            // they held every earlier test's views and application, and an old view laid out in a
            // later test had no ActivityThread behind it
            ((java.util.List<?>) staticField(unnamed.ActivityStack.class, "activities").get(null)).clear();
            // and the network observers (each holds its test's application) with the receiver's
            // registration, which belonged to the last one's context
            Class<?> net = com.selledex.common.base.netstate.NetStateChangeReceiver.class;
            ((java.util.List<?>) staticField(net, "observers").get(null)).clear();
            staticField(net, "registered").setBoolean(null, false);
            com.torlelia.zhensuo.common.view.GlobalDialogView.mInstance = null;
            com.selledex.utils.ToastUtils2.currentToast = null;
            unnamed.PopupDismisser.popupWindow = null;
            unnamed.PopupHelper.popupWindow = null;
            for (String held : new String[]{"popup", "tipView"}) {
                staticField(unnamed.RecordStatusHelper.class, held).set(null, null);
            }
            // and the voice that the last test's chat page played: leaving a page pauses it, which stops its voice
            unnamed.VoiceChatHelper.isPlaying = false;
            // and the app's own fast-tap guard, which keeps the time of the last tap: each test's
            // clock starts anew, so a tap late in the last test made this one's first taps repeats
            com.torlelia.zhensuo.testing.Taps.forgetEarlier();
            // and the statistics SDK, whose last batch could still be in flight (new events then
            // waited for a batch that this test never sends)
            staticField(com.selledex.statistics.StatisticsSDK.class, "instance").set(null, null);
            // and the router, which a process sets up once: its interceptors and services kept the
            // first test's application; emptied, the app's start sets it up on this one
            Class<?> warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse");
            java.lang.reflect.Method clear = warehouse.getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(null);
            staticField(com.alibaba.android.arouter.core.GeneratedRoutes.class, "registered").setBoolean(null, false);
            staticField(com.alibaba.android.arouter.launcher.ARouter.class, "hasInit").setBoolean(null, false);
            staticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "hasInit").setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        unnamed.CacheManager.hashCaches.clear();
        unnamed.CacheManager.namedCaches.clear();
        super.onCreate();
        // The permission library asks through its bridge service, bound by the package's bridge
        // action; on a device the system binds it, Robolectric hands a service's binder only when
        // told which one.
        Intent bridgeAction = new Intent(getPackageName() + ".andpermission.bridge").setPackage(getPackageName());
        Shadows.shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(bridgeAction,
                new ComponentName(this, BridgeService.class),
                Robolectric.setupService(BridgeService.class).onBind(bridgeAction));
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /**
     * A device stops the windows of the pages that go to the background; Robolectric leaves each
     * test's windows running, and a late answer to one of their views laid them out in the next
     * test's first frames (a list inflating its rows in another test's setup). They stop with their
     * test.
     */
    @Override
    public void afterTest(Method method) {
        WindowManagerGlobal.getInstance().setStoppedState(null, true);
    }

    /** A static field of the app's, opened for the reset above. */
    private static java.lang.reflect.Field staticField(Class<?> owner, String name) throws NoSuchFieldException {
        java.lang.reflect.Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
