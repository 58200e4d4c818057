package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.selledex.live.player.PLVideoTextureActivity;
import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.common.view.DialogForHomeAd;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CacheManager;

/**
 * The home screen's floating activity icon and live stream: shown when the server has one; a tap opens its link or room,
 * the live float's close button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFloatActivityTest {

    static final Backend B = BackendStandIn.BACKEND;

    Map<String, Object> floating;

    Map<String, Object> live;

    @After
    public void removeTheActivity() {
        B.table("home_float_activities").remove(floating);
        B.table("lives").remove(live);
    }

    @Test
    public void theFloatingIconOpensItsLink() {
        Map<String, Object> service = B.insert("services", BackendStandIn.row("name", "双十二特惠", "price", 99, "image_header", ""));
        floating = B.insert("home_float_activities", BackendStandIn.row("image", "", "url",
                "selledex://service?service_id=" + service.get("id")));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue("icon shown", Idle.until(() -> main.mIvFloat.getVisibility() == View.VISIBLE));

        main.mIvFloat.performClick();
        Intent opened = MsgChatActivityTest.started(WelfareDetailActivityNative.class);
        assertNotNull("link opened", opened);
        assertEquals(String.valueOf(service.get("id")), Uri.parse(opened.getStringExtra("default_uri")).getQueryParameter("service_id"));
    }

    @Test
    public void theFloatingLiveOpensItsRoom() {
        // no home ad over the page, and the float not closed before (an earlier test may have left either)
        DialogForHomeAd.ShowStatus.status = DialogForHomeAd.ShowStatus.STATUS_CLOSE;
        CacheManager.getCache(Constants.processCache).put("home_live_float_view_exit", false);
        live = B.insert("lives", BackendStandIn.row("channel_id", "float_ch7", "stream_id", "s7", "title", "鼻综合术后答疑",
                "stream_url", "rtmp://127.0.0.1/live/s7", "status", "1"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        assertTrue("live floated", Idle.until(() -> main.liveFloatView.liveBean != null));
        assertEquals(View.VISIBLE, main.liveFloatView.getVisibility());
        assertEquals("鼻综合术后答疑", main.liveFloatView.titleView.getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // the system resolves the link, as a device does
        // a finger on the middle of the preview, through the window (the float takes the touch itself: a tap, down
        // and up on the same spot, opens the room, a move drags it; it clicks nothing, so Taps can't tell it reached)
        View window = main.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        Rect preview = new Rect();
        assertTrue("preview on the screen", main.liveFloatView.playerContainer.getGlobalVisibleRect(preview) && !preview.isEmpty());
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, preview.exactCenterX(), preview.exactCenterY(), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, preview.exactCenterX(), preview.exactCenterY(), 0));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertNotNull("room opened", opened);
        assertEquals("live_player", opened.getData().getHost());
        assertEquals("float_ch7", opened.getData().getQueryParameter("channel_id"));
        assertEquals(PLVideoTextureActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(opened, 0).activityInfo.name);
    }

    @Test
    public void theFloatingLivesCloseButtonClosesIt() {
        DialogForHomeAd.ShowStatus.status = DialogForHomeAd.ShowStatus.STATUS_CLOSE;
        CacheManager.getCache(Constants.processCache).put("home_live_float_view_exit", false);
        live = B.insert("lives", BackendStandIn.row("channel_id", "float_ch9", "stream_id", "s9", "title", "关掉的直播",
                "stream_url", "rtmp://127.0.0.1/live/s9", "status", "1"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        assertTrue("live floated", Idle.until(() -> main.liveFloatView.liveBean != null));

        Taps.tap(main.liveFloatView.closeLayout);
        assertEquals(View.GONE, main.liveFloatView.getVisibility());
        assertTrue("closed for the process", CacheManager.getCache(Constants.processCache).get("home_live_float_view_exit", false));
        assertNull("no room opened", shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theFloatingLiveIsDraggedAndTheScreenLaysOut() {
        DialogForHomeAd.ShowStatus.status = DialogForHomeAd.ShowStatus.STATUS_CLOSE;
        CacheManager.getCache(Constants.processCache).put("home_live_float_view_exit", false);
        live = B.insert("lives", BackendStandIn.row("channel_id", "float_ch8", "stream_id", "s8", "title", "拖动的直播",
                "stream_url", "rtmp://127.0.0.1/live/s8", "status", "1"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue("live floated", Idle.until(() -> main.liveFloatView.liveBean != null));

        main.liveFloatView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        main.liveFloatView.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_MOVE, 220, 420, 0));
        main.liveFloatView.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 220, 420, 0));
        View screen = main.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        assertNull("a drag opens nothing", shadowOf(main).getNextStartedActivity());
    }
}
