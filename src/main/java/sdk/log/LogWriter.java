/*
 * Log printer that formats lines and queues them in LogCache instead of printing them; Logger
 * installs it when console logging is off.
 */
package sdk.log;

import android.util.Log;

import com.elvishew.xlog.flattener.ClassicFlattener;
import com.elvishew.xlog.flattener.Flattener2;
import com.elvishew.xlog.printer.Printer;

public class LogWriter implements Printer {
    public Flattener2 formatter;
    public String lastLog;

    public LogWriter(){
        formatter = new ClassicFlattener();
    }
    @Override
    public void println(int level, String tag, String message) {
        // Non-error lines are kept only in debug mode; lines at Log.ERROR are always queued.
        if (Logger.debug || level == Log.ERROR) {
            long currentTimeMillis = System.currentTimeMillis();
            // The formatter's pattern is filled with the time, level, tag and message.
            lastLog = formatter.flatten(currentTimeMillis, level, tag, message).toString();
            LogCache.getInstance().addLog(lastLog);
        }
    }
}
