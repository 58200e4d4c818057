package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.util.Map;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.login.AccountActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The "Me" tab of the home screen: the personal centre from the backend, or the login page. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

    @Test
    public void meTabShowsProfileOfSignedInUser() {
        Map<String, Object> account = SignedIn.as("13800138081");
        account.put("nick_name", "Mei Tan");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Idle.settle();
        activity.findViewById(R.id.main_rl_menu_personal).performClick();
        assertTrue(Idle.until(() -> {
            TextView nick = activity.findViewById(R.id.personal_tv_nickname);
            return nick != null && "Mei Tan".equals(nick.getText().toString());
        }));
    }

    @Test
    public void meTabWithoutLoginOpensLoginPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Idle.settle();
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        activity.findViewById(R.id.main_rl_menu_personal).performClick();
        Intent[] next = {null};
        assertTrue(Idle.until(() -> (next[0] = shadowOf(activity.getApplication()).getNextStartedActivity()) != null));
        assertNotNull(next[0]);
        assertEquals(AccountActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
