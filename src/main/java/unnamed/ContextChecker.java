package unnamed;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.selledex.common.base.BaseActivity;

/** What a dialog's host (an activity or a fragment, passed as Object) is, and whether a user is signed in. */
public class ContextChecker {
    public static boolean isActivity(Object host) {
        return host instanceof Activity;
    }

    public static boolean isFragment(Object host) {
        return host instanceof Fragment;
    }

    public static boolean isLoggedIn(Object host) {
        return BaseActivity.isLogin();
    }
}
