package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.selledex.utils.ToastUtils2;

/**
 * Short messages for the user, shown through ToastUtils2 (text or a string resource).
 */
public class ToastUtils {
    public static void show(CharSequence message) {
        ToastUtils2.showToast(message == null ? null : message.toString());
    }

    public static void show(int resId) {
        ToastUtils2.showResToast(resId);
    }

    public static void showToast(CharSequence message) {
        ToastUtils2.showToast(message == null ? null : message.toString());
    }

    public static void showToast(int resId) {
        ToastUtils2.showResToast(resId);
    }

    public static void showText(CharSequence message) {
        ToastUtils2.showToast(message == null ? null : message.toString());
    }

    public static void showText(int resId) {
        ToastUtils2.showResToast(resId);
    }

    public static void showMessage(CharSequence message) {
        ToastUtils2.showToast(message == null ? null : message.toString());
    }

    public static void showMessage(int resId) {
        ToastUtils2.showResToast(resId);
    }

    public static void showShort(CharSequence message) {
        ToastUtils2.showToast(message == null ? null : message.toString());
    }

    public static void showShort(int resId) {
        ToastUtils2.showResToast(resId);
    }

    public static void showResource(int resId) {
        ToastUtils2.showResToast(resId);
    }

    public static void showHint(int resId) {
        ToastUtils2.showResToast(resId);
    }

    public static void showRes(int resId) {
        ToastUtils2.showResToast(resId);
    }

    public static void showResToast(int resId) {
        ToastUtils2.showResToast(resId);
    }

    public static void showError(int resId) {
        ToastUtils2.showResToast(resId);
    }

    public static void show(Context context, CharSequence message) {
        ToastUtils2.showToast(message == null ? null : message.toString());
    }

    public static void show(Context context, int resId) {
        ToastUtils2.showResToast(resId);
    }

    public static void showToast(Context context, CharSequence message) {
        ToastUtils2.showToast(message == null ? null : message.toString());
    }

    public static void showToast(Context context, int resId) {
        ToastUtils2.showResToast(resId);
    }

    public static void showText(Context context, CharSequence message) {
        ToastUtils2.showToast(message == null ? null : message.toString());
    }

    public static void showText(Context context, int resId) {
        ToastUtils2.showResToast(resId);
    }

    public static void showMessage(Context context, CharSequence message) {
        ToastUtils2.showToast(message == null ? null : message.toString());
    }

    public static void showMessage(Context context, int resId) {
        ToastUtils2.showResToast(resId);
    }

    public static void showResource(Context context, int resId) {
        ToastUtils2.showResToast(resId);
    }

    /** duration: Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
    public static void show(CharSequence message, int duration) {
        ToastUtils2.showToastWithDuration(message == null ? null : message.toString(),
                duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void showLong(int resId) {
        ToastUtils2.showResToastWithDuration(resId, Toast.LENGTH_LONG);
    }

    public static void showView(View view) {
        ToastUtils2.showView(view);
    }

    public static void showCustomMessage(String message) {
        ToastUtils2.showCustomMessage(message);
    }

    public static void cancel() {
        ToastUtils2.cancelToast();
    }
}
