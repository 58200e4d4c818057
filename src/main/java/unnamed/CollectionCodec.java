/*
 * Converts between JSON arrays and Java collections for fastjson. Reading builds the collection
 * and item type from the target Type, except EventArray, which is parsed as an untyped array;
 * writing emits one bracketed array, fast-pathing Integer and Long items and sending every other
 * item to the serializer fastjson returns for its class.
 */
package unnamed;

import com.alibaba.fastjson.util.TypeUtils;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;

import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeSet;

public class CollectionCodec implements ObjectSerializer, ObjectDeserializer {
    public static final CollectionCodec instance = new CollectionCodec();

    public <T> T deserialze(DefaultJSONParser jsonParser, Type type, Object obj) {
        Collection c;
        // Token 8 ends the read with null; the lexer is advanced first so the parser is not left
        // sitting on that token.
        if (jsonParser.lexer.token() == 8) {
            jsonParser.lexer.nextToken(16);
            return null;
        }
        Type itemType;
        if (type == EventArray.class) {
            EventArray list = new EventArray();
            jsonParser.parseArray(list);
            return (T) list;
        }
        c = TypeUtils.createCollection(type);
        itemType = TypeUtils.getCollectionItemType(type);
        jsonParser.parseTypedArray(itemType, c, obj);
        return (T) c;
    }

    public void write(JSONSerializer jsonSerializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
        WriteContext context;
        SerializeWriter writer = jsonSerializer.out;
        if (object == null) {
            writer.writeEmptyOrNull(SerializerFeature.WriteNullListAsEmpty);
            return;
        }
        Type elementType = null;
        // The item type is only resolved when WriteClassName is on, either on the writer or in
        // this field's features; otherwise item serializers receive a null type.
        if (writer.isEnabled(SerializerFeature.WriteClassName) || SerializerFeature.isEnabled(features, SerializerFeature.WriteClassName)) {
            elementType = TypeUtils.getCollectionItemType(fieldType);
        }
        Collection col = (Collection) object;
        context = jsonSerializer.context;
        // Pushing this collection as the current context lets item serializers see it as their
        // parent; the finally block restores the outer context even if an item write throws.
        jsonSerializer.setContext(context, object, fieldName, 0);
        // Under WriteClassName a HashSet or any subclass of it is prefixed with Set, and only an
        // exact TreeSet gets TreeSet; other collections get no prefix.
        if (writer.isEnabled(SerializerFeature.WriteClassName)) {
            if (HashSet.class.isAssignableFrom(col.getClass())) {
                writer.append("Set");
            } else {
                Class clazz = col.getClass();
                if (TreeSet.class == clazz) {
                    writer.append("TreeSet");
                }
            }
        }
        try {
            int i = 0;
            writer.append('[');
            Iterator it = col.iterator();
            while (it.hasNext()) {
                // i2 - 1 is the zero-based index passed as the item's field name: the third item
                // has i = 2, i2 = 3 and field name 2.
                int i2 = i + 1;
                if (i != 0) {
                    writer.append(',');
                }
                Object item = it.next();
                if (item == null) {
                    writer.writeNull();
                } else {
                    Class<?> clazz = item.getClass();
                    if (clazz == Integer.class) {
                        writer.writeInt(((Integer) item).intValue());
                    } else if (clazz == Long.class) {
                        writer.writeLong(((Long) item).longValue());
                        if (writer.isEnabled(SerializerFeature.WriteClassName)) {
                            writer.write(76);
                        }
                    } else {
                        ObjectSerializer itemSerializer = jsonSerializer.getObjectWriter(clazz);
                        // BeanSerializer.writeTyped is used only when WriteClassName is in this
                        // call's features; the writer-level setting alone does not switch to it.
                        if (!SerializerFeature.isEnabled(features, SerializerFeature.WriteClassName) || !(itemSerializer instanceof BeanSerializer)) {
                            itemSerializer.write(jsonSerializer, item, Integer.valueOf(i2 - 1), elementType, features);
                        } else {
                            ((BeanSerializer) itemSerializer).writeTyped(jsonSerializer, item, Integer.valueOf(i2 - 1), elementType, features);
                        }
                    }
                }
                i = i2;
            }
            writer.append(']');
        } finally {
            jsonSerializer.context = context;
        }
    }

    public int getFastMatchToken() {
        return 14;
    }
}
