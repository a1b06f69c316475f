/*
 * Sends form, multipart and GET requests asynchronously through one shared OkHttpClient, adding a
 * map of headers to each. Map values become text with String.valueOf, so a null value is sent as
 * "null".
 */
package app.wisdom.school.common.util;

import java.io.File;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Asynchronous HTTP calls. The callback runs on an OkHttp thread.
 */
public class OkHttp3Utlis {

    /**
     * Static, so every instance shares one connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * A null map gives an empty header set, so callers may pass null for head.
     */
    private static Headers headers(Map<String, ?> head) {
        Headers.Builder builder = new Headers.Builder();
        if (head != null) {
            for (Map.Entry<String, ?> e : head.entrySet()) {
                builder.add(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return builder.build();
    }

    /**
     * Form POST of body (null sends an empty form), with each entry of head sent as an HTTP
     * header.
     */
    public void postOkhttpForHead(String url, Map<String, ?> body, Map<String, ?> head, Callback callback) {
        FormBody.Builder form = new FormBody.Builder();
        // Null body leaves the form empty, but a POST is still sent.
        if (body != null) {
            for (Map.Entry<String, ?> e : body.entrySet()) {
                form.add(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        Request request = new Request.Builder().url(url).headers(headers(head)).post(form.build()).build();
        CLIENT.newCall(request).enqueue(callback);
    }

    /**
     * Multipart POST of body's fields plus the file at filePath under the field fileKey.
     */
    public void postFileOkhttpForHead(String url, Map<String, ?> body, Map<String, ?> head, String fileKey, String filePath, Callback callback) {
        // FORM sets the multipart/form-data type that form uploads expect.
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (body != null) {
            for (Map.Entry<String, ?> e : body.entrySet()) {
                multipart.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        File file = new File(filePath);
        // The file part is named after the file on disk and sent as a generic octet-stream; the
        // file is read when the request body is written.
        multipart.addFormDataPart(fileKey, file.getName(), RequestBody.create(file, MediaType.parse("application/octet-stream")));
        Request request = new Request.Builder().url(url).headers(headers(head)).post(multipart.build()).build();
        CLIENT.newCall(request).enqueue(callback);
    }

    /**
     * GET, with the entries of head (may be null) sent as HTTP headers.
     */
    public void getOkHttp(String url, Map<String, ?> head, Callback callback) {
        // No method is set, so the builder sends a GET.
        Request request = new Request.Builder().url(url).headers(headers(head)).build();
        CLIENT.newCall(request).enqueue(callback);
    }
}
