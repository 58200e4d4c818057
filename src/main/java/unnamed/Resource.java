package unnamed;

/**
 * The outcome of a request that a ViewModel hands to its page: the data, or the error (error is
 * null on success); Loading while it runs and Error when it couldn't be sent.
 */
public class Resource<T> {
    /** The code of a request that could not be sent (no network). */
    public static final int NETWORK_ERROR = -1004;

    public final T data;
    public final ApiError error;
    public final boolean loading;

    public Resource(T data) {
        this(data, null, false);
    }

    public Resource(ApiError error) {
        this(null, error, false);
    }

    protected Resource(T data, ApiError error, boolean loading) {
        this.data = data;
        this.error = error;
        this.loading = loading;
    }

    public static class Error<T> extends Resource<T> {
        public Error() {
            super(null, new ApiError(NETWORK_ERROR, ""), false);
        }
    }

    public static class Loading<T> extends Resource<T> {
        public Loading(boolean show) {
            super(null, null, show);
        }
    }
}
