/*
 * Throws a NullPointerException for a null reference, and otherwise returns the reference
 * unchanged.
 */
package unnamed;

public final class Preconditions {

    public static <T> T requireNonNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
