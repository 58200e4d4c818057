package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.SearchLayout;
import com.torlelia.zhensuo.module.expert.bean.ExpertSearchForAddInfo;
import com.torlelia.zhensuo.module.expert.bean.HospitalSearchForAddInfo;
import com.torlelia.zhensuo.module.expert.ui.ExpertSearchForAddInfoActivity;
import com.torlelia.zhensuo.module.expert.ui.HospitalSearchForAddInfoActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import java.util.Map;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Picking the doctor or hospital of a diary or topic: a typed name lists the matches, a tap returns the pick. */
@RunWith(RobolectricTestRunner.class)
public class PickDoctorHospitalTest {

    static final Backend B = BackendStandIn.BACKEND;

    @Test
    public void typedNameListsTheHospitalsDoctorsAndTapReturnsOne() {
        Map<String, Object> hospital = B.insert("hospitals", BackendStandIn.row("name", "澄湖医院"));
        String hospitalId = String.valueOf(hospital.get("id"));
        B.insert("doctors", BackendStandIn.row("name", "澄医生", "hospital_id", hospitalId));
        B.insert("doctors", BackendStandIn.row("name", "澄医生二", "hospital_id", "elsewhere"));

        Intent start = new Intent().putExtra("hospital_id", hospitalId);
        Activity page = Robolectric.buildActivity(ExpertSearchForAddInfoActivity.class, start).setup().get();
        ((SearchLayout) page.findViewById(R.id.search_title)).editText.setText("澄医生");
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.search_lv_searchContent)).getRefreshableView();
        assertTrue("doctor listed", Idle.until(() -> rowOf(list, r -> r instanceof ExpertSearchForAddInfo
                && "澄医生".equals(((ExpertSearchForAddInfo) r).doctor_name)) >= 0));
        assertEquals("only the hospital's doctor", -1, rowOf(list, r -> r instanceof ExpertSearchForAddInfo
                && "澄医生二".equals(((ExpertSearchForAddInfo) r).doctor_name)));

        int row = rowOf(list, r -> true);
        list.performItemClick(null, row, list.getAdapter().getItemId(row));
        Intent picked = shadowOf(page).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("澄湖医院", picked.getStringExtra("hospital_name"));
        assertEquals("澄医生", picked.getStringExtra("expert_name"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void typedNameListsHospitalsAndTapReturnsOne() {
        Map<String, Object> hospital = B.insert("hospitals", BackendStandIn.row("name", "枫桥美容医院"));

        Activity page = Robolectric.buildActivity(HospitalSearchForAddInfoActivity.class).setup().get();
        ((SearchLayout) page.findViewById(R.id.search_title)).editText.setText("枫桥");
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.search_lv_searchContent)).getRefreshableView();
        assertTrue("hospital listed", Idle.until(() -> rowOf(list, r -> r instanceof HospitalSearchForAddInfo) >= 0));

        int row = rowOf(list, r -> true);
        list.performItemClick(null, row, list.getAdapter().getItemId(row));
        assertEquals(String.valueOf(hospital.get("id")), shadowOf(page).getResultIntent().getStringExtra("hospital_id"));
        assertEquals("枫桥美容医院", shadowOf(page).getResultIntent().getStringExtra("hospital_name"));
    }

    /** The list position of the first row whose item matches, or -1. */
    static int rowOf(ListView list, Predicate<Object> match) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item != null && match.test(item)) {
                return i;
            }
        }
        return -1;
    }
}
