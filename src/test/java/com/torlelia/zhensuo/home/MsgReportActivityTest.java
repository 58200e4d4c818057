package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.module.msg.ui.MsgReportActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Report a doctor from a chat: the doctor's card comes from the server; a report without a picture is not sent. */
@RunWith(RobolectricTestRunner.class)
public class MsgReportActivityTest {

    static final Backend B = BackendStandIn.BACKEND;

    @Test
    public void showsDoctorAndRefusesReportWithoutPicture() {
        MsgChatActivityTest.signIn("13700137004");
        Map<String, Object> doctor = B.insert("doctors", BackendStandIn.row("name", "李医生", "image", "", "content", "整形外科"));
        int reportsBefore = B.table("reports").size();

        MsgReportActivity report = Robolectric.buildActivity(MsgReportActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MsgReportActivity.class)
                        .putExtra("doctor_id", String.valueOf(doctor.get("id")))).setup().get();
        assertTrue("doctor shown", Idle.until(() -> "李医生".equals(report.tvInfoName.getText().toString())));
        assertEquals(View.VISIBLE, report.rlInfo.getVisibility());

        report.etContent.setText("诱导消费");
        report.tvConfirmReport.performClick();
        Idle.settle();
        assertEquals(reportsBefore, B.table("reports").size());
        assertFalse(report.isFinishing());
    }
}
