package com.torlelia.zhensuo.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selledex.live.R;
import com.selledex.live.player.widget.SearchLayout;
import com.selledex.live.streaming.HospitalWelfareSearchActivity;
import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.AppGlobals;

/** The anchor picks the hospital of a broadcast: typed name -> matching hospitals -> the one tapped goes back; the service search lists services at once. */
@RunWith(RobolectricTestRunner.class)
public class HospitalWelfareSearchTest {

    @Test
    public void typedNameListsMatchingHospitalsAndTheTappedOneGoesBack() {
        for (String name : new String[]{"Lakeside Beauty Clinic", "Hillview Hospital"}) {
            Map<String, Object> hospital = new LinkedHashMap<>();
            hospital.put("name", name);
            BackendStandIn.BACKEND.insert("hospitals", hospital);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HospitalWelfareSearchActivity.class)
                .putExtra(AppGlobals.KEY_SEARCH_TYPE, 0);
        ActivityController<HospitalWelfareSearchActivity> controller =
                Robolectric.buildActivity(HospitalWelfareSearchActivity.class, intent).setup();
        Activity activity = controller.get();

        ((SearchLayout) activity.findViewById(R.id.search_title)).editText.setText("Lakeside");

        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.search_lv_searchContent)).getRefreshableView();
        assertTrue(Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        ListAdapter adapter = list.getAdapter();
        assertEquals(1, adapter.getCount());

        list.performItemClick(adapter.getView(0, null, list), 0, adapter.getItemId(0));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Lakeside Beauty Clinic", shadowOf(activity).getResultIntent().getStringExtra("hospital_name"));
    }

    @Test
    public void theServiceSearchListsTheServicesBeforeAWordIsTyped() {
        Map<String, Object> hospital = BackendStandIn.BACKEND.insert("hospitals", BackendStandIn.row("name", "Live Clinic"));
        String hospitalId = String.valueOf(hospital.get("id"));
        for (String name : new String[]{"直播热玛吉", "直播水光针"}) {
            WelfareEndpoints.addService(BackendStandIn.BACKEND, name, "皮肤", "3", "上海", "Live Clinic", "周医生", 6000, 300)
                    .put("hospital_id", hospitalId);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HospitalWelfareSearchActivity.class)
                .putExtra(AppGlobals.KEY_SEARCH_TYPE, 1).putExtra("hospital_id", hospitalId);
        Activity activity = Robolectric.buildActivity(HospitalWelfareSearchActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.search_lv_searchContent)).getRefreshableView();
        assertTrue(Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
    }
}
