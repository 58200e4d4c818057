/*
 * Static Android helpers that share no state except the cache store named by
 * AppGlobals.defaultStore, which the login check reads for "islogon" and the user key builder
 * reads for "user_uid". The helpers cover statistics setup, navigation bar detection and
 * measurement, deep-link URI building, soft keyboard control, connectivity and touch-position
 * checks, reflective de-duplication of lists and a scale animation. Each method works on its own,
 * so no call order is needed between them.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.RequiresApi;

import com.selledex.base.GMActivity;
import com.selledex.statistics.StatisticsSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AppUtils {

    /**
     * The SDK receives the application context rather than the given one, and the anonymous
     * RefererLink hands back the captured str each time it is asked.
     */
    public static void initStatistics(final Context context, final String str) {
        StatisticsSDK.init(context.getApplicationContext(), false).setRefererLink(new StatisticsSDK.RefererLink() {
            @Override // com.selledex.statistics.StatisticsSDK.RefererLink
            public String setRefererLink() {
                return str;
            }
        });
    }

    /**
     * Starts from the framework resource config_showNavigationBar. The qemu.hw.mainkeys system
     * property then overrides it: "1" means no bar and "0" means a bar. Any other value, or a
     * failed reflective lookup, keeps the resource result.
     */
    public static boolean hasNavigationBar(Context context) {
        boolean hasBar;
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the resource does not exist, and the code then falls back
        // to false.
        int identifier = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (identifier > 0) {
            hasBar = resources.getBoolean(identifier);
        } else {
            hasBar = false;
        }
        try {
            // SystemProperties is not public API, so its static get is reached through reflection.
            // The cls argument to invoke is ignored for a static method.
            Class<?> cls = Class.forName("android.os.SystemProperties");
            String mainKeys = (String) cls.getMethod("get", String.class).invoke(cls, "qemu.hw.mainkeys");
            if ("1".equals(mainKeys)) {
                hasBar = false;
            } else if ("0".equals(mainKeys)) {
                hasBar = true;
            }
        } catch (Exception unused) {
        }
        return hasBar;
    }

    public static Uri buildUri(String str, String str2, HashMap<String, String> hashMap) {
        String substring;
        if (hashMap == null) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(str);
        stringBuffer.append("://");
        stringBuffer.append(str2);
        stringBuffer.append("?");
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            stringBuffer.append(key);
            stringBuffer.append("=");
            stringBuffer.append(value);
            stringBuffer.append("&");
        }
        String stringBuffer2 = stringBuffer.toString();
        if (!stringBuffer2.endsWith("&")) {
            substring = stringBuffer2;
        } else {
            substring = stringBuffer2.substring(0, stringBuffer2.lastIndexOf("&"));
        }
        return Uri.parse(substring);
    }

    /**
     * The height is the difference between the real display height and the height available to the
     * app. For example, a real height of 2340 and a usable height of 2214 give 126.
     */
    @RequiresApi(api = 17)
    public static int getNavigationBarHeight(Activity activity) {
        // When isMiui returns true and the global setting force_fsg_nav_bar is nonzero, the bar
        // height is reported as 0.
        if (StatusBarUtil.isMiui(activity.getWindow(), true) && Settings.Global.getInt(activity.getContentResolver(), "force_fsg_nav_bar", 0) != 0) {
            return 0;
        }
        // One DisplayMetrics object is reused, so the usable height must be copied out before
        // getRealMetrics overwrites it.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int i = displayMetrics.heightPixels;
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        int i2 = displayMetrics.heightPixels;
        if (i2 > i) {
            return i2 - i;
        }
        return 0;
    }

    public static void hideKeyboard(View view) {
        ((InputMethodManager) view.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Returns TRUE after starting the login deep link when the cached "islogon" flag is false or
     * absent, and FALSE when no redirect happens. Both branches start the same intent.
     */
    public static Boolean redirectToLoginIfNeeded(Context context) {
        if (!CacheManager.getCache(AppGlobals.defaultStore).get("islogon", false)) {
            if (context instanceof GMActivity) {
                ((GMActivity) context).startActivity(new Intent("android.intent.action.VIEW", Uri.parse("selledex://login?from_live=live")));
            } else {
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("selledex://login?from_live=live")));
            }
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    public static boolean isNetworkAvailable(Context context) {
        // A missing active network gives false. A network that is still connecting counts as
        // available.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Only an EditText can yield true. Event coordinates are compared against the view's
     * window-relative rectangle using strict bounds, so a touch exactly on an edge counts as
     * outside. For a view at (100,200) of size 300x50, a touch is inside only if 100<x<400 and
     * 200<y<250.
     */
    public static boolean isTouchOutside(View view, MotionEvent motionEvent) {
        if (view != null && (view instanceof EditText)) {
            int[] iArr = {0, 0};
            view.getLocationInWindow(iArr);
            int i = iArr[0];
            int i2 = iArr[1];
            int height = view.getHeight() + i2;
            int width = view.getWidth() + i;
            if (!(motionEvent.getX() > ((float) i)) || !(motionEvent.getX() < ((float) width)) || !(motionEvent.getY() > ((float) i2)) || !(motionEvent.getY() < ((float) height))) {
                return true;
            }
        }
        return false;
    }

    // Keeps the first element for each distinct value of the named field; seen values are recorded in map.
    public static final <T> List<T> distinctByField(Map<String, Integer> map, List<T> list, Class<T> cls, String str) {
        // A null or empty list is returned as the same object. The map is only required to be
        // non-null past this point.
        if (list == null || list.size() == 0) {
            return list;
        }
        Objects.requireNonNull(map);
        List<T> arrayList = new ArrayList<>();
        for (T t : list) {
            try {
                // getDeclaredField sees only fields declared on cls itself. An inaccessible field
                // or a null value throws here, the exception is caught, and that element is
                // dropped. Values are compared by toString, so 1 and "1" collide. Entries already
                // in the map from earlier calls also exclude matches.
                String obj = cls.getDeclaredField(str).get(t).toString();
                if (!map.containsKey(obj)) {
                    map.put(obj, 0);
                    arrayList.add(t);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    public static void showKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService("input_method");
        // The flag values are InputMethodManager.SHOW_FORCED (2) and, for the toggle,
        // HIDE_IMPLICIT_ONLY (1).
        inputMethodManager.showSoftInput(view, 2);
        inputMethodManager.toggleSoftInput(2, 1);
    }

    /**
     * Both axes scale by the same factor over 300 ms. With shrinkHeight of 0 both ends are 1, so
     * nothing visibly changes.
     */
    public static void startScaleAnimation(View view, float shrinkHeight, Animator.AnimatorListener animatorListener, boolean shrink) {
        float fromScale;
        float toScale = 1.0f;
        if (shrink) {
            fromScale = 1.0f;
        } else {
            // With shrink the view shrinks from 1 to (H−shrinkHeight)/H, otherwise it grows back.
            // H=2000 and shrinkHeight=400 give 0.8.
            fromScale = (ScreenUtils.getScreenHeight() - shrinkHeight) / ScreenUtils.getScreenHeight();
        }
        if (shrink) {
            toScale = (ScreenUtils.getScreenHeight() - shrinkHeight) / ScreenUtils.getScreenHeight();
        }
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", fromScale, toScale);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", fromScale, toScale);
        // The pivot sits at half the screen width and at the view's top, so scaling pulls the view
        // toward its top edge.
        view.setPivotX(ScreenUtils.getScreenWidth() / 2);
        view.setPivotY(0.0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleXHolder, scaleYHolder);
        animator.setDuration(300L);
        // The listener is attached before start, so it also receives the start callback.
        animator.addListener(animatorListener);
        animator.start();
    }

    public static String getUserScopedKey(String str) {
        // Prefixes the key with the cached user id and "_". When no id is cached, the default
        // passed to get becomes the prefix.
        return CacheManager.getCache(AppGlobals.defaultStore).get("user_uid", "") + "_" + str;
    }

    public static boolean isEnabled() {
        return true;
    }
}
