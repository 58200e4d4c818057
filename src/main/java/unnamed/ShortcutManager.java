package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.torlelia.zhensuo.common.shortcut.ShortcutInfo.Shortcut;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets the launcher shortcuts (long press on the app icon) that the server configures: each opens
 * its link in the app. Those without an id, label or link are left out.
 */
public class ShortcutManager {

    private final Context context;

    public ShortcutManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setShortcuts(List<Shortcut> shortcuts) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1 || shortcuts == null) {
            return;
        }
        android.content.pm.ShortcutManager manager = context.getSystemService(android.content.pm.ShortcutManager.class);
        if (manager == null) {
            return;
        }
        List<ShortcutInfo> infos = new ArrayList<>();
        for (Shortcut shortcut : shortcuts) {
            if (shortcut == null || TextUtils.isEmpty(shortcut.id) || TextUtils.isEmpty(shortcut.name)
                    || TextUtils.isEmpty(shortcut.url)) {
                continue;
            }
            if (infos.size() >= manager.getMaxShortcutCountPerActivity()) {
                break;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(shortcut.url));
            intent.setPackage(context.getPackageName());
            infos.add(new ShortcutInfo.Builder(context, shortcut.id)
                    .setShortLabel(shortcut.name)
                    .setIcon(Icon.createWithResource(context, context.getApplicationInfo().icon))
                    .setIntent(intent)
                    .build());
        }
        manager.setDynamicShortcuts(infos);
    }
}
