package sdk.log;

import android.util.Log;

import d.d.a.e.b_2;
import d.d.a.e.c_2;

public class LogWriter implements d.d.a.i.b_2 {
    public b_2 formatter;
    public String lastLog;

    public LogWriter(){
        formatter = new d.d.a.e.a_2();
    }
    @Override
    public void a(int level, String tag, String message) {
        // Lines are kept only in debug mode, or when the level is ERROR.
        if (Logger.debug || level == Log.ERROR) {
            long currentTimeMillis = System.currentTimeMillis();
            c_2 patternFormatter = (c_2) this.formatter;
            // Fill every parameter of the formatter's pattern in turn
            String logMessage = patternFormatter.a;
            // Each filler gets the running text plus the time, level, tag and message, in list
            // order.
            for (c_2.d_2 parameterFiller : patternFormatter.b) {
                logMessage = parameterFiller.a(logMessage, currentTimeMillis, level, tag, message);
            }
            lastLog = logMessage.toString();
            // The formatted line goes to LogCache, not to the console.
            LogCache.getInstance().addLog(lastLog);
        }
    }
}
