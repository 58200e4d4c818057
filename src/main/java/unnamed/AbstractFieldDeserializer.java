/*
 * Adapts fastjson's three-argument deserialze to a subclass hook that also takes a String and an
 * int, which this path always fills with null and 0.
 */
package unnamed;

import com.alibaba.fastjson.parser.DefaultJSONParser;

import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;

public abstract class AbstractFieldDeserializer implements ObjectDeserializer {
    public abstract <T> T deserializeField(DefaultJSONParser jsonParser, Type type, Object obj, String str, int i);

    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        return deserializeField(parser, type, fieldName, null, 0);
    }
}
