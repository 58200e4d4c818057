/*
 * Unchecked exception with an optional message and cause, thrown without a throws clause.
 */
package unnamed;

public class AppException extends RuntimeException {
    public AppException() {

    }

    public AppException(String msg) {
        super(msg);
    }

    public AppException(String msg, Throwable e) {
        super(msg, e);
    }
}
