package com.torlelia.zhensuo.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import com.torlelia.backend.FoundationEndpoints;
import com.torlelia.zhensuo.base.InitializeManager;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start caches the H5 bundle that the backend's manifest names, and downloads it again only for a new version. */
@RunWith(RobolectricTestRunner.class)
public class H5CacheTest {

    @Test
    public void theStartCachesTheNewestH5BundleOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, Object> bundle = FoundationEndpoints.publishH5Bundle(BackendStandIn.BACKEND, "7.3.1",
                Collections.singletonMap("phantom/index.html", "<html>phantom 7.3.1</html>"));
        File page = new File(app.getFilesDir(), "phantom/index.html");

        InitializeManager.getInstance().initSdk(app);

        assertTrue(Idle.until(() -> page.length() == "<html>phantom 7.3.1</html>".length()));
        assertEquals("<html>phantom 7.3.1</html>", new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));
        assertEquals(1, bundle.get("downloads"));

        // The next start finds this version cached.
        InitializeManager.getInstance().initSdk(app);
        Idle.settle();
        assertEquals(1, bundle.get("downloads"));
    }
}
