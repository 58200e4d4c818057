package com.torlelia.zhensuo.foundation;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.ShowImageActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PhoneNumberInputDialog;

/**
 * Reserving an adviser's call from a diary's pictures: the page's action asks for a phone number;
 * the number and the SMS code sent to it authorize it for that action.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneAuthorizeTest {

    static final Backend B = BackendStandIn.BACKEND;
    private PhoneNumberInputDialog dialog;

    private static Map<String, Object> issued(String phone) {
        return B.table("sms_codes").stream().filter(c -> phone.equals(c.get("phone"))).findFirst().orElse(null);
    }

    /** The code's countdown runs on its own thread until the dialog closes. */
    @After
    public void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Test
    public void aTypedNumberWithItsCodeIsAuthorizedForTheAction() {
        SignedIn.as("13800138660");
        Map<String, Object> service = B.insert("services", row("name", "水光针", "price", 980, "image_header", ""));
        Map<String, Object> diary = B.insert("diary", row("diary_title", "水光日记",
                "service_id", String.valueOf(service.get("id")), "topic_ids", new java.util.ArrayList<String>()));
        ShowImageActivity page = Robolectric.buildActivity(ShowImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShowImageActivity.class)
                        .putExtra("images", "/files/image/a.jpg").putExtra("position", 0)
                        .putExtra("diary_id", String.valueOf(diary.get("id")))).setup().get();
        assertTrue("service card bound", Idle.until(() -> String.valueOf(service.get("id")).equals(page.cardId)));

        page.findViewById(R.id.fr_expert).performClick();
        assertTrue("number asked for", Idle.until(() -> ShadowDialog.getLatestDialog() instanceof PhoneNumberInputDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        dialog = (PhoneNumberInputDialog) ShadowDialog.getLatestDialog();
        Map<String, Object> action = B.find("trace_points", dialog.getActionBean().action_triggle_id);

        String phone = "13800138661";
        ((EditText) dialog.findViewById(R.id.et_phone_number)).setText(phone);
        assertFalse("no code yet: submit off", dialog.findViewById(R.id.tv_call).isEnabled());
        dialog.findViewById(R.id.tv_get_code).performClick();
        assertTrue("code sent", Idle.until(() -> issued(phone) != null));

        ((EditText) dialog.findViewById(R.id.et_phone_code)).setText(String.valueOf(issued(phone).get("code")));
        dialog.findViewById(R.id.tv_call).performClick();
        assertTrue("number kept on the action", Idle.until(() -> phone.equals(action.get("authorize_phone"))));
        assertTrue(Idle.until(() -> !dialog.isShowing()));
        assertEquals("code used once", null, issued(phone));
    }
}
