package unnamed;

/**
 * An EventBus message: a code that says what happened (also read as its type) and its data.
 */
public class EventMessage<T> {
    private final int code;
    private final T data;
    /** The answer a message is about, for the question page that shows it on top. */
    public String answerId;

    public EventMessage(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public int getType() {
        return code;
    }

    public T getData() {
        return data;
    }
}
