package com.torlelia.zhensuo.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.userhome.bean.UserHomeAlbumData;
import com.torlelia.zhensuo.module.userhome.ui.UserImageActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.PostRows;
import com.torlelia.zhensuo.testing.SignedIn;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A user home's album, full screen (the album list opens it with its pictures): the like and the
 * star on a post's picture are kept by the backend (FavorVoteRequester), and a second like takes
 * the first back.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumVoteFavorTest {

    @After
    public void forget() {
        UserImageActivity.albumList = null;
    }

    private static int count(Map<String, Object> row, String key) {
        Object v = row.get(key);
        return v == null ? 0 : ((Number) v).intValue();
    }

    @Test
    public void likeAndStarAPostsPicture() {
        SignedIn.as("13800138670");
        Map<String, Object> post = PostRows.post("1", "three months after");

        UserHomeAlbumData.UserHomeAlbumBean picture = new UserHomeAlbumData.UserHomeAlbumBean();
        picture.media_id = String.valueOf(post.get("id"));
        picture.media_type = "2";
        picture.img_url = "/files/image/a.jpg";
        picture.vote_count = "0";
        picture.favor_count = "0";
        List<MultiItemEntity> pictures = new ArrayList<>();
        pictures.add(picture);
        UserImageActivity.albumList = pictures;
        UserImageActivity page = Robolectric.buildActivity(UserImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserImageActivity.class)
                        .putExtra("position", 0).putExtra("tab_name", "album")).setup().get();

        page.findViewById(R.id.iv_vote).performClick();
        assertTrue("liked", Idle.until(() -> count(post, "vote_num") == 1));
        assertTrue(picture.is_voted);
        page.findViewById(R.id.iv_favor).performClick();
        assertTrue("starred", Idle.until(() -> count(post, "favor_num") == 1));
        assertEquals("1", picture.favor_count);

        page.findViewById(R.id.iv_vote).performClick();
        assertTrue("like taken back", Idle.until(() -> count(post, "vote_num") == 0));
        assertEquals("0", picture.vote_count);
    }
}
