/*
 * Builds a GET URL from Config.SERVER_URL, the method path and the URL-encoded params, and runs it
 * synchronously on a static OkHttp client that PostRequest also uses. The encode helper is shared
 * with PostRequest, which sends its output as a form body.
 */
package com.customer.enjoybeauty.network.request;

import com.customer.enjoybeauty.Config;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * GET to Config.SERVER_URL + method, the params in the query.
 */
public class GetRequest {
    static final OkHttpClient client = new OkHttpClient();

    public static Response requestSync(String method, Map<String, Object> params) throws IOException {
        String query = encode(params);
        // An empty query leaves the URL without "?". For example, a map iterating id=5 then q="a
        // b" gives method?id=5&q=a+b.
        String url = Config.SERVER_URL + method + (query.isEmpty() ? "" : "?" + query);
        // execute blocks the calling thread until the response arrives.
        return client.newCall(new Request.Builder().url(url).build()).execute();
    }

    /**
     * The params as a UTF-8 URL-encoded "k=v&k=v"; null values are left out.
     */
    static String encode(Map<String, Object> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getValue() != null) {
                    sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                }
            }
        }
        return sb.toString();
    }
}
