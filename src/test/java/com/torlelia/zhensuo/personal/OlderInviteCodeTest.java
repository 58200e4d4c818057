package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.PersonalInputInviteCodeActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The invite code page: it shows what a code gives, refuses an unknown code, and a friend's code credits the friend. */
@RunWith(RobolectricTestRunner.class)
public class OlderInviteCodeTest {

    @Test
    public void aFriendsCodeCreditsTheFriend() {
        Map<String, Object> friend = SignedIn.as("13800138402");
        friend.put("invite_code", "FRIEND402");
        SignedIn.as("13800138403");
        PersonalInputInviteCodeActivity page = Robolectric.buildActivity(PersonalInputInviteCodeActivity.class).setup().get();
        TextView hint = page.findViewById(R.id.InputInviteCode_tv_hint);
        assertTrue(Idle.until(() -> hint.getText().toString().contains("invite code")));
        EditText code = page.findViewById(R.id.InputInviteCode_et_content);

        code.setText("NOSUCH");
        page.findViewById(R.id.InputInviteCode_btn_commit).performClick();
        assertTrue(Idle.until(() -> "invalid invite code".equals(hint.getText().toString())));

        code.setText("FRIEND402");
        page.findViewById(R.id.InputInviteCode_btn_commit).performClick();
        assertTrue(Idle.until(page::isFinishing));
        Map<String, Object> task = BackendStandIn.BACKEND.table("completed_tasks").get(BackendStandIn.BACKEND.table("completed_tasks").size() - 1);
        assertEquals(String.valueOf(friend.get("id")), task.get("inviter"));
    }
}
