package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.userhome.ui.UserHomeAllFragment;
import com.torlelia.zhensuo.module.userhome.ui.UserHomePageActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.PostRows;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Another user's homepage (/selledex/user_homepage): shows the user from the backend and their tabs, the album too; follow; a pull reloads the all tab. */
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

    @Test
    public void aFingerPullReloadsTheAllTabAndItsHeaderGoes() {
        Map<String, Object> writer = SignedIn.as("13800138073");
        PostRows.post(writer.get("id"), "拉下来再看一次");
        SignedIn.as("13800138074");
        UserHomePageActivity activity = Robolectric.buildActivity(UserHomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserHomePageActivity.class)
                        .putExtra("uid", String.valueOf(writer.get("id")))).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(Idle.until(() -> Views.withText(root, "拉下来再看一次") != null));
        Idle.settle();
        SmartRefreshLayout refresh = (SmartRefreshLayout) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UserHomeAllFragment).findFirst().get().getView().findViewById(R.id.refresh_layout);
        int[] top = new int[2];
        refresh.getLocationInWindow(top);
        // a finger drags down through the list, slowly, and lifts
        long t0 = SystemClock.uptimeMillis();
        for (int step = 0; step <= 11; step++) {
            MotionEvent e = MotionEvent.obtain(t0, t0 + 50L * step, step == 0 ? MotionEvent.ACTION_DOWN
                    : step == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 160, top[1] + 20 + 25 * Math.min(step, 10), 0);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
        assertNotEquals("the pull is let go over the header", RefreshState.None, refresh.getState());
        assertTrue("the header goes once the list is read again", Idle.until(() -> refresh.getState() == RefreshState.None));
        assertTrue(Idle.until(() -> Views.withText(root, "拉下来再看一次") != null));
    }
}
