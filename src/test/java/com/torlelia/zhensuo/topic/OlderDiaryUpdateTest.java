package com.torlelia.zhensuo.topic;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CommonRatingBar;
import com.torlelia.zhensuo.common.view.FlowImageLayout;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.TopicCreateImageView;
import com.torlelia.zhensuo.module.topic.ui.CropImageActivity;
import com.torlelia.zhensuo.module.topic.ui.DiaryUpdateOperation;
import com.torlelia.zhensuo.module.topic.ui.EditCoverActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicUpdateDiaryActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The older diary update pages: an entry with a photo from the gallery is written into the diary;
 * the diary's covers are chosen, one of them a photo added before the operation; the operation's
 * details are rated and priced, with the diary's first entry.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderDiaryUpdateTest {

    @Test
    public void anEntryWithAPhotoIsWrittenIntoTheDiary() throws Exception {
        Map<String, Object> me = SignedIn.as("13700031401");
        long tenDaysAgo = System.currentTimeMillis() / 1000 - 10 * 86400 - 60;
        Map<String, Object> diary = TopicTesting.BACKEND.insert("diary", row("diary_title", "旧更新日记页日记", "user", String.valueOf(me.get("id")),
                "tag_ids", new ArrayList<String>(), "topic_ids", new ArrayList<String>(), "operation_timestamp", String.valueOf(tenDaysAgo)));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicUpdateDiaryActivity.class)
                .putExtra("diary_id", String.valueOf(diary.get("id")));
        TopicUpdateDiaryActivity screen = Robolectric.buildActivity(TopicUpdateDiaryActivity.class, intent).setup().get();
        TextView title = screen.findViewById(2131231620);
        assertTrue(Idle.until(() -> title.getText().toString().contains("术后10天")));

        screen.<EditText>findViewById(R.id.content_edit).setText("旧更新日记页的第十天");
        screen.findViewById(R.id.add_image_btn).performClick();
        FlowLayout images = screen.findViewById(R.id.image_container);
        pickFromGallery(screen, screen.getString(R.string.topic_create_select_from_gallery), images);

        screen.findViewById(2131231621).performClick();
        assertTrue(Idle.until(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Map<String, Object> entry = TopicTesting.BACKEND.table("topic").stream()
                .filter(t -> "旧更新日记页的第十天".equals(t.get("content"))).findFirst().get();
        assertEquals(String.valueOf(diary.get("id")), entry.get("diary_id"));
        assertEquals(List.of(uploadedName(images)), entry.get("images"));
        assertTrue(((List<?>) diary.get("topic_ids")).contains(String.valueOf(entry.get("id"))));
    }

    @Test
    public void theCoversAreChosenOneOfThemAPhotoAdded() throws Exception {
        Map<String, Object> me = SignedIn.as("13700031402");
        Map<String, Object> diary = TopicTesting.BACKEND.insert("diary", row("diary_title", "旧封面页日记", "user", String.valueOf(me.get("id")),
                "tag_ids", new ArrayList<String>(), "topic_ids", new ArrayList<String>(), "operation_timestamp", "1600000000",
                "post_cover", "image/旧封面页/后一.jpg"));
        Map<String, Object> entry = TopicTesting.BACKEND.insert("topic", row("diary_id", String.valueOf(diary.get("id")), "content", "旧封面页的一篇",
                "images", List.of("image/旧封面页/后一.jpg", "image/旧封面页/后二.jpg"), "user", String.valueOf(me.get("id"))));
        @SuppressWarnings("unchecked")
        List<String> entries = (List<String>) diary.get("topic_ids");
        entries.add(String.valueOf(entry.get("id")));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditCoverActivity.class)
                .putExtra("diary_id", String.valueOf(diary.get("id"))).putExtra("type", 0);
        EditCoverActivity screen = Robolectric.buildActivity(EditCoverActivity.class, intent).setup().get();
        ListView after = screen.findViewById(R.id.post_list);
        assertTrue(Idle.until(() -> after.getAdapter() != null));

        // the cover after: the entry's second photo
        screen.findViewById(R.id.cover_tab_post_layout).performClick();
        assertEquals(View.VISIBLE, after.getVisibility());
        ViewGroup row = (ViewGroup) after.getAdapter().getView(0, null, after);
        FlowLayout photos = (FlowLayout) row.getChildAt(1);
        TopicCreateImageView second = (TopicCreateImageView) photos.getChildAt(1);
        assertEquals("image/旧封面页/后二.jpg", second.getImageName());
        second.performClick();

        // the cover before: a photo added from the gallery, then tapped
        screen.findViewById(R.id.cover_tab_pre_layout).performClick();
        screen.findViewById(R.id.edit_cover_add_image).performClick();
        FlowLayout before = screen.findViewById(R.id.edit_cover_image_list);
        TopicCreateImageView added = pickFromGallery(screen, screen.getString(R.string.source_photo), before);
        added.performClick();

        screen.findViewById(R.id.edit_cover_confirm).performClick();
        assertTrue(Idle.until(screen::isFinishing));
        String name = added.getImageName();
        assertEquals(name, diary.get("pre_cover"));
        assertEquals(List.of(name), diary.get("pre_images"));
        assertEquals("image/旧封面页/后二.jpg", diary.get("post_cover"));
    }

    @Test
    public void theOperationDetailsAndFirstEntryAreUpdated() throws Exception {
        Map<String, Object> me = SignedIn.as("13700031403");
        Map<String, Object> diary = TopicTesting.BACKEND.insert("diary", row("diary_title", "旧手术信息页日记", "user", String.valueOf(me.get("id")),
                "tag_ids", new ArrayList<String>(), "topic_ids", new ArrayList<String>(), "operation_timestamp", "1600000000",
                "doctor_name", "旧手术信息页医生"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiaryUpdateOperation.class)
                .putExtra("diary_id", String.valueOf(diary.get("id")));
        DiaryUpdateOperation screen = Robolectric.buildActivity(DiaryUpdateOperation.class, intent).setup().get();
        TextView doctor = screen.findViewById(R.id.topicCreateAddInfo_tv_doctor);
        assertTrue(Idle.until(() -> "旧手术信息页医生".equals(doctor.getText().toString())));

        // three stars of satisfaction, a price, and the entry's text from the editor
        CommonRatingBar general = screen.findViewById(R.id.topicCreateAddInfo_rb_rating_general);
        general.findViewWithTag(2).performClick();
        assertEquals(screen.getResources().getStringArray(R.array.satisfaction_general_desc)[2],
                screen.<TextView>findViewById(R.id.topicCreateAddInfo_tv_ratingDesc_general).getText().toString());
        screen.<EditText>findViewById(R.id.topicCreateAddInfo_et_price).setText("5200");
        screen.findViewById(R.id.topicCreateAddInfo_et_content).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("EDIT_CONTENT", "旧手术信息页的第一篇"));

        // a photo: picked, cropped and stored
        FlowImageLayout photos = screen.findViewById(R.id.topicCreateAddInfo_fil_images);
        ViewGroup tiles = (ViewGroup) photos.getChildAt(0);
        tiles.getChildAt(tiles.getChildCount() - 1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        File photo = File.createTempFile("diary-operation", ".png");
        ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("pic_path", photo.getAbsolutePath()));
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(photo.getAbsolutePath(), crop.intent.getStringExtra("pic_path"));
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("pic_path", photo.getAbsolutePath()));
        assertTrue(Idle.until(() -> photos.getParamImages(false).startsWith("[\"")));

        screen.findViewById(R.id.titlebarNormal_tv_rightText).performClick();
        assertTrue(Idle.until(screen::isFinishing));
        assertEquals("3", diary.get("rating"));
        assertEquals("5200", diary.get("price"));
        Map<String, Object> entry = TopicTesting.BACKEND.table("topic").stream()
                .filter(t -> "旧手术信息页的第一篇".equals(t.get("content"))).findFirst().get();
        assertEquals(List.of(String.valueOf(entry.get("id"))), diary.get("topic_ids"));
        assertEquals(1, ((List<?>) entry.get("images")).size());
    }

    /** The gallery chosen in the source dialog, a photo picked there and cropped: its tile once it is stored. */
    private static TopicCreateImageView pickFromGallery(Activity screen, String gallery, FlowLayout tiles) throws Exception {
        Dialog sources = ShadowDialog.getLatestDialog();
        Views.withText(sources.findViewById(R.id.popup_rl_root), gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File photo = File.createTempFile("diary-update", ".png");
        ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(photo.length(), new File(crop.intent.getStringExtra("pic_path")).length());
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("pic_path", crop.intent.getStringExtra("pic_path")));
        assertTrue(Idle.until(() -> uploadedName(tiles) != null));
        return tile(tiles);
    }

    private static TopicCreateImageView tile(FlowLayout tiles) {
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (tiles.getChildAt(i) instanceof TopicCreateImageView) {
                return (TopicCreateImageView) tiles.getChildAt(i);
            }
        }
        return null;
    }

    private static String uploadedName(FlowLayout tiles) {
        TopicCreateImageView tile = tile(tiles);
        return tile == null || tile.isLoading() ? null : tile.getImageName();
    }
}
