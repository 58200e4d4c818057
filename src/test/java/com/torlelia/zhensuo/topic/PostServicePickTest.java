package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.HospitalSelectWelfareServiceActivity;
import com.torlelia.zhensuo.module.topic.bean.WelfareSelectHospitalBean;
import com.torlelia.zhensuo.module.topic.ui.ItemViewWelfareSelectHospital;
import com.torlelia.zhensuo.module.topic.ui.WelfareSelectActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Linking services to a post: the hospitals of the services picked are listed; a hospital's page
 * gets the picks so far, the services ticked on it come back to the list on confirm; the search bar finds a hospital
 * by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class PostServicePickTest {

    private static Map<String, Object> service(String name, String hospital) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("name", name);
        s.put("hospital", hospital);
        s.put("price", 1200);
        return TopicTesting.BACKEND.insert("services", s);
    }

    @Test
    public void servicesTickedOnAHospitalPageComeBack() {
        SignedIn.as("13800138243");
        Map<String, Object> peel = service("fruit acid peel", "Willowbank");
        Map<String, Object> laser = service("photon laser", "Willowbank");
        service("hyaluronic filler", "Harborview");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), WelfareSelectActivity.class)
                .putParcelableArrayListExtra("key_welfare_select_ids", new ArrayList<>(Arrays.asList(
                        new WelfareSelectActivity.ServiceID(String.valueOf(peel.get("id")), "1"))));
        WelfareSelectActivity screen = Robolectric.buildActivity(WelfareSelectActivity.class, open).setup().get();
        assertTrue(Idle.until(() -> !screen.adapter.getData().isEmpty()));
        List<?> hospitals = screen.adapter.getData();
        assertEquals("only the picked service's hospital", 1, hospitals.size());
        assertEquals("Willowbank", ((WelfareSelectHospitalBean) hospitals.get(0)).name);

        View row = null;
        for (int i = 0; i < screen.mRecyclerView.getChildCount(); i++) {
            if (screen.mRecyclerView.getChildAt(i) instanceof ItemViewWelfareSelectHospital) {
                row = screen.mRecyclerView.getChildAt(i);
            }
        }
        row.performClick();
        // the router hands the link on after its interceptors, which run off the main thread
        assertTrue(Idle.until(() -> shadowOf(screen).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult toHospital = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1000, toHospital.requestCode);
        assertEquals(HospitalSelectWelfareServiceActivity.class.getName(), toHospital.intent.getComponent().getClassName());
        HospitalSelectWelfareServiceActivity page = Robolectric.buildActivity(HospitalSelectWelfareServiceActivity.class,
                toHospital.intent).setup().get();
        assertTrue(page.loadUrl().contains("/post_service/Willowbank/"));
        assertTrue("the page gets the picks so far", page.nativeDataLoaded().contains(String.valueOf(peel.get("id"))));
        // what the web page calls as services are ticked
        String ticked = "{\"ids\":[{\"service_id\":\"" + peel.get("id") + "\",\"type\":\"1\"},"
                + "{\"service_id\":\"" + laser.get("id") + "\",\"type\":\"1\"}]}";
        ((HospitalSelectWelfareServiceActivity.SelectionJsToNative) page.hybridFragment.jsBridge).setSelectedJson(ticked);
        Idle.settle();
        page.mRightTextView.performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        shadowOf(screen).receiveResult(toHospital.intent, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        assertEquals(2, screen.selectedServices.size());
        assertEquals(String.valueOf(laser.get("id")), screen.selectedServices.get(1).service_id);
        Idle.settle();
    }

    @Test
    public void theSearchBarFindsAHospitalByItsName() {
        SignedIn.as("13800138802");
        service("keloid scar revision", "Quillfield Clinic");
        WelfareSelectActivity screen = Robolectric.buildActivity(WelfareSelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WelfareSelectActivity.class)).setup().get();
        Idle.settle();

        screen.findViewById(R.id.tag_titleber_tv_search).performClick();
        assertEquals(View.VISIBLE, screen.mSearchLayout.mInputView.getVisibility());
        ((EditText) screen.mSearchLayout.mInputView.findViewById(R.id.search_et_content)).setText("Quillfield");
        assertTrue(Idle.until(() -> screen.mSearchLayout.adapter.getData().stream()
                .anyMatch(h -> "Quillfield Clinic".equals(((WelfareSelectHospitalBean) h).name))));
    }
}
