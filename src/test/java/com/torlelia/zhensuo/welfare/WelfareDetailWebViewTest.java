package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.torlelia.zhensuo.module.welfare.ui.fragment.WelfareDetailWebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.time.Duration;

import unnamed.UrlConfig;

/** The older service detail's web tab: after a touch it asks the page its height, and takes the height the page gives. */
@RunWith(RobolectricTestRunner.class)
public class WelfareDetailWebViewTest {

    @Test
    public void aTouchFitsTheTabToThePagesHeight() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WelfareDetailWebViewFragment tab = new WelfareDetailWebViewFragment();
        tab.setUrl(UrlConfig.getWebHost() + "/promotion/7/detail");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        View web = tab.getWebView().getOriginView();
        ShadowWebView page = shadowOf((WebView) web);

        long now = SystemClock.uptimeMillis();
        web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals("javascript:Resize.fetchHeight(document.body.getBoundingClientRect().height)", page.getLastLoadedUrl());

        Object resize = page.getJavascriptInterface("Resize");
        Method fetchHeight = resize.getClass().getMethod("fetchHeight", float.class);
        fetchHeight.setAccessible(true);
        fetchHeight.invoke(resize, 400f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals((int) (400 * host.getResources().getDisplayMetrics().density), web.getLayoutParams().height);
    }
}
