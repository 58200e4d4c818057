package com.torlelia.zhensuo.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.tab.Tab;
import com.torlelia.zhensuo.module.userhome.ui.UserImageActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.PostRows;
import com.torlelia.zhensuo.testing.SignedIn;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.TabFragmentFactory;

/**
 * A user home's album tab (the homepage makes it by tab_type 5): the pictures of the user's own
 * posts, counted over its header once the album has no more pages.
 */
@RunWith(RobolectricTestRunner.class)
public class UserHomeAlbumTest {

    @After
    public void forget() {
        UserImageActivity.albumList = null;
    }

    @Test
    public void theAlbumShowsThePicturesOfTheUsersPosts() {
        Map<String, Object> owner = SignedIn.as("13900139061");
        PostRows.post(owner.get("id"), "after", "/files/image/a.jpg", "/files/image/b.jpg");
        PostRows.post(owner.get("id"), "after", "/files/image/c.jpg");
        PostRows.post(owner.get("id"), "after");
        PostRows.post("0", "after", "/files/image/x.jpg");
        SignedIn.as("13900139062");

        Fragment album = TabFragmentFactory.createFragment(new Tab("相册", TabFragmentFactory.TAB_ALBUM, "album"),
                String.valueOf(owner.get("id")));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, album).commitNow();

        assertTrue("album header shown", Idle.until(() -> host.findViewById(R.id.user_home_album_header_tv_count) != null));
        TextView count = host.findViewById(R.id.user_home_album_header_tv_count);
        assertEquals(host.getString(R.string.user_home_album_header_count, 3), count.getText().toString());
    }
}
