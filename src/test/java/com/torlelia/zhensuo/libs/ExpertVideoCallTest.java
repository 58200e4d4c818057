package com.torlelia.zhensuo.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.selledex.ailab.R;
import com.selledex.ailab.diagnose.ui.activity.VideoExpertActivity;
import com.selledex.ailab.diagnose.ui.activity.VideoExpertCallingActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The expert's side of a video consultation: the ringing page shows the caller from the record;
 * rejecting reports the call rejected, accepting reports it answered.
 * The in-call page shows the caller it is handed and its controls.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertVideoCallTest {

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

    @Test
    public void acceptingReportsTheCallAnswered() {
        SignedIn.as("13800000461");
        Map<String, Object> record = ringingCall("room-accept");
        VideoExpertCallingActivity calling = ring(record);

        calling.findViewById(R.id.iv_reached).performClick();

        assertTrue(Idle.until(() -> "4".equals(record.get("state"))));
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
