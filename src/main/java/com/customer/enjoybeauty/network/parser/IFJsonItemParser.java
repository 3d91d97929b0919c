/*
 * Converts one Gson JSON element into a T; used by JSONUtil's list helpers.
 */
package com.customer.enjoybeauty.network.parser;

import com.google.gson.JsonElement;

public interface IFJsonItemParser<T> {
    public T parse(JsonElement elem);
}
