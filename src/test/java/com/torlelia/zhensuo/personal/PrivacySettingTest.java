package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.LogoutActivity;
import com.torlelia.zhensuo.module.personal.ui.PersonalPrivacySettingActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Privacy settings (/selledex/privacy_setting): each permission row tells the system's state and explains itself; the account row opens account deletion. */
@RunWith(RobolectricTestRunner.class)
public class PrivacySettingTest {

    /** The row at this position as the list draws it, scrolled to as a user would. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        assertTrue(Idle.until(() -> list.getLayoutManager().findViewByPosition(position) != null));
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void permissionRowsShowSystemStateAndOpenTheirExplanation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PersonalPrivacySettingActivity activity = Robolectric.buildActivity(PersonalPrivacySettingActivity.class).setup().get();
        Idle.settle();
        RecyclerView list = activity.findViewById(R.id.privacy_setting_recycler);
        View camera = row(list, 0);
        View album = row(list, 1);
        assertEquals(activity.getString(R.string.privacy_setting_permission_item_action_is_opened),
                ((TextView) camera.findViewById(R.id.tv_privacy_action)).getText().toString());
        assertEquals(activity.getString(R.string.privacy_setting_permission_item_action_go_open),
                ((TextView) album.findViewById(R.id.tv_privacy_action)).getText().toString());
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        Taps.tap(camera.findViewById(R.id.tv_privacy_desc));
        Intent[] next = {null};
        assertTrue(Idle.until(() -> (next[0] = shadowOf(activity.getApplication()).getNextStartedActivity()) != null));
        // the app's own links (selledex://common_webview?url=...) go through its router to the web page
        String link = next[0].getData() != null ? next[0].getData().toString() : next[0].getStringExtra("default_uri");
        Uri explanation = Uri.parse(Uri.parse(link).getQueryParameter("url"));
        assertEquals("/about/privacy_setting", explanation.getPath());
        assertEquals("相机", explanation.getQueryParameter("page"));
        Taps.tap(album.findViewById(R.id.layout_item));
        assertTrue(Idle.until(() -> (next[0] = shadowOf(activity.getApplication()).getNextStartedActivity()) != null));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next[0].getAction()); // where a permission is granted
    }

    @Test
    public void theAccountRowOpensAccountDeletion() {
        PersonalPrivacySettingActivity activity = Robolectric.buildActivity(PersonalPrivacySettingActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.privacy_setting_recycler);
        int last = list.getAdapter().getItemCount() - 1;
        View account = row(list, last);
        assertEquals(activity.getString(R.string.privacy_setting_logout),
                ((TextView) account.findViewById(R.id.tv_privacy_title)).getText().toString());
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        // its link comes with the privacy info: a tap before it has come opens nothing
        Intent[] next = {null};
        assertTrue(Idle.until(() -> {
            Taps.tap(row(list, last).findViewById(R.id.layout_item));
            return (next[0] = shadowOf(activity.getApplication()).getNextStartedActivity()) != null;
        }));
        assertEquals(LogoutActivity.class.getName(),
                activity.getPackageManager().resolveActivity(next[0], 0).activityInfo.name);
    }
}
