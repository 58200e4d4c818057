package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.PersonalProfileActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Edit profile: a photo picked for the avatar is kept by the server and served from the link it hands back. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePortraitTest {

    @Test
    public void thePickedPhotoBecomesTheAvatar() throws Exception {
        Map<String, Object> account = SignedIn.as("13800138031");
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0x11, 0x22, 0x33};
        File picked = File.createTempFile("avatar", ".jpg");
        Files.write(picked.toPath(), photo);

        PersonalProfileActivity profile = Robolectric.buildActivity(PersonalProfileActivity.class).setup().get();
        Idle.settle();
        ShadowActivity shadow = shadowOf(profile);
        profile.findViewById(R.id.personalProfile_rl_portait).performClick();
        Intent album = shadow.getNextStartedActivityForResult().intent;
        assertEquals("open_album", album.getData().getHost());
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("pic_path", new ArrayList<>(Collections.singletonList(picked.getAbsolutePath()))));

        assertTrue(Idle.until(() -> String.valueOf(account.get("portrait")).contains("/files/portrait/")));
        String link = String.valueOf(account.get("portrait"));
        assertTrue(Idle.until(() -> link.equals(profile.cache.get("potrait", ""))));
        try (InputStream in = new URL(link).openStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }
    }
}
