package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.PersonalInviteFriendsActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The invite friends page shows the user's invitation; a share through an absent platform app tells that it failed. */
@RunWith(RobolectricTestRunner.class)
public class OlderInviteFriendsTest {

    @Test
    public void theInvitationShowsAndAShareReportsItsOutcome() {
        Map<String, Object> user = SignedIn.as("13800138406");
        PersonalInviteFriendsActivity page = Robolectric.buildActivity(PersonalInviteFriendsActivity.class).setup().get();
        TextView link = page.findViewById(R.id.link_text);
        String expected = BackendStandIn.baseUrl() + "/invite?code=" + user.get("id");
        assertTrue(Idle.until(() -> expected.equals(link.getText().toString())));
        assertEquals("Join me with code " + user.get("id"), ((TextView) page.findViewById(R.id.title_text)).getText().toString());

        page.findViewById(R.id.weibo).performClick();

        assertTrue(Idle.until(() -> page.getString(R.string.dialog_share_failure).equals(ShadowToast.getTextOfLatestToast())));
    }
}
