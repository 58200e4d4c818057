package unnamed;

/**
 * The outcome of a request that a ViewModel hands to its page (see Resource): the data, or the
 * error (null on success).
 */
public class Resource2<T> {
    public final T data;
    public final ApiError error;
    /** The id the request was made with (e.g. the class asked for), so late answers can be told apart. */
    public final int requestId;

    public Resource2(T data) {
        this(data, 0);
    }

    public Resource2(T data, int requestId) {
        this.data = data;
        this.error = null;
        this.requestId = requestId;
    }

    public Resource2(ApiError error) {
        this.data = null;
        this.error = error;
        this.requestId = error.requestId;
    }
}
