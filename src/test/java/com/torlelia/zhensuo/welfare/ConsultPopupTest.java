package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.selledex.common.constants.Constants;
import com.selledex.common.traceline.TraceLineObserver;
import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import unnamed.CacheManager;
import unnamed.ConsultDialog;
import unnamed.NotifyDialog;
import unnamed.PhoneNumberInputDialog;
import unnamed.SharedPrefsUtils;

/**
 * Coming back to a service's page after a call or chat tap is a trace point: the server's consult
 * popup about the service shows; the user asks to be messaged, or asks for quiet for some days.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultPopupTest {

    private ActivityController<WelfareDetailActivityNative> page;
    private Map<String, Object> service;

    @Before
    public void openServicePage() {
        SharedPrefsUtils.of(Constants.PREFERENCE).put(TraceLineObserver.NO_DISTURB_UNTIL, 0L).apply();
        service = WelfareEndpoints.addService(BackendStandIn.BACKEND, "咨询弹窗测试", "皮肤", "3",
                "北京", "咨询医院", "孙医生", 1200, 200);
        page = Robolectric.buildActivity(WelfareDetailActivityNative.class,
                new Intent(RuntimeEnvironment.getApplication(), WelfareDetailActivityNative.class)
                        .putExtra("service_id", String.valueOf(service.get("id")))).setup();
        Idle.settle();
    }

    @After
    public void close() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            d.dismiss();
        }
        SharedPrefsUtils.of(Constants.PREFERENCE).put(TraceLineObserver.NO_DISTURB_UNTIL, 0L).apply();
        Idle.settle();
    }

    /** The user leaves for a call or chat and comes back to the page. */
    private void backFromCall() {
        CacheManager.getCache(Constants.PREFS_NAME).put(TraceLineObserver.FLAG_CALL_OR_CHAT, true).apply();
        page.pause().resume();
    }

    private Map<String, Object> lastPoint() {
        List<Map<String, Object>> points = BackendStandIn.BACKEND.table("trace_points");
        return points.get(points.size() - 1);
    }

    @Test
    public void thePopupNamesTheServiceAndAsksItsOrganizationToMessageTheUser() {
        SignedIn.as("13800138771");
        backFromCall();
        assertTrue(Idle.until(() -> ShadowDialog.getLatestDialog() instanceof ConsultDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("想了解「咨询弹窗测试」的更多信息吗？", ((TextView) popup.findViewById(R.id.tv_question)).getText().toString());
        Map<String, Object> point = lastPoint();

        Taps.tap(Views.withText(popup.findViewById(R.id.ly_right), "私信"));
        assertTrue(Idle.until(() -> point.get("message_requested_by") != null));
        assertFalse(popup.isShowing());
    }

    @Test
    public void askingForQuietKeepsThePopupAwayNextTime() {
        backFromCall();
        assertTrue(Idle.until(() -> ShadowDialog.getLatestDialog() instanceof ConsultDialog));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_disturb).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NotifyDialog);
        Dialog quiet = ShadowDialog.getLatestDialog();
        assertEquals("7天内不再提醒", ((TextView) quiet.findViewById(R.id.tv_no_disturb_title)).getText().toString());
        quiet.findViewById(R.id.tv_no_disturb_confirm).performClick();
        assertFalse(quiet.isShowing());

        int points = BackendStandIn.BACKEND.table("trace_points").size();
        backFromCall();
        assertTrue("the trace point is still sent",
                Idle.until(() -> BackendStandIn.BACKEND.table("trace_points").size() > points));
        Idle.settle();
        assertTrue(ShadowDialog.getLatestDialog() == quiet);
    }

    private static String codeSentTo(String phone) {
        return BackendStandIn.BACKEND.table("sms_codes").stream().filter(c -> phone.equals(c.get("phone")))
                .map(c -> (String) c.get("code")).findFirst().orElse(null);
    }

    @Test
    public void callingFromThePopupAsksACodeForTheTypedPhoneAndKeepsIt() {
        SignedIn.as("13800138771");
        backFromCall();
        assertTrue(Idle.until(() -> ShadowDialog.getLatestDialog() instanceof ConsultDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        Map<String, Object> point = lastPoint();
        TextView call = ShadowDialog.getLatestDialog().findViewById(R.id.tv_call);
        assertEquals("电话咨询", call.getText().toString());
        Taps.tap(call);
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box instanceof PhoneNumberInputDialog);

        String phone = "13800138772";
        ((EditText) box.findViewById(R.id.et_phone_number)).setText(phone);
        Taps.tap(box.findViewById(R.id.tv_get_code));
        assertTrue("code asked for", Idle.until(() -> codeSentTo(phone) != null));
        ((EditText) box.findViewById(R.id.et_phone_code)).setText(codeSentTo(phone));
        Taps.tap(box.findViewById(R.id.tv_call));
        assertTrue("phone saved", Idle.until(() -> phone.equals(point.get("authorize_phone"))));
    }
}
