/*
 * Reads and writes booleans for fastjson's parser and serializer. Deserialization accepts true and
 * false tokens and integer literals. Any other token is parsed as a general value and cast by
 * TypeUtils, and an AtomicBoolean target type gets the result wrapped. Serialization writes the
 * literal true or false, or hands a null to the writer's null handling.
 */
package unnamed;

import com.alibaba.fastjson.util.TypeUtils;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.serializer.JSONSerializer;

import com.alibaba.fastjson.parser.JSONLexer;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

public class BooleanCodec implements ObjectSerializer, ObjectDeserializer {
    /**
     * Shared instance; the class has no fields, so one object can serve every registration.
     */
    public static final BooleanCodec INSTANCE = new BooleanCodec();

    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        JSONLexer lexer = parser.lexer;
        Boolean value;

        try {
            // token 6: true, 7: false, 2: integer literal; 16: expect a comma next
            if (lexer.token() == 6) {
                lexer.nextToken(16);
                value = Boolean.TRUE;
            } else if (lexer.token() == 7) {
                lexer.nextToken(16);
                value = Boolean.FALSE;
            } else if (lexer.token() == 2) {
                // Only 1 maps to TRUE: 0, 2 or -1 all give FALSE.
                int intValue = lexer.intValue();
                lexer.nextToken(16);
                if (intValue == 1) {
                    value = Boolean.TRUE;
                } else {
                    value = Boolean.FALSE;
                }
            } else {
                // Any other token, such as a string or a null literal, is parsed as a general
                // value; a JSON null returns null before the cast.
                Object parsed = parser.parse();
                if (parsed == null) {
                	return null;
                }
                value = TypeUtils.castToBoolean(parsed);
            }
        } catch (Exception e) {
        	// Every lexing or cast failure is rethrown with the field name added for context.
        	throw new AppException("parseBoolean error, field : " + fieldName, e);
        }

        if (type == AtomicBoolean.class) {
            return (T)(new AtomicBoolean(value.booleanValue()));
        } else {
            return (T)value;
        }
    }

    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
        SerializeWriter writer = serializer.out;
        Boolean value = (Boolean) object;
        if (value == null) {
            // The feature passed lets the writer print false instead of null when
            // WriteNullBooleanAsFalse is enabled.
            writer.writeNull(SerializerFeature.WriteNullBooleanAsFalse);
            return;
        }
        if (value) {
            writer.write("true");
        } else {
            writer.write("false");
        }

    }

    @Override
    public int getFastMatchToken() {
        // Same token code as the true literal that deserialze checks first.
        return 6;
    }
}
