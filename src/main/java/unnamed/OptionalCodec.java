/*
 * Fastjson codec for Optional, OptionalInt, OptionalLong and OptionalDouble. Reading checks for
 * the three primitive variants by exact class; any other type is treated as Optional of the
 * element type that ObjectUtils.resolveType returns. Parsing null yields the matching empty value.
 * Writing emits the contained value, or JSON null for an empty or null object. Any other object
 * type throws AppException.
 */
package unnamed;

import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.OptionalLong;

public class OptionalCodec implements ObjectSerializer, ObjectDeserializer {
    public static OptionalCodec INSTANCE = new OptionalCodec();

    @Override
    public <T> T deserialze(JSONReader parser, final Type type, Object fieldName) {
        // The check compares against the Class by identity. Any other Type, including a
        // parameterized Optional<String>, falls through to the generic branch below.
        if (type == OptionalInt.class) {
            // The token is parsed as an Integer and passed through ObjectUtils.toInteger. A result
            // of 5 gives OptionalInt.of(5), and null gives OptionalInt.empty().
            Integer value = ObjectUtils.toInteger(parser.parseObject(Integer.class));
            if (value == null) {
                return (T) OptionalInt.empty();
            }
            return (T) OptionalInt.of(value.intValue());
        }

        if (type == OptionalLong.class) {
            Long value = ObjectUtils.toLong(parser.parseObject(Long.class));
            if (value == null) {
                return (T) OptionalLong.empty();
            }
            return (T) OptionalLong.of(value.longValue());
        }

        if (type == OptionalDouble.class) {
            Double value = ObjectUtils.toDouble(parser.parseObject(Double.class));
            if (value == null) {
                return (T) OptionalDouble.empty();
            }
            return (T) OptionalDouble.of(value.doubleValue());
        }

        // The value is parsed as the resolved element type. Because a null result is turned into
        // Optional.empty() first, Optional.of never receives null.
        Type actualTypeArgument = ObjectUtils.resolveType(type);
        Object value = parser.parseObjectOfType(actualTypeArgument);
        if (value == null) {
            return (T) Optional.empty();
        }
        return (T) Optional.of(value);
    }

    @Override
    public int getFastMatchToken() {
        return 12;
    }

    @Override
    public void write(JSONWriter serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
        // A null reference writes the same JSON null as an empty Optional, so both read back as
        // empty.
        if (object == null) {
            serializer.writeNull();
            return;
        }

        if (object instanceof Optional) {
            Optional optional = (Optional) object;
            // An empty Optional becomes null and goes through writeObject.
            Object value = optional.isPresent() ? optional.get() : null;
            serializer.writeObject(value);
            return;
        }

        if (object instanceof OptionalDouble) {
            OptionalDouble optional = (OptionalDouble) object;
            if (optional.isPresent()) {
                serializer.writeObject(optional.getAsDouble());
            } else {
                serializer.writeNull();
            }
            return;
        }

        if (object instanceof OptionalInt) {
            OptionalInt optional = (OptionalInt) object;
            if (optional.isPresent()) {
                // Int and long values go straight to the output as numbers rather than through
                // writeObject.
                serializer.out.writeInt32(optional.getAsInt());
            } else {
                serializer.writeNull();
            }
            return;
        }

        if (object instanceof OptionalLong) {
            OptionalLong optional = (OptionalLong) object;
            if (optional.isPresent()) {
                serializer.out.writeInt64(optional.getAsLong());
            } else {
                serializer.writeNull();
            }
            return;
        }

        throw new AppException("not support optional : " + object.getClass());
    }
}
