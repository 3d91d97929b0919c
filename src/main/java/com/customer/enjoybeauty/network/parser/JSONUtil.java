/*
 * Gathers Gson helpers for turning server JSON into Java objects. createGson builds the configured
 * Gson that SimpleParser shares, with the two private deserializers registered; parseList and
 * parseListFirstElem apply an IFJsonItemParser to elements of a JsonArray, and readArray streams a
 * top-level array item by item.
 */
package com.customer.enjoybeauty.network.parser;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JSONUtil {

    /**
     * Registered for String, so every string value read through createGson's Gson passes through
     * Html.unescapeHtml before it reaches a field.
     */
    private static class StringJsonDeserializer implements JsonDeserializer<String> {

        @Override
        public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            String data = json.getAsString();
            data = Html.unescapeHtml(data);
            return data;
        }
    }


    /**
     * Returns the element unchanged, so a field typed JsonElement keeps the raw subtree for later
     * parsing.
     */
    private static class JsonElementJsonDeserializer implements JsonDeserializer<JsonElement> {

        @Override
        public JsonElement deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return json;
        }
    }

    /**
     * 读取json数组,分次反序列化json数组,一项一项读取,减少内存耗费
     *
     * @param input
     * @param clz
     * @param handler
     * @throws JsonIOException
     * @throws JsonSyntaxException
     * @throws IOException
     */
    public static <T> void readArray(BufferedReader input, Class<T> clz, JSONHandler<T> handler) throws JsonIOException, JsonSyntaxException, IOException {
        // A plain Gson is used here, so neither the capitalised naming nor the string unescaping
        // from createGson applies to these items. The input must be a JSON array, and closing the
        // reader at the end also closes the BufferedReader.
        Gson gson = new Gson();
        JsonReader reader = new JsonReader(input);
        T item;
        reader.beginArray();
        while (reader.hasNext()) {
            item = gson.fromJson(reader, clz);
            handler.handle(item);
        }
        reader.endArray();
        reader.close();
    }

    public interface JSONHandler<T> {
        public void handle(T item);
    }

    /**
     * Returns an empty list when aryElem is null or not an array. A JsonParseException stops the
     * loop but keeps the items already added, and a null returned by the parser is added as is.
     */
    public static <T> List<T> parseList(JsonElement aryElem, IFJsonItemParser<T> parser) {
        List<T> result = new ArrayList<T>();
        T p;
        if (aryElem != null) {
            try {
                if (aryElem.isJsonArray()) {
                    JsonArray ary = aryElem.getAsJsonArray();
                    int len = ary.size();
                    for (int i = 0; i < len; i++) {
                        p = parser.parse(ary.get(i));
                        result.add(p);
                    }
                }
            } catch (JsonParseException je) {
                je.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns null when aryElem is null, not an array or empty; otherwise only element 0 is
     * parsed.
     */
    public static <T> T parseListFirstElem(JsonElement aryElem, IFJsonItemParser<T> parser) {
        T p = null;
        try {
            if (aryElem != null) {
                if (aryElem.isJsonArray()) {
                    JsonArray ary = aryElem.getAsJsonArray();
                    if (ary.size() > 0)
                        p = parser.parse(ary.get(0));
                }
            }
        } catch (JsonParseException je) {
            je.printStackTrace();
        }
        return p;
    }

    /**
     * UPPER_CAMEL_CASE maps a Java field such as userID to the JSON key UserID, and mobile to
     * Mobile.
     */
    public static Gson createGson() {
        GsonBuilder builder = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
                .registerTypeAdapter(JsonElement.class, new JsonElementJsonDeserializer())
                .registerTypeAdapter(String.class, new StringJsonDeserializer());
        return builder.create();
    }
}
