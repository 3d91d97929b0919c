/*
 * Wraps the Gson built by JSONUtil.createGson as an IFJsonItemParser for either a Class or a
 * generic Type.
 */
package com.customer.enjoybeauty.network.parser;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class SimpleParser<T> implements IFJsonItemParser<T> {

    /**
     * Shared by every SimpleParser, which is why parse locks on it.
     */
    static Gson mGson = JSONUtil.createGson();

    Class<T> mClass;
    Type mType;

    public SimpleParser(Class<T> type) {
        mClass = type;
    }

    public SimpleParser(Type type) {
        mType = type;
    }

    /**
     * The Class is used when set, otherwise the Type; a parse error, or neither being set, yields
     * null.
     */
    @Override
    public T parse(JsonElement elem) {
        T result = null;
        try {
            synchronized (mGson) {//防止竞争
                if (mClass != null)
                    result = mGson.fromJson(elem, mClass);
                else if (mType != null)
                    result = mGson.fromJson(elem, mType);
            }
        } catch (JsonParseException je) {
            je.printStackTrace();
        }
        return result;
    }
}
