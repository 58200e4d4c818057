package unnamed;

/**
 * 获取java泛型信息
 */
public class ObjectTypeToken extends TypeTokens.TypeToken2<Object> {
}
