package unnamed;

import com.alibaba.fastjson.util.TypeUtils;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.SerializeWriter;

import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;

import java.io.IOException;
import java.lang.reflect.Type;

public class CharacterCodec implements ObjectSerializer, ObjectDeserializer {
    public static final CharacterCodec instance = new CharacterCodec();

    @Override // com.alibaba.fastjson.parser.deserializer.ObjectDeserializer
    public <T> T deserialze(DefaultJSONParser jSONLexer, Type type, Object obj) {
        Object t = jSONLexer.parse();
        if (t == null) {
            return null;
        }
        return (T) TypeUtils.castToChar(t);
    }

    @Override // com.alibaba.fastjson.parser.deserializer.ObjectDeserializer
    public int getFastMatchToken() {
        return 4;
    }

    @Override // com.alibaba.fastjson.serializer.ObjectSerializer
    public void write(JSONSerializer JSONSerializer, Object obj, Object obj2, Type type, int i) throws IOException {
        SerializeWriter k = JSONSerializer.out;
        Character ch = (Character) obj;
        if (ch == null) {
            k.writeString("");
        } else if (ch.charValue() == 0) {
            k.writeString("\u0000");
        } else {
            k.writeString(ch.toString());
        }
    }
}
