package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.bean.CommonUserItem;
import com.torlelia.zhensuo.module.personal.ui.fragment.PersonalFocusUserFragment;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older "following" tab: the users someone follows, from the backend. */
@RunWith(RobolectricTestRunner.class)
public class OlderFollowingTabTest {

    @Test
    public void theFollowedUsersAreListed() {
        Map<String, Object> idol = SignedIn.as("13800138294");
        idol.put("nick_name", "Lin Xia");
        Map<String, Object> me = SignedIn.as("13800138295");
        BackendStandIn.BACKEND.insert("follows", BackendStandIn.row("follower", me.get("id"), "followee", idol.get("id")));

        PersonalFocusUserFragment tab = new PersonalFocusUserFragment();
        tab.setTargetUid(String.valueOf(me.get("id")));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView list = tab.getView().findViewById(R.id.lv_content);

        assertTrue(Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && "Lin Xia".equals(((CommonUserItem) list.getAdapter().getItem(list.getHeaderViewsCount())).username)));
    }
}
