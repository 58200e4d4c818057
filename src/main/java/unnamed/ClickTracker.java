package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selledex.base.bean.PageData;

/**
 * Remembers that the user started a call or a chat (and from where), for the trace line that
 * follows up on contacts; and the page of a view, and starts from a view (see ActivityLauncher).
 */
public class ClickTracker {
    private static PreferenceHelper prefs() {
        return PreferenceHelper.getInstance(PrefKeys.PREFS_NAME);
    }

    /** A call or chat was started; from names where ("1" a card or detail button, "" unknown). */
    public static void record(String from) {
        prefs().putBoolean("trace_line_call_or_chat", true)
                .putString("trace_line_call_or_chat_from", from == null ? "" : from).apply();
    }

    public static void trackClick(String from) {
        record(from);
    }

    public static void setCallOrChatFrom(String from) {
        record(from);
    }

    public static PageData getPageInfo(View view) {
        return ActivityLauncher.getPageInfo(view);
    }

    public static void startIntent(Context context, Intent intent, View view) {
        ActivityLauncher.startActivity(context, intent, view);
    }
}
