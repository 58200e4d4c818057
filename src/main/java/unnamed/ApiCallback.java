package unnamed;

/**
 * ResponseCallback under the name several screens use: onSuccess(requestCode, data, response),
 * onError(requestCode, errorCode, message) and onComplete.
 */
public abstract class ApiCallback<T> extends ResponseCallback<T> {
    public ApiCallback(int requestCode) {
        super(requestCode);
    }
}
