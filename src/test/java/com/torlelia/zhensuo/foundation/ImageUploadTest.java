package com.torlelia.zhensuo.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ImageUtils;

/** Image upload as the screens chain it: an upload token from the backend, then the file to the store. */
@RunWith(RobolectricTestRunner.class)
public class ImageUploadTest {

    @Test
    public void aPhotoIsStoredUnderTheKeyTheUploadAnswers() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[1234]);
        String[] key = {null};
        Throwable[] failure = {null};

        ImageUtils.requestUploadToken(photo.getPath())
                .flatMap(token -> ImageUtils.uploadToQiniu(token.localPath, token.token))
                .subscribe(k -> key[0] = k, e -> failure[0] = e);

        assertTrue(Idle.until(() -> key[0] != null || failure[0] != null));
        assertEquals(null, failure[0]);
        Map<String, Object> stored = BackendStandIn.BACKEND.table("uploads").stream()
                .filter(u -> key[0].equals(u.get("key"))).findFirst().orElse(null);
        assertEquals(1234, stored.get("size"));
    }
}
