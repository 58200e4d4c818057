package com.torlelia.zhensuo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.ScreenShotShareDialog;
import com.torlelia.zhensuo.module.home.ui.ScreenShotActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Screenshot share: the screenshot goes to an in-app chat; one deleted meanwhile is not shared. */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotShareTest {

    private static ScreenShotShareDialog open(Application app, File shot) {
        Intent intent = new Intent(app, ScreenShotActivity.class).putExtra("screenshot_image_path", shot.getPath());
        Robolectric.buildActivity(ScreenShotActivity.class, intent).setup();
        return (ScreenShotShareDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theScreenshotGoesToAChatUnlessItWasDeleted() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.as("13900006010");
        File shot = new File(app.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write(new byte[]{1, 2, 3});
        }

        View chat = open(app, shot).findViewById(R.id.screenshot_share_tv_gmchat);
        assertEquals(View.VISIBLE, chat.getVisibility());
        chat.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.torlelia.zhensuo.module.msg.ui.ShareMsgListActivity", next.getComponent().getClassName());
        assertEquals(shot.getPath(), next.getStringExtra("screenshot_share_chat"));

        ScreenShotShareDialog again = open(app, shot);
        assertTrue(shot.delete());
        again.findViewById(R.id.screenshot_share_tv_gmchat).performClick();
        assertEquals(app.getString(R.string.screenshot_delete_hint),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.customToast_tv_message)).getText().toString());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertTrue(Idle.until(() -> !again.isShowing()));
    }

    @Test
    public void theShareItemsSitInTheSheet() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File shot = new File(app.getCacheDir(), "sheet.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write(new byte[]{1, 2, 3});
        }
        ScreenShotShareDialog dialog = open(app, shot);
        View sheet = dialog.findViewById(R.id.screen_shot_ll_share_layout);
        for (int id : new int[]{R.id.screenshot_share_tv_wechat, R.id.screenshot_share_tv_wechatmoments, R.id.screenshot_share_tv_qq,
                R.id.screenshot_share_tv_weibo, R.id.screenshot_share_tv_gmchat}) {
            assertSame(sheet, dialog.findViewById(id).getParent());
        }
    }
}
