package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.expert.ui.ExpertDetailActivity;
import com.torlelia.zhensuo.module.expert.ui.ExpertListFragmentActivity;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import unnamed.RouteNavigator2;

/**
 * A doctor's row in the find-a-doctor list by finger: its services one under another, each title on the window; a
 * tapped service opens that service, the tapped name the doctor.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorRowServicesTest {

    static final Backend B = BackendStandIn.BACKEND;

    @Test
    public void aDoctorsRowShowsItsServicesAServiceTappedOpensItAndTheNameTheDoctor() {
        MsgChatActivityTest.signIn("13700515202");
        B.table("hospitals").clear();
        B.table("doctors").clear();
        String hospital = String.valueOf(B.insert("hospitals", BackendStandIn.row("name", "服务行医院", "city", "杭州")).get("id"));
        String doctor = String.valueOf(B.insert("doctors", BackendStandIn.row("name", "服务行周医生", "hospital_id", hospital,
                "city", "杭州")).get("id"));
        B.insert("services", BackendStandIn.row("name", "服务行：水光针", "price", 680, "doctor_id", doctor));
        Map<String, Object> second = B.insert("services", BackendStandIn.row("name", "服务行：热玛吉", "price", 9800,
                "doctor_id", doctor));
        Application app = RuntimeEnvironment.getApplication();
        RouteNavigator2.navigateUriWithTransition(app, Uri.parse("selledex://find_expert"), "home", "", "", "", null, 0, 0, 0);
        assertTrue(Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null));
        ExpertListFragmentActivity page = Robolectric.buildActivity(ExpertListFragmentActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Idle.settle();
        Taps.tap(page.findViewById(R.id.titlebarExpert_rb_doctor));
        assertTrue("doctors listed", Idle.until(() -> page.doctorFragment.getView() != null
                && FindExpertTest.names(page.doctorFragment).contains("服务行周医生")));
        RecyclerView list = page.doctorFragment.getView().findViewById(R.id.rv_content);
        list.scrollToPosition(FindExpertTest.names(page.doctorFragment).indexOf("服务行周医生"));
        assertTrue("services shown", Idle.until(() -> SearchDoctorRowsTest.showing(list, "服务行：热玛吉") != null));

        TextView first = SearchDoctorRowsTest.showing(list, "服务行：水光针");
        TextView other = SearchDoctorRowsTest.showing(list, "服务行：热玛吉");
        assertTrue("service titles have a width", first.getWidth() > 0 && other.getWidth() > 0);
        int[] at = new int[2];
        int[] below = new int[2];
        first.getLocationInWindow(at);
        other.getLocationInWindow(below);
        assertTrue("one under another", below[1] > at[1]);
        Taps.tap(other);
        Intent service = MsgChatActivityTest.started(WelfareDetailActivityNative.class);
        assertNotNull("the service opens", service);
        assertEquals(String.valueOf(second.get("id")), Uri.parse(service.getStringExtra("default_uri")).getQueryParameter("service_id"));

        Taps.tap(SearchDoctorRowsTest.showing(list, "服务行周医生"));
        Intent opened = MsgChatActivityTest.started(ExpertDetailActivity.class);
        assertNotNull("the doctor's page opens", opened);
        assertEquals(doctor, opened.getStringExtra("expert_id"));
    }
}
