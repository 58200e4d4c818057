package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selledex.base.bean.PageData;

import io.reactivex.disposables.Disposable;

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

    /**
     * Has the service robot message the doctor or hospital about the services (spuId, comma
     * separated) that the user is looking at; pageType names the kind of page (see
     * RobotSendSecond). The request ends when the returned Disposable is disposed of.
     */
    public static Disposable sendRobotMessage(String doctorUserId, String doctorId, String hospitalId,
                                              String spuId, String pageType) {
        return RxServiceHolder.RxServiceCompanion.getOrCreateRxApi()
                .sendMsg("", doctorUserId, doctorId, hospitalId, pageType, spuId, "0", "")
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(response -> { }, ExposureLog::reportError);
    }

    public static Disposable sendPrivateMessage(String doctorUserId, String doctorId, String hospitalId,
                                                String spuId, String pageType) {
        return sendRobotMessage(doctorUserId, doctorId, hospitalId, spuId, pageType);
    }

    /** Before a logout: the logout is counted for the page in the statistics, as the user who leaves. */
    public static void flush(Context context) {
        com.umeng.analytics.MobclickAgent.onEvent(context, "logout", context.getClass().getSimpleName());
    }

    /** After a logout: the call or chat of the user who left is forgotten. */
    public static void reset() {
        prefs().remove("trace_line_call_or_chat").remove("trace_line_call_or_chat_from").apply();
    }

    /** A tap on a page's main action (the older pages' save), counted for the page in the statistics. */
    public static void track(Context context) {
        com.umeng.analytics.MobclickAgent.onEvent(context, "click", context.getClass().getSimpleName());
    }

    private static ProgressDialog loading;

    /** The older pages' loading dialog while a call runs (message: what it says, or none). */
    public static void showLoading(Activity activity) {
        showLoading(activity, null);
    }

    public static void showLoading(Activity activity, String message) {
        dismissLoading();
        loading = ProgressDialog.show(activity, null, message);
    }

    public static void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        loading = null;
    }

    public static PageData getPageInfo(View view) {
        return ActivityLauncher.getPageInfo(view);
    }

    public static void startIntent(Context context, Intent intent, View view) {
        ActivityLauncher.startActivity(context, intent, view);
    }
}
