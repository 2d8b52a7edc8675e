/*
 * Adapts OkHttp's asynchronous callback into onSuccess and onError, both posted to the main thread
 * through TaskExecutor. Parsing runs first on the thread OkHttp calls back on, via the subclass's
 * parseResponse, which normally reads the text with readBody. Network failures and any exception
 * from parsing both become onError with code 400.
 */
package app.network.callback;

import android.text.TextUtils;

import app.executor.TaskExecutor;
import app.network.ResponseDecoder;

import com.elvishew.xlog.XLog;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONException;

public abstract class ResponseCallback<T> implements Callback {

    @Override
    public void onFailure(Call call, final IOException e) {
        TaskExecutor.getInstance().mainThreadExecutor
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        onError(400, e.getMessage());
                    }
                });
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // The HTTP status code is not examined here, so any response body, success or not,
            // goes to parseResponse.
            T result = parseResponse(call, response);
            TaskExecutor.getInstance().mainThreadExecutor
                    .execute(new Runnable() {
                        @Override
                        public void run() {
                            onSuccess(result);
                        }
                    });
        } catch (final Exception e) {
            e.printStackTrace();
            TaskExecutor.getInstance().mainThreadExecutor
                    .execute(new Runnable() {
                        @Override
                        public void run() {
                            onError(400, e.getMessage());
                        }
                    });
        }
    }

    public abstract T parseResponse(Call call, Response response) throws JSONException;

    public abstract void onSuccess(T body);

    public abstract void onError(final int code, final String message);

    /**
     * The value found under "security_sign" equal to "base64" makes the body pass through an extra
     * transform. A read failure is logged and thrown on, so onResponse reports it through onError.
     */
    public String readBody(Response response) {
        String ret = "";
        try {
            // string() reads and closes the body, so it can be consumed only once per response.
            ret = response.body().string();
            // The flag is looked up on the request that was sent, not on the response headers.
            String sign = response.request().header("security_sign");
            if (!TextUtils.isEmpty(sign) && sign.equals("base64")) {
                ret = ResponseDecoder.decode(ret);
            }
        } catch (IOException e) {
            e.printStackTrace();
            XLog.e("Http get response error", e);
            throw new RuntimeException(e);
        }
        return ret;
    }
}
