package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.PersonalFansActivity;
import com.torlelia.zhensuo.module.personal.ui.PersonalFocusActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Followers list (/selledex/follow_fans): the user's fans from the backend; follow one back. */
@RunWith(RobolectricTestRunner.class)
public class FansListTest {

    private static long follows(Object follower, Object followee) {
        return BackendStandIn.BACKEND.table("follows").stream()
                .filter(f -> follower.equals(f.get("follower")) && followee.equals(f.get("followee"))).count();
    }

    @Test
    public void myFollowsTurnToTheFollowedProjects() {
        SignedIn.as("13800138143");
        PersonalFocusActivity follows = Robolectric.buildActivity(PersonalFocusActivity.class).setup().get();
        assertNotNull(follows.getSupportFragmentManager().findFragmentByTag("tag_focus_user"));
        follows.findViewById(R.id.fans_my_follow_rb_project).performClick();
        Idle.settle();
        assertTrue(follows.getSupportFragmentManager().findFragmentByTag("tag_focus_item").isVisible());
    }

    @Test
    public void fansAreListedAndFollowedBack() {
        Map<String, Object> fan = SignedIn.as("13800138141");
        fan.put("nick_name", "Wen Bo");
        Map<String, Object> me = SignedIn.as("13800138142");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("follower", fan.get("id"));
        row.put("followee", me.get("id"));
        BackendStandIn.BACKEND.insert("follows", row);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalFansActivity.class)
                .putExtra("user_id", String.valueOf(me.get("id"))).putExtra("type", "fans");
        PersonalFansActivity activity = Robolectric.buildActivity(PersonalFansActivity.class, intent).setup().get();
        assertTrue(Idle.until(() -> activity.listView.getAdapter() != null && activity.listView.getAdapter().getCount() == 1));
        View item = activity.listView.getAdapter().getView(0, null, activity.listView);
        assertEquals("Wen Bo", ((TextView) item.findViewById(R.id.fansItem_tv_name)).getText().toString());
        item.findViewById(R.id.fansItem_tv_rightBtn).performClick();
        assertTrue(Idle.until(() -> follows(me.get("id"), fan.get("id")) == 1));
    }
}
