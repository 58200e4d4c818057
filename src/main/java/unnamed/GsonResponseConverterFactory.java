package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Reads response bodies with Gson (a String result takes the body text as it is, a String field the
 * JSON text of an object or array); request bodies are written as Gson's converter writes them.
 */
public class GsonResponseConverterFactory extends Converter.Factory {
    public final Gson gson;
    private final GsonConverterFactory requestFactory;

    public GsonResponseConverterFactory(Gson gson) {
        // JSON objects that screens read as JsonObjectWrapper are parsed by fastjson, so their
        // numbers keep the form the backend sent.
        gson = gson.newBuilder().registerTypeHierarchyAdapter(JSONObject.class, new TypeAdapter<JSONObject>() {
            @Override
            public void write(JsonWriter out, JSONObject value) throws IOException {
                out.jsonValue(value == null ? "null" : value.toJSONString());
            }

            @Override
            public JSONObject read(JsonReader in) throws IOException {
                JsonElement element = Streams.parse(in);
                return element.isJsonObject() ? JsonUtils.parseObject(element.toString()) : null;
            }
        }).registerTypeAdapter(String.class, new TypeAdapter<String>() {
            @Override
            public void write(JsonWriter out, String value) throws IOException {
                out.value(value);
            }

            @Override
            public String read(JsonReader in) throws IOException {
                JsonElement element = Streams.parse(in);
                return element.isJsonNull() ? null : element.isJsonPrimitive() ? element.getAsString() : element.toString();
            }
        }).create();
        this.gson = gson;
        this.requestFactory = GsonConverterFactory.create(gson);
    }

    public static GsonResponseConverterFactory create(Gson gson) {
        return new GsonResponseConverterFactory(gson == null ? new Gson() : gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == String.class) {
            return (Converter<ResponseBody, String>) ResponseBody::string;
        }
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return (Converter<ResponseBody, Object>) body -> {
            try {
                JsonReader reader = gson.newJsonReader(body.charStream());
                reader.setLenient(true);
                return adapter.read(reader);
            } catch (IllegalStateException e) {
                throw new IOException("Malformed response", e);
            } finally {
                body.close();
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return requestFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
