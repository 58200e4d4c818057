package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.CoverGalleryActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A diary's cloud album (/selledex/cloud_album): the pictures of its entries; the user picks one as the after cover. */
@RunWith(RobolectricTestRunner.class)
public class CloudAlbumTest {

    @Test
    public void entryPicturesAreListedAndOneIsPickedAsCover() {
        Map<String, Object> me = SignedIn.as("13800138201");
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("content", "Day 7");
        entry.put("images", new ArrayList<>(Arrays.asList("diary/day7_a.jpg", "diary/day7_b.jpg")));
        entry.put("user", String.valueOf(me.get("id")));
        BackendStandIn.BACKEND.insert("topic", entry);
        Map<String, Object> diary = new LinkedHashMap<>();
        diary.put("diary_title", "Nose, week one");
        diary.put("user", String.valueOf(me.get("id")));
        diary.put("topic_ids", new ArrayList<>(Arrays.asList(String.valueOf(entry.get("id")))));
        BackendStandIn.BACKEND.insert("diary", diary);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoverGalleryActivity.class)
                .putExtra("diary_id", String.valueOf(diary.get("id"))).putExtra("title", "After")
                .putExtra("type", "1").putExtra("editable", true).putExtra("mode", "1");
        CoverGalleryActivity album = Robolectric.buildActivity(CoverGalleryActivity.class, intent).setup().get();
        GridView grid = album.findViewById(R.id.gv_gallery);
        // the "add a picture" tile first, then the entry's two pictures
        assertTrue(Idle.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3));

        album.findViewById(R.id.titlebarNormal_tv_rightText).performClick(); // choose a cover
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, grid.getAdapter().getItemId(1));
        album.findViewById(R.id.cover_gallery_tv_confirm).performClick();

        ShadowActivity shadow = shadowOf(album);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("diary/day7_b.jpg", shadow.getResultIntent().getStringExtra("image_url"));
        assertEquals("day7_b.jpg", shadow.getResultIntent().getStringExtra("imageName"));
        assertTrue(album.isFinishing());
    }
}
