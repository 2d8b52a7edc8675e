/*
 * OkHttp interceptor that writes one log line before passing the request on and one after the
 * response returns. The time between the two is measured with System.nanoTime and logged in
 * milliseconds.
 */
package app.network.interceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import sdk.log.Logger;

/**
 * Logs each request line and the answer's code and time. The response body is not read.
 */
public class DebugInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String line = "--> " + request.method() + " " + Logger.buildUrl(request.url());
        if (Logger.isMethodWithBody(request.method()) && request.body() != null) {
            // contentLength() is -1 when the body's length is unknown, and it then shows as a
            // -1-byte body.
            line += " (" + request.body().contentLength() + "-byte body)";
        }
        Logger.info(line);
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // The URL comes from response.request(), which may differ from the sent request if a later
        // interceptor rewrote it.
        Logger.info("<-- " + response.code() + " " + Logger.buildUrl(response.request().url())
                + " (" + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start) + "ms)");
        return response;
    }
}
