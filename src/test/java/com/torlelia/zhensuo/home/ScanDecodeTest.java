package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selledex.common.base.webview.CommonWebViewActivity;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.scancode.ui.ScanCodeActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import unnamed.CameraManager;

/** QR scan: a camera frame that shows a listed link goes through the scanner's decoder and opens that link; a link not on the list opens nothing. */
@RunWith(RobolectricTestRunner.class)
public class ScanDecodeTest {

    @Test
    public void aFrameWithAListedLinkOpensIt() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        BackendStandIn.BACKEND.insert("qr_legal_urls", BackendStandIn.row("prefix", "https://m.clinic.test/"));
        ActivityController<ScanCodeActivity> screen = Robolectric.buildActivity(ScanCodeActivity.class).setup();
        ScanCodeActivity scan = screen.get();
        assertTrue("list loaded", Idle.until(() -> scan.whiteList != null && scan.whiteList.contains("https://m.clinic.test/")));
        scan.handleDecode("https://other.test/phish");
        assertNull("a link not on the list opens nothing", shadowOf(scan).getNextStartedActivity());

        // the made layout has no sizes: place the preview and its scan box as the screen shows them
        scan.containerLayout.layout(0, 0, 720, 1280);
        scan.cropLayout.layout(120, 320, 600, 800);
        SurfaceView preview = scan.findViewById(R.id.capture_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertNotNull("scanner running", scan.captureHandler);
        Handler decoder = scan.captureHandler.decodeThread.getHandler();

        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        shadowOf(camera).invokePreviewCallback(frame(scan, "https://m.clinic.test/event/7"));
        try {
            assertTrue("link opened", Idle.until(() -> shadowOf(scan).peekNextStartedActivity() != null));
            Intent opened = shadowOf(scan).getNextStartedActivity();
            assertEquals(CommonWebViewActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("https://m.clinic.test/event/7", opened.getStringExtra("url"));
        } finally {
            screen.pause(); // the scanner lets go of the camera
            decoder.getLooper().quitSafely();
        }
    }

    /** A landscape camera frame (luminance plane) that shows the code upright inside the scan box. */
    static byte[] frame(ScanCodeActivity scan, String text) throws Exception {
        Point size = CameraManager.get().getCameraResolution();
        int w = size.x;
        int h = size.y;
        int side = Math.min(scan.getCropWidth(), scan.getCropHeight());
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] data = new byte[w * h];
        Arrays.fill(data, (byte) 0xFF);
        // the decoder turns the frame upright: screen pixel (px, py) comes from frame pixel (py, h - 1 - px)
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    int px = scan.getCropLeft() + x;
                    int py = scan.getCropTop() + y;
                    data[py + (h - 1 - px) * w] = 0;
                }
            }
        }
        return data;
    }
}
