package com.torlelia.zhensuo.home;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.module.ShowImageActivity;
import com.torlelia.zhensuo.module.expert.ui.HospitalDetailAlbumActivity;
import com.torlelia.zhensuo.module.welfare.ui.fragment.AlbumFragment;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.RouteNavigator2;

/** A hospital's album: the album link lists that hospital's photos, and a tapped photo opens the photos full screen. */
@RunWith(RobolectricTestRunner.class)
public class HospitalAlbumTest {

    static final Backend B = BackendStandIn.BACKEND;

    @Test
    public void theAlbumLinkListsTheHospitalsPhotosAndATapShowsThem() {
        String hid = String.valueOf(B.insert("hospitals", row("name", "湖光医院")).get("id"));
        B.insert("hospital_album", row("hospital_id", hid, "pic", "hall.jpg", "is_video", false));
        B.insert("hospital_album", row("hospital_id", hid, "pic", "room.jpg", "is_video", false));
        B.insert("hospital_album", row("hospital_id", "elsewhere", "pic", "other.jpg", "is_video", false));

        Application app = RuntimeEnvironment.getApplication();
        RouteNavigator2.navigateUriWithTransition(app, Uri.parse("selledex://hospital_album?hospital_id=" + hid),
                "organization_detail", "", "", "", null, 0, 0, 0);
        assertTrue(Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(HospitalDetailAlbumActivity.class.getName(), open.getComponent().getClassName());

        HospitalDetailAlbumActivity page = Robolectric.buildActivity(HospitalDetailAlbumActivity.class, open).setup().get();
        AlbumFragment album = (AlbumFragment) page.getSupportFragmentManager().findFragmentByTag("ALBUM");
        assertTrue("photos listed", Idle.until(() -> album.items != null && album.items.size() == 2));

        album.gridView.performItemClick(null, 1, album.gridView.getAdapter().getItemId(1));
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("hall.jpg,room.jpg", shown.getStringExtra("images"));
        assertEquals(1, shown.getIntExtra("position", -1));
    }
}
