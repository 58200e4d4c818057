/*
 * Delivers a badge-count broadcast to each receiver that resolves for it, sending one explicit
 * copy per receiver. On API 26 and later sendBadge first tries a copy carrying a fixed badge
 * action and falls back to the caller's intent when that copy resolves to no receiver.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

public class BadgeBroadcaster {

    public static List<ResolveInfo> queryReceivers(@NonNull Context context, @NonNull Intent queryIntent) {
        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> receivers = pm.queryBroadcastReceivers(queryIntent, 0);

        // PackageManager may return null; an empty list lets callers test the size without a null
        // check.
        return receivers == null ? Collections.<ResolveInfo>emptyList() : receivers;
    }

    public static void sendBadge(@NonNull Context context, @NonNull Intent badgeIntent) throws BadgeException {
        boolean successful = false;
        if (Build.VERSION.SDK_INT >= 26) {
            final Intent newIntent = new Intent(badgeIntent);
            newIntent.setAction("me.leolin.shortcutbadger.BADGE_COUNT_UPDATE");
            try {
                sendToReceivers(context, newIntent);
                successful = true;
            } catch (BadgeException e) {
                // No receiver matched the fixed action, so the original intent is tried below; it
                // throws if it also matches none.
                successful = false;
            }
        }

        // 新广播未能发出时退回原始 intent
        if (!successful) {
            sendToReceivers(context, badgeIntent);
        }
    }

    public static void sendToReceivers(@NonNull Context context, @NonNull Intent badgeIntent) throws BadgeException {
        final List<ResolveInfo> receivers = queryReceivers(context, badgeIntent);
        if (receivers.size() == 0) {
            throw new BadgeException("unable to resolve intent: " + badgeIntent.toString());
        }

        for (ResolveInfo info : receivers) {
            final Intent intent = new Intent(badgeIntent);
            if (info == null) continue;
            // Setting the package makes each copy explicit, which API 26 and later need in order
            // to reach manifest-declared receivers.
            intent.setPackage(info.activityInfo.packageName);
            context.sendBroadcast(intent);
        }
    }
}
