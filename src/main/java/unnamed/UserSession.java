package unnamed;

import com.torlelia.zhensuo.constant.Constants;

/**
 * The older generation's signed-in user, as its screens (ui/) read and set it: the nickname, which
 * starts from the one that the main version's nickname page keeps ("username" in the old cache), and
 * whether the nickname page is open; whether a user is signed in, the phone, and whether the user
 * is a doctor (and which), read anew at each getInstance from what the main version's login keeps
 * in the user's preferences; whether the user has just registered, and the sign-in platform of a third-party login.
 */
public class UserSession {
    private static UserSession instance;

    public String nickname;
    public boolean nicknameEditing;
    public boolean loggedIn;
    public String phone;
    public boolean expert;
    public String expertId;
    public String platform;
    public boolean isNewUser;

    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
            instance.nickname = CacheManager.getCache(Constants.torleliaCacheOld).get("username", "");
        }
        instance.loggedIn = com.torlelia.zhensuo.base.BaseActivity.isLogin();
        instance.phone = CacheManager.getCache(Constants.torleliaCacheOld).get("userphone", "");
        instance.expertId = CacheManager.getCache(Constants.torleliaCacheOld).get("doctor_id", "");
        instance.expert = !instance.expertId.isEmpty();
        instance.isNewUser = CacheManager.getCache(Constants.torleliaCacheOld).get("new_register", false);
        return instance;
    }

    /** Logout: the user's preferences go, and with them the sign-in. */
    public void clear() {
        CacheManager.getCache(Constants.torleliaCacheOld).clear().apply();
        platform = null;
        nickname = "";
    }
}
