package com.torlelia.zhensuo.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.selledex.base.utils.PermissionUtil;
import com.torlelia.zhensuo.testing.Idle;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Asking for a permission with its reason: the permission's reason shows first, then the system's request;
 * once the user grants it the asking screen goes on and the reason closes.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {

    @Before
    public void forgetEarlierPermissionDialogs() {
        PermissionTips.forgetEarlier();
    }

    @Test
    public void theReasonShowsThenGrantingLetsTheScreenGoOn() {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        boolean[] granted = {false};
        PermissionUtil util = new PermissionUtil();
        util.setPermissionGrantedListener(() -> granted[0] = true);

        util.requestPermissions(screen, true, Manifest.permission.CAMERA);

        Dialog reason = ShadowDialog.getLatestDialog();
        assertTrue(reason.isShowing());
        // the reason told is the camera's (title, then why)
        ViewGroup lines = (ViewGroup) ((ViewGroup) reason.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("相机权限", ((TextView) lines.getChildAt(0)).getText().toString());
        assertEquals(2, lines.getChildCount());
        Intent[] ask = new Intent[1];
        assertTrue(Idle.until(() -> {
            for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
                if (i.getComponent() != null && BridgeActivity.class.getName().equals(i.getComponent().getClassName())) {
                    ask[0] = i;
                    return true;
                }
            }
            return false;
        }));
        BridgeActivity system = Robolectric.buildActivity(BridgeActivity.class, ask[0]).setup().get();
        String[] asked = shadowOf(system).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(asked));
        assertFalse(granted[0]);

        shadowOf(app).grantPermissions(asked);
        system.onRequestPermissionsResult(shadowOf(system).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED});

        assertTrue(Idle.until(() -> granted[0]));
        assertFalse(reason.isShowing());
    }
}
