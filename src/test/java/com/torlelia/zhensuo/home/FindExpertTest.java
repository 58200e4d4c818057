package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.expert.ui.ExpertListFragmentActivity;
import com.torlelia.zhensuo.module.expert.ui.OrganizationDetailActivity;
import com.torlelia.zhensuo.module.expert.ui.adapter.ExpertAdapter;
import com.torlelia.zhensuo.module.expert.ui.fragment.ExpertListFragment;
import com.torlelia.zhensuo.module.topic.bean.ExpertItem;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.RouteNavigator2;

/** Find a doctor or hospital: the page opens on the hospitals, the doctor tab lists the doctors, a tapped hospital opens its page. */
@RunWith(RobolectricTestRunner.class)
public class FindExpertTest {

    static final Backend B = BackendStandIn.BACKEND;

    static List<String> names(ExpertListFragment list) {
        RecyclerView rv = list.getView().findViewById(R.id.rv_content);
        List<String> names = new ArrayList<>();
        if (rv.getAdapter() != null) {
            for (ExpertItem item : ((ExpertAdapter) rv.getAdapter()).mBeans) {
                names.add(item.name);
            }
        }
        return names;
    }

    @Test
    public void hospitalsThenDoctorsAndATappedHospitalOpensItsPage() {
        B.table("hospitals").clear();
        B.table("doctors").clear();
        String hid = String.valueOf(B.insert("hospitals", BackendStandIn.row("name", "松风医院", "city", "杭州")).get("id"));
        B.insert("doctors", BackendStandIn.row("name", "林医生", "hospital_id", hid, "city", "杭州"));

        Application app = RuntimeEnvironment.getApplication();
        RouteNavigator2.navigateUriWithTransition(app, Uri.parse("selledex://find_expert"), "home", "", "", "", null, 0, 0, 0);
        assertTrue(Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ExpertListFragmentActivity.class.getName(), open.getComponent().getClassName());

        ExpertListFragmentActivity page = Robolectric.buildActivity(ExpertListFragmentActivity.class, open).setup().get();
        assertTrue("hospitals listed", Idle.until(() -> names(page.hospitalFragment).contains("松风医院")));
        assertEquals(1, names(page.hospitalFragment).size());

        RecyclerView rv = page.hospitalFragment.getView().findViewById(R.id.rv_content);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.getChildAt(0).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(OrganizationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(hid, detail.getStringExtra("organization_id"));

        page.findViewById(R.id.titlebarExpert_rb_doctor).performClick();
        assertTrue("doctors listed", Idle.until(() -> page.doctorFragment.getView() != null
                && names(page.doctorFragment).contains("林医生")));
    }
}
