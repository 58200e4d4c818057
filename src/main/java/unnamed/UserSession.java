package unnamed;

import com.torlelia.zhensuo.constant.Constants;

/**
 * The older generation's signed-in user, as its screens (ui/) read and set it: the nickname, which
 * starts from the one that the main version's nickname page keeps ("username" in the old cache), and
 * whether the nickname page is open, and whether a user is signed in.
 */
public class UserSession {
    private static UserSession instance;

    public String nickname;
    public boolean nicknameEditing;
    /** Whether a user is signed in, as the main version keeps it; read anew at each getInstance. */
    public boolean loggedIn;

    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
            instance.nickname = CacheManager.getCache(Constants.torleliaCacheOld).get("username", "");
        }
        instance.loggedIn = com.torlelia.zhensuo.base.BaseActivity.isLogin();
        return instance;
    }
}
