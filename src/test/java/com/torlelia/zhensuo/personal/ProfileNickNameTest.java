package com.torlelia.zhensuo.personal;

import com.torlelia.zhensuo.testing.SignedIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import java.util.Map;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.PersonalProfileNickNameActivity;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Edit profile: the nickname page saves a new name to the server and hands it back. */
@RunWith(RobolectricTestRunner.class)
public class ProfileNickNameTest {

    private static PersonalProfileNickNameActivity open(Map<String, Object> account) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalProfileNickNameActivity.class)
                .putExtra("nick_name", String.valueOf(account.get("nick_name")));
        PersonalProfileNickNameActivity activity =
                Robolectric.buildActivity(PersonalProfileNickNameActivity.class, intent).setup().get();
        Idle.settle();
        return activity;
    }

    @Test
    public void savedNickNameReachesServerAndCaller() {
        Map<String, Object> account = SignedIn.as("13800138021");
        PersonalProfileNickNameActivity activity = open(account);
        ((EditText) activity.findViewById(R.id.personalMyNickName_et_alterName)).setText("Rosa");
        activity.findViewById(R.id.titlebarNormal_tv_rightText).performClick();
        assertTrue(Idle.until(activity::isFinishing));
        assertEquals("Rosa", account.get("nick_name"));
        assertEquals("Rosa", shadowOf(activity).getResultIntent().getStringExtra("nickname"));
    }

    @Test
    public void blankNickNameIsNotSent() {
        Map<String, Object> account = SignedIn.as("13800138022");
        Object before = account.get("nick_name");
        PersonalProfileNickNameActivity activity = open(account);
        ((EditText) activity.findViewById(R.id.personalMyNickName_et_alterName)).setText("   ");
        activity.findViewById(R.id.titlebarNormal_tv_rightText).performClick();
        Idle.settle();
        assertFalse(activity.isFinishing());
        assertEquals(before, account.get("nick_name"));
    }
}
