package unnamed;

/**
 * Null-safe emptiness test for text.
 */
public class EmptyChecker {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
