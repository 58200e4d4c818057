package unnamed;

/**
 * A refused or failed request: the server's error code and message.
 */
public class ApiError {
    public final int code;
    public final String message;
    /** The id of the request that failed. */
    public final int requestId;

    /** An answer that carried no data. */
    public ApiError() {
        this(-1004, "");
    }

    public ApiError(int code, String message) {
        this(code, message, 0);
    }

    public ApiError(int code, String message, int requestId) {
        this.code = code;
        this.message = message;
        this.requestId = requestId;
    }
}
