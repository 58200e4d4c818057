package com.torlelia.zhensuo.home;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.ShowImageActivity;
import com.torlelia.zhensuo.module.expert.ui.HospitalDetailAlbumActivity;
import com.torlelia.zhensuo.module.welfare.ui.fragment.AlbumFragment;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.RouteNavigator2;

/**
 * A hospital's album: the album link lists that hospital's photos, and a tapped photo opens the photos full screen; a
 * first load that fails offers a reload, which lists the photos.
 */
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

    @Test
    public void aFailedFirstLoadOffersAReloadThatListsThePhotos() {
        Map<String, Object> hospital = B.insert("hospitals", row("name", "湖畔医院"));
        String hid = String.valueOf(hospital.get("id"));
        B.insert("hospital_album", row("hospital_id", hid, "pic", "lobby.jpg", "is_video", false));
        // the server can't find the hospital for a while: the first request fails
        B.table("hospitals").remove(hospital);
        HospitalDetailAlbumActivity page = Robolectric.buildActivity(HospitalDetailAlbumActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("selledex://hospital_album?hospital_id=" + hid))
                        .setClass(RuntimeEnvironment.getApplication(), HospitalDetailAlbumActivity.class)).setup().get();
        AlbumFragment album = (AlbumFragment) page.getSupportFragmentManager().findFragmentByTag("ALBUM");
        View reload = album.loadingStatusView.findViewById(R.id.loading_btn_loading_again);
        boolean offered = Idle.until(() -> reload.isShown() && reload.isClickable());
        B.table("hospitals").add(hospital);
        assertTrue("the reload is offered", offered);

        Taps.tap(reload);
        assertTrue("photos listed", Idle.until(() -> album.items != null && album.items.size() == 1));
        assertEquals("lobby.jpg", album.items.get(0).pic);
    }
}
