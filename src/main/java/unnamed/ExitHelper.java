package unnamed;

import android.app.Activity;

import com.torlelia.zhensuo.R;

/** Back on the older main screen: the first press asks for a second, which within two seconds closes the screen. */
public class ExitHelper {
    private static long firstPress;

    public static void confirmExit(Activity activity) {
        long now = System.currentTimeMillis();
        if (now - firstPress < 2000) {
            firstPress = 0;
            activity.finish();
        } else {
            firstPress = now;
            ToastUtil.show(activity, R.string.click_again_toexit);
        }
    }
}
