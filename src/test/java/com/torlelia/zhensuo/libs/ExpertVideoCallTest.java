package com.torlelia.zhensuo.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.selledex.ailab.R;
import com.selledex.ailab.diagnose.ui.activity.VideoExpertActivity;
import com.selledex.ailab.diagnose.ui.activity.VideoExpertCallingActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

/**
 * The expert's side of a video consultation: the ringing page shows the caller from the record;
 * rejecting reports the call rejected; accepting reports it answered, asks for the camera and the
 * microphone, and once they are granted opens the in-call page.
 * The in-call page shows the caller it is handed and its controls.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertVideoCallTest {

    @Before
    public void forgetEarlierPermissionDialogs() {
        PermissionTips.forgetEarlier();
    }

    private static Map<String, Object> ringingCall(String channel) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("channel_id", channel);
        record.put("referer", "doctor_list");
        record.put("referer_text", "the doctor list");
        record.put("user_gender", 2);
        record.put("user_age", 28);
        record.put("user_has_aesthetic_medicine", true);
        record.put("join_channel_retry_count", 2);
        record.put("join_channel_retry_ms", 200);
        record.put("user_info", Map.of("user_id", "501", "name", "Mia Chen", "portrait", ""));
        record.put("counsellor_info", Map.of("doctor_id", "d-77"));
        record.put("user_target_project", Collections.singletonList(Map.of("name", "Double eyelid")));
        BackendStandIn.BACKEND.insert("consultation_records", record);
        record.put("consultation_record_id", String.valueOf(record.get("id")));
        return record;
    }

    private static VideoExpertCallingActivity ring(Map<String, Object> record) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoExpertCallingActivity.class)
                .putExtra("consultation_record_id", String.valueOf(record.get("id")))
                .putExtra("channel_id", "signal-1");
        VideoExpertCallingActivity calling = Robolectric.buildActivity(VideoExpertCallingActivity.class, intent).setup().get();
        TextView name = calling.findViewById(R.id.tv_customer_name);
        assertTrue(Idle.until(() -> "Mia Chen".contentEquals(name.getText())));
        return calling;
    }

    @Test
    public void rejectingReportsTheCallRejected() {
        Map<String, Object> record = ringingCall("room-reject");
        VideoExpertCallingActivity calling = ring(record);

        calling.findViewById(R.id.iv_hang_off).performClick();

        assertTrue(calling.isFinishing());
        assertTrue(Idle.until(() -> "5".equals(record.get("state"))));
    }

    /** The activities started so far are dropped until one of the given class; null when none is. */
    private static Intent nextStarted(Class<?> activity) {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        for (Intent started = app.getNextStartedActivity(); started != null; started = app.getNextStartedActivity()) {
            if (started.getComponent() != null && activity.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void acceptingAsksForCameraAndMicrophoneThenOpensTheCall() {
        SignedIn.as("13800000461");
        Map<String, Object> record = ringingCall("room-accept");
        VideoExpertCallingActivity calling = ring(record);

        calling.findViewById(R.id.iv_reached).performClick();

        assertTrue(Idle.until(() -> "4".equals(record.get("state"))));
        // The system's permission request, reached through the permission library's bridge: the
        // user grants both.
        Intent[] ask = new Intent[1];
        assertTrue(Idle.until(() -> (ask[0] = nextStarted(BridgeActivity.class)) != null));
        BridgeActivity system = Robolectric.buildActivity(BridgeActivity.class, ask[0]).setup().get();
        String[] asked = Shadows.shadowOf(system).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), Arrays.asList(asked));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        system.onRequestPermissionsResult(Shadows.shadowOf(system).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        Intent[] inCall = new Intent[1];
        assertTrue(Idle.until(() -> (inCall[0] = nextStarted(VideoExpertActivity.class)) != null));
        assertEquals(record.get("consultation_record_id"), inCall[0].getStringExtra("consultation_record_id"));
        assertEquals("d-77", inCall[0].getStringExtra("expert_id"));
        assertTrue(inCall[0].getStringExtra("videodiagnose_customer_info").contains("Mia Chen"));
        assertTrue(calling.isFinishing());
    }

    @Test
    public void inCallPageShowsTheCallerAndMutesAndHangsUp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoExpertActivity.class)
                .putExtra("consultation_record_id", "9001")
                .putExtra("expert_id", "d-77")
                .putExtra("videodiagnose_customer_info", "{\"name\":\"Mia Chen\",\"portrait\":\"\",\"user_age\":28,"
                        + "\"user_gender\":2,\"user_has_aesthetic_medicine\":true,"
                        + "\"user_target_project\":[{\"name\":\"Double eyelid\"},{\"name\":\"Nose\"}]}");
        VideoExpertActivity call = Robolectric.buildActivity(VideoExpertActivity.class, intent).setup().get();

        assertEquals("Mia Chen", call.tvCustomerName.getText().toString());
        assertTrue(call.tvCustomerItem.getText().toString().contains("Double eyelid Nose"));

        String unmuted = call.tvSilent.getText().toString();
        call.ivSilent.performClick();
        // ButterKnife's click guard lets the next click through only once the looper has run.
        ShadowLooper.idleMainLooper();
        assertTrue(call.ivSilent.isSelected());
        assertTrue(!unmuted.equals(call.tvSilent.getText().toString()));

        call.ivHangUp.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(call.isFinishing());
        assertTrue(call.left);
    }
}
