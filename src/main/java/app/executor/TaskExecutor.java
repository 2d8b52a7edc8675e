/*
 * Gives one shared instance whose main-thread executor hands each Runnable to a Handler bound to
 * the main Looper, so code running on background threads can deliver results on the main thread.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Lazily created singleton. Its mainThreadExecutor is what callbacks use to reach the main thread.
 */
public class TaskExecutor {
    private static final int THREAD_COUNT = 3;
    public static TaskExecutor instance;
    public static Object lock = new Object();
    public MainThreadExecutor mainThreadExecutor;

    public TaskExecutor() {
        Executors.newSingleThreadExecutor();
        Executors.newFixedThreadPool(THREAD_COUNT);
        this.mainThreadExecutor = new MainThreadExecutor();
    }

    public static TaskExecutor getInstance() {
        // Locking on the shared lock object means concurrent first calls still create a single
        // instance.
        synchronized (lock) {
            if (instance == null) {
                instance = new TaskExecutor();
            }
            return instance;
        }
    }

    public class MainThreadExecutor implements Executor {

        public Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable runnable) {
            // Posting only queues the runnable on the main thread's message queue; execute returns
            // at once without waiting for it to run.
            handler.post(runnable);
        }
    }
}
