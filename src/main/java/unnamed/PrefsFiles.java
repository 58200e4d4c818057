package unnamed;

/** SharedPreferences files: DEFAULT is the user file (user_uid, login state). */
public class PrefsFiles {
    public static final String DEFAULT = "torlelia";
}
