/*
 * Static logging front end over XLog, plus small helpers for null checks and HTTP request
 * descriptions. init picks the output: logcat when consoleLog is true, otherwise LogWriter, which
 * feeds LogCache and reads the debug flag set here.
 */
package sdk.log;

import android.content.Context;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.printer.AndroidPrinter;

import okhttp3.HttpUrl;

public class Logger {
    /**
     * Read by LogWriter to decide whether non-error lines are queued.
     */
    public static boolean debug = false;

    public static void info(String msg) {
        // Logs only when DEBUG is at or above the configured log level.
        XLog.d(msg);
    }

    public static void error(String msg) {
        XLog.e(msg);
    }

    public static void init(Context context, boolean consoleLog, boolean isDebug) {
        debug = isDebug;
        // LogLevel.ALL (Integer.MIN_VALUE) is below every android.util.Log level constant.
        LogConfiguration config = new LogConfiguration.Builder().logLevel(LogLevel.ALL).tag("MSDKSdk").build();
        if (consoleLog) {
            XLog.init(config, new AndroidPrinter());
        } else {
            XLog.init(config, new LogWriter());
        }

    }

    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }

    public static String buildUrl(HttpUrl httpUrl) {
        String path = httpUrl.encodedPath();
        String query = httpUrl.encodedQuery();
        // E.g. path "/a/b" with query "x=1" gives "/a/b?x=1"; without a query, only the path is
        // returned.
        return query != null ? (path + '?' + query) : path;
    }

    public static boolean isMethodWithBody(String method) {
        // The check is case-sensitive, so "get" counts as having a body.
        return !method.equals("GET") && !method.equals("HEAD");
    }
}
