package unnamed;

/**
 * The older generation's callback of a call that answers beans of one type (a list where the
 * answer's data is an array): onSuccess(data) or onFail(message).
 */
public abstract class DataCallback<T> extends ApiCallback<T> {
    public DataCallback(Class<?> type) {
        super(type);
    }

    public DataCallback(int requestCode) {
        super(requestCode);
    }
}
