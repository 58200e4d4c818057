package unnamed

/**
 * Exception thrown when an unexpected null value is encountered.
 *
 * 对于使用了不应该为空的数据,进行强制抛出异常
 */
public open class NullValueException : NullPointerException {

    /**
     * Constructs an exception with a specified [message].
     */
    public constructor(message: String?) : super(message)

    /**
     * Constructs an exception with a `null` message.
     */
    public constructor() : super()
}
