package unnamed;

/**
 * Kinds of stored value. Reordering the constants changes their ordinal() values.
 */
public enum ValueType {
    /**
     * 布尔类型
     */
    BOOLEAN,
    /**
     * 字节
     */
    BYTE,
    /**
     * 短整型
     */
    SHORT,
    /**
     * 整型
     */
    INT,
    /**
     * 长整型
     */
    LONG,
    /**
     * 字符型
     */
    CHAR,
    /**
     * 单精度类型
     */
    FLOAT,
    /**
     * 双精度类型
     */
    DOUBLE,
    /**
     * 字符串类型
     */
    STRING,
    /**
     * Parcelable 类型
     */
    PARCELABLE,
    /**
     * 对象类型
     */
    OBJECT,
    /**
     * 序列化对象类型
     */
    SERIALIZABLE,
}
