package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.selledex.albumlibrary.album.bean.MaterialBean;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.ui.CreateDiaryActivity;
import com.torlelia.zhensuo.module.topic.ui.adapter.EditDiaryWithFooterAdapter;
import com.torlelia.zhensuo.module.topic.ui.utils.UploadDiaryImageService;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The diary editor: an entry typed with a photo picked from the album is checked, uploaded with the editor's tokens and added to the diary book. */
@RunWith(RobolectricTestRunner.class)
public class DiaryEntryPublishTest {

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    @Test
    public void anEntryWithAPhotoIsAddedToTheDiary() throws Exception {
        Map<String, Object> me = SignedIn.as("13800138647");
        Map<String, Object> diary = TopicTesting.BACKEND.insert("diary", BackendStandIn.row("diary_title", "下颌线日记",
                "user", String.valueOf(me.get("id")), "tag_ids", new ArrayList<>(List.of(TopicTesting.tag("双眼皮"))),
                "topic_ids", new ArrayList<String>()));
        CreateDiaryActivity editor = Robolectric.buildActivity(CreateDiaryActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CreateDiaryActivity.class).putExtra("diary_id", String.valueOf(diary.get("id")))).setup().get();
        assertTrue(Idle.until(() -> editor.imageToken != null));
        assertTrue(Idle.until(() -> editor.rvContent.findViewHolderForAdapterPosition(0) != null));
        EditDiaryWithFooterAdapter.DiaryHolder entry = (EditDiaryWithFooterAdapter.DiaryHolder) editor.rvContent.findViewHolderForAdapterPosition(0);
        assertTrue("a keyboard types into the entry", entry.etContent.onCheckIsTextEditor());
        entry.etContent.setText("第七天消肿了一半");

        // the add cell of the entry's photos opens the album, which answers with the picked photo
        Taps.forgetEarlier();
        assertTrue(Idle.until(() -> entry.rvImages.getChildCount() > 0));
        Taps.tap(entry.rvImages.getChildAt(0).findViewById(R.id.edit_diary_ll_add));
        Intent album = shadowOf(editor).getNextStartedActivity();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "jaw7.png");
        Files.write(photo.toPath(), PNG);
        MaterialBean picked = new MaterialBean();
        picked.setType(1);
        picked.setPath(photo.getPath());
        picked.setLocalPath(photo.getPath());
        ArrayList<MaterialBean> pickedList = new ArrayList<>(List.of(picked));
        shadowOf(editor).receiveResult(album, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("timealbum", pickedList));

        Taps.tap(editor.tvSend); // the title bar's publish
        Intent[] upload = {null};
        assertTrue(Idle.until(() -> (upload[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null));
        Robolectric.buildService(UploadDiaryImageService.class, upload[0]).create().startCommand(0, 1);
        assertTrue(Idle.until(() -> !((List<?>) diary.get("topic_ids")).isEmpty()));
        Map<String, Object> added = TopicTesting.BACKEND.find("topic", String.valueOf(((List<?>) diary.get("topic_ids")).get(0)));
        assertEquals("第七天消肿了一半", added.get("content"));
        assertEquals(1, ((List<?>) added.get("images")).size());
    }
}
