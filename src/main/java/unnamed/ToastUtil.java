package unnamed;

import android.content.Context;

import com.selledex.utils.ToastUtils2;

/**
 * Short messages for the user under the older name (see ToastUtils2).
 */
public class ToastUtil {
    public static void show(CharSequence message) {
        ToastUtils2.showToast(message == null ? null : message.toString());
    }

    public static void show(int resId) {
        ToastUtils2.showResToast(resId);
    }

    public static void toast(CharSequence message) {
        ToastUtils2.showToast(message == null ? null : message.toString());
    }

    public static void toast(int resId) {
        ToastUtils2.showResToast(resId);
    }

    public static void showMessage(CharSequence message) {
        ToastUtils2.showToast(message == null ? null : message.toString());
    }

    public static void showMessage(Context context, CharSequence message) {
        show(context, message);
    }

    public static void showMessage(int resId) {
        ToastUtils2.showResToast(resId);
    }

    public static void toastNotice(CharSequence message) {
        ToastUtils2.showToast(message == null ? null : message.toString());
    }

    public static void toastNotice(int resId) {
        ToastUtils2.showResToast(resId);
    }

    public static void toastNoticeRes(int resId) {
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

    public static void showRes(Context context, int resId) {
        ToastUtils2.showResToast(resId);
    }

    /** The toasts use the application context that AppContextHolder keeps. */
    public static void init(Context context) {
        if (AppContextHolder.getInstance().getContext() == null && context != null) {
            AppContextHolder.getInstance().init(context);
        }
    }

    public static void cancel() {
        ToastUtils2.cancelToast();
    }
}
