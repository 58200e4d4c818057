package com.torlelia.zhensuo.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.tab.Tab;
import com.torlelia.zhensuo.module.userhome.ui.UserImageActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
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

    private static void post(Object user, String... images) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("content", "after");
        t.put("images", new ArrayList<>(Arrays.asList(images)));
        t.put("tag_ids", new ArrayList<String>());
        t.put("service_ids", new ArrayList<String>());
        t.put("video_url", "");
        t.put("user", String.valueOf(user));
        t.put("data_type", "user_post");
        t.put("vote_num", 0);
        t.put("favor_num", 0);
        t.put("reply_num", 0);
        t.put("created_at", System.currentTimeMillis() / 1000);
        BackendStandIn.BACKEND.insert("tractate", t);
    }

    @Test
    public void theAlbumShowsThePicturesOfTheUsersPosts() {
        Map<String, Object> owner = SignedIn.as("13900139061");
        post(owner.get("id"), "/files/image/a.jpg", "/files/image/b.jpg");
        post(owner.get("id"), "/files/image/c.jpg");
        post(owner.get("id"));
        post("0", "/files/image/x.jpg");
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
