package unnamed;

/**
 * The outcome of a request that a ViewModel hands to its page (see Resource): the data, or the
 * error (null on success).
 */
public class Resource2<T> {
    public final T data;
    public final ApiError error;

    public Resource2(T data) {
        this.data = data;
        this.error = null;
    }

    public Resource2(ApiError error) {
        this.data = null;
        this.error = error;
    }
}
