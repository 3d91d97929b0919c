/*
 * Sends POSTs to Config.SERVER_URL + method through GetRequest's shared client. requestSync posts
 * the params as a URL-encoded form built by GetRequest.encode, while sendFile and sendFiles build
 * a multipart form of text fields followed by file parts. All three go through post, which blocks
 * until the response arrives.
 */
package com.customer.enjoybeauty.network.request;

import com.customer.enjoybeauty.Config;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * POST to Config.SERVER_URL + method: a form, or multipart with files.
 */
public class PostRequest {
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");
    private static final MediaType FILE = MediaType.parse("application/octet-stream");

    public static Response requestSync(String method, Map<String, Object> params) throws IOException {
        // Uses the same encoding as a GET query, so null values are dropped, and null or empty
        // params give an empty body.
        return post(method, RequestBody.create(FORM, GetRequest.encode(params).getBytes("UTF-8")));
    }

    /**
     * Multipart: the params as fields and the file as part "file".
     */
    public static Response sendFile(String method, File file, Map<String, Object> params) throws IOException {
        return sendFiles(method, Collections.singletonList(file), params);
    }

    /**
     * Multipart: the params as fields and each file as a part "file".
     */
    public static Response sendFiles(String method, List<File> files, Map<String, Object> params) throws IOException {
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        // Text fields come first, in map order, and null values are skipped.
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getValue() != null) {
                    builder.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        // files must not be null. Each file becomes its own part named "file" with its file name,
        // so the server sees repeated "file" fields.
        for (File file : files) {
            builder.addFormDataPart("file", file.getName(), RequestBody.create(FILE, file));
        }
        return post(method, builder.build());
    }

    private static Response post(String method, RequestBody body) throws IOException {
        Request request = new Request.Builder().url(Config.SERVER_URL + method).post(body).build();
        return GetRequest.client.newCall(request).execute();
    }
}
