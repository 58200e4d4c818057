package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import java.util.Map;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.userhome.ui.UserHomePageActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Another user's homepage (/selledex/user_homepage): shows the user from the backend and their tabs, the album too; follow. */
@RunWith(RobolectricTestRunner.class)
public class UserHomePageTest {

    private static long follows(Object follower, Object followee) {
        return BackendStandIn.BACKEND.table("follows").stream()
                .filter(f -> follower.equals(f.get("follower")) && followee.equals(f.get("followee"))).count();
    }

    @Test
    public void showsOtherUserAndFollows() {
        Map<String, Object> other = SignedIn.as("13800138071");
        other.put("nick_name", "Lin Qiao");
        Map<String, Object> me = SignedIn.as("13800138072");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserHomePageActivity.class)
                .putExtra("uid", String.valueOf(other.get("id")));
        UserHomePageActivity activity = Robolectric.buildActivity(UserHomePageActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.user_home_header_tv_name);
        assertTrue(Idle.until(() -> "Lin Qiao".equals(name.getText().toString())));
        // the user's tabs end with the album
        assertTrue(Idle.until(() -> Views.withText(activity.getWindow().getDecorView(), "相册") != null));
        TextView follow = activity.findViewById(R.id.user_home_header_tv_follow);
        assertEquals(activity.getString(R.string.user_home_following), follow.getText().toString());
        follow.performClick();
        assertTrue(Idle.until(() -> follows(me.get("id"), other.get("id")) == 1));
        assertTrue(Idle.until(() -> activity.getString(R.string.user_home_followed).equals(follow.getText().toString())));
    }
}
