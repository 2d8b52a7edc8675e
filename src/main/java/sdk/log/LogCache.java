/*
 * Holds log lines in a process-wide queue. addLog appends a line and drops the oldest once the
 * queue is full. drainLogs removes up to 50 of the oldest lines and returns them as one string.
 * Both methods are synchronized on the instance, so a drain never interleaves with an add.
 */
package sdk.log;

import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class LogCache {
    public static LogCache instance;
    public BlockingQueue<String> logQueue;
    public Timer uploadTimer;
    public static Object lock = new Object();

    public LogCache()
    {
        logQueue = new LinkedBlockingQueue<>();
    }


    /**
     * Lazily creates the single shared instance under the static lock.
     */
    public static LogCache getInstance(){
        synchronized (lock) {
            if (instance == null) {
                instance = new LogCache();
            }

            return instance;
        }
    }

    public synchronized String drainLogs()
    {
        ArrayList<String> logs = new ArrayList<>();
        String s;
        int max_drain = 50;
        int i = 0;
        while(i < max_drain)
        {
            s = logQueue.poll();
            if(s == null)
            {
                break;
            }

            logs.add(s);
            i ++;
        }

        // An empty queue yields null, not an empty string.
        if(logs.size() <= 0)
        {
            return null;
        }

        StringBuffer buffer = new StringBuffer();
        for(i = 0; i < logs.size(); i++)
        {
            buffer.append(logs.get(i));
            // E.g. lines a and b become "a\n </br>b\n </br>", with the separator after each line,
            // including the last.
            buffer.append("\n </br>");
        }

        return buffer.toString();
    }

    public synchronized void addLog(String log){

        // Polling only when the size exceeds 1000 caps the queue at 1001 lines.
        if(logQueue.size() > 1000)
        {
            logQueue.poll();
        }

        try {
            logQueue.put(log);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
