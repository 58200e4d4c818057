package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.util.UUID;

/**
 * Screen sizes and device facts (device id, model, OS version) of the running device, keyboard
 * hiding and the clipboard. init(context) keeps the application context and reads the device
 * facts once.
 */
public class ScreenUtils {
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    public static String deviceId = "";
    public static String uuid = "";
    /** The phone id that web pages of the app receive. */
    public static String phoneId = "";
    public static String model = Build.MODEL;
    public static String osVersion = Build.VERSION.RELEASE;

    public static void init(Context ctx) {
        if (ctx == null) {
            return;
        }
        context = ctx.getApplicationContext();
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(androidId)) {
            androidId = UUID.randomUUID().toString().replace("-", "");
        }
        deviceId = androidId;
        phoneId = androidId;
        uuid = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
    }

    /** Reads the device facts again from the context already kept. */
    public static void init() {
        init(getContext());
    }

    public static Context getContext() {
        if (context == null && AppContextHolder.getInstance().getContext() != null) {
            context = AppContextHolder.getInstance().getContext();
        }
        return context;
    }

    private static DisplayMetrics metrics() {
        Context ctx = getContext();
        return ctx != null ? ctx.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    /** Lights the screen for the given milliseconds (a pushed notification has arrived). */
    public static void lightScreen(long millis) {
        Context ctx = getContext();
        android.os.PowerManager powerManager = ctx == null ? null : (android.os.PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        if (powerManager == null) {
            return;
        }
        @SuppressWarnings("deprecation")
        android.os.PowerManager.WakeLock wakeLock = powerManager.newWakeLock(android.os.PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | android.os.PowerManager.ACQUIRE_CAUSES_WAKEUP, "zhensuo:push");
        wakeLock.acquire(millis);
    }

    /** The height of a detail page's photo banner: square, as wide as the screen. */
    public static int getBannerHeight() {
        return getScreenWidth();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenWidth(Context ctx) {
        return ctx == null ? getScreenWidth() : ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getWidth() {
        return getScreenWidth();
    }

    public static int getHeight() {
        return getScreenHeight();
    }

    /** The screen width as a float, for layout math. */
    public static float getScreenWidthFloat() {
        return getScreenWidth();
    }

    public static int getStatusBarHeight(Context ctx) {
        Resources resources = ctx != null ? ctx.getResources() : Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return resources.getDimensionPixelSize(id);
        }
        return Math.round(24 * resources.getDisplayMetrics().density);
    }

    public static int getStatusBarHeight() {
        return getStatusBarHeight(getContext());
    }

    /** The top inset that pages drawn under the status bar leave free. */
    public static int getTopInset() {
        return getStatusBarHeight();
    }

    public static int getTopOffset() {
        return getStatusBarHeight();
    }

    public static int getNavigationBarHeight() {
        Resources resources = getContext() != null ? getContext().getResources() : Resources.getSystem();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** A height change above this many pixels means the soft keyboard opened. */
    public static int getKeyboardMinHeight() {
        return getScreenHeight() / 4;
    }

    public static int getKeyboardThreshold() {
        return getKeyboardMinHeight();
    }

    public static int getSoftInputThreshold() {
        return getKeyboardMinHeight();
    }

    /** Videos play by themselves on Wi-Fi only: 4 there (see ActivityUtil). */
    public static int getAutoPlayMode(Context ctx) {
        return ActivityUtil.getNetworkType(ctx);
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * metrics().density);
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    /** Copies the text to the clipboard; false when there is no clipboard. */
    public static boolean copyText(String text) {
        Context ctx = getContext();
        if (ctx == null) {
            return false;
        }
        ClipboardManager manager = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null) {
            return false;
        }
        manager.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        return true;
    }

    public static void copyToClipboard(String text) {
        copyText(text);
    }

    /** Replaces what the clipboard holds, e.g. with "" once a copied link has been opened. */
    public static void setValue(String text) {
        copyText(text);
    }

    /** Lays the page out under a transparent status bar. */
    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void applyWindowStyle(Activity activity) {
        setTransparent(activity);
    }

    public static void setupScreen(Activity activity) {
        setTransparent(activity);
    }
}
