package com.torlelia.zhensuo.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.fanjun.keeplive.service.JobHandlerService;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CacheManager;

/** Keep-alive: with the setting on, the main screen starts the keep-alive job service, which the system finds. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {

    @After
    public void switchItOff() {
        CacheManager.getCache(Constants.torleliaCacheOld).put("open_keep_life", false);
    }

    @Test
    public void theMainScreenStartsTheKeepAliveService() {
        Application app = RuntimeEnvironment.getApplication();
        CacheManager.getCache(Constants.torleliaCacheOld).put("open_keep_life", true);

        Robolectric.buildActivity(MainActivity.class).setup();

        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !JobHandlerService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull("keep-alive service started", started);
        ResolveInfo declared = app.getPackageManager().resolveService(started, 0);
        assertNotNull("the system finds the service", declared);
        assertEquals(JobHandlerService.class.getName(), declared.serviceInfo.name);
    }
}
