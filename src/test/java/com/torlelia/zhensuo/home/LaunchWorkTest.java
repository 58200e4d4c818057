package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CacheManager;

/** Launch-time work of the main screen: the server's launcher shortcuts are set; an invite link on the clipboard is kept. */
@RunWith(RobolectricTestRunner.class)
public class LaunchWorkTest {

    static final Backend B = BackendStandIn.BACKEND;

    @Test
    public void shortcutsAreSetAndTheCopiedInviteCodeKept() {
        Context app = RuntimeEnvironment.getApplication();
        Map<String, Object> shortcut = B.insert("shortcuts", BackendStandIn.row("name", "快速咨询",
                "icon", "", "url", "selledex://beauty_assistant"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "{\"url\":\"https://m.clinic.test/invite?invite_code=AB12\"}"));
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
            assertTrue("shortcuts set", Idle.until(() -> !shortcuts.getDynamicShortcuts().isEmpty()));
            List<ShortcutInfo> set = shortcuts.getDynamicShortcuts();
            assertEquals(String.valueOf(shortcut.get("id")), set.get(0).getId());
            assertEquals("快速咨询", set.get(0).getShortLabel().toString());
            assertEquals("selledex://beauty_assistant", set.get(0).getIntent().getDataString());

            assertTrue("invite code kept", Idle.until(() -> "AB12".equals(
                    CacheManager.getCache(Constants.selledexCacheOld).get("invitation_code", ""))));
            assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        } finally {
            B.table("shortcuts").remove(shortcut);
        }
    }
}
