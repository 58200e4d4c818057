package unnamed;

/**
 * Repeated-tap guard under the name some pages use (see ClickGuard).
 */
public class ClickUtils {
    public static boolean isFastClick() {
        return ClickGuard.isFastClick();
    }

    public static boolean isFastDoubleClick() {
        return ClickGuard.isFastClick();
    }
}
