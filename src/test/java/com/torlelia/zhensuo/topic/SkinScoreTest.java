package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.dialog.FortuneDialog;
import com.torlelia.zhensuo.module.mark.view.MarkScoreDetailActivity;
import com.torlelia.zhensuo.module.mark.view.MarkUploadImageActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Skin score of a check-in photo: the photo goes to the file store, the check gives a skin record,
 * its score page opens, and the page's call for today's luck shows the user's fortune.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinScoreTest {

    @Test
    public void checkedPhotoOpensItsScoreAndTodaysLuck() throws Exception {
        Map<String, Object> me = SignedIn.as("13800138241");
        me.put("birthday", "1995-05-01");
        me.put("blood_type", "A");
        Map<String, Object> check = new LinkedHashMap<>();
        check.put("daily_limit", 1);
        check.put("camera_toast", "face the window light");
        check.put("post_content", "day one of my skin check");
        TopicTesting.BACKEND.insert("daily_checks", check);
        Map<String, Object> luck = new LinkedHashMap<>();
        luck.put("major_title_solid", "Bright");
        luck.put("major_title_hollow", "Day");
        luck.put("minor_title", "glow");
        luck.put("notes", Arrays.asList("drink water"));
        TopicTesting.BACKEND.table("lucks").clear();
        TopicTesting.BACKEND.insert("lucks", luck);
        File photo = File.createTempFile("face", ".png");
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", photo);

        Intent upload = new Intent(RuntimeEnvironment.getApplication(), MarkUploadImageActivity.class)
                .putExtra("file_path", photo.getAbsolutePath()).putExtra("daily_check_type", 1)
                .putExtra("daily_check_id", String.valueOf(check.get("id")));
        ActivityController<MarkUploadImageActivity> uploading = Robolectric.buildActivity(MarkUploadImageActivity.class, upload).setup();
        MarkUploadImageActivity uploader = uploading.get();
        assertTrue(Idle.until(uploader::isFinishing));
        uploading.pause().stop().destroy();
        Map<String, Object> skin = TopicTesting.BACKEND.table("skin_checks").stream()
                .filter(s -> String.valueOf(me.get("id")).equals(s.get("user"))).findFirst().get();
        assertTrue("the checked photo is in the file store", TopicTesting.BACKEND.table("uploads").stream()
                .anyMatch(u -> skin.get("image_url").equals(u.get("key"))));
        assertTrue(Idle.until(() -> shadowOf(uploader).peekNextStartedActivity() != null));
        Intent next = shadowOf(uploader).getNextStartedActivity();
        assertEquals(MarkScoreDetailActivity.class.getName(), next.getComponent().getClassName());

        MarkScoreDetailActivity page = Robolectric.buildActivity(MarkScoreDetailActivity.class, next).setup().get();
        assertTrue(page.loadUrl().endsWith("/face_score/" + skin.get("id") + "?activity_id=" + check.get("id")));
        // what the web page calls when its score animation ends
        ((MarkScoreDetailActivity.JsBridgeHelper) page.hybridFragment.jsBridge).showToDayLuck("{\"isSaveSocial\":\"0\"}");
        assertTrue(Idle.until(() -> ShadowDialog.getLatestDialog() instanceof FortuneDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog fortune = ShadowDialog.getLatestDialog();
        assertEquals("Bright", ((TextView) fortune.findViewById(R.id.major_title_solid_tv)).getText().toString());
        fortune.dismiss();
        Idle.settle();
    }
}
