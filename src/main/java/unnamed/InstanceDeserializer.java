/*
 * fastjson deserializer that creates a new instance of the given PropertyProcessable class for
 * each value. It then lets the parser fill that instance's properties from the JSON input.
 */
package unnamed;

import com.alibaba.fastjson.parser.DefaultJSONParser;

import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.parser.deserializer.PropertyProcessable;

import java.lang.reflect.Type;

public class InstanceDeserializer implements ObjectDeserializer {
    public final Class<PropertyProcessable> clazz;

    public InstanceDeserializer(Class<PropertyProcessable> clazz) {
        this.clazz = clazz;
    }

    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        PropertyProcessable t;
        try {
            // Needs an accessible no-argument constructor; any failure here becomes an
            // AppException and discards the original cause.
            t = clazz.newInstance();
        } catch (Exception e) {
            throw new AppException("craete instance error");
        }
        // The parser fills the new instance and returns it, cast unchecked to the caller's T.
        return (T) parser.parse(t, fieldName);
    }

    @Override
    public int getFastMatchToken() {
        return 12;
    }
}
