package com.torlelia.zhensuo.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selledex.ailab.R;
import com.selledex.ailab.diagnose.ui.activity.VideoDiagnoseDoctorActivity;
import com.selledex.ailab.diagnose.ui.activity.VideoInterviewDetailActivity;
import com.selledex.ailab.webview.JsToNative;
import com.selledex.ailab.diagnose.ui.activity.details.VideoDiagnoseDetailsActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Choosing a doctor for a video consultation (/AiLab/clinicaldoctor_list): the tab lists the
 * doctors the server holds; a follow shows on the doctor's row, the next tap unfollows; "consult" opens the consultation details with that doctor, unless the
 * user is blocked, when the block's notice shows instead; the recommended doctors' carousel opens on the first; a
 * consultation record's page opens its complaint form through the AI lab's bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoConsultDoctorsTest {

    private Map<String, Object> account;

    @Before
    public void seed() {
        Taps.forgetEarlier();
        account = SignedIn.as("13700137021");
        BackendStandIn.BACKEND.table("consult_tabs").clear();
        BackendStandIn.BACKEND.table("consult_doctors").clear();
        BackendStandIn.BACKEND.table("consult_blocks").clear();
        Map<String, Object> tab = new LinkedHashMap<>();
        tab.put("id", "lib_eyes");
        tab.put("name", "Eyes");
        BackendStandIn.BACKEND.table("consult_tabs").add(tab);
        for (String[] d : new String[][]{{"d71", "Dr. Wen", "u71"}, {"d72", "Dr. Lu", "u72"}}) {
            Map<String, Object> doctor = new LinkedHashMap<>();
            doctor.put("doctor_id", d[0]);
            doctor.put("counsellor_id", "c" + d[0]);
            doctor.put("user_id", d[2]);
            doctor.put("name", d[1]);
            doctor.put("tab_id", "lib_eyes");
            doctor.put("recommended", d[0].equals("d71"));
            BackendStandIn.BACKEND.insert("consult_doctors", doctor);
        }
    }

    private static RecyclerView doctorList(VideoDiagnoseDoctorActivity page) {
        assertTrue(Idle.until(() -> {
            RecyclerView list = page.findViewById(R.id.rv_doctors);
            return list != null && list.getAdapter() != null
                    && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2;
        }));
        RecyclerView list = page.findViewById(R.id.rv_doctors);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void theTabListsTheDoctorsAndConsultOpensTheDetailsWithTheDoctor() {
        VideoDiagnoseDoctorActivity page = Robolectric.buildActivity(VideoDiagnoseDoctorActivity.class).setup().get();
        RecyclerView list = doctorList(page);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Dr. Wen", ((TextView) first.findViewById(R.id.tv_doctor_name)).getText().toString());
        assertEquals("one doctor a row", "Dr. Lu", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_doctor_name)).getText().toString());
        assertEquals("Eyes", page.tabs.get(0).name);

        first.findViewById(R.id.tv_doctor_diagnose).performClick();

        Intent[] details = new Intent[1];
        assertTrue(Idle.until(() -> (details[0] = shadowOf(page).getNextStartedActivity()) != null));
        assertEquals(VideoDiagnoseDetailsActivity.class.getName(), details[0].getComponent().getClassName());
        assertEquals("d71", details[0].getStringExtra("doctor_id"));
        assertEquals("cd71", details[0].getStringExtra("counsellor_id"));
        assertEquals("Eyes", details[0].getStringExtra("tabName"));
    }

    private long follows(String doctorUser) {
        return BackendStandIn.BACKEND.table("follows").stream().filter(f -> String.valueOf(account.get("id"))
                .equals(String.valueOf(f.get("follower"))) && doctorUser.equals(String.valueOf(f.get("followee")))).count();
    }

    /** What the follow button of a row of the tab's list reads, once the list is laid out again. */
    private static String followOfRow(VideoDiagnoseDoctorActivity page, int row) {
        RecyclerView list = page.findViewById(R.id.rv_doctors);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_doctor_follow)).getText().toString();
    }

    /** The tab's own rows lie below the window (activity_video_diagnose_doctor is a made layout): the carousel's follow is tapped. */
    @Test
    public void aFollowShowsOnTheDoctorsRowAndTheNextTapUnfollows() {
        VideoDiagnoseDoctorActivity page = Robolectric.buildActivity(VideoDiagnoseDoctorActivity.class).setup().get();
        doctorList(page);
        assertEquals(page.getString(R.string.diagnose_doctor_follow), followOfRow(page, 0));
        Taps.tap(page.vpRecommend.findViewById(R.id.tv_doctor_follow));
        assertTrue(Idle.until(() -> page.getString(R.string.diagnose_doctor_followed).equals(followOfRow(page, 0))));
        assertEquals(1, follows("u71"));

        Taps.forgetEarlier();
        Taps.tap(page.vpRecommend.findViewById(R.id.tv_doctor_follow));
        assertTrue(Idle.until(() -> page.getString(R.string.diagnose_doctor_follow).equals(followOfRow(page, 0))));
        assertEquals(0, follows("u71"));
    }

    @Test
    public void theCarouselOpensOnItsFirstRecommendedDoctor() {
        BackendStandIn.BACKEND.table("consult_doctors").forEach(d -> d.put("recommended", true));
        VideoDiagnoseDoctorActivity page = Robolectric.buildActivity(VideoDiagnoseDoctorActivity.class).setup().get();
        assertTrue(Idle.until(() -> page.recommendDoctors != null));
        Idle.settle();

        assertEquals(0, page.vpRecommend.getCurrentItem() % page.recommendDoctors.size());
    }

    @Test
    public void aConsultationRecordOpensItsComplaintForm() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoInterviewDetailActivity.class)
                .putExtra("consultation_record_id", "r7");
        VideoInterviewDetailActivity record = Robolectric.buildActivity(VideoInterviewDetailActivity.class, intent).setup().get();
        Idle.settle();
        WebView web = (WebView) record.hybridFragment.getWebView().getOriginView();

        ((JsToNative) shadowOf(web).getJavascriptInterface("gmclient")).showComplaint("{\"record\":\"r7\"}");
        Idle.settle();

        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("/video_diagnose/complaint"));
    }

    /** The start button lies below the window, as the tab's rows do. */
    @Test
    public void withNoTabsTheStartButtonOpensTheConsultation() {
        BackendStandIn.BACKEND.table("consult_tabs").clear();
        VideoDiagnoseDoctorActivity page = Robolectric.buildActivity(VideoDiagnoseDoctorActivity.class).setup().get();
        assertTrue(Idle.until(() -> page.recommendDoctors != null));

        page.findViewById(R.id.tv_start_diagnose).performClick();

        Intent[] details = new Intent[1];
        assertTrue(Idle.until(() -> (details[0] = shadowOf(page).getNextStartedActivity()) != null));
        assertEquals(VideoDiagnoseDetailsActivity.class.getName(), details[0].getComponent().getClassName());
        assertEquals("order", details[0].getStringExtra("video_connection_type"));
    }

    @Test
    public void aBlockedUserSeesTheNoticeAndStays() {
        Map<String, Object> block = new LinkedHashMap<>();
        block.put("user_id", account.get("id"));
        block.put("alert", "Video consultation is paused for this account");
        BackendStandIn.BACKEND.insert("consult_blocks", block);
        VideoDiagnoseDoctorActivity page = Robolectric.buildActivity(VideoDiagnoseDoctorActivity.class).setup().get();
        RecyclerView list = doctorList(page);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_doctor_diagnose).performClick();

        assertTrue(Idle.until(() -> "Video consultation is paused for this account"
                .contentEquals(page.tvUserForbidStatus.getText())));
        assertEquals(View.VISIBLE, page.tvUserForbidStatus.getVisibility());
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
