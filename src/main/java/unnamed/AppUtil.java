package unnamed;

/** The older generation's text check: null, empty or only blanks. */
public class AppUtil {
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
