/*
 * Builds POST requests, either URL-encoded forms or multipart uploads, and enqueues them on the
 * OkHttp client through the Firebase Performance wrapper, which hands the outcome to a
 * ResponseCallback. Both post methods copy the caller's maps first, so null params or headers
 * become empty maps, then expand relative paths with resolveUrl. Any exception while building a
 * request becomes onError with code 400. appendQueryParams separately builds query strings.
 */
package app.network;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import app.network.callback.ResponseCallback;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ApiClient {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to
     * threads that skip the synchronized block.
     */
    public static volatile ApiClient instance;
    public String baseUrl;
    public OkHttpClient okHttpClient;

    public void postForm(final String url, final Map<String, String> params, final Map<String, String> headers, final ResponseCallback callback) {
        try {
            HashMap<String, String> p = copyParams(params);
            HashMap<String, String> heads = copyHeaders(headers);
            String u = resolveUrl(url);
            Request.Builder requestBuilder = new Request.Builder();
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : p.entrySet()) {
                String key = param.getKey();
                String value = param.getValue();
                // The HashMap copy can hold a null key or value; either one aborts the whole
                // request through the catch below and reaches onError.
                if (key == null) {
                    throw new NullPointerException("name == null");
                }
                if (value == null) {
                    throw new NullPointerException("value == null");
                }
                // form-encode each name and value
                form.add(key, value);
            }

            requestBuilder.url(u);
            requestBuilder.method("POST", form.build());

            for (Map.Entry<String, String> entry : heads.entrySet()) {
                requestBuilder.header(entry.getKey(), entry.getValue());
            }

            Call call = this.okHttpClient.newCall(requestBuilder.build());
            FirebasePerfOkHttpClient.enqueue(call, callback);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Build failures are reported on the calling thread with a fixed 400, not posted to
            // the main thread and not an HTTP status.
            callback.onError(400, ex.getMessage());
        }
    }

    /**
     * A null files map throws when iterated, which like every other build failure is reported
     * through onError with code 400.
     */
    public void postMultipart(final String url, final Map<String, String> params, final Map<String, String> headers, final Map<String, File> files, final ResponseCallback callback) {
        try {
            HashMap<String, String> p = copyParams(params);
            HashMap<String, String> heads = copyHeaders(headers);
            String u = resolveUrl(url);
            Request.Builder requestBuilder = new Request.Builder();

            String boundary = UUID.randomUUID().toString();
            MultipartBody.Builder parts = new MultipartBody.Builder(boundary);
            parts.setType(MultipartBody.FORM);

            for (Map.Entry<String, String> pair : p.entrySet()) {
                parts.addFormDataPart(pair.getKey(), pair.getValue());
            }

            for (Map.Entry<String, File> pair : files.entrySet()) {
                String key = pair.getKey();
                String fileName = pair.getValue().getName();
                File file = pair.getValue();
                if (file == null) {
                    throw new NullPointerException("file == null");
                }
                // A null media type sends the file part without a Content-Type of its own.
                parts.addFormDataPart(key, fileName, RequestBody.create(null, file));
            }
            requestBuilder.url(u);
            // build() runs after both loops and throws IllegalStateException when there
            // is no part, so empty params plus empty files fail here.
            requestBuilder.method("POST", parts.build());

            for (Map.Entry<String, String> entry : heads.entrySet()) {
                requestBuilder.header(entry.getKey(), entry.getValue());
            }

            FirebasePerfOkHttpClient.enqueue(this.okHttpClient.newCall(requestBuilder.build()), callback);

        } catch (Exception ex) {
            callback.onError(400, ex.getMessage());
        }
    }

    public static ApiClient getInstance() {
        // The unlocked first check skips locking once the instance exists; the second check inside
        // the lock stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    // relative paths are prefixed with the base url
    public final String resolveUrl(String url) {
        // Any string starting with http, including https, is taken as absolute; otherwise baseUrl
        // B and url /login give B/login, with no slash added or removed.
        if (url.startsWith("http")) {
            return url;
        }
        return String.format("%s%s", baseUrl, url);
    }

    public final String appendQueryParams(String url, Map<String, String> params) {
        try {
            if (params != null && params.size() > 0) {
                StringBuilder builder = new StringBuilder(url);
                try {
                    if (!url.contains("?")) {
                        builder.append("?");
                    } else {
                        builder.append("&");
                    }
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        // Key and value are both encoded, so a space becomes a plus sign; a null
                        // key or value makes encode throw, and that exception leaves through
                        // sneakyThrow.
                        builder.append(URLEncoder.encode(entry.getKey(), "utf-8"));
                        builder.append("=");
                        builder.append(URLEncoder.encode(entry.getValue(), "utf-8"));
                        builder.append("&");
                    }
                } catch (UnsupportedEncodingException e) {
                    throw new UnsupportedEncodingException("Encoding not supported: utf-8");
                }
                // Every entry leaves a trailing &, so the last character is cut: path with {b: x
                // y} becomes path?b=x+y, and path?a=1 gets & instead of ?.
                return builder.toString().endsWith("&") ? builder.substring(0, builder.length() - 1)
                        : builder.toString();
            }
            return url;
        } catch (Throwable thrown) {
            // Rethrows whatever was caught, checked or not, without wrapping, so callers see the
            // original exception type.
            throw sneakyThrow(thrown);
        }
    }

    public final HashMap<String, String> copyHeaders(Map<String, String> headers) {
        HashMap<String, String> copy = new HashMap<>();
        if (headers != null) {
            copy.putAll(headers);
        }
        return copy;
    }

    public final HashMap<String, String> copyParams(Map<String, String> params) {
        HashMap<String, String> copy = new HashMap<>();
        if (params != null) {
            copy.putAll(params);
        }
        return copy;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
