package com.torlelia.zhensuo.home;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.torlelia.backend.Backend;
import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.SearchLayout;
import com.torlelia.zhensuo.module.expert.bean.ExpertDetail;
import com.torlelia.zhensuo.module.expert.ui.ExpertDemosActivity;
import com.torlelia.zhensuo.module.expert.ui.ExpertDemosPicDetailActivity;
import com.torlelia.zhensuo.module.expert.ui.ExpertHospitalSearchActivity;
import com.torlelia.zhensuo.module.expert.ui.ExpertIntroductionActivity;
import com.torlelia.zhensuo.module.expert.ui.ExpertDetailActivity;
import com.torlelia.zhensuo.module.expert.ui.ExpertSearchForTopicActivity;
import com.torlelia.zhensuo.module.expert.ui.ExpertServiceActivity;
import com.torlelia.zhensuo.module.expert.ui.fragment.ExpertSearchFragment;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivity;
import com.torlelia.zhensuo.module.expert.ui.HospitalDetailActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The older doctor pages of module/expert, each opened by its intent as its callers open it. */
@RunWith(RobolectricTestRunner.class)
public class OlderDoctorPagesTest {

    static final Backend B = BackendStandIn.BACKEND;

    @Test
    public void aDoctorsDemoPicturesAreListedAndATapShowsThemFullScreen() {
        String did = String.valueOf(B.insert("doctors", row("name", "林医生")).get("id"));
        B.insert("doctor_demos", row("doctor_id", did, "image", "a.jpg", "image_t", "a_t.jpg", "description", "术前"));
        B.insert("doctor_demos", row("doctor_id", did, "image", "b.jpg", "image_t", "b_t.jpg", "description", "术后"));
        B.insert("doctor_demos", row("doctor_id", "other", "image", "c.jpg", "image_t", "c_t.jpg", "description", "别人"));
        ExpertDetail detail = new ExpertDetail();
        detail.did = did;
        detail.name = "林医生";

        ExpertDemosActivity page = Robolectric.buildActivity(ExpertDemosActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExpertDemosActivity.class).putExtra("info", detail)).setup().get();
        GridView grid = ExpertDemosActivity.getGridView(page).getRefreshableView();
        assertTrue("pictures listed", Idle.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2));

        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent shown = shadowOf(page).getNextStartedActivity();
        assertEquals(ExpertDemosPicDetailActivity.class.getName(), shown.getComponent().getClassName());
        ExpertDemosPicDetailActivity pictures = Robolectric.buildActivity(ExpertDemosPicDetailActivity.class, shown).setup().get();
        assertEquals("2/2", ((TextView) pictures.findViewById(R.id.curIndex)).getText().toString());
        assertEquals("术后", ((TextView) pictures.findViewById(R.id.picDesp)).getText().toString());
    }

    @Test
    public void theIntroductionShowsTheDoctorsText() {
        ExpertIntroductionActivity page = Robolectric.buildActivity(ExpertIntroductionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExpertIntroductionActivity.class)
                        .putExtra("name", "林医生").putExtra("info", "从业十年")).setup().get();
        assertTrue(((TextView) page.findViewById(R.id.tv_title_des)).getText().toString().startsWith("林医生"));
        assertEquals("从业十年", ((TextView) page.findViewById(R.id.introduction)).getText().toString());
    }

    @Test
    public void aDoctorFoundByNameIsHandedBackWithTheHospital() {
        String hid = String.valueOf(B.insert("hospitals", row("name", "青禾医院")).get("id"));
        String did = String.valueOf(B.insert("doctors", row("name", "青禾周医生", "hospital_id", hid)).get("id"));
        ExpertSearchForTopicActivity page = Robolectric.buildActivity(ExpertSearchForTopicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExpertSearchForTopicActivity.class)).setup().get();
        ListView list = search(page, "周医生");
        assertTrue("doctor found", Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent picked = shadowOf(page).getResultIntent();
        assertEquals(did, picked.getStringExtra("expert_id"));
        assertEquals("青禾周医生", picked.getStringExtra("expert_name"));
        assertEquals(hid, picked.getStringExtra("hospital_id"));
        assertEquals("青禾医院", picked.getStringExtra("hospital_name"));
    }

    @Test
    public void aHospitalFoundByNameIsHandedBack() {
        String hid = String.valueOf(B.insert("hospitals", row("name", "南湾整形医院")).get("id"));
        ExpertHospitalSearchActivity page = Robolectric.buildActivity(ExpertHospitalSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExpertHospitalSearchActivity.class)).setup().get();
        ListView list = search(page, "南湾");
        assertTrue("hospital found", Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent picked = shadowOf(page).getResultIntent();
        assertNotNull(picked);
        assertEquals(hid, picked.getStringExtra("hospital_id"));
        assertEquals("南湾整形医院", picked.getStringExtra("hospital_name"));
    }

    /** Types the words into the page's search bar and presses the keyboard's search key; the result list. */
    static ListView search(Activity page, String words) {
        SearchLayout bar = (SearchLayout) page.findViewById(R.id.search_belonghospital);
        bar.editText.setText(words);
        bar.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return ((com.handmark.pulltorefresh.library.PullToRefreshListView) page.findViewById(R.id.search_list_view)).getRefreshableView();
    }

    @Test
    public void theOlderHospitalPagesBackButtonClosesIt() {
        HospitalDetailActivity page = Robolectric.buildActivity(HospitalDetailActivity.class).setup().get();
        // the button the page finds by the number 2131231605 (an older numbering, pinned in values/public.xml)
        page.findViewById(2131231605).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aDoctorsServicesAreListedAndATapOpensOne() {
        String did = String.valueOf(B.insert("doctors", row("name", "柏医生")).get("id"));
        Map<String, Object> service = WelfareEndpoints.addService(B, "柏氏全切双眼皮", "眼部", "41", "北京", "柏林整形医院",
                "柏医生", 5000, 500);
        service.put("doctor_id", did);
        WelfareEndpoints.addService(B, "柏氏别的医生的项目", "眼部", "41", "北京", "柏林整形医院", "别人", 100, 10);

        ExpertServiceActivity page = Robolectric.buildActivity(ExpertServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExpertServiceActivity.class)
                        .putExtra("name", "柏医生").putExtra("info", did)).setup().get();
        assertTrue(((TextView) page.findViewById(R.id.tv_title_des)).getText().toString().startsWith("柏医生"));
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) page.findViewById(R.id.service_list)).getRefreshableView();
        assertTrue("services listed", Idle.until(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1));
        assertNotNull(Views.withText(list, "柏氏全切双眼皮"));

        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(first, null, list), first, list.getAdapter().getItemId(first));
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(WelfareDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(service.get("id")), opened.getStringExtra("service_id"));
    }

    @Test
    public void theDoctorSearchTabListsTheDoctorsFoundAndATapOpensOne() {
        String did = String.valueOf(B.insert("doctors", row("name", "檀溪韦医生")).get("id"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the search page hands its keyword on to the tab before it shows it (SearchActivity): a tab shown first would
        // also search for "" and show all doctors, were that answer the later one
        ExpertSearchFragment tab = new ExpertSearchFragment();
        tab.setKeyword("檀溪韦");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) tab.getView().findViewById(R.id.list_topic)).getRefreshableView();
        assertTrue("doctor found", Idle.until(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1
                && Views.withText(list, "檀溪韦医生") != null));

        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(first, null, list), first, list.getAdapter().getItemId(first));
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(ExpertDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(did, opened.getStringExtra("info"));
    }
}
