/*
 * Serializes and parses BigInteger values for fastjson. Writing emits the decimal digits as a bare
 * JSON number. When BrowserCompatible is enabled and the value lies outside the exact JavaScript
 * integer range, it is written as a quoted string instead. Parsing takes an integer literal
 * straight from the lexer's digits, or else parses any value and converts it with TypeUtils.
 */
package unnamed;

import com.alibaba.fastjson.util.TypeUtils;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;

import com.alibaba.fastjson.parser.JSONLexer;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigInteger;

public class BigIntegerCodec implements ObjectSerializer, ObjectDeserializer {
    // Range of integers a JavaScript number can hold exactly
    public final static BigInteger MIN = BigInteger.valueOf(-9007199254740991L);
    public final static BigInteger MAX = BigInteger.valueOf(9007199254740991L);

    /**
     * Shared instance; the codec keeps no state, so one object serves every field.
     */
    public final static BigIntegerCodec instance = new BigIntegerCodec();

    public static <T> T parseBigInteger(DefaultJSONParser parser) {
        final JSONLexer lexer = parser.lexer;

        // Fast path: an integer literal is rebuilt from its exact digit text, so no precision is
        // lost through long or double.
        if (lexer.token() == JSONToken.LITERAL_INT) {
            String val = lexer.numberString();
            // Advances past the literal, hinting that a comma is the likely next token.
            lexer.nextToken(JSONToken.COMMA);
            return (T) new BigInteger(val);
        }

        // Any other token, such as a quoted string or a decimal, is parsed generically and then
        // cast, so "123" also yields 123.
        Object value = parser.parse();

        if (value == null) {
            return null;
        }

        return (T) TypeUtils.castToBigInteger(value);
    }

    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features)
            throws IOException {
        SerializeWriter writer = serializer.out;

        Object valueObj = object;

        if (valueObj == null) {
            // A null BigInteger is written as null, or as 0 when WriteNullNumberAsZero is enabled.
            writer.writeNull(SerializerFeature.WriteNullNumberAsZero);
            return;
        }

        BigInteger value = (BigInteger) valueObj;

        String outText = value.toString();
        // Values of at most 15 characters are always within ±999999999999999, so the range checks
        // are skipped for them. For example, 9007199254740993 (16 digits) exceeds MAX and is
        // quoted, while -9007199254740991 (17 characters) equals MIN and stays bare.
        if (outText.length() >= 16 && SerializerFeature.isEnabled(features, writer.features,
                SerializerFeature.BrowserCompatible)) {
            if (value.compareTo(MIN) < 0 || value.compareTo(MAX) > 0) {
                writer.writeString(outText);
                return;
            }
        }

        writer.write(outText);
    }

    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type clazz, Object fieldName) {
        return parseBigInteger(parser);
    }

    @Override
    public int getFastMatchToken() {
        // Tells fastjson that this deserializer expects an integer literal as the first token.
        return JSONToken.LITERAL_INT;
    }
}
