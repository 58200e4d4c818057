/*
 * Static clipboard helpers that blank the primary clip, read the first clip item as text, and open
 * a URL taken from a JSON string when its timestamp passes two time checks. The reader swallows
 * every failure and returns an empty string. The link opener prints any failure instead of
 * throwing.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

public class ClipboardUtils {

    public static void clearClipboard(Context context){
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            // Replacing the primary clip with an empty plain-text clip blanks the clipboard, so a
            // later getClipboardText reads an empty string.
            ClipData clip = ClipData.newPlainText("", "");
            clipboardManager.setPrimaryClip(clip);
        }
    }

    public static String getClipboardText(Context context) {
        // The empty string is returned when the clip is absent, has no items, or its first item
        // has no text. It is also returned on any exception, including one from a null clipboard
        // manager. Only the first item is ever read.
        String data = "";
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData cd = clipboardManager.getPrimaryClip();
            if (cd != null) {
                int count = cd.getItemCount();
                if (count >= 1) {
                    ClipData.Item item = cd.getItemAt(0);
                    CharSequence text = item.getText();
                    if (text != null) {
                        data = text.toString();
                    }
                }
            }
        } catch (Exception e) {
        }
        return data;
    }

    public static void openRecentLink(final Context context, final String data, final View triggerView){
        try {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            JsonObject jsonObject = JsonUtils.parseObject(data);
            String url = jsonObject.getString("url");
            String date = jsonObject.getString("date");
            if (TextUtils.isEmpty(date)) {
                return;
            }
            // The date field holds epoch milliseconds as a string, and the link is followed only
            // when that stamp is not later than the app's first install time.
            long installation = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            if (installation < Long.parseLong(date)) {
                return;
            }
            // The stamp must also be under five minutes (300000 ms) old: a stamp 120000 ms before
            // now passes, one 400000 ms before does not. An empty url ends here with no action.
            if (System.currentTimeMillis() - Long.parseLong(date) < 5 * 60 * 1000) {
                if (!TextUtils.isEmpty(url)) {
                    ScreenUtils.setValue("");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    ActivityLauncher.startActivity(context, intent, triggerView);
                }
            }
        } catch (Throwable e) {
            // Non-numeric dates, a missing package entry and JSON failures all end up here and are
            // only printed.
            e.printStackTrace();
        }
    }
}
