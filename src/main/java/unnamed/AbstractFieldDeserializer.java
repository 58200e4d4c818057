package unnamed;

import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;

public abstract class AbstractFieldDeserializer implements ObjectDeserializer {
    public abstract <T> T deserializeField(JsonParser jsonParser, Type type, Object obj, String str, int i);

    public <T> T deserialze(JsonParser parser, Type type, Object fieldName) {
        // Routes the plain entry point to deserializeField with a null name and 0.
        return deserializeField(parser, type, fieldName, null, 0);
    }
}
