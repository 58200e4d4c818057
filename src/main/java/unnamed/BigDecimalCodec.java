/*
 * Converts BigDecimal values to and from JSON for fastjson. Reading takes number tokens straight
 * from the lexer and casts anything else from the general parser. Writing chooses plain or
 * scientific notation and, with browser compatibility on, quotes integers too large for a double
 * to hold exactly.
 */
package unnamed;

import com.alibaba.fastjson.util.TypeUtils;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;

import com.alibaba.fastjson.parser.JSONLexer;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;

public class BigDecimalCodec implements ObjectSerializer, ObjectDeserializer {
    /**
     * ±(2^53 − 1), the largest magnitude up to which every integer is exactly representable as a
     * double.
     */
    public static final BigDecimal MIN_SAFE_DECIMAL = BigDecimal.valueOf(-9007199254740991L);
    public static final BigDecimal MAX_SAFE_DECIMAL = BigDecimal.valueOf(9007199254740991L);
    public static final BigDecimalCodec INSTANCE = new BigDecimalCodec();

    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        try {
            // Any parse or cast failure is rethrown as AppException naming the field.
            return (T) parseDecimal(parser);
        } catch (Exception ex) {
            throw new AppException("parseDecimal error, field : " + fieldName, ex);
        }
    }

    public static <T> T parseDecimal(DefaultJSONParser parser) {
        JSONLexer lexer = parser.lexer;
        // Number tokens are read directly and the lexer advances. Other values, such as a quoted
        // string, go through parse() and castToBigDecimal, and a JSON null yields null.
        if (lexer.token() == 2) {
            BigDecimal val = lexer.decimalValue();
            lexer.nextToken(16);
            return (T) val;
        }
        if (lexer.token() == 3) {
            BigDecimal val = lexer.decimalValue();
            lexer.nextToken(16);
            return (T) val;
        }
        Object value = parser.parse();
        return value == null ? null : (T) TypeUtils.castToBigDecimal(value);
    }

    @Override
    public int getFastMatchToken() {
        return 2;
    }

    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
        SerializeWriter out = serializer.out;

        if (object == null) {
            out.writeNull(SerializerFeature.WriteNullNumberAsZero);
            return;
        }

        BigDecimal val = (BigDecimal) object;

        String outText;
        int scale = val.scale();

        // Plain notation applies only to scales from -100 to 99. Example: 1E+3 (scale -3) is
        // written 1000, while a scale of -150 stays scientific.
        if (SerializerFeature.isEnabled(features, out.features, SerializerFeature.WriteBigDecimalAsPlain) && scale >= -100 && scale < 100) {
            outText = val.toPlainString();
        } else {
            outText = val.toString();
        }

        // Example: 12345678901234567 has scale 0 and 17 characters and exceeds the safe maximum,
        // so it is written as a quoted string.
        if (scale == 0 && outText.length() >= 16 && SerializerFeature.isEnabled(features, out.features, SerializerFeature.BrowserCompatible)) {
            if (val.compareTo(MIN_SAFE_DECIMAL) < 0 || val.compareTo(MAX_SAFE_DECIMAL) > 0) {
                out.writeString(outText);
                return;
            }
        }

        out.write(outText);

        // Appends a dot to integral values, so 5 is written as 5.
        if (out.isEnabled(SerializerFeature.WriteClassName)
                && fieldType != BigDecimal.class
                && val.scale() == 0) {
            out.write('.');
        }
    }
}
