package com.torlelia.zhensuo.welfare;

import static com.torlelia.zhensuo.testing.BackendStandIn.BACKEND;
import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.module.welfare.ui.fragment.WelfareDetailAlbumFragment;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A service's album, in the older album fragment: the service's own photos are listed. */
@RunWith(RobolectricTestRunner.class)
public class WelfareDetailAlbumTest {

    @Test
    public void theServicesPhotosAreListed() {
        String id = String.valueOf(WelfareEndpoints.addService(BACKEND, "相册测试项目", "皮肤", "3", "北京", "北京美丽医院",
                "钱医生", 500, 50).get("id"));
        BACKEND.insert("service_album", row("service_id", id, "pic", "before.jpg", "is_video", false));
        BACKEND.insert("service_album", row("service_id", id, "pic", "after.jpg", "is_video", false));
        BACKEND.insert("service_album", row("service_id", "elsewhere", "pic", "other.jpg", "is_video", false));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WelfareDetailAlbumFragment album = new WelfareDetailAlbumFragment();
        album.setBusinessId(id);
        album.setPage(0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, album).commitNow();
        assertTrue(Idle.until(() -> album.items != null && album.items.size() == 2));
        assertEquals("before.jpg", album.items.get(0).pic);
        assertEquals(2, album.gridView.getAdapter().getCount());
    }
}
