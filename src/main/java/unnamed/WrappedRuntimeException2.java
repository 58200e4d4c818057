package unnamed;

public final class WrappedRuntimeException2 extends RuntimeException {
    /**
     * Serialization ID
     */
    private static final long serialVersionUID = 4594672310593167598L;

    /**
     * Construct an <code>WrappedRuntimeException2</code> with
     * the specified detail message and nested <code>Exception</code>.
     *
     * @param msg the detail message
     * @param nestedException the exception to be wrapped in a
     * <code>WrappedRuntimeException2</code>
     */
    public WrappedRuntimeException2(String msg, Throwable nestedException) {
        // A null cause is replaced by a new NullPointerException, so getCause() on this exception
        // is never null.
        super(msg, (null == nestedException) ? new NullPointerException() : nestedException);
    }
}
