/*
 * Error named CameraKitError that can carry a wrapped exception in its public cause field.
 */
package unnamed;

public class CameraKitException extends RouteRequest {
    public Exception cause;

    public CameraKitException() {
        super("CameraKitError");
    }

    public CameraKitException(Exception exception) {
        super("CameraKitError");
        this.cause = exception;
    }
}
