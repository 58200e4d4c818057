package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.module.msg.ui.MsgChatActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;


/** Private-message chat: a chat opened without a partner closes. */
@RunWith(RobolectricTestRunner.class)
public class MsgChatActivityTest {

    static final Backend B = BackendStandIn.BACKEND;

    /** Logs in through the app's own code login; the account's uid. */
    static String signIn(String phone) {
        return String.valueOf(SignedIn.as(phone).get("id"));
    }

    /** The next activity that the app starts of this class (ARouter hands routes on through the main looper). */
    static Intent started(Class<?> type) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] found = {null};
        Idle.until(() -> {
            for (Intent next = app.getNextStartedActivity(); next != null; next = app.getNextStartedActivity()) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> lastMessageFrom(String uid) {
        Map<String, Object> last = null;
        for (Map<String, Object> m : B.table("chat_messages")) {
            if (uid.equals(String.valueOf(m.get("from_uid")))) {
                last = m;
            }
        }
        return last;
    }

    @Test
    public void closesWithoutUserKey() {
        signIn("13700137002");
        MsgChatActivity chat = Robolectric.buildActivity(MsgChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MsgChatActivity.class)).setup().get();
        assertTrue(chat.isFinishing());
    }
}
