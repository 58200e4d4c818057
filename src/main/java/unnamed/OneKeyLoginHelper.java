package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Sends a guest who taps something that needs an account (a like, a follow) to the login screen.
 */
public class OneKeyLoginHelper {
    private static final OneKeyLoginHelper INSTANCE = new OneKeyLoginHelper();

    public static OneKeyLoginHelper getInstance() {
        return INSTANCE;
    }

    public void login(Context context) {
        RouteNavigator2.navigateTo(context, "/selledex/login", Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
