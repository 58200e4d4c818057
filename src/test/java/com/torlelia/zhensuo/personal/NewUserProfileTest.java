package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import java.util.Map;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.login.LoginEditUserInformationActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** New-user onboarding (/selledex/login_edit_information): the nickname typed after the first login is saved, then the home page opens. */
@RunWith(RobolectricTestRunner.class)
public class NewUserProfileTest {

    @Test
    public void typedNicknameIsSavedAndHomeOpens() {
        Map<String, Object> me = SignedIn.as("13800138211");
        LoginEditUserInformationActivity page = Robolectric.buildActivity(LoginEditUserInformationActivity.class).setup().get();
        Idle.settle();
        ((EditText) page.findViewById(R.id.personalProfile_ed_nickname)).setText("Qiao Mu");
        page.findViewById(R.id.tv_to_next).performClick();

        assertTrue(Idle.until(() -> "Qiao Mu".equals(me.get("nick_name"))));
        Intent[] next = {null};
        assertTrue(Idle.until(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
