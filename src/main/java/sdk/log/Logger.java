package sdk.log;

import android.content.Context;
import android.util.Log;

import d.d.a.d_2;

import i.t;

public class Logger {
    public static boolean debug = false;

    public static void info(String msg) {
        d_2.a();
        d.d.a.c_2 logger = d_2.a;
        // Logs only when DEBUG is at or above the threshold held in logger.a.a.
        if (Log.DEBUG >= logger.a.a) {
            logger.a(Log.DEBUG, msg);
        }
    }

    public static void error(String msg) {
        d_2.a();
        d.d.a.c_2 logger = d_2.a;
        // Same threshold check as info, with ERROR as the level.
        if (Log.ERROR >= logger.a.a) {
            logger.a(Log.ERROR, msg);
        }
    }

    public static void init(Context context, boolean consoleLog, boolean isDebug) {
        debug = isDebug;
        d.d.a.a_2.a_3 builder = new d.d.a.a_2.a_3();
        // Integer.MIN_VALUE is below every android.util.Log level constant.
        builder.a = Integer.MIN_VALUE;
        builder.b = "MSDKSdk";
        // Console output when requested; otherwise LogWriter, which queues lines in LogCache.
        if (consoleLog) {
            d_2.a(builder.a(), new d.d.a.i.a_2());
        } else {
            d_2.a(builder.a(), new LogWriter());
        }

    }

    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }

    public static String buildUrl(t httpUrl) {
        String string =  httpUrl.b();
        String query = httpUrl.d();
        return query != null ? (string + '?' + query) : string;
    }

    public static boolean isMethodWithBody(String method) {
        // Case-sensitive: only exact "GET" and "HEAD" count as bodiless; a null method throws.
        return !method.equals("GET") && !method.equals("HEAD");
    }
}
