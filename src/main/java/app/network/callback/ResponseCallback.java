package app.network.callback;

import android.text.TextUtils;

import app.executor.TaskExecutor;

import d.d.a.c_2;
import d.d.a.d_2;

import i.e0;
import i.e_2;
import i.f_2;

import java.io.IOException;

import org.json.JSONException;

/**
 * Subclasses turn a response into T. Results are handed to the main thread through TaskExecutor's
 * main executor.
 */
public abstract class ResponseCallback<T> implements f_2 {

    @Override
    public void a(e_2 call, final IOException e) {
        TaskExecutor.getInstance().mainExecutor
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        onError(400, e.getMessage());
                    }
                });
    }

    @Override
    public void a(e_2 call, e0 response) {
        try {
            T result = parseResponse(call, response);
            TaskExecutor.getInstance().mainExecutor
                    .execute(new Runnable() {
                        @Override
                        public void run() {
                            onSuccess(result);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            onError(400, e.getMessage());
        }
    }

    public abstract T parseResponse(e_2 call, e0 response) throws JSONException;

    public abstract void onSuccess(T body);

    public abstract void onError(final int code, final String message);

    /**
     * The value found under "security_sign" equal to "base64" makes the body pass through an extra
     * transform. A read failure is logged, and the empty initial value is returned.
     */
    public String readBody(e0 response) {
        String ret = "";
        try {
            ret = response.g.f();
            String sign = response.a.c.a("security_sign");
            if (!TextUtils.isEmpty(sign) && sign.equals("base64")) {
                ret = d.f.a.d.g.t.f_2.c(ret);
            }
        } catch (IOException e) {
            e.printStackTrace();
            d_2.a();
            c_2 logger = d_2.a;
            // logs only when the error level (6) is enabled
            if (6 >= logger.a.a) {
                logger.a(6, d.b.c.a.a_2.a("Http get response error").append(d.d.a.h.c_2.a).toString() + logger.a.j.a(e));
            }
        }
        return ret;
    }
}
