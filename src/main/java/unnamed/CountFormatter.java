/*
 * Turns a count into badge text, capping it: 100 or more becomes "99+", and anything else is
 * printed as is.
 */
package unnamed;

public class CountFormatter {
    public static String formatCount(int count) {
        String count_str = count + "";
        if (count > 99) {
            count_str = "99+";
        }
        return count_str;
    }
}
