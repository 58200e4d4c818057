/*
 * A null-tolerant emptiness check: it returns true for null or zero-length sequences.
 */
package unnamed;

public final class CharSequenceUtils {

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }
}
