package com.selledex.networking.core.rxjava;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads a field whatever form the backend sends it in: a String field takes a primitive's text or
 * an object's or array's JSON text; other fields are read as their type.
 */
public class GMDeserializer implements JsonDeserializer<Object> {
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (typeOfT == String.class) {
            return json.isJsonPrimitive() ? json.getAsString() : json.toString();
        }
        if ((typeOfT == boolean.class || typeOfT == Boolean.class) && json.isJsonPrimitive()
                && json.getAsJsonPrimitive().isNumber()) {
            return json.getAsInt() != 0;
        }
        return context.deserialize(json, typeOfT);
    }
}
