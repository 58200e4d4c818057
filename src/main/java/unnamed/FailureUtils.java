/*
 * Extracts the error carried by a Result as a Throwable.
 */
package unnamed;

public final class FailureUtils {
    public static Throwable getThrowable(Result result) {
        return result.getError();
    }
}
